package stubserver;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Stand-in for the report server (stubs/, see README): POST /report takes
 * {"token", "version", "reports": [...]} and answers {"code": 200, "count": n}; anything else is
 * refused with 400. What it took is in StubServer.received("/report").
 */
final class ReportRoutes implements StubServer.Route {

    static void register() {
        StubServer.route("/report", new ReportRoutes());
    }

    @Override
    public StubServer.Answer answer(StubServer.Request request) {
        if (!"POST".equals(request.method)) {
            return StubServer.Answer.status(405);
        }
        try {
            JSONArray reports = new JSONObject(request.bodyText()).getJSONArray("reports");
            return StubServer.Answer.json(new JSONObject().put("code", 200).put("count", reports.length()).toString());
        } catch (Exception e) {
            return StubServer.Answer.status(400);
        }
    }
}
