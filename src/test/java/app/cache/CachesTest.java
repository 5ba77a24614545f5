package app.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CachesTest {

    @Test
    public void versionedCacheHandsBackOnlyTheVersionItKeeps() {
        VersionedCache.put("config", 3, "v3");
        assertEquals("v3", VersionedCache.get("config", 3));
        assertNull(VersionedCache.get("config", 2));
        assertNull(VersionedCache.get("other", 3));

        VersionedCache.remove("config", 2);
        assertEquals("v3", VersionedCache.get("config", 3));
        VersionedCache.remove("config", 3);
        assertNull(VersionedCache.get("config", 3));
    }

    @Test
    public void versionedCacheRefusesEmptyKeysAndVersionsBelowOne() {
        VersionedCache.put("zero", 0, "v0");
        assertNull(VersionedCache.get("zero", 0));
        assertNull(VersionedCache.get("", 1));
        VersionedCache.remove("zero", 0);
    }

    @Test
    public void pendingQueueHandsBackItemsInOrderAndIdlesWhenAllFinish() {
        PendingQueue queue = PendingQueue.getInstance();
        assertTrue(queue.isIdle());
        queue.add("a", "first");
        queue.add("b", "second");
        assertFalse(queue.isIdle());

        assertEquals("first", queue.next());
        assertEquals("second", queue.next());
        assertNull(queue.next());
        assertFalse(queue.isIdle());

        assertEquals("first", queue.finish("a"));
        assertNull(queue.finish("a"));
        assertEquals("second", queue.finish("b"));
        assertTrue(queue.isIdle());
    }
}
