package app.download;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Environment;

import com.daldato.library.dxbase.DateUtils;
import com.daldato.library.dxbase.HashUtils;
import com.daldato.superuser.util.BuildSettings;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class DownloadManagerTest {

    /** Keeps what a task reports and lets the test wait for its end. */
    static class Recorder implements DownloadCallback {
        final CountDownLatch done = new CountDownLatch(1);
        long startedAt = -1;
        int status;
        byte[] data;

        @Override
        public void onStart(Context context, DownloadInfo info, long totalSoFar) {
            startedAt = totalSoFar;
        }

        @Override
        public void onComplete(Context context, DownloadInfo info, byte[] bytes) {
            status = info.status;
            data = bytes;
            done.countDown();
        }

        @Override
        public void onProgress(Context context, DownloadInfo info, long totalSoFar) {
        }

        Recorder await() throws InterruptedException {
            assertTrue("the task reported no end", done.await(20, TimeUnit.SECONDS));
            return this;
        }
    }

    private Context context;
    private byte[] sample;
    private File target;

    @Before
    public void setUp() throws IOException {
        StubServer.start();
        StubServer.clearReceived();
        context = RuntimeEnvironment.getApplication();
        sample = StubServer.readData("download/sample.txt");
        target = new File(Environment.getExternalStorageDirectory(), "downloads/sample.txt");
        target.delete();
    }

    private static String url(String path) {
        return BuildSettings.encryptedKey + path;
    }

    private Recorder download(String path, long totalBytes, int allowedNetworkTypes) throws InterruptedException {
        Recorder recorder = new Recorder();
        DownloadManager.getInstance().scheduleDownload(context, 0, url(path), "SuperRoot", target.getPath(),
                totalBytes, allowedNetworkTypes, recorder, false, 0);
        return recorder.await();
    }

    @Test
    public void fetchesAFileToDisk() throws Exception {
        Recorder recorder = download("/download/sample.txt", sample.length, -1);
        assertEquals(200, recorder.status);
        assertEquals(0, recorder.startedAt);
        assertArrayEquals(sample, Files.readAllBytes(target.toPath()));
        assertEquals("SuperRoot", StubServer.received("/download/").get(0).headers.get("User-agent").get(0));
    }

    @Test
    public void resumesAPartialFileFromItsEnd() throws Exception {
        target.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(target);
        out.write(sample, 0, 1234);
        out.close();
        // What an earlier, broken-off attempt kept: the server's Last-Modified time.
        long lastModified = 1700000000000L;
        DownloadDatabase store = new DownloadDatabase(context, "download_table", HashUtils.hash(url("/download/sample.txt")));
        store.insertUrl(HashUtils.hash(url("/download/sample.txt")));
        store.putLong("tln", lastModified);

        Recorder recorder = download("/download/sample.txt", sample.length, -1);
        assertEquals(200, recorder.status);
        assertEquals(1234, recorder.startedAt);
        assertArrayEquals(sample, Files.readAllBytes(target.toPath()));
        StubServer.Request sent = StubServer.received("/download/").get(0);
        assertEquals("bytes=1234-", sent.headers.get("Range").get(0));
        assertEquals(DateUtils.formatHttpDate(new Date(lastModified)), sent.headers.get("If-unmodified-since").get(0));
    }

    @Test
    public void aPartialFileTheServerRefusesStartsAgainFromZero() throws Exception {
        target.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(target);
        out.write(new byte[sample.length + 10]);
        out.close();
        Recorder recorder = download("/download/sample.txt", sample.length, -1);
        assertEquals(200, recorder.status);
        assertArrayEquals(sample, Files.readAllBytes(target.toPath()));
    }

    @Test
    public void aBusyServerIsAskedAgainAfterTheDelayItNames() throws Exception {
        final int[] asked = {0};
        StubServer.route("/download/busy/", new StubServer.Route() {
            @Override
            public StubServer.Answer answer(StubServer.Request request) {
                if (asked[0]++ > 0) {
                    return StubServer.Answer.bytes(sample);
                }
                // a negative delay: ask again at once, not after the default 3 s
                StubServer.Answer busy = StubServer.Answer.status(503);
                busy.headers.put("Retry-After", "-1");
                return busy;
            }
        });
        long start = System.currentTimeMillis();
        assertEquals(200, download("/download/busy/sample.txt", sample.length, -1).status);
        assertEquals(2, asked[0]);
        assertTrue(System.currentTimeMillis() - start < 3000);
    }

    @Test
    public void requestHandsTheBodyBackInMemory() throws Exception {
        Recorder recorder = new Recorder();
        DownloadManager.getInstance().request(context, 0, url("/download/sample.txt"), recorder);
        recorder.await();
        assertEquals(200, recorder.status);
        assertArrayEquals(sample, recorder.data);
    }

    @Test
    public void failuresReachTheCallbackWithTheirStatus() throws Exception {
        // the server has no such file
        assertEquals(9, download("/download/missing.txt", 10, -1).status);
        assertFalse(target.exists());

        // more bytes come than were expected: the file is dropped
        assertEquals(492, download("/download/sample.txt", sample.length - 1000, -1).status);
        assertFalse(target.exists());

        // wifi only, on a mobile network: nothing is asked of the server
        assertEquals(195, download("/download/sample.txt", sample.length, 2).status);

        // stopped before it ran
        Recorder recorder = new Recorder();
        Stoppable task = DownloadManager.getInstance().scheduleDownload(context, 0, url("/download/sample.txt"), null,
                target.getPath(), sample.length, -1, recorder, false, 500);
        task.stop();
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        assertEquals(600, recorder.await().status);
        assertEquals(2, StubServer.received("/download/").size());
    }

    @Test
    public void postTaskPostsAndReports() throws Exception {
        byte[] body = "report=1&from=test".getBytes(StandardCharsets.UTF_8);
        Recorder recorder = new Recorder();
        DownloadManager.getInstance().post(context, 0, url("/download/post"), body, null, null, null, recorder);
        recorder.await();
        assertEquals(200, recorder.status);
        assertArrayEquals(body, recorder.data);
        List<StubServer.Request> sent = StubServer.received("/download/post");
        assertEquals("POST", sent.get(0).method);
        assertArrayEquals(body, sent.get(0).body);

        assertEquals(200, DownloadManager.getInstance().postSync(context, 0, url("/download/post"), body, null, "SuperRoot"));

        recorder = new Recorder();
        DownloadManager.getInstance().post(context, 0, url("/download/nowhere"), body, null, null, null, recorder);
        assertEquals(9, recorder.await().status);
        assertNull(recorder.data);
    }
}
