/*
 * Supplies the shared machinery for one HTTP task: per-URL persistent state, a wake lock around
 * the work, connection setup and response-header copying. The constructor keys a DownloadDatabase
 * row by a hash of the URL, and subclasses read and write it under short keys (het for the ETag,
 * tln for last-modified, plus counters) across attempts. run holds a partial wake lock and a
 * ThreadStats tag while the subclass's execute does the request, and drops both even if execute
 * throws. RetryException and HttpStatusException are the two ways an attempt reports failure, the
 * first carrying the delay before the next try.
 */
package app.download;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.os.PowerManager;
import android.os.SystemClock;
import android.text.TextUtils;

import com.daldato.library.dxbase.DateUtils;
import com.daldato.library.dxbase.DebugConfig;
import com.daldato.library.dxbase.HashUtils;
import com.daldato.library.dxbase.LogUtils;
import com.daldato.library.dxbase.NetworkUtils;
import com.daldato.library.dxbase.ThreadStats;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Random;

abstract class DownloadTask2 implements Runnable {
    protected final Context mContext;
    protected final DownloadInfo mRequest;
    protected final DownloadStore mStore;
    protected long mRangeStart = 0;
    /**
     * Seeded from uptime; supplies the 0 to 30 second jitter added in getRetryDelay.
     */
    private final Random random = new Random(SystemClock.uptimeMillis());
    /**
     * The Retry-After header of the last 503, taken by the next RetryException.
     */
    protected String mRetryAfter;

    DownloadTask2(Context context, DownloadInfo request) {
        super();
        mContext = context;
        mRequest = request;
        // Same hash PostTask uses to delete the row on success, so tasks for one URL share the
        // stored ETag, date and counters.
        final String downloadId = HashUtils.hash(mRequest.url);
        mStore = new DownloadDatabase(context, "download_table", downloadId);
        mStore.insertUrl(downloadId);
    }

    @Override
    public void run() {
        PowerManager.WakeLock wakelock = null;
        try {
            // A partial wake lock keeps the CPU running while the request is in progress with the
            // screen off; finally releases it whatever execute does.
            wakelock = ((PowerManager) mContext.getSystemService(Context.POWER_SERVICE)).newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "DXBNetwork_task_" + mRequest.priority);
            wakelock.acquire();
            ThreadStats.setTag(mRequest.priority);
            execute();
        } finally {
            ThreadStats.clearTag();
            if (wakelock != null) {
                wakelock.release();
            }
        }
    }

    protected abstract void execute();

    protected HttpURLConnection openConnection(Context context, DownloadInfo request,
                                               boolean isPost) throws IOException {
        final HttpURLConnection conn = NetworkUtils.openConnection(
                context, (request.redirectUrl != null) ? request.redirectUrl : request.url);
        return configureConnection(conn, request, isPost);
    }

    private HttpURLConnection configureConnection(HttpURLConnection urlConnection,
                                                  DownloadInfo request, boolean isPost) throws IOException {
        // A timeout surfaces as an IOException, which PostTask turns into a retry.
        urlConnection.setConnectTimeout(20000);
        urlConnection.setReadTimeout(20000);
        urlConnection.setDoInput(true);
        urlConnection.setUseCaches(false);

        if (!TextUtils.isEmpty(request.userAgent)) {
            urlConnection.setRequestProperty("User-Agent", request.userAgent);
        }

        urlConnection.setRequestProperty("accept", "*/*");
        urlConnection.setRequestProperty("Connection", "Keep-Alive");

        urlConnection.setRequestProperty("Charset", "utf-8");
        // Because gzip,deflate is requested by hand, the body may arrive compressed, and
        // PostTask.readResponse unwraps it by Content-Encoding.
        urlConnection.setRequestProperty("Accept-Encoding", "gzip,deflate");
        // Conditional headers apply only to requests with a file, using the ETag and Last-Modified
        // value a previous attempt saved for this URL.
        if (request.file != null) {
            final String etag = mStore.getString("het");
            final long lastLen = mStore.getLong("tln", -1);
            if (!TextUtils.isEmpty(etag)) {
                urlConnection.setRequestProperty("If-Match", etag);
            }
            // A Range is sent only once mRangeStart is positive. At 0 the whole body is requested.
            if (mRangeStart > 0) {
                urlConnection.setRequestProperty("Range", "bytes=" + mRangeStart + "-");
            }

            // lastLen defaults to -1, and a stored 0 (response had no Last-Modified) is skipped as
            // well.
            if (lastLen > 0) {
                urlConnection.setRequestProperty("If-Unmodified-Since", formatDate(lastLen));
            }
        }

        if (request.requestHeaders != null) {
            for (Map.Entry<String, String> entry : request.requestHeaders.entrySet()) {
                // addRequestProperty appends, so a caller header with the same name as one set
                // above is sent alongside it rather than replacing it.
                urlConnection.addRequestProperty(entry.getKey(), entry.getValue());
            }
        }

        if (isPost) {
            urlConnection.setDoOutput(true);
            urlConnection.setRequestMethod("POST");
            urlConnection.setInstanceFollowRedirects(request.resumable);
        } else {
            urlConnection.setRequestMethod("GET");
        }
        return urlConnection;
    }

    private String formatDate(long timestamp) {
        return DateUtils.formatHttpDate(new Date(timestamp));
    }


    protected boolean isLocalPath(String path) {
        boolean isLocal = false;
        if (!TextUtils.isEmpty(path)) {
            // Only the first run of slashes is collapsed, e.g. "//data//app" becomes "/data//app",
            // which still matches the /data prefix.
            path = path.replaceFirst("/+", "/");
            if (path.startsWith(Environment.getDownloadCacheDirectory().toString()) ||
                    path.startsWith(Environment.getExternalStorageDirectory().toString()) ||
                    path.startsWith(Environment.getDataDirectory().toString())) {
                isLocal = true;
            }
        }
        return isLocal;
    }

    protected void copyHeaders(HttpURLConnection urlConnection, List<String> headerNames, Map<String, List<String>> headerValues) {
        // The caller's map is emptied first, so afterwards it holds only headers present in this
        // response.
        headerValues.clear();
        final Map<String, List<String>> headerFields = urlConnection.getHeaderFields();
        if (headerFields != null) {
            for (String name : headerNames) {
                // HttpURLConnection files the status line under a null key; below API level 11
                // that entry is skipped.
                if (Build.VERSION.SDK_INT < 11 && name == null) { // earlier than 3.0, skip http status
                    continue;
                }
                List<String> values = headerFields.get(name);
                // A missing ETag falls back to Custom-ETag, but the values are still stored under
                // the name ETag.
                if ("ETag".equals(name) && (values == null || values.isEmpty())) {
                    values = headerFields.get("Custom-ETag");
                    if (DebugConfig.DEBUG) {
                        LogUtils.debug("null ETag, then get Custom-ETag");
                    }
                }
                if (values != null && !values.isEmpty()) {
                    headerValues.put(name, values);
                }
            }
        }
    }


    public static class HttpStatusException extends Throwable {
        private int statusCode;
        private String message;

        public HttpStatusException(int statusCode, String message) {
            super("Http status exception-" + statusCode + " msg=" + message);
            this.statusCode = statusCode;
            this.message = message;
        }

        public int getStatusCode() {
            return statusCode;
        }
    }


    /**
     * Inner class, so each instance reads its task's mRetryAfter; the field initializer runs
     * before the block below, capturing the value before it is cleared.
     */
    public class RetryException extends Throwable {
        private String retryAfter = mRetryAfter;

        {
            // Taken once, so a later retry for another cause waits the default.
            mRetryAfter = null;
        }

        /**
         * generate retry delay: number_from_server(>= 30s) + 0~30s
         */
        public int getRetryDelay() {
            int retryDelay = 3 * 1000;

            final String retryAfter = this.retryAfter;

            try {
                if (retryAfter != null) {
                    if (DebugConfig.DEBUG) {
                        LogUtils.debug("Retry-After :" + this.retryAfter);
                    }

                    // A Retry-After in HTTP-date form is not an integer, so the
                    // NumberFormatException leaves the 3000 ms default.
                    int retryWait = Integer.parseInt(this.retryAfter);
                    int retryTime = 30;

                    // Worked values: "-5" gives 0 ms; "10" is raised to 30, giving 30000 to 60000
                    // ms; "120" gives 120000 to 150000 ms; anything over 86400 is capped there, so
                    // the largest result, 86430000 ms, still fits in an int.
                    if (retryWait < 0) {
                        retryDelay = 0;
                    } else {
                        if (retryWait >= 30) {
                            if (retryWait > 24 * 60 * 60) {
                                retryWait = 24 * 60 * 60;
                            }
                            retryTime = retryWait;
                        }

                        retryDelay = retryTime + random.nextInt(31);
                        retryDelay *= 1000;
                    }
                }
            } catch (NumberFormatException e) {
                // ignored
            }

            return retryDelay;
        }
    }
}
