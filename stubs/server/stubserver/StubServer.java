package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the servers the app calls (stubs/, see README): one small HTTP server on loopback,
 * at the address of the setting "superroot.server" (BuildSettings.encryptedKey reads the same).
 * Each route answers from the data files in stubs/server/data and from what the request carries;
 * every request is kept so that a test can read what the server was sent.
 */
public final class StubServer {

    /** One request as the server received it. */
    public static final class Request {
        public final String method;
        public final String path;
        public final Map<String, String> params;
        public final byte[] body;
        public final Map<String, List<String>> headers;

        Request(String method, String path, Map<String, String> params, byte[] body, Map<String, List<String>> headers) {
            this.method = method;
            this.path = path;
            this.params = params;
            this.body = body;
            this.headers = headers;
        }

        public String bodyText() {
            return new String(body, StandardCharsets.UTF_8);
        }
    }

    /** An answer: status, content type, body and further headers. */
    public static final class Answer {
        final int status;
        final String type;
        final byte[] body;
        public final Map<String, String> headers = new LinkedHashMap<String, String>();

        public Answer(int status, String type, byte[] body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }

        public static Answer json(String text) {
            return new Answer(200, "application/json; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
        }

        public static Answer bytes(byte[] body) {
            return new Answer(200, "application/octet-stream", body);
        }

        public static Answer status(int status) {
            return new Answer(status, "text/plain", new byte[0]);
        }
    }

    /** A route: answers one request. */
    public interface Route {
        Answer answer(Request request) throws IOException;
    }

    private static final Map<String, Route> ROUTES = new LinkedHashMap<String, Route>();
    private static final List<Request> RECEIVED = Collections.synchronizedList(new ArrayList<Request>());
    private static HttpServer sServer;

    static {
        Routes.register();
    }

    private StubServer() {
    }

    /** The base URL, as the app reads it. */
    public static String url() {
        return System.getProperty("superroot.server", "http://127.0.0.1:18765");
    }

    /** A route for every request whose path starts with the prefix; the longest prefix wins. */
    public static void route(String prefix, Route route) {
        ROUTES.put(prefix, route);
    }

    /** Starts the server once; later calls do nothing. */
    public static synchronized void start() throws IOException {
        if (sServer != null) {
            return;
        }
        URI base = URI.create(url());
        try {
            sServer = HttpServer.create(new InetSocketAddress(base.getHost(), base.getPort()), 16);
        } catch (BindException e) {
            throw new IOException("stand-in server: " + url() + " is in use", e);
        }
        sServer.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                serve(exchange);
            }
        });
        sServer.start();
    }

    /** Stops the server, so that the app finds it unreachable until the next start. */
    public static synchronized void stop() {
        if (sServer != null) {
            sServer.stop(0);
            sServer = null;
        }
    }

    /** The requests received so far whose path starts with the prefix, oldest first. */
    public static List<Request> received(String prefix) {
        List<Request> list = new ArrayList<Request>();
        synchronized (RECEIVED) {
            for (Request r : RECEIVED) {
                if (r.path.startsWith(prefix)) {
                    list.add(r);
                }
            }
        }
        return list;
    }

    public static void clearReceived() {
        RECEIVED.clear();
    }

    /** A file of stubs/server/data. */
    public static File data(String name) {
        return new File(System.getProperty("stub.data", "stubs/server/data"), name);
    }

    public static byte[] readData(String name) throws IOException {
        return Files.readAllBytes(data(name).toPath());
    }

    /** Query and form parameters, decoded. */
    public static Map<String, String> parseParams(String text) {
        Map<String, String> params = new LinkedHashMap<String, String>();
        if (text == null || text.length() == 0) {
            return params;
        }
        for (String pair : text.split("&")) {
            if (pair.length() == 0) {
                continue;
            }
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            try {
                params.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
            } catch (IllegalArgumentException e) {
                params.put(key, value);
            }
        }
        return params;
    }

    private static void serve(HttpExchange exchange) throws IOException {
        try {
            byte[] body = exchange.getRequestBody().readAllBytes();
            String path = exchange.getRequestURI().getPath();
            Map<String, String> params = parseParams(exchange.getRequestURI().getRawQuery());
            String type = exchange.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
                params.putAll(parseParams(new String(body, StandardCharsets.UTF_8)));
            }
            Request request = new Request(exchange.getRequestMethod(), path, params, body,
                    new LinkedHashMap<String, List<String>>(exchange.getRequestHeaders()));
            RECEIVED.add(request);

            Route route = null;
            int longest = -1;
            for (Map.Entry<String, Route> e : ROUTES.entrySet()) {
                if (path.startsWith(e.getKey()) && e.getKey().length() > longest) {
                    route = e.getValue();
                    longest = e.getKey().length();
                }
            }
            Answer answer = route == null ? Answer.status(404) : route.answer(request);
            exchange.getResponseHeaders().set("Content-Type", answer.type);
            for (Map.Entry<String, String> header : answer.headers.entrySet()) {
                exchange.getResponseHeaders().set(header.getKey(), header.getValue());
            }
            exchange.sendResponseHeaders(answer.status, answer.body.length == 0 ? -1 : answer.body.length);
            OutputStream out = exchange.getResponseBody();
            out.write(answer.body);
            out.close();
        } catch (RuntimeException e) {
            e.printStackTrace();
            exchange.sendResponseHeaders(500, -1);
        } finally {
            exchange.close();
        }
    }

    /** The MD5 of the bytes as lower-case hex, as the app writes it. */
    static String md5(byte[] bytes) throws NoSuchAlgorithmException {
        StringBuilder sb = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(bytes)) {
            sb.append(String.format("%02x", b));
        }
        return sb.toString();
    }
}
