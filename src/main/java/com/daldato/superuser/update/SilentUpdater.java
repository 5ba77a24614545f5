package com.daldato.superuser.update;

import android.content.Context;

import dxsu.bwlist.BwValueLoader;
import dxsu.bwstatus.AppBwStatus;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.List;

/**
 * The silent update of the cloud's black/white list (UdcService, action_get_bw_data): fetches the
 * listed packages' status from the server setting (/bwlist/status) into the caller's list.
 * update answers 1 when the list came, -2 when the server lists no package, -3 when its answer
 * holds no list, -1 when the server can't be reached (the job is tried again later).
 */
public class SilentUpdater {

    public SilentUpdater(Context context) {
    }

    public int update(List<AppBwStatus> entries) {
        JSONObject json = BwValueLoader.fetch("/bwlist/status");
        if (json == null) {
            return -1;
        }
        JSONArray list = json.optJSONArray("status");
        if (list == null) {
            return -3;
        }
        if (list.length() == 0) {
            return -2;
        }
        for (int i = 0; i < list.length(); i++) {
            JSONObject s = list.optJSONObject(i);
            AppBwStatus status = new AppBwStatus(s.optInt("mode"), s.optInt("enabled"));
            status.pkg = s.optString("pkg");
            entries.add(status);
        }
        return 1;
    }
}
