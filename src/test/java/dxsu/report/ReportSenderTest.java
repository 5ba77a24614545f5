package dxsu.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.baidu.superroot.MainActivity;
import com.baidu.superroot.common.DXReportUtil;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class ReportSenderTest {

    private Context context;

    @Before
    public void startServer() throws Exception {
        context = RuntimeEnvironment.getApplication();
        StubServer.start();
        StubServer.clearReceived();
    }

    @After
    public void keepServerUp() throws Exception {
        StubServer.start();
    }

    /**
     * The first report of the group that the report server was sent (waiting up to 5 s), null
     * when none came. Other tests use it to check that a report reached the stand-in.
     */
    public static JSONObject sent(String group) throws Exception {
        return sent(group, null);
    }

    /** The same, for a report of that label (any label when null). */
    public static JSONObject sent(String group, String label) throws Exception {
        for (int i = 0; i < 100; i++) {
            for (StubServer.Request r : StubServer.received("/report")) {
                JSONArray reports = new JSONObject(r.bodyText()).getJSONArray("reports");
                for (int j = 0; j < reports.length(); j++) {
                    JSONObject report = reports.getJSONObject(j);
                    if (group.equals(report.getString("group"))
                            && (label == null || label.equals(report.optString("label")))) {
                        return reports.getJSONObject(j);
                    }
                }
            }
            Thread.sleep(50);
        }
        return null;
    }

    @Test
    public void homeScreenReportReachesTheReportServer() throws Exception {
        Robolectric.buildActivity(MainActivity.class).setup();
        assertEquals("en_h", sent("home_page").getString("label"));
    }

    @Test
    public void reportThatCannotBeSentIsKeptAndSentLater() throws Exception {
        StubServer.stop();
        DXReportUtil.uploadClickRootButtonNumber(context);
        assertFalse(ReportSender.getInstance(context).sendPending());

        StubServer.start();
        assertTrue(ReportSender.getInstance(context).sendPending());
        assertEquals("bt", sent("root").getString("label"));
    }
}
