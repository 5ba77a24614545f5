/*
 * Queues network work onto two background HandlerThreads. Each public method fills a DownloadInfo
 * from its arguments, wraps it in a DownloadTask or PostTask, and posts it to the normal handler
 * or, when asked, to the priority handler, where it runs on that thread's looper. Tasks on one
 * handler run one at a time in order of due time, so a slow task holds up those queued behind it.
 * postSync alone blocks the caller, waiting on a latch that its PostTask's callback releases.
 */
package app.download;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class DownloadManager {
    /**
     * Volatile so the double-checked locking in getInstance publishes a fully constructed manager;
     * the two handlers, and the threads they start, exist once per process.
     */
    private static volatile DownloadManager instance;
    private final Handler priorityHandler;
    private final Handler normalHandler;

    public static DownloadManager getInstance() {
        if (null == instance) {
            synchronized (DownloadManager.class) {
                if (null == instance) {
                    instance = new DownloadManager();
                }
            }
        }
        return instance;
    }
    private DownloadManager() {
        // Thread.MAX_PRIORITY is 10, so this thread runs at priority 7 and the normal one at 8.
        priorityHandler = createHandler("priority_thread", Thread.MAX_PRIORITY - 3);
        normalHandler = createHandler("normal_thread", Thread.MAX_PRIORITY - 2);
    }

    private Handler createHandler(String name, int priority) {
        HandlerThread handlerThread = new HandlerThread(name);
        handlerThread.setPriority(priority);
        handlerThread.start();
        // getLooper waits until the started thread has prepared its looper, so start must come
        // before this line or no handler could be built.
        Handler handler = new Handler(getThreadLooper(handlerThread));
        return handler;
    }

    private synchronized void postPriorityDelayed(DownloadTask2 task, long delay) {
        priorityHandler.postDelayed(task, delay);
    }

    private synchronized void postNormal(DownloadTask2 task) {
        normalHandler.post(task);
    }

    private synchronized void postNormalDelayed(DownloadTask2 task, long delay) {
        normalHandler.postDelayed(task, delay);
    }

    private Looper getThreadLooper(HandlerThread handlerThread) {
        return handlerThread.getLooper();
    }

    /**
     * start download
     */
    public void request(Context context, int priority, String url, DownloadCallback callback) {
        DownloadInfo request = new DownloadInfo(url);
        request.priority = priority;
        request.allowedNetworkTypes = -1; // allow all networks
        DownloadTask r = new DownloadTask(context, request, callback);
        postNormal(r);
    }

    /**
     * start async download
     */
    public void fetch(Context context, int priority, String url, List<String> headerNames, Map<String, List<String>> headerValues,
                      Map<String, String> requestHeaders, DownloadCallback callback) {
        DownloadInfo request = new DownloadInfo(url);
        request.headerNames = headerNames;
        request.headerValues = headerValues;
        request.requestHeaders = requestHeaders;
        request.priority = priority;
        request.allowedNetworkTypes = -1;  //DO NOT TEST NETWORK TYPE
        DownloadTask r = new DownloadTask(context, request, callback);
        postNormal(r);
    }

    /**
     * start download
     */
    public Stoppable startDownload(Context context, int priority, String url, String userAgent, DownloadCallback callback, boolean usePriorityThread) {
        DownloadInfo request = new DownloadInfo(url);
        request.priority = priority;
        request.userAgent = userAgent;
        request.allowedNetworkTypes = -1; // allow all networks
        DownloadTask r = new DownloadTask(context, request, callback);
        // With usePriorityThread the task goes to the other thread with no delay, so it does not
        // wait behind the normal queue; the task itself is returned as the Stoppable handle.
        if (usePriorityThread) {
            postPriorityDelayed(r, 0);
        } else {
            postNormal(r);
        }
        return r;
    }

    /**
     * schedule download
     */
    public Stoppable scheduleDownload(Context context, int priority, String url, String userAgent, String filename, long totalBytes, int allowedNetworkTypes, DownloadCallback callback, boolean usePriorityThread, long delay) {
        // The only entry point that takes a filename, expected size and network mask instead of
        // allowing all networks (-1); delay is in milliseconds on either handler.
        DownloadInfo request = new DownloadInfo(url, filename);
        request.totalBytes = totalBytes;
        request.priority = priority;
        request.userAgent = userAgent;
        request.allowedNetworkTypes = allowedNetworkTypes;
        DownloadTask r = new DownloadTask(context, request, callback);
        if (usePriorityThread) {
            postPriorityDelayed(r, delay);
        } else {
            postNormalDelayed(r, delay);
        }
        return r;
    }

    /**
     * start post
     */
    public void post(Context context, int priority, String url, byte[] postBytes, List<String> headerNames, Map<String, List<String>> headerValues,
                     Map<String, String> requestHeaders, DownloadCallback callback) {
        DownloadInfo request = new DownloadInfo(url);
        request.headerNames = headerNames;
        request.headerValues = headerValues;
        request.requestHeaders = requestHeaders;
        request.priority = priority;
        request.allowedNetworkTypes = -1;
        PostTask p = new PostTask(context, postBytes, request, callback);
        postNormal(p);
    }

    public int postSync(Context context, int priority, String url, byte[] postByteArr,
                        Map<String, String> httpHeaders, String userAgent) {

        // Returned unchanged only if the wait is interrupted.
        int status = 0xC3;
        DownloadInfo r2 = new DownloadInfo(url);
        r2.requestHeaders = httpHeaders;
        r2.priority = priority;

        r2.userAgent = userAgent;
        // With resumable false the POST connection does not follow redirects itself; PostTask
        // handles 3xx by retrying against the resolved Location.
        r2.resumable = false;
        r2.allowedNetworkTypes = -1;

        final CountDownLatch latch = new CountDownLatch(1);
        // One-element array so the anonymous callback, running on the normal thread, can hand the
        // status back; countDown before await makes that write visible here.
        final int[] httpStatusSync = new int[1];

        PostTask p = new PostTask(context, postByteArr, r2, new DownloadCallback() {

            @Override
            public void onStart(Context context, DownloadInfo request, long totalSize) {
            }

            @Override
            public void onProgress(Context context, DownloadInfo request, long size) {
            }

            @Override
            public void onComplete(Context context, DownloadInfo request, byte[] responseBytes) {
                // PostTask calls onComplete with status 200 on success or with the code of a
                // HttpStatusException; when its retries run out or it is interrupted it calls
                // nothing, so the latch is never released.
                httpStatusSync[0] = request.status;
                latch.countDown();
            }

        });
        postNormal(p);
        try {
            // The boolean result is ignored: after 60 seconds without onComplete the method goes
            // on and returns 0, the array's default.
            latch.await(60, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            return status;
        }
        status = httpStatusSync[0];

        return status;
    }


}
