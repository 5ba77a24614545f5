package dxsu.permission;

import android.content.pm.ApplicationInfo;

import com.daldato.superuser.appmanager.AppInfo;

import dxsu.bwlist.UidEntry;

/**
 * One root request of an app (its uid): the choice kept for it (access '0' prompt, '1' deny,
 * '2' allow) as the su prompt reads and saves it through SuHelper, and what the su result
 * broadcast tells of it (command, allowed, time, the app) for the request history.
 */
public class SuRequest {

    public int uid;
    public char access = '0';
    public char forcedAccess = '0';

    public String command;
    public boolean allowed;
    public long time;
    public String appName;
    public ApplicationInfo appData;

    public SuRequest() {
    }

    public SuRequest(int uid) {
        this.uid = uid;
    }

    /** The first package of the uid, null when it has none. */
    public AppInfo getAppInfo() {
        return entry().getAppInfo();
    }

    /** The report label of the choice: package, choice, and 1 when the user made it. */
    public String getStatsKey(boolean byUser) {
        return entry().toReportData(byUser);
    }

    private UidEntry entry() {
        UidEntry entry = new UidEntry(uid);
        entry.authState = access;
        return entry;
    }
}
