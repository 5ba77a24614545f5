package stubserver;

import java.io.IOException;
import java.nio.charset.StandardCharsets;

/**
 * Stand-in for the yellow pages' server (stubs/, see README): the data (categories, entries,
 * numbers) that the app loads into its database, the entries' icons and the page their web links open. The data file writes "{server}"
 * where its links name this server; the answer puts the address the request came to in its place.
 */
final class YellowPageRoutes {

    private YellowPageRoutes() {
    }

    static void register() {
        StubServer.route("/yellowpage/data", new StubServer.Route() {
            @Override
            public StubServer.Answer answer(StubServer.Request request) throws IOException {
                String data = new String(StubServer.readData("yellowpage/data.json"), StandardCharsets.UTF_8);
                String server = "http://" + request.headers.get("Host").get(0);
                return StubServer.Answer.json(data.replace("{server}", server));
            }
        });
        StubServer.route("/yellowpage/icons/", new StubServer.Route() {
            @Override
            public StubServer.Answer answer(StubServer.Request request) throws IOException {
                String name = request.path.substring(request.path.lastIndexOf('/') + 1);
                if (!StubServer.data("yellowpage/icons/" + name).isFile()) {
                    return StubServer.Answer.status(404);
                }
                return new StubServer.Answer(200, "image/png", StubServer.readData("yellowpage/icons/" + name));
            }
        });
        StubServer.route("/yellowpage/site/", new StubServer.Route() {
            @Override
            public StubServer.Answer answer(StubServer.Request request) throws IOException {
                return new StubServer.Answer(200, "text/html; charset=utf-8", StubServer.readData("yellowpage/site.html"));
            }
        });
    }
}
