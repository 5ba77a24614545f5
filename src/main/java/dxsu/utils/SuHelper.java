package dxsu.utils;

import android.content.Context;

import com.daldato.superuser.util.PrefsStore;
import com.daldato.superuser.util.UidEntryStore;

import dxsu.bwlist.UidEntry;
import dxsu.permission.SuRequest;

/**
 * The root choices of the su prompt, kept where the root manager keeps them (UidEntryStore, one
 * per uid), and this app's version.
 */
public class SuHelper {

    public static int getVersionCode(Context context, int defValue) {
        return PrefsStore.getAppVersionCode(context, defValue);
    }

    /** The uid's kept choice, null when it has none. */
    public static SuRequest getRequest(Context context, int uid) {
        UidEntry entry = UidEntryStore.getUidEntry(context, uid);
        if (entry == null) {
            return null;
        }
        SuRequest request = new SuRequest(uid);
        request.access = entry.authState;
        return request;
    }

    public static void saveRequest(Context context, SuRequest request) {
        UidEntry entry = new UidEntry(request.uid);
        entry.authState = request.access;
        UidEntryStore.saveEntry(context, entry);
    }
}
