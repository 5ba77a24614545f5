package dxsu.history;

import java.util.Comparator;

/**
 * One root request of the history (uid, app, allowed or not, when), or, from the summaries, one
 * app with its number of requests (authCount).
 */
public class AuthRecord {

    public int uid;
    public String appName;
    public boolean allowed;
    public long time;
    public int authCount;

    /** Newest first. */
    public static class RecordComparator implements Comparator<AuthRecord> {
        @Override
        public int compare(AuthRecord lhs, AuthRecord rhs) {
            return lhs.time == rhs.time ? 0 : (lhs.time > rhs.time ? -1 : 1);
        }
    }
}
