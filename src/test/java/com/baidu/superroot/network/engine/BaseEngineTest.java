package com.baidu.superroot.network.engine;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.baidu.superroot.network.HttpUtil;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.util.HashMap;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class BaseEngineTest {

    private Context context;

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        StubServer.start();
        StubServer.clearReceived();
    }

    @Test
    public void uploadsSendTheWholeStreamAndNeedBothFiles() throws Exception {
        byte[] body = new byte[3000];
        body[2999] = 7;
        new BaseEngine(context, null).uploadToServer(new String[] {StubServer.url() + "/upload-check", ""},
                new ByteArrayInputStream(body), HttpUtil.TIMEOUT);
        StubServer.Request sent = StubServer.received("/upload-check").get(0);
        assertEquals("3000", sent.headers.get("Content-length").get(0));
        assertArrayEquals(body, sent.body);

        // no output file: nothing is sent
        File in = File.createTempFile("upload", ".bin");
        assertNull(new HttpUtil(context, null).uploadAndDownFile(StubServer.url() + "/upload-both",
                new HashMap<String, String>(), in, null));
        assertTrue(StubServer.received("/upload-both").isEmpty());
    }
}
