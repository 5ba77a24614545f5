package dxsu.report;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.baidu.superroot.MainActivity;
import com.baidu.superroot.common.DXReportUtil;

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

    /** True once the report server was sent a report with this group and label. */
    static boolean reached(String group, String label) throws InterruptedException {
        String needle = "\"group\":\"" + group + "\",\"label\":\"" + label + "\"";
        for (int i = 0; i < 100; i++) {
            for (StubServer.Request r : StubServer.received("/report")) {
                if (r.bodyText().contains(needle)) {
                    return true;
                }
            }
            Thread.sleep(50);
        }
        return false;
    }

    @Test
    public void homeScreenReportReachesTheReportServer() throws Exception {
        Robolectric.buildActivity(MainActivity.class).setup();
        assertTrue(reached("home_page", "en_h"));
    }

    @Test
    public void reportThatCannotBeSentIsKeptAndSentLater() throws Exception {
        StubServer.stop();
        DXReportUtil.uploadClickRootButtonNumber(context);
        assertFalse(ReportSender.getInstance(context).sendPending());

        StubServer.start();
        assertTrue(ReportSender.getInstance(context).sendPending());
        assertTrue(reached("root", "bt"));
    }
}
