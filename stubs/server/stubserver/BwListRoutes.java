package stubserver;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;

/**
 * Stand-in for the cloud's black/white list (stubs/, see README; data/bwlist): /bwlist/values
 * answers the recommendations, only those of the asked type when the request names one;
 * /bwlist/status the list status and the safe packages.
 */
final class BwListRoutes {

    private BwListRoutes() {
    }

    static void register() {
        StubServer.route("/bwlist/values", new StubServer.Route() {
            @Override
            public StubServer.Answer answer(StubServer.Request request) throws IOException {
                try {
                    return values(request.params.get("type"));
                } catch (JSONException e) {
                    throw new IOException(e);
                }
            }
        });
        StubServer.route("/bwlist/status", new StubServer.Route() {
            @Override
            public StubServer.Answer answer(StubServer.Request request) throws IOException {
                return StubServer.Answer.json(new String(StubServer.readData("bwlist/status.json"), StandardCharsets.UTF_8));
            }
        });
    }

    private static StubServer.Answer values(String type) throws IOException, JSONException {
        JSONObject all = new JSONObject(new String(StubServer.readData("bwlist/values.json"), StandardCharsets.UTF_8));
        JSONArray records = new JSONArray();
        JSONArray list = all.getJSONArray("records");
        for (int i = 0; i < list.length(); i++) {
            if (type == null || type.equals(String.valueOf(list.getJSONObject(i).getInt("type")))) {
                records.put(list.getJSONObject(i));
            }
        }
        return StubServer.Answer.json(new JSONObject().put("records", records).toString());
    }
}
