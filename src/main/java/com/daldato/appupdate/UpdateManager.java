package com.daldato.appupdate;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.baidu.superroot.common.MD5Util;
import com.baidu.superroot.common.VersionInfo;
import com.baidu.superroot.common.VersionUtil;
import com.baidu.superroot.network.engine.SuperServiceEngine;
import com.baidu.superroot.setting.Utils;

import java.io.File;

/**
 * The app-update check: asks the upgrade server whether a version newer than this one is there,
 * keeps the newest offer (through UpdateProvider, so every process reads the same) and tells the app
 * by the broadcasts of UpdateActions. It also fetches the offered package.
 */
public class UpdateManager {

    private final Context mContext;

    private UpdateManager(Context context) {
        mContext = context.getApplicationContext();
    }

    /** A new instance each call, as Protocol.getInstance: it keeps nothing but the context. */
    public static UpdateManager getInstance(Context context) {
        return new UpdateManager(context);
    }

    /**
     * Blocks on the network: call it off the main thread. A newer version is kept and announced
     * with ACTION_UPDATE_AVAILABLE; otherwise ACTION_UPDATE_STATUS tells that there is none or that
     * the server gave no answer, and nothing kept changes.
     */
    public void checkForUpdate() {
        VersionInfo version = new SuperServiceEngine(mContext, null)
                .getVerionInfo(SuperServiceEngine.TYPE_UPGRADE_SUPERSERVICE);
        Intent intent;
        if (version == null) {
            intent = new Intent(UpdateActions.ACTION_UPDATE_STATUS)
                    .putExtra(UpdateActions.EXTRA_STATUS, UpdateActions.STATUS_NET_ERROR);
        } else if (version.getVid() > VersionUtil.getVersionCode(mContext)) {
            write("vc", UpdateProvider.TYPE_UPDATE_INT, version.getVid());
            write("vn", UpdateProvider.TYPE_UPDATE_STRING, version.getVersion());
            write("desc", UpdateProvider.TYPE_UPDATE_STRING, version.getDesc());
            write("url", UpdateProvider.TYPE_UPDATE_STRING, version.getUrl());
            write("md5", UpdateProvider.TYPE_UPDATE_STRING, version.getMd5());
            write("size", UpdateProvider.TYPE_UPDATE_LONG, (long) version.getSize());
            intent = new Intent(UpdateActions.ACTION_UPDATE_AVAILABLE)
                    .putExtra(UpdateActions.EXTRA_DESC, version.getDesc())
                    .putExtra(UpdateActions.EXTRA_VERSION_NAME, version.getVersion())
                    .putExtra(UpdateActions.EXTRA_VERSION_CODE, version.getVid())
                    .putExtra(UpdateActions.EXTRA_SIZE, String.valueOf(version.getSize()))
                    .putExtra(UpdateActions.EXTRA_PRIORITY, 0);
        } else {
            intent = new Intent(UpdateActions.ACTION_UPDATE_STATUS)
                    .putExtra(UpdateActions.EXTRA_STATUS, UpdateActions.STATUS_NO_UPDATE);
        }
        intent.setPackage(mContext.getPackageName());
        mContext.sendBroadcast(intent, UpdateActions.permission(mContext.getPackageName()));
    }

    /** The newest version the server offered, or null when none newer was seen. */
    public UpdateInfo getLatestInfo() {
        int code = Integer.parseInt(read("vc", UpdateProvider.TYPE_UPDATE_INT, 0));
        if (code == 0) {
            return null;
        }
        UpdateInfo info = new UpdateInfo();
        info.versionCode = code;
        info.versionName = read("vn", UpdateProvider.TYPE_UPDATE_STRING, "");
        info.desc = read("desc", UpdateProvider.TYPE_UPDATE_STRING, "");
        info.url = read("url", UpdateProvider.TYPE_UPDATE_STRING, "");
        info.md5 = read("md5", UpdateProvider.TYPE_UPDATE_STRING, "");
        info.size = Long.parseLong(read("size", UpdateProvider.TYPE_UPDATE_LONG, 0L));
        return info;
    }

    /**
     * The offered package in the download folder, fetched unless it is there already; null when
     * nothing is offered or the download fails or does not match the offer's MD5. Blocks.
     */
    public File getUpdatePackage() {
        UpdateInfo info = getLatestInfo();
        if (info == null) {
            return null;
        }
        Utils.chkDownloadDir();
        File file = new File(Utils.DOWNLOAD_DIR, "superroot_" + info.versionCode + ".apk");
        if (file.exists() && info.md5.equals(MD5Util.getMD5(file))) {
            return file;
        }
        boolean ok = new SuperServiceEngine(mContext, null)
                .downloadFile(info.url, info.md5, info.size, file.getPath());
        return ok ? file : null;
    }

    private void write(String key, int type, Object value) {
        ContentValues values = new ContentValues();
        values.put(UpdateProvider.ITEM_UPDATE_KEY, key);
        values.put(UpdateProvider.ITEM_UPDATE_TYPE, type);
        values.put(UpdateProvider.ITEM_UPDATE_VALUE, String.valueOf(value));
        mContext.getContentResolver().update(Uri.parse(UpdateConfig.PREFS_URI), values, null, null);
    }

    /** A kept value as text (UpdateProvider.insert answers with it), or the default. */
    private String read(String key, int type, Object def) {
        ContentValues values = new ContentValues();
        values.put(UpdateProvider.ITEM_UPDATE_KEY, key);
        values.put(UpdateProvider.ITEM_UPDATE_TYPE, type);
        values.put(UpdateProvider.ITEM_UPDATE_VALUE, String.valueOf(def));
        Uri result = mContext.getContentResolver().insert(Uri.parse(UpdateConfig.PREFS_URI), values);
        return result == null ? String.valueOf(def) : result.toString();
    }
}
