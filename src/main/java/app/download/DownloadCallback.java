/*
 * Contract through which a download reports its start offset, byte progress and final result.
 */
package app.download;

import android.content.Context;

public interface DownloadCallback {
    void onStart(Context context, DownloadInfo info, long totalSoFar);
    void onComplete(Context context, DownloadInfo info, byte[] data);
    void onProgress(Context context, DownloadInfo info, long totalSoFar);
}
