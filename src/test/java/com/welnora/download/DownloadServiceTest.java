package com.welnora.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.daldato.optimizer.utils2.WeishiInstaller;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import stubserver.StubServer;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DownloadServiceTest {

    private final List<Integer> mMessages = new ArrayList<Integer>();
    private final File mSuLog = new File(System.getenv("SU_STUB_LOG"));

    @Before
    public void setUp() throws Exception {
        StubServer.start();
        StubServer.clearReceived();
        mSuLog.delete();
        new File(DownloadPath.getPath()).delete();
        DownloadService.setHandler(new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                mMessages.add(msg.what);
            }
        });
    }

    @After
    public void tearDown() throws Exception {
        DownloadService.setHandler(null);
        StubServer.start();
    }

    private void download(int lastMessage) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        WeishiInstaller.downloadWeishi(app);
        Intent started = shadowOf(app).getNextStartedService();
        Robolectric.buildService(DownloadService.class, started).create().startCommand(0, 1);
        long end = System.currentTimeMillis() + 10000;
        while (!mMessages.contains(lastMessage) && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertFalse(DownloadService.isDownloading());
    }

    @Test
    public void downloadsFromTheServerAndInstallsAsRoot() throws Exception {
        download(ApkInstaller.MSG_INSTALL_SUCCESS);
        assertEquals(1, StubServer.received("/apk/bundled").size());
        File apk = new File(DownloadPath.getPath());
        assertTrue(Arrays.equals(StubServer.readData("antivirus/weishi.apk"), Files.readAllBytes(apk.toPath())));
        assertEquals(Arrays.asList(405, 604, 14), mMessages);
        String su = new String(Files.readAllBytes(mSuLog.toPath()), StandardCharsets.UTF_8);
        assertTrue(su, su.contains("pm install -r '" + apk.getPath() + "'"));
    }

    @Test
    public void anUnreachableServerLeavesNoApk() throws Exception {
        StubServer.stop();
        download(DownloadService.MSG_DOWNLOAD_FAIL);
        assertEquals(Arrays.asList(401), mMessages);
        assertFalse(new File(DownloadPath.getPath()).exists());
    }
}
