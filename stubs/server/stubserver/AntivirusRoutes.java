package stubserver;

import java.io.IOException;

/**
 * Stand-in for the antivirus servers (stubs/, see README): the safe app's apk that the result
 * screen offers to download, and the scan engine's virus library (its update).
 */
final class AntivirusRoutes {

    private AntivirusRoutes() {
    }

    static void register() {
        StubServer.route("/apk/bundled", new StubServer.Route() {
            @Override
            public StubServer.Answer answer(StubServer.Request request) throws IOException {
                return StubServer.Answer.bytes(StubServer.readData("antivirus/weishi.apk"));
            }
        });
        StubServer.route("/avp/virus_lib", new StubServer.Route() {
            @Override
            public StubServer.Answer answer(StubServer.Request request) throws IOException {
                return StubServer.Answer.bytes(StubServer.readData("antivirus/avp_virus_lib.txt"));
            }
        });
    }
}
