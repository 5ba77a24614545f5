package com.baidu.techain.signcheck;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.util.Base64;

import dxsu.report.ReportSenderTest;

import java.io.ByteArrayInputStream;
import java.security.cert.CertificateFactory;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class SignatureCheckerTest {

    /** A self-signed certificate, the signature of the app checked. */
    private static final String CERT = "MIIBLzCB1qADAgECAgkA6F6wNp5yorUwCgYIKoZIzj0EAwIwDDEKMAgGA1UEAxMBdDAeFw0yNjEyMTgyMzQ4NTBaFw0zNjEyMTUyMzQ4NTBaMAwxCjAIBgNVBAMTAXQwWTATBgcqhkjOPQIBBggqhkjOPQMBBwNCAASATRv2yRtWJL1+CjfJfbiWY4pIZlJPJnTnYa6rpRXX2lNjjbeH8AUYnlZiwpyp0lzm3bqR3KxxtCFCg3aAUUXeoyEwHzAdBgNVHQ4EFgQUDl8V3V3FitU0AoLTxwFv+i8nZzIwCgYIKoZIzj0EAwIDSAAwRQIhAPLlFimerkuZHm6lXXBh3/BHH2hP/4CtuLdxnoXVkFFxAiBhbj5L9Wu8awz0saz8LopSoUwc0FxY4zqjrTTtWFiaVQ==";

    private Application app;
    private String publicKey;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        StubServer.start();
        StubServer.clearReceived();
        byte[] cert = Base64.decode(CERT, Base64.DEFAULT);
        publicKey = Base64.encodeToString(CertificateFactory.getInstance("X.509")
                .generateCertificate(new ByteArrayInputStream(cert)).getPublicKey().getEncoded(), Base64.NO_WRAP);
        PackageInfo other = new PackageInfo();
        other.packageName = "com.example.other";
        other.signatures = new Signature[] {new Signature(cert)};
        shadowOf(app.getPackageManager()).installPackage(other);
    }

    private Intent check(String pkg, String key) throws Exception {
        JSONObject info = new JSONObject().put("packageName", pkg).put("appName", "Other").put("publicKey", key)
                .put("extra", new JSONObject().put("scenes", "login").put("sessionid", "s1").toString());
        return new Intent().putExtra("t", "com.example.caller").putExtra("c", info.toString());
    }

    @Test
    public void appWithTheExpectedSignatureIsReported() throws Exception {
        SignatureChecker.handleIntent(app, check("com.example.other", publicKey));
        JSONObject module = ReportSenderTest.sent("techain_rp").getJSONObject("data").getJSONObject("Module_section");
        assertEquals("com.example.caller", module.getString("0"));
        assertEquals("com.example.other", module.getString("3"));
        assertEquals("login", module.getString("4"));
        assertEquals("s1", module.getString("8"));
    }

    @Test
    public void missingAppOrWrongSignatureIsReportedAsItsStatus() throws Exception {
        SignatureChecker.handleIntent(app, check("com.example.absent", publicKey));
        SignatureChecker.handleIntent(app, check("com.example.other", "AAAA"));
        StringBuilder statuses = new StringBuilder();
        for (int i = 0; i < 100 && statuses.indexOf("5") < 0; i++) {
            statuses.setLength(0);
            for (StubServer.Request r : StubServer.received("/report")) {
                org.json.JSONArray reports = new JSONObject(r.bodyText()).getJSONArray("reports");
                for (int j = 0; j < reports.length(); j++) {
                    JSONObject event = reports.getJSONObject(j).getJSONObject("data");
                    if ("1003144".equals(event.getString("id"))) {
                        statuses.append(event.getJSONObject("values").getInt("0"));
                    }
                }
            }
            Thread.sleep(50);
        }
        assertEquals("started, not installed, started, wrong signature", "1415", statuses.toString());
        assertNull(ReportSenderTest.sent("techain_rp"));
    }
}
