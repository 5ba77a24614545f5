package com.welnora.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DownloadServiceTest {

    private final List<Integer> mMessages = new ArrayList<Integer>();

    @Before
    public void setUp() throws Exception {
        StubServer.start();
        StubServer.clearReceived();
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
    public void anUnreachableServerLeavesNoApk() throws Exception {
        StubServer.stop();
        download(DownloadService.MSG_DOWNLOAD_FAIL);
        assertEquals(Arrays.asList(401), mMessages);
        assertFalse(new File(DownloadPath.getPath()).exists());
    }
}
