/*
 * Sends a byte body as an HTTP POST and retries on transient failures. execute loops over
 * sendPost, which opens the connection, writes the body and maps the response through
 * handleResponse to an internal result: 1 done, 7 retry, anything else a failure. Retries wait the
 * RetryException delay and are counted under nf in the per-URL store, while redirect hops are
 * counted under rc. onComplete is called on success with the response bytes and status 200, or on
 * a status failure with a null body and the failure code.
 */
package app.download;

import android.content.Context;
import android.text.TextUtils;

import com.daldato.library.dxbase.DebugConfig;
import com.daldato.library.dxbase.HashUtils;
import com.daldato.library.dxbase.LogUtils;
import com.daldato.library.dxbase.NetworkUtils;
import com.daldato.optimizer.utils.FileUtils2;
import com.daldato.optimizer.utils.StreamUtils;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.zip.GZIPInputStream;
import java.util.zip.InflaterInputStream;

public class PostTask extends DownloadTask2 {
    private final DownloadInfo request2;
    private final Context context2;
    private final DownloadCallback callback;
    private final byte[] body;

    PostTask(Context context, byte[] body, DownloadInfo request, DownloadCallback callback) {
        super(context, request);
        context2 = context;
        request2 = request;
        // A null body fails here with a NullPointerException, before the task is ever queued.
        request2.totalBytes = body.length;
        this.callback = callback;
        this.body = body;
    }

    private void sendPost(DownloadInfo request, byte[] postBytes, DownloadCallback callback) throws HttpStatusException, RetryException {
        // 195 bypasses the retry loop and becomes the request status passed to onComplete.
        if (!NetworkUtils.isNetworkAllowed(context2, request.allowedNetworkTypes)) {
            throw new HttpStatusException(195, "no allow network"); // network type limit
        }
        int responseCode;
        HttpURLConnection urlConnection = null;
        try {
            urlConnection = openConnection(context2, request, true);
            writeBody(urlConnection, postBytes);

            responseCode = handleResponse(urlConnection, request, callback);
        } catch (IOException e) {
            throw new RetryException();
        } finally {
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
        }
        // 7 asks for another attempt; whatever the handler changed (redirect target, cleared ETag,
        // Retry-After) applies to that attempt.
        if (responseCode == 7) {
            throw new RetryException();
        }
        if (responseCode != 1) {
            throw new HttpStatusException(responseCode, "post error");
        }
    }

    private void writeBody(HttpURLConnection conn, byte[] postBytes) throws IOException, HttpStatusException {
        DataOutputStream dos = null;
        try {
            dos = new DataOutputStream(conn.getOutputStream());
            dos.write(postBytes);
            dos.flush();
        } catch (Throwable exception) {
            // Any failure while writing becomes status 9, which skips retrying even when the cause
            // was an IOException.
            throw new HttpStatusException(9, "sendPost error");
        } finally {
            FileUtils2.closeQuietly(dos);
        }
    }

    private int readResponse(HttpURLConnection conn, DownloadInfo request, DownloadCallback callback) {
        if (request.headerNames != null && request.headerValues != null) {
            copyHeaders(conn, request.headerNames, request.headerValues);
        }

        final String encoding = conn.getContentEncoding();

        InputStream is = null;
        final byte[] responseBytes;
        try {
            is = conn.getInputStream();
            if (is == null) {
                return 7;
            }
            if (encoding != null && encoding.contains("gzip")) {
                is = new GZIPInputStream(is);
            } else if (encoding != null && encoding.contains("deflate")) {
                is = new InflaterInputStream(is);
            }
            responseBytes = StreamUtils.readAll(is);
        } catch (IOException e) {
            return 7;
        } finally {
            FileUtils2.closeQuietly(is);
        }

        // Status is set to 200 for a 206 as well, and onComplete runs before the URL's stored row
        // is deleted.
        request.status = 200;
        callback.onComplete(context2, request, responseBytes);
        mStore.deleteUrl(HashUtils.hash(request.url));
        return 1;
    }

    private int handleResponse(HttpURLConnection urlConnection, DownloadInfo request, DownloadCallback callback) throws IOException {
        final int responseCode = urlConnection.getResponseCode();

        // Saved before the switch so the next attempt sends If-Unmodified-Since.
        mStore.putLong("tln", urlConnection.getLastModified());

        switch (responseCode) {
            case 200:
            case 206:
                return readResponse(urlConnection, request, callback);
            case 503:
                return retryLater(urlConnection);
            case 301:
            case 302:
            case 303:
            case 307:
                return handleRedirect(urlConnection, request);
            case 416:
                return clearEtag(request);
            // Without a stored ETag a 412 falls through into default and fails with 9; with one,
            // the ETag is cleared and the POST retried without If-Match.
            case 412:
                if (!TextUtils.isEmpty(mStore.getString("het"))) {
                    return clearEtag(request);
                }
            default:
                return fail(responseCode);
        }
    }

    private int handleRedirect(HttpURLConnection urlConnection, DownloadInfo request) {
        int ret = 7;

        // Each hop that finds a Location adds one to rc, and once rc reaches 5 the result is 8, a
        // failure.
        final int redirectionCount = mStore.getInt("rc", 5);
        if (redirectionCount >= 5) {
            ret = 8;
        } else {
            final String location = urlConnection.getHeaderField("Location");
            // With no Location header ret stays 7, so the same URL is posted again.
            if (location != null) {
                if (DebugConfig.DEBUG) {
                    LogUtils.debug("Location :" + location);
                }

                try {
                    final URI uri = new URI(request2.url);
                    final URI locationUri = new URI(location);
                    request.redirectUrl = uri.resolve(locationUri).toString();
                } catch (URISyntaxException e) {
                    if (DebugConfig.DEBUG) {
                        LogUtils.warn("Couldn't resolve redirect URI " + location + " for " + request2.url);
                    }
                    request.redirectUrl = null;
                    return 9;
                }

                mStore.putInt("rc", redirectionCount + 1);
            }
        }
        return ret;
    }

    private int clearEtag(DownloadInfo request) {
        // An empty string counts as no ETag both in configureConnection and in the 412 check.
        mStore.putString("het", "");
        return 7;
    }

    private int fail(int httpStatus) {
        return 9;
    }

    private int retryLater(HttpURLConnection urlConnection) {
        // The header value is taken by the next RetryException, which sendPost throws right after
        // this returns 7.
        mRetryAfter = urlConnection.getHeaderField("Retry-After");
        return 7;
    }

    @Override
    protected void execute() {

        // nf is reset on each run, so with the limit of 3 a task makes at most four attempts:
        // retries happen at counts 0, 1 and 2.
        mStore.putInt("nf", 0); // reset network failure count

        PROCESSLOOP:
        while (true) {
            try {
                sendPost(request2, body, callback);
                break;
            } catch (RetryException e) {
                final int totalRetries = mStore.getInt("nf", 3);
                if (totalRetries < 3) {
                    int retryDelay = e.getRetryDelay();
                    mStore.putInt("nf", totalRetries + 1);

                    try {
                        Thread.sleep(retryDelay);
                    } catch (InterruptedException e1) {
                        // The interrupt flag is restored and the task ends without calling
                        // onComplete.
                        Thread.currentThread().interrupt();
                        break PROCESSLOOP;
                    }
                } else {
                    // Out of retries, the loop ends without calling onComplete.
                    break PROCESSLOOP;
                }
            } catch (HttpStatusException e) {
                request2.status = e.getStatusCode();
                callback.onComplete(context2, request2, null);
                break;
            }
        }

    }
}
