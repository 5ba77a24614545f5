package stubserver;

import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Base64;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stand-in for the cloud servers (stubs/, see README): settings, upgrade, update strategy and
 * downloads, answering from stubs/server/data/cloud. A request must carry the app key of cloud/app.json and the sign the
 * app makes (MD5 of key, timestamp, the signed parameters and the secret), else the answer is
 * {"error_code":401}. The "data" field of the settings and strategy replies is Blowfish-encrypted
 * with the secret (ECB, zero-padded, Base64), as the app decrypts it. An upgrade is offered only to
 * a request whose vid is older than the version in cloud/upgrade.json.
 */
final class CloudRoutes {

    static final String DOWNLOAD = "/zeus/download/";

    private CloudRoutes() {
    }

    private interface Answerer {
        StubServer.Answer answer(StubServer.Request r) throws Exception;
    }

    static void register() {
        route("/zeus/supercheck", new Answerer() {
            @Override
            public StubServer.Answer answer(StubServer.Request r) throws Exception {
                String cate = r.params.get("cate");
                String signed = (cate == null ? "" : "cate=" + cate) + "lc=" + r.params.get("lc")
                        + "type=" + r.params.get("type") + "vid=" + r.params.get("vid");
                if (!signed(r, signed)) {
                    return refused();
                }
                String name = "cloud/supercheck_" + (cate == null ? "0" : cate) + ".json";
                String text = StubServer.data(name).exists() ? text(name) : "{}";
                return data(text.replace("${server}", StubServer.url()));
            }
        });
        route("/v1/zeus/setting", new Answerer() {
            @Override
            public StubServer.Answer answer(StubServer.Request r) throws Exception {
                if (!signed(r, "lc=" + r.params.get("lc"))) {
                    return refused();
                }
                String silent = new JSONObject(text("cloud/setting.json")).optString("silent_apk");
                return data(silent.isEmpty() ? "" : StubServer.md5(StubServer.readData("cloud/" + silent)));
            }
        });
        Answerer upgrade = new Answerer() {
            @Override
            public StubServer.Answer answer(StubServer.Request r) throws Exception {
                String apk = r.params.get("apk");
                if (!signed(r, "apk=" + apk + "lc=" + r.params.get("lc") + "vid=" + r.params.get("vid"))) {
                    return refused();
                }
                JSONObject offer = new JSONObject(text("cloud/upgrade.json")).optJSONObject(apk);
                JSONObject response = new JSONObject();
                if (offer != null && offer.optInt("vid") > Integer.parseInt(r.params.get("vid"))) {
                    byte[] file = StubServer.readData("cloud/" + offer.getString("apk"));
                    response.put("vid", offer.getInt("vid")).put("version", offer.getString("version"))
                            .put("desc", offer.getString("desc")).put("md5", StubServer.md5(file)).put("size", file.length)
                            .put("url", StubServer.url() + DOWNLOAD + offer.getString("apk"));
                }
                return StubServer.Answer.json(new JSONObject().put("response", response).toString());
            }
        };
        route("/zeus/upgrade", upgrade);
        route("/sdk/upgrade", upgrade);
        route(DOWNLOAD, new Answerer() {
            @Override
            public StubServer.Answer answer(StubServer.Request r) throws Exception {
                String name = "cloud/" + new File(r.path.substring(DOWNLOAD.length())).getName();
                return StubServer.data(name).isFile() ? StubServer.Answer.bytes(StubServer.readData(name))
                        : StubServer.Answer.status(404);
            }
        });
    }

    private static void route(String prefix, final Answerer answerer) {
        StubServer.route(prefix, new StubServer.Route() {
            @Override
            public StubServer.Answer answer(StubServer.Request r) throws IOException {
                try {
                    return answerer.answer(r);
                } catch (IOException e) {
                    throw e;
                } catch (Exception e) {
                    throw new IOException(e);
                }
            }
        });
    }

    private static String text(String name) throws IOException {
        return new String(StubServer.readData(name), StandardCharsets.UTF_8);
    }

    /** The request's key and sign: MD5(key + timestamp + signed + secret). */
    private static boolean signed(StubServer.Request r, String signed) throws Exception {
        JSONObject app = new JSONObject(text("cloud/app.json"));
        Map<String, String> p = r.params;
        return app.getString("appkey").equals(p.get("appkey")) && p.get("timestamp") != null
                && StubServer.md5((p.get("appkey") + p.get("timestamp") + signed + app.getString("secret"))
                        .getBytes(StandardCharsets.UTF_8)).equals(p.get("sign"));
    }

    private static StubServer.Answer refused() {
        return StubServer.Answer.json("{\"error_code\":401,\"error_text\":\"sign\"}");
    }

    /** {"data": Base64(Blowfish(secret, text zero-padded to 8 bytes))}. */
    private static StubServer.Answer data(String text) throws Exception {
        byte[] plain = text.getBytes(StandardCharsets.UTF_8);
        plain = Arrays.copyOf(plain, (plain.length + 7) / 8 * 8);
        String secret = new JSONObject(text("cloud/app.json")).getString("secret");
        Cipher cipher = Cipher.getInstance("Blowfish/ECB/NoPadding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(secret.getBytes(StandardCharsets.UTF_8), "Blowfish"));
        String data = Base64.getEncoder().encodeToString(cipher.doFinal(plain));
        return StubServer.Answer.json(new JSONObject().put("data", data).toString());
    }
}
