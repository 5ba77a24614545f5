package dxsu.bwlist;

import android.content.Context;

import dxsu.bwstatus.AppBwStatus;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The cloud's black/white list: the status of each listed package and the MD5s of the packages
 * known to be safe. Fetched from the server setting once it answers, then kept.
 */
public class PermissionListManager {

    private static PermissionListManager sInstance;

    private HashMap<String, AppBwStatus> mStatus;
    private List<String> mSafe;

    public static synchronized PermissionListManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new PermissionListManager();
        }
        return sInstance;
    }

    private synchronized void ensureLoaded() {
        if (mStatus != null) {
            return;
        }
        JSONObject json = BwValueLoader.fetch("/bwlist/status");
        if (json == null) {
            return;
        }
        HashMap<String, AppBwStatus> status = new HashMap<String, AppBwStatus>();
        JSONArray list = json.optJSONArray("status");
        for (int i = 0; list != null && i < list.length(); i++) {
            JSONObject s = list.optJSONObject(i);
            status.put(s.optString("pkg"), new AppBwStatus(s.optInt("mode"), s.optInt("enabled")));
        }
        List<String> safe = new ArrayList<String>();
        JSONArray md5s = json.optJSONArray("safe");
        for (int i = 0; md5s != null && i < md5s.length(); i++) {
            safe.add(md5s.optString(i));
        }
        mSafe = safe;
        mStatus = status;
    }

    /** Null when the package is not listed or the list could not be fetched. */
    public synchronized AppBwStatus getStatus(String pkg) {
        ensureLoaded();
        return mStatus == null ? null : mStatus.get(pkg);
    }

    public synchronized List<String> getPkgMd5List() {
        ensureLoaded();
        return mSafe == null ? new ArrayList<String>() : mSafe;
    }
}
