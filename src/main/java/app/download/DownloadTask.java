/*
 * Runs one HTTP download for a DownloadInfo, either appending to a file, resuming from its current
 * length, or collecting the bytes in memory, and reports through a DownloadCallback. execute calls
 * download repeatedly; each attempt checks the stop flag, the network permission and the target
 * file, connects, and sends the response code to a handler that returns an internal status. Status
 * 7 makes execute wait and try again, and every other failure code ends the task through
 * onComplete with null data. Counters, the ETag, Content-Length and Last-Modified persist in the
 * inherited store between attempts, and mRangeStart carries the byte offset.
 */
package app.download;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import com.daldato.library.dxbase.DebugConfig;
import com.daldato.library.dxbase.KeyUtils;
import com.daldato.library.dxbase.LogHelper;
import com.daldato.library.dxbase.NetworkUtils;
import com.daldato.library.dxbase.StorageUtils;
import com.daldato.optimizer.utils.FileUtils2;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.zip.GZIPInputStream;
import java.util.zip.InflaterInputStream;

public class DownloadTask extends DownloadTask2 implements Stoppable {

    private final DownloadCallback listener;

    DownloadTask(Context context, DownloadInfo info, DownloadCallback listener) {
        super(context, info);
        this.listener = listener;
    }

    // State 2 marks the task as stopped
    @Override
    public void stop() {
        // Locking on the shared request lets a stop from another thread be seen by isStopped
        // during the copy loop; nothing here sets state back, so once stopped every later download
        // call fails with 600.
        synchronized (mRequest) {
            mRequest.state = 2;
        }
    }

    /**
     * Checked before connecting, before onStart and after each written chunk.
     */
    private boolean isStopped(){
        synchronized (mRequest) {
            return mRequest.state == 2;
        }
    }

    @Override
    protected void execute() {
        // Resets the retry counter for this run; if the store has no row for this task the update
        // changes nothing and getInt below falls back to 3, so the first RetryException already
        // ends with 497.
        mStore.putInt("nf", 0);
        // The loop repeats only through the continue after a retry wait; every other path,
        // including a normal return from download on success, leaves after one pass.
        while (true) {
            try {
                download(mRequest, listener);
            } catch (RetryException e) {
                // Wait for the retry delay and try again, at most three times
                int retryCount = mStore.getInt("nf", 3);
                // Trace from a reset counter: retries raise it to 1, 2 and 3, and the next
                // RetryException finds 3, so one first attempt plus three retries run before 497.
                if (retryCount < 3) {
                    int waitInterval = e.getRetryDelay();
                    mStore.putInt("nf", retryCount + 1);
                    try {
                        // An interrupt only cuts the wait short; the loop still retries.
                        Thread.sleep(waitInterval);
                    } catch (InterruptedException ignored) {
                    }
                    continue;
                }  else {
                    mRequest.status = 497;
                    stop();
                    // Failures reach the same onComplete as success, with null data and the code
                    // in status.
                    listener.onComplete(mContext, mRequest, null);
                }
            } catch (HttpStatusException e) {
                // Record the failure code and notify the listener
                mRequest.status = e.getStatusCode();
                switch (e.getStatusCode()) {
                    case 492:
                        // For 492 any partial file is removed, so a later run starts again from
                        // zero.
                        if (mRequest.file != null) {
                            mRequest.file.delete();
                        }
                        break;
                    default:
                        break;
                }
                // The task is marked stopped before the listener hears about the failure.
                stop();
                listener.onComplete(mContext, mRequest, null);
            }
            return;
        }
    }

    /**
     * Executes a download attempt once.
     */
    private void download(DownloadInfo info, DownloadCallback listener)
            throws HttpStatusException, RetryException {
        // 1: go on, 7: retry, 10: already complete, anything else: failure code
        int finalStatus;

        if (isStopped()) {
            mRequest.status = 600;
            throw new HttpStatusException(
                    mRequest.status, " task stop");
        }

        // Only download over an allowed network type
        if (!NetworkUtils.isNetworkAllowed(mContext, info.allowedNetworkTypes)) {
            throw new HttpStatusException(
                    195, "no allow network");
        }

        // Besides returning a status, this sets mRangeStart to the existing file length when
        // resuming.
        finalStatus = checkResumable(info);
        if (finalStatus == 10) {
            // A file already at full size is reported through execute's failure path with status
            // 200 and null data, without connecting.
            throw new HttpStatusException(HttpURLConnection.HTTP_OK, "Download already finished");
        }

        if (finalStatus == 1) {
            HttpURLConnection connection = null;
            try {
                connection = openConnection(mContext, info, false);
                connection.connect();
                finalStatus = handleResponse(connection, info, listener);
            } catch (IOException e) {
                // I/O errors while connecting or reading the status line become a retry.
                throw new RetryException();
            } catch (Throwable e) {
                // Any other error, such as the IllegalArgumentException from resolveStorageRoot or
                // a NumberFormatException in verifyEndOfStream, ends the task with 491.
                finalStatus = 491;
            } finally {
                // The connection is released on every path before the status is acted on.
                if (connection != null) {
                    connection.disconnect();
                }
            }
        }

        // A normal return means handleSuccess copied the whole body and has already called
        // onComplete.
        if (finalStatus != 1) {
            if (finalStatus == 7) {
                throw new RetryException();
            }
            throw new HttpStatusException(finalStatus, "target file error");

        }
    }

    private int handleResponse(HttpURLConnection connection, DownloadInfo info, DownloadCallback listener)
            throws IOException {
        // An IOException here propagates to download and becomes a retry.
        final int statusCode = connection.getResponseCode();
        // Last-Modified is stored for every response, errors and redirects included;
        // getLastModified gives 0 when the header is absent.
        mStore.putLong("tln", connection.getLastModified());
        switch (statusCode) {
            case HttpURLConnection.HTTP_OK:
            case HttpURLConnection.HTTP_PARTIAL:
                return handleSuccess(connection, info, listener);
            case HttpURLConnection.HTTP_UNAVAILABLE:
                return generalError(connection);
            case HttpURLConnection.HTTP_MOVED_PERM:
            case HttpURLConnection.HTTP_SEE_OTHER:
            case HttpURLConnection.HTTP_MOVED_TEMP:
            case 307:
                return followRedirect(connection, info);
            case HttpURLConnection.HTTP_PRECON_FAILED:
            case 416:
                return resetPartialFile(info);
        }
        // Every other code, including other 4xx and 5xx responses, becomes 9.
        return mapUnknownCode(statusCode);
    }

    private int resetPartialFile(DownloadInfo info) {
        if (info.file != null) {
            final boolean deleted = info.file.delete();
            if (DebugConfig.DEBUG) {
                LogHelper.d("Obsoleted file deleted, start a new file, removed:" + deleted);
            }
            mRangeStart = 0;
        }
        // Clearing the stored ETag means checkEtag on the next attempt has no old value to compare
        // against.
        mStore.putString("het", "");
        // Returning 7 retries the whole request and uses the same retry budget as network errors.
        return 7;
    }

    private int handleSuccess(HttpURLConnection connection, DownloadInfo info, DownloadCallback listener) {
        int finalStatus = readHeaders(connection, info);
        if (finalStatus != 1) {
            return finalStatus;
        }

        if (info.headerNames != null && info.headerValues != null) {
            copyHeaders(connection, info.headerNames, info.headerValues);
        }

        if (isStopped()) {
            return 600;
        }

        // onStart receives the resume offset, e.g. 600 when 600 bytes were already on disk.
        listener.onStart(mContext, info, mRangeStart);
        OutputStream outputStream;
        if (info.file != null) {
            try {
                // Append mode puts the new bytes after those already in the file, matching the
                // offset taken in checkResumable.
                outputStream = new FileOutputStream(info.file, true);
            } catch (FileNotFoundException e) {
                if (DebugConfig.DEBUG) {
                    e.printStackTrace();
                }
                return 492;
            }
        } else {
            // With no file the whole body stays in memory and is handed to onComplete.
            outputStream = new ByteArrayOutputStream();
        }

        final String contentEncoding = connection.getContentEncoding();
        InputStream in = null;
        try {
            in = connection.getInputStream();
            if (null == in) {
                finalStatus = 7;
            } else {
                // Decoding before the copy means the counted bytes are decompressed bytes, which
                // are what verifyEndOfStream compares with the stored length.
                if (contentEncoding != null && contentEncoding.contains("gzip")) {
                    in = new GZIPInputStream(in);
                } else if (contentEncoding != null && contentEncoding.contains("deflate")) {
                    in = new InflaterInputStream(in);
                }
                finalStatus = copyStream(info, listener, in, outputStream);
            }
        } catch(IOException e){
            finalStatus = 7;
        } finally {
            FileUtils2.closeQuietly(outputStream);
            FileUtils2.closeQuietly((Closeable) in);
        }

        if (finalStatus == 1) {
            info.status = HttpURLConnection.HTTP_OK;
            // Marking the task stopped before the callback makes any later download call on it end
            // with 600 instead of transferring again.
            stop();
            if (info.file != null) {
                listener.onComplete(mContext, info, null);
            } else {
                listener.onComplete(mContext, info, ((ByteArrayOutputStream)outputStream).toByteArray());
            }
            // Once complete, the stored row keyed by KeyUtils.fromUrl(info.url) is removed.
            mStore.deleteUrl(KeyUtils.fromUrl(info.url));
        }

        return finalStatus;
    }

    /**
     * Transfers data from the HTTP response to the destination.
     *
     * @param info
     *            current download request
     * @param listener
     *            receives progress updates
     * @param entityStream
     *            http response stream
     * @param out
     *            destination stream
     * @return 1 for success, or an error code
     */
    private int copyStream(DownloadInfo info, DownloadCallback listener, InputStream entityStream,
            OutputStream out) {
        // Copies in 4096-byte chunks; mRangeStart counts bytes of the target from offset 0, while
        // byteTransferredThisTime counts only this attempt's bytes.
        final byte data[] = new byte[4096];
        long byteTransferredThisTime = 0;
        int bytesRead = 1;
        int finalStatus = 1;
        for (;;) {
            // Bounds file downloads by the expected size: a resume offset of 1200 against
            // totalBytes 1000 fails with 492 before the first read. In-memory downloads skip this
            // check.
            if (info.totalBytes > 0 && mRangeStart > info.totalBytes) {
                if (info.file != null) {
                    if (DebugConfig.DEBUG) {
                        LogHelper.d("File size exceeds");
                    }
                    finalStatus = 492;
                    break;
                }
            }

            try {
                bytesRead = entityStream.read(data);
            } catch (IOException ex) {
                finalStatus = 7;
                break;
            }
            if (bytesRead == -1) {
                // Reaching end of stream is the only way this method returns 1.
                if (!verifyEndOfStream(info, byteTransferredThisTime)) {
                    finalStatus = 492;
                } else {
                    // The final progress call reports the expected total rather than the running
                    // count.
                    listener.onProgress(mContext, info, mRequest.totalBytes);
                    finalStatus = 1;
                }
                break;
            }

            mRangeStart += bytesRead;
            byteTransferredThisTime += bytesRead;
            try {
                out.write(data, 0, bytesRead);
                out.flush();
            } catch (IOException ex) {
                finalStatus = 7;
                // A write error is a retry unless there is a file and the chunk is larger than the
                // free space on its filesystem, which gives 492.
                if (mRequest.file == null) {
                    break;
                }
                if (StorageUtils.getAvailableBytes(resolveStorageRoot(mRequest.file.getAbsolutePath())) < bytesRead) {
                    finalStatus = 492;
                }
                break;
            }

            listener.onProgress(mContext, info, mRangeStart);

            // A stop between chunks returns 600, and the bytes already written stay in the file.
            if (isStopped()) {
                return 600;
            }
        }

        return finalStatus;
    }

    private boolean verifyEndOfStream(DownloadInfo info, long byteTransferredThisTime) {
        boolean streamFinishedEarly = false;
        // Holds this response's Content-Length, or a value left from an earlier response when
        // Transfer-Encoding was set; a non-numeric value throws and becomes 491 in download.
        String expectedSize = mStore.getString("hcl");
        // Example: resuming at 600 of 1000 with Content-Length 400, a stream that ends after 300
        // bytes gives 300 against 400 and 900 against 1000, so the file download fails with 492.
        if ((!TextUtils.isEmpty(expectedSize) && byteTransferredThisTime != Long.parseLong(expectedSize))
                || (info.totalBytes > 0 && info.totalBytes != mRangeStart)) {
            streamFinishedEarly = true;
        }

        if (DebugConfig.DEBUG) {
            LogHelper.d("handle end of stream, excepted size:" + expectedSize
                    + ", byte transferred this time:" + byteTransferredThisTime + ", totalBytes:"
                    + info.totalBytes + ", bytesSoFar:" + mRangeStart + ", matches:"
                    + !streamFinishedEarly);
        }

        // Mismatches are accepted for in-memory downloads.
        if (streamFinishedEarly && null != info.file)
            return false;
        return true;
    }

    /**
     * Returns the root whose path prefixes the target, so free space is measured on that
     * filesystem.
     */
    private File resolveStorageRoot(String path) {
        File root = Environment.getDownloadCacheDirectory();
        if (path.startsWith(root.getPath()))
            return root;

        root = Environment.getExternalStorageDirectory();
        if (path.startsWith(root.getPath()))
            return root;
        throw new IllegalArgumentException("Cannot determine filesystem root for " + path);
    }

    private int readHeaders(HttpURLConnection connection, DownloadInfo info) {
        // Content-Disposition and Content-Location are read only for logging.
        final String rawContentDisposition = (null == connection.getHeaderField("Content-Disposition")) ? ""
                : connection.getHeaderField("Content-Disposition");
        final String rawContentLocation = (null == connection.getHeaderField("Content-Location")) ? "" : connection
                .getHeaderField("Content-Location");
        final String rawETag = (null == connection.getHeaderField("ETag")) ? "" : connection.getHeaderField("ETag");
        final String rawContentLength = (null == connection.getHeaderField("Content-Length")) ? "" : connection
                .getHeaderField("Content-Length");
        // checkEtag runs first and can return 7 before any size header is stored.
        int finalStatus = checkEtag(info, rawETag);
        do {
            if (finalStatus == 1) {
                final String transferEncoding = connection.getHeaderField("Transfer-Encoding");
                // With a Transfer-Encoding header the stored Content-Length is not overwritten and
                // keeps its earlier value.
                if (null == transferEncoding) {
                    mStore.putString("hcl", rawContentLength);
                } else {
                    if (DebugConfig.DEBUG) {
                        LogHelper.d("ignoring content-length because of xfer-encoding");
                    }
                }

                if (DebugConfig.DEBUG) {
                    LogHelper.d("Content-Disposition: " + rawContentDisposition);
                    LogHelper.d("Content-Length: " + mStore.getString("hcl"));
                    LogHelper.d("Content-Location: " + rawContentLocation);
                    LogHelper.d("Target File: " + info.file);
                    LogHelper.d("ETag: " + mStore.getString("het"));
                    LogHelper.d("Transfer-Encoding: " + transferEncoding);
                }

                // A response without a length must be chunked: an empty value with
                // Transfer-Encoding chunked passes, while neither header gives 492.
                boolean noSizeInfo = TextUtils.isEmpty(mStore.getString("hcl")) &&
                        (transferEncoding == null || !transferEncoding.equalsIgnoreCase("chunked"));
                if (noSizeInfo) {
                    finalStatus = 492;
                }
            }
        } while (false);
        return finalStatus;
    }

    private int followRedirect(HttpURLConnection connection, DownloadInfo info) {
        int finalStatus = 7;
        // From a counter of 0, five redirects are followed and the sixth gives 8; with no stored
        // row the default 5 rejects the first one.
        int redirectCount = mStore.getInt("rc", 5);
        if (redirectCount >= 5) {
            finalStatus = 8;
        } else {
            final String location = connection.getHeaderField("Location");
            // Without a Location header the response is simply retried and the counter is not
            // raised.
            if (location != null) {
                if (DebugConfig.DEBUG) {
                    LogHelper.d("Location :" + location);
                }
                try {
                    String originUri = mRequest.url;
                    info.redirectUrl = new URI(originUri).resolve(new URI(location)).toString();
                } catch (URISyntaxException ex) {
                    if (DebugConfig.DEBUG) {
                        LogHelper.e("Couldn't resolve redirect URI " + location + " for " + mRequest.url);
                    }
                    info.redirectUrl = null;
                    // An unresolvable Location ends the task with 9 without raising the counter.
                    return 9;
                }
                mStore.putInt("rc", redirectCount + 1);
            }
        }
        return finalStatus;
    }

    private int mapUnknownCode(int statusCode) {
        // The code is ignored; every unhandled response status maps to 9.
        return 9;
    }

    private int generalError(HttpURLConnection connection) {
        // Keeps the raw Retry-After value in the inherited field, and the 7 sends execute into its
        // retry wait.
        mRetryAfter = connection.getHeaderField("Retry-After");
        return 7;
    }

    private int checkResumable(DownloadInfo info) {
        // In-memory downloads (null file) skip every check here and return 1.
        int finalStatus = 1;
        do {
            if (info.file != null) {
                // A file download needs a known positive size, both to spot a finished file and to
                // bound the copy.
                if (info.totalBytes <= 0) {
                    finalStatus = 492;
                    break;
                }
                if (!isLocalPath(info.file.getAbsolutePath())) {
                    finalStatus = 492;
                    break;
                }

                if (info.file.exists()) {
                    final long fileLength = info.file.length();
                    // An empty leftover file is deleted and no resume offset is taken from it.
                    if (fileLength == 0) {
                        if (DebugConfig.DEBUG) {
                            LogHelper.d("Obsoleted file deleted");
                        }
                        info.file.delete();
                    } else {
                        if (DebugConfig.DEBUG) {
                            LogHelper.d("Download resumed from:" + fileLength);
                        }
                        // execute passes mRequest as info, so this compares against the same
                        // totalBytes; a file already at full size skips the network.
                        if (fileLength == mRequest.totalBytes) {
                            finalStatus = 10;
                            break;
                        }
                        // Any other length becomes the resume offset, e.g. 600 bytes on disk means
                        // counting continues from 600.
                        mRangeStart = fileLength;
                    }
                } else {
                    final File parent = info.file.getParentFile();
                    if (parent != null && !FileUtils2.ensureDirectory(parent)) {
                        finalStatus = 492;
                        break;
                    }
                }
            }
        } while (false);
        return finalStatus;
    }

    private int checkEtag(DownloadInfo info, String newETag) {
        // The new ETag always replaces the stored one, even when empty, so after a change the
        // retry compares equal values and restarts from zero.
        String originEtag = mStore.getString("het");
        mStore.putString("het", newETag);

        // Counts as changed only when both values are non-empty and differ: stored "a" and new "b"
        // gives 7, while an empty stored value and new "b" gives 1.
        boolean hasEtagChanged =
                !(TextUtils.isEmpty(newETag)) && !TextUtils.isEmpty(originEtag) && !originEtag.equals(newETag);
        if (hasEtagChanged) {
            if (DebugConfig.DEBUG) {
                LogHelper.d("Service resouce has changed, download cannot be resumed");
            }

            // For in-memory downloads nothing is deleted, but 7 still forces a retry.
            if (info.file != null) {
                info.file.delete();
                mRangeStart = 0;
            }
            return 7;
        }

        return 1;
    }

}
