package com.baidu.security.avp.engine;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.AsyncTask;

import com.baidu.security.avp.api.AvpEngineParam;
import com.baidu.security.avp.api.AvpUnSupportException;
import com.baidu.security.avp.api.IAvpScanEngine;
import com.baidu.security.avp.api.IAvpScanEngineListener;
import com.baidu.security.avp.api.config.AvpFeatureConfig;
import com.baidu.security.avp.api.model.AvpLocalVirusLibLatestInfo;
import com.baidu.security.avp.api.model.AvpLocalVirusLibUpdateInfo;
import com.baidu.security.avp.api.model.AvpScanResult;
import com.baidu.security.avp.api.model.AvpThreatInfo;
import com.baidu.security.avp.api.model.AvpVulnRisk;
import com.baidu.security.avp.api.utils.FileUtils2;
import com.daldato.optimizer.utils.StreamUtils;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the antivirus maker's scan engine and its cloud (stubs/, see README); the app loads
 * it by the name in assets/avp_config.properties. It scans for real, on the phone alone: the package
 * of each path (an installed app, or else the apk file itself) is looked up in the virus library by
 * package name and by the SHA-256 digest of each signing certificate, and reported with the level
 * listed there; what the library does not list is Unknown. The library is assets/avp_virus_lib.txt,
 * or the newer copy that updateLocalVirusLibrary fetched from the scan server (AvpFeatureConfig.DOMAIN).
 * Scans run one after another (AsyncTask's serial executor); the listener hears them from that
 * thread, and a cancelled scan's onAvpCancel on the main thread.
 */
public class AvpEnterpriseScanEngine implements IAvpScanEngine {

    private static final String LIB_NAME = "avp_virus_lib.txt";
    private static final String LIB_SERVER_PATH = "/avp/virus_lib";

    private final Context mContext;
    private final Map<String, ScanTask> mTasks = new ConcurrentHashMap<String, ScanTask>();

    public AvpEnterpriseScanEngine(Context context) {
        mContext = context;
    }

    /** The library: its version and the level of each "pkg:NAME" and "cert:SHA256". */
    private static class Library {
        int version;
        final Map<String, Integer> levels = new HashMap<String, Integer>();
    }

    @Override
    public void init(Context context, AvpEngineParam appParam, Map<String, String> localExtraInfos) {
    }

    @Override
    public void startScan(List<String> pathList, IAvpScanEngineListener listener) {
        String taskId = UUID.randomUUID().toString();
        ScanTask task = new ScanTask(taskId, new ArrayList<String>(pathList), listener);
        mTasks.put(taskId, task);
        listener.onAvpStart(taskId);
        task.execute();
    }

    @Override
    public void startScan(List<String> pathList, boolean shouldUseLocalScanner, IAvpScanEngineListener listener) {
        startScan(pathList, listener);
    }

    @Override
    public void startScan(List<String> pathList, boolean shouldUseLocalScanner, boolean useGuidForTls,
            IAvpScanEngineListener listener) {
        startScan(pathList, listener);
    }

    @Override
    public void cancel(String receiptId) {
        ScanTask task = mTasks.get(receiptId);
        if (task != null) {
            task.cancel(false);
        }
    }

    private class ScanTask extends AsyncTask<Void, Void, Void> {
        private final String mId;
        private final List<String> mPaths;
        private final IAvpScanEngineListener mListener;

        ScanTask(String id, List<String> paths, IAvpScanEngineListener listener) {
            mId = id;
            mPaths = paths;
            mListener = listener;
        }

        @Override
        protected Void doInBackground(Void... params) {
            Library lib = loadLibrary();
            PackageManager pm = mContext.getPackageManager();
            Map<String, PackageInfo> installed = new HashMap<String, PackageInfo>();
            for (PackageInfo pi : pm.getInstalledPackages(PackageManager.GET_SIGNATURES)) {
                if (pi.applicationInfo != null) {
                    installed.put(pi.applicationInfo.sourceDir, pi);
                }
            }
            List<AvpScanResult> results = new ArrayList<AvpScanResult>();
            for (int i = 0; i < mPaths.size(); i++) {
                if (isCancelled()) {
                    return null;
                }
                String path = mPaths.get(i);
                PackageInfo pi = installed.get(path);
                if (pi == null) {
                    pi = pm.getPackageArchiveInfo(path, PackageManager.GET_SIGNATURES);
                }
                AvpScanResult result = new AvpScanResult(path, levelOf(lib, pi));
                results.add(result);
                mListener.onAvpProgress(i + 1, mPaths.size(), result);
            }
            mTasks.remove(mId);
            mListener.onAvpFinish(results);
            mListener.onAvpEnd();
            return null;
        }

        @Override
        protected void onCancelled() {
            mTasks.remove(mId);
            mListener.onAvpCancel();
        }
    }

    private static int levelOf(Library lib, PackageInfo pi) {
        if (pi == null) {
            return Unknown;
        }
        Integer level = lib.levels.get("pkg:" + pi.packageName);
        if (level == null && pi.signatures != null) {
            for (Signature s : pi.signatures) {
                level = lib.levels.get("cert:" + sha256(s.toByteArray()));
                if (level != null) {
                    break;
                }
            }
        }
        return level == null ? Unknown : level;
    }

    private static String sha256(byte[] data) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-256").digest(data)) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private File updatedLibrary() {
        return new File(mContext.getFilesDir(), LIB_NAME);
    }

    private Library loadLibrary() {
        InputStream in = null;
        try {
            File updated = updatedLibrary();
            in = updated.exists() ? new FileInputStream(updated) : mContext.getAssets().open(LIB_NAME);
            return parse(in);
        } catch (IOException e) {
            return new Library();
        } finally {
            FileUtils2.closeQuietly(in);
        }
    }

    /**
     * One entry a line: "LEVEL pkg:NAME" or "LEVEL cert:SHA256"; "version=N"; "#" starts a comment.
     */
    private static Library parse(InputStream in) throws IOException {
        Library lib = new Library();
        BufferedReader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
        String line;
        while ((line = reader.readLine()) != null) {
            line = line.trim();
            if (line.length() == 0 || line.startsWith("#")) {
                continue;
            }
            try {
                if (line.startsWith("version=")) {
                    lib.version = Integer.parseInt(line.substring("version=".length()));
                    continue;
                }
                String[] parts = line.split("\\s+");
                if (parts.length == 2) {
                    lib.levels.put(parts[1], Integer.parseInt(parts[0]));
                }
            } catch (NumberFormatException e) {
                // a broken line is skipped
            }
        }
        return lib;
    }

    /**
     * Fetches the library from the scan server and keeps it where it is newer than the one in use.
     */
    @Override
    public int updateLocalVirusLibrary(boolean useSecretKey) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(AvpFeatureConfig.DOMAIN + LIB_SERVER_PATH).openConnection();
            conn.setConnectTimeout(20000);
            conn.setReadTimeout(20000);
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return UPDATE_FAIL;
            }
            byte[] data;
            InputStream in = conn.getInputStream();
            try {
                data = StreamUtils.readAll(in);
            } finally {
                FileUtils2.closeQuietly(in);
            }
            if (parse(new ByteArrayInputStream(data)).version <= loadLibrary().version) {
                return UPDATE_LATEST;
            }
            File tmp = new File(mContext.getFilesDir(), LIB_NAME + ".tmp");
            OutputStream out = new FileOutputStream(tmp);
            try {
                out.write(data);
            } finally {
                FileUtils2.closeQuietly(out);
            }
            return tmp.renameTo(updatedLibrary()) ? UPDATE_SUCCESS : UPDATE_FAIL;
        } catch (IOException e) {
            return UPDATE_FAIL;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    @Override
    public String getLocalVirusLibraryVersion() {
        return String.valueOf(loadLibrary().version);
    }

    // The rest needs the maker's cloud, which the stand-in does not have.

    @Override
    public List<AvpVulnRisk> vulnScanOs() throws AvpUnSupportException {
        throw new AvpUnSupportException("vulnScanOs");
    }

    @Override
    public int vulnScanApk(String path) throws AvpUnSupportException {
        throw new AvpUnSupportException("vulnScanApk");
    }

    @Override
    public void markUpload(String receiptId) {
    }

    @Override
    public void markUpload(String receiptId, List<String> pathList, int upLoadStatus) {
    }

    @Override
    public AvpLocalVirusLibLatestInfo queryLocalVirusLibraryUpdateInfo() throws AvpUnSupportException {
        throw new AvpUnSupportException("queryLocalVirusLibraryUpdateInfo");
    }

    @Override
    public AvpLocalVirusLibUpdateInfo updateLocalVirusLibraryWithStatus(boolean useSecretKey) throws AvpUnSupportException {
        throw new AvpUnSupportException("updateLocalVirusLibraryWithStatus");
    }

    @Override
    public void uploadAllResultForReplay(List<AvpScanResult> results) throws AvpUnSupportException {
        throw new AvpUnSupportException("uploadAllResultForReplay");
    }

    @Override
    public List<AvpThreatInfo> getThreatInfoDetail(List<AvpThreatInfo> infoList) {
        return new ArrayList<AvpThreatInfo>();
    }

    @Override
    public String getDfcOperations(String operate, String jsonStr) throws AvpUnSupportException {
        throw new AvpUnSupportException("getDfcOperations");
    }
}
