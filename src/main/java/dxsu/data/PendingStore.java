package dxsu.data;

import android.content.Context;
import android.content.SharedPreferences;

import dxsu.bwstatus.AppBwStatus;

import java.util.List;

/**
 * The black/white list the last list update of UdcService brought (file "bw_pending"): for each
 * listed package, its mode and enabled flag as "mode,enabled".
 */
public class PendingStore {

    private final SharedPreferences mPrefs;

    private PendingStore(Context context) {
        mPrefs = context.getSharedPreferences("bw_pending", Context.MODE_PRIVATE);
    }

    public static PendingStore getInstance(Context context) {
        return new PendingStore(context);
    }

    public void clear() {
        mPrefs.edit().clear().commit();
    }

    public void addAll(List<AppBwStatus> entries) {
        SharedPreferences.Editor editor = mPrefs.edit();
        for (AppBwStatus status : entries) {
            editor.putString(status.pkg, status.mode + "," + status.enabled);
        }
        editor.commit();
    }
}
