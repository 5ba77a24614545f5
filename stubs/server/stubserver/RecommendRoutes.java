package stubserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;

/**
 * The recommended-app server (stand-in, see StubServer): GET /zeus/recommend lists the apps of
 * data/recommend/apps.json, each with the address, size and MD5 of its package and the address of
 * its icon, both served from data/recommend under /recommend/files/.
 */
final class RecommendRoutes {

    private static final String FILES = "/recommend/files/";

    private RecommendRoutes() {
    }

    static void register() {
        StubServer.route("/zeus/recommend", new StubServer.Route() {
            @Override
            public StubServer.Answer answer(StubServer.Request request) throws IOException {
                String server = StubServer.url();
                try {
                    JSONArray apps = new JSONArray(new String(StubServer.readData("recommend/apps.json"),
                            StandardCharsets.UTF_8));
                    for (int i = 0; i < apps.length(); i++) {
                        JSONObject app = apps.getJSONObject(i);
                        Object file = app.remove("file");
                        byte[] apk = StubServer.readData("recommend/" + file);
                        app.put("download_url", server + FILES + file);
                        app.put("thumbnail", server + FILES + app.remove("icon"));
                        app.put("size", apk.length);
                        app.put("md5", StubServer.md5(apk));
                    }
                    return StubServer.Answer.json(new JSONObject().put("response", apps).toString());
                } catch (Exception e) {
                    throw new IOException(e);
                }
            }
        });
        StubServer.route(FILES, new StubServer.Route() {
            @Override
            public StubServer.Answer answer(StubServer.Request request) throws IOException {
                String name = "recommend/" + request.path.substring(FILES.length());
                if (name.contains("..") || !StubServer.data(name).isFile()) {
                    return StubServer.Answer.status(404);
                }
                return StubServer.Answer.bytes(StubServer.readData(name));
            }
        });
    }
}
