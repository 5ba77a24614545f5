package stubserver;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Stand-in for the feedback server (stubs/, see README). It keeps the topics and replies it is
 * sent and lists them back, 10 a page:
 * POST /feedback/topic and /feedback/reply?topic= (body: URL-safe Base64 of the JSON, sign = MD5
 * of appkey + body), GET /feedback/topics, /feedback/replies?topic=, /feedback/hot (all users'
 * topics by their number of replies). Every call names appkey and uid; answers carry "code"
 * (200 done, 400 bad request, 401 bad sign or no app key, 404 no such topic).
 */
final class FeedbackRoutes implements StubServer.Route {

    private static final int PAGE = 10;

    /** A kept topic; its replies oldest first. */
    private static final class Topic {
        final String id;
        final String uid;
        final JSONObject body;
        final List<JSONObject> replies = new ArrayList<JSONObject>();

        Topic(String id, String uid, JSONObject body) {
            this.id = id;
            this.uid = uid;
            this.body = body;
        }
    }

    private final List<Topic> mTopics = new ArrayList<Topic>();

    static void register() {
        StubServer.route("/feedback/", new FeedbackRoutes());
    }

    @Override
    public synchronized StubServer.Answer answer(StubServer.Request request) {
        try {
            String appKey = request.params.get("appkey");
            String uid = request.params.get("uid");
            if (appKey == null || appKey.isEmpty() || uid == null) {
                return code(401);
            }
            String path = request.path.substring("/feedback/".length());
            int page = request.params.containsKey("page") ? Integer.parseInt(request.params.get("page")) : 1;
            if ("POST".equals(request.method)) {
                String data = request.bodyText();
                if (!StubServer.md5((appKey + data).getBytes(StandardCharsets.UTF_8)).equals(request.params.get("sign"))) {
                    return code(401);
                }
                JSONObject body = new JSONObject(new String(Base64.getUrlDecoder().decode(data), StandardCharsets.UTF_8));
                if (body.optString("content").isEmpty()) {
                    return code(400);
                }
                if (path.equals("topic")) {
                    Topic topic = new Topic(String.valueOf(mTopics.size() + 1), uid, body);
                    mTopics.add(topic);
                    return StubServer.Answer.json(new JSONObject().put("code", 200).put("id", topic.id).toString());
                }
                if (path.equals("reply")) {
                    Topic topic = find(request.params.get("topic"), uid);
                    if (topic == null) {
                        return code(404);
                    }
                    topic.replies.add(new JSONObject().put("topic_id", topic.id).put("content", body.getString("content")));
                    return code(200);
                }
            } else if (path.equals("topics")) {
                List<Object> items = new ArrayList<Object>();
                for (int i = mTopics.size() - 1; i >= 0; i--) {
                    Topic t = mTopics.get(i);
                    if (t.uid.equals(uid)) {
                        items.add(new JSONObject().put("id", t.id).put("content", t.body.getString("content")));
                    }
                }
                return list("topics", items, page);
            } else if (path.equals("replies")) {
                Topic topic = find(request.params.get("topic"), uid);
                return topic == null ? code(404) : list("replies", new ArrayList<Object>(topic.replies), page);
            } else if (path.equals("hot")) {
                List<Topic> sorted = new ArrayList<Topic>(mTopics);
                Collections.sort(sorted, new Comparator<Topic>() {
                    @Override
                    public int compare(Topic a, Topic b) {
                        return b.replies.size() - a.replies.size();
                    }
                });
                List<Object> items = new ArrayList<Object>();
                for (Topic t : sorted) {
                    items.add(new JSONObject().put("content", t.body.getString("content")).put("replies", t.replies.size()));
                }
                return list("topics", items, page);
            }
            return StubServer.Answer.status(404);
        } catch (Exception e) {
            return code(400);
        }
    }

    private Topic find(String id, String uid) {
        for (Topic t : mTopics) {
            if (t.id.equals(id) && t.uid.equals(uid)) {
                return t;
            }
        }
        return null;
    }

    private static StubServer.Answer list(String name, List<Object> items, int page) throws Exception {
        JSONArray array = new JSONArray();
        for (int i = (page - 1) * PAGE; i >= 0 && i < items.size() && i < page * PAGE; i++) {
            array.put(items.get(i));
        }
        return StubServer.Answer.json(new JSONObject().put("code", 200).put(name, array).toString());
    }

    private static StubServer.Answer code(int code) {
        return StubServer.Answer.json("{\"code\":" + code + "}");
    }
}
