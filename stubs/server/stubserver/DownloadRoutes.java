package stubserver;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.List;

/**
 * The download server of app.download (stand-in, see StubServer): GET /download/<name> serves
 * data/download/<name>, from the offset of a "Range: bytes=N-" header with 206; POST
 * /download/post answers with the body it was sent.
 */
final class DownloadRoutes {

    private DownloadRoutes() {
    }

    static void register() {
        StubServer.route("/download/", new StubServer.Route() {
            @Override
            public StubServer.Answer answer(StubServer.Request request) throws IOException {
                String name = request.path.substring("/download/".length());
                if ("POST".equals(request.method) && "post".equals(name)) {
                    return StubServer.Answer.bytes(request.body);
                }
                File file = StubServer.data("download/" + name);
                if (name.length() == 0 || name.contains("..") || !file.isFile()) {
                    return StubServer.Answer.status(404);
                }
                byte[] data = StubServer.readData("download/" + name);
                List<String> range = request.headers.get("Range");
                if (range == null || !range.get(0).startsWith("bytes=")) {
                    return StubServer.Answer.bytes(data);
                }
                String spec = range.get(0).substring("bytes=".length());
                int from = Integer.parseInt(spec.substring(0, spec.indexOf('-')));
                if (from >= data.length) {
                    return StubServer.Answer.status(416);
                }
                return new StubServer.Answer(206, "application/octet-stream", Arrays.copyOfRange(data, from, data.length));
            }
        });
    }
}
