package app.notify;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.daldato.library.notify.NotifyListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NotifyCenterTest {

    /** Writes what it hears to the log, under its name. */
    private static NotifyListener listener(final String name, final StringBuilder log) {
        return new NotifyListener() {
            @Override
            public boolean register(String key, NotifyListener listener) {
                return false;
            }

            @Override
            public boolean unregister(String key, NotifyListener listener) {
                return false;
            }

            @Override
            public void onNotify(String key, Object data) {
                log.append(name).append(':').append(key).append('=').append(data).append(';');
            }
        };
    }

    @Test
    public void deliversToRegisteredListenersAndNotAfterUnregistering() {
        NotifyCenter center = NotifyCenter.getInstance();
        StringBuilder log = new StringBuilder();
        NotifyListener one = listener("one", log);
        NotifyListener two = listener("two", log);
        assertTrue(center.register("scan", one));
        assertTrue(center.register("scan", two));
        assertTrue(center.register("other", two));

        center.onNotify("scan", 1);
        assertEquals("one:scan=1;two:scan=1;", log.toString());

        assertTrue(center.unregister("scan", one));
        center.onNotify("scan", 2);
        assertEquals("one:scan=1;two:scan=1;two:scan=2;", log.toString());

        assertTrue(center.unregister("scan", two));
        assertTrue(center.unregister("other", two));
        center.onNotify("scan", 3);
        center.onNotify("other", 3);
        assertEquals("one:scan=1;two:scan=1;two:scan=2;", log.toString());
    }

    @Test
    public void refusesDuplicatesEmptyKeysAndUnknownListeners() {
        NotifyCenter center = NotifyCenter.getInstance();
        NotifyListener one = listener("one", new StringBuilder());
        assertTrue(center.register("k", one));
        assertFalse(center.register("k", one));
        assertFalse(center.register("", one));
        assertFalse(center.register("k", null));
        assertTrue(center.unregister("k", one));
        assertFalse(center.unregister("k", one));
    }
}
