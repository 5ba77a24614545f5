package com.baidu.yellowpage;

import com.baidu.yellowpage.db.DbHelper;

import java.lang.reflect.Field;

import stubserver.StubServer;

/** Test setup: a fresh database for each test's application, and the stand-in server. */
final class YellowPageData {

    private YellowPageData() {
    }

    /** Robolectric keeps statics between tests: the database singletons would still point at the last test's files. */
    static void reset() throws Exception {
        clear(DbHelper.class, "sInstance");
        clear(dxsu.ao.UriTables.class, "sInstance");
        StubServer.start();
        StubServer.clearReceived();
    }

    private static void clear(Class<?> cls, String name) throws Exception {
        Field f = cls.getDeclaredField(name);
        f.setAccessible(true);
        f.set(null, null);
    }
}
