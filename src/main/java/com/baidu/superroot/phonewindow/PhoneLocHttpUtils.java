/*
 * Runs one HTTP or HTTPS request at a time over HttpURLConnection and turns the response into a
 * string, a byte array, a Bitmap or a file. Each public entry point calls initParameters to set up
 * the request, then a requestFromServerStream variant. That variant opens the connection through
 * getConnection, writes any body and returns the response stream. A responseTo helper or
 * getResponse then reads that stream. Progress, success and failure go to the optional Handler as
 * Message codes. cancel() sets mIsCancel and disconnects the shared mConnection, and every public
 * method's finally block then notifies waiters on mObjAbort.
 */
package com.baidu.superroot.phonewindow;

import android.accounts.NetworkErrorException;
import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.os.Handler;
import android.text.TextUtils;

import com.baidu.superroot.common.CommonMethods;
import com.daldato.optimizer.utils.ExceptionLogger;
import com.daldato.superuser.util.BuildSettings;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

/**
 * for http request
 */

public class PhoneLocHttpUtils {
    /**
     * Message 'what' codes posted to mHandler: download progress and finish come from
     * responseToFile, upload progress from the stream upload loop, and connection success or
     * failure from sendNetConnnSucMsg and sendNetConnnFailMsg.
     */
    public static final int HANDLER_DOWNLOAD_PROG_FINISH = 105;
    public static final int HANDLER_DOWNLOAD_PROG_UPDATE = 104;
    public static final int HANDLER_DOWNLOAD_APP = 109;
    public static final int HANDLER_UPGRADE_APP = 110;

    public static final int HANDLER_NETWORK_CONN_SUC = 102;
    public static final int HANDLER_NETWORK_CONN_FAIL = 100;
    public static final int HANDLER_CONSTRACUT_NETWORK_CONN = 108;
    public static final int HANDLER_UPLOAD_PROG_UPDATE = 103;
    /**
     * Used only by initHttps, as the password that KeyManagerFactory.init uses to read the keys in
     * the bundled keystore.
     */
    private static final String KEYSTORE_PW = "changeit";
    private static final boolean DEBUG = BuildSettings.devBuild;
    /**
     * Timeouts in milliseconds, applied to both connect and read: 5 s for short requests and 120 s
     * for file transfers and image bytes.
     */
    public static final int TIMEOUT = 5000;
    public static final int TIMEOUT_LONG = 120000;
    private static final String TYPE_GZIP = "gzip";
    private static final int BUF_LEN = 1024;

    private HttpURLConnection mConnection;

    private int mUploadUpdateMsgFromWho = 0;
    private int mDownloadUpdateMsgFromWho = 0;
    private String mMethod;
    private String mURLStr;
    private String mContentType;
    private String mContentLen;
    private Map<String, String> mHeaderParams;
    private Handler mHandler = null;

    private Context mContext;
    private boolean mIsCancel = false;

    //取消请求结束后，在该对象上通知等待方
    protected Object mObjAbort = new Object();

    /**
     * Static, so every instance shares it, and initHttps re-initialises the same context each time
     * it runs.
     */
    private static SSLContext sslContext;

    /**
     * Read buffer that getResponse and responseToFile share on the same instance; mBigBuf serves
     * the upload loop, so an instance cannot serve two transfers at once.
     */
    byte[] mTmpBuf = new byte[BUF_LEN];

    //用于流收发文件时用到
    byte[] mBigBuf = new byte[1024 * 8];

    //服务器返回的数据为gzip压缩时的标志
    private boolean mIsZip = false;

    //控制网络连接错误的消息只发送一次
    private boolean mSendNetConnFailMsgOnce = false;

    //whether we should use https , default true
    private boolean mIsUseHttpsConnection = true;

    //连接的超时时间
    private int mTimeout = TIMEOUT;

    //是否使用流模式
    private boolean mIsStreamMode = false;

    //内容大小
    public long contentLength = 0;

    /**
     * With no Context, getConnection skips its network-availability check, and with no Handler
     * every notification becomes a no-op.
     */
    public PhoneLocHttpUtils() {
        super();
    }

    /**
     * The Context is needed for the network check and for opening the keystore asset in initHttps;
     * the Handler receives the message codes above.
     */
    public PhoneLocHttpUtils(Context context,Handler handler){
        mContext = context;
        mHandler = handler;
    }

    public void setUseHttpsConnection(boolean is) {
        this.mIsUseHttpsConnection = is;
    }

    /**
     * Only stores the request fields and does not touch mTimeout, so a value set by an earlier
     * call or by downloadImageByte stays in force for this request.
     */
    void initParameters(String method, String url, String content_type, String content_len,
            Map<String, String> headerParams) {
        mMethod = method;
        mURLStr = url;
        mContentType = content_type;
        mContentLen = content_len;
        mHeaderParams = headerParams;
    }

    void initParameters(String method, String url, String content_type, String content_len,
            Map<String, String> headerParams, int timeout) {
        // Any negative timeout falls back to 5000 ms, while 0 is stored as is, and
        // HttpURLConnection treats 0 as no timeout at all.
        if (timeout >= 0) {
            mTimeout = timeout;
        } else {
            mTimeout = TIMEOUT;
        }
        initParameters(method, url, content_type, content_len, headerParams);
    }

    /**
     * Nothing in the class clears this flag, so once an upload turns it on, every later POST on
     * the same instance with a parsable non-zero length is sent in fixed-length streaming mode.
     */
    private void enableStreamMode() {
        mIsStreamMode = true;
    }

    private void sendNetConnnFailMsg(Exception e) {
        // Only one failure message goes out per connection attempt, because getConnection clears
        // the flag, and none goes out after cancel(). arg1 carries mDownloadUpdateMsgFromWho even
        // when that value is 0.
        if (mHandler == null || mSendNetConnFailMsgOnce || mIsCancel) return;
        mHandler.sendMessage(mHandler.obtainMessage(HANDLER_NETWORK_CONN_FAIL,
                mDownloadUpdateMsgFromWho, 0, CommonMethods.getExceptionMsg(e)));
        mSendNetConnFailMsgOnce = true;
    }

    /**
     * 通知 Handler，网络连接成功
     */

    private void sendNetConnnSucMsg() {
        // Unlike the failure message, this one can be sent many times and carries no arguments.
        if (mHandler == null || mIsCancel)
            return;
        mHandler.sendEmptyMessage(HANDLER_NETWORK_CONN_SUC);
    }

    /**
     * <p>
     * Title: initHttps
     * </p>
     * <p>
     * Description: 初始化Https
     * <p>
     *
     * @throws Exception
     */
    private void initHttps() throws Exception {
        // Loads the "Cloud.bks" BKS keystore from assets and builds both key managers and trust
        // managers from it. It then installs the resulting socket factory as the process-wide
        // default, so it affects every HttpsURLConnection opened afterwards.
        AssetManager am = null;
        am = mContext.getAssets();
        KeyStore ks = null;
        InputStream in = null;
        if (sslContext == null) {
            sslContext = SSLContext.getInstance("TLS");

        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance("X509");

        TrustManagerFactory tmf = TrustManagerFactory.getInstance("X509");

        ks = KeyStore.getInstance("BKS");

        in = am.open("Cloud.bks");

        // The keystore is loaded with a null store password; only the key managers below are given
        // KEYSTORE_PW.
        ks.load(in, null);
        in.close();

        kmf.init(ks, KEYSTORE_PW.toCharArray());
        tmf.init(ks);

        sslContext.init(kmf.getKeyManagers(), tmf.getTrustManagers(), null);

        HttpsURLConnection.setDefaultSSLSocketFactory(sslContext.getSocketFactory());

    }

    /**
     * Returns null instead of throwing when the network is down (checked only when mContext is
     * set), when the method or URL is empty, or when building the connection fails. Callers treat
     * a null result as a failed request.
     */
    private HttpURLConnection getConnection() throws Exception {
        // The flag is reset here so that each new connection attempt can report one failure of its
        // own.
        mSendNetConnFailMsgOnce = false;
        HttpURLConnection connection = null;
        if (mContext != null
                && !CommonMethods.isNetworkAvailable(mContext))
            return null;
        if (TextUtils.isEmpty(mMethod) || TextUtils.isEmpty(mURLStr))
            return null;

        // Any method other than exactly "POST" or "GET" is silently replaced with POST; for
        // example, "get" in lower case becomes a POST.
        if (!mMethod.equals("POST") && !mMethod.equals("GET")) {
            mMethod = "POST";
        }

        //旧版本系统关闭KeepAlive属性
        if (!CommonMethods.isAbove22Version()) {
            // This sets a JVM-wide system property, so on older systems it switches off connection
            // reuse for every HttpURLConnection in the process, not just this one.
            System.setProperty("http.keepAlive", "false");
        }

        try {
            URL url = new URL(mURLStr);

            // openConnection only creates the object; no network traffic happens until the request
            // body or response is first touched.
            connection = (HttpURLConnection)url.openConnection();

            connection.setRequestMethod(mMethod);
            connection.setDoInput(true);

            // Only POST gets doOutput, so the GET paths must never call getOutputStream.
            if ("POST".equals(mMethod)) {
                connection.setDoOutput(true);
            }

            connection.setInstanceFollowRedirects(true);

            /*连接超时*/
            connection.setConnectTimeout(mTimeout);
            connection.setReadTimeout(mTimeout);

            // Caller headers are applied before the POST-specific ones, so a caller's Content-Type
            // or Content-Length is overwritten below.
            if (mHeaderParams != null) {
                for (Map.Entry<String, String> entry : mHeaderParams.entrySet()) {
                    connection.setRequestProperty(entry.getKey(), entry.getValue());
                }
            }

            if (mMethod.equals("POST")) {

                //新版本系统设置持久连接
                if (CommonMethods.isAbove22Version()) {
                    connection.setRequestProperty("keep-alive", "true");
                }

                connection.setRequestProperty("Content-Type", mContentType);

                //设置流模式
                if (mIsStreamMode) {
                    // Example: mContentLen "103" becomes fixed-length mode of 103 bytes. A null or
                    // non-numeric value parses to 0, and mode stays unset, so the body falls back
                    // to normal buffering.
                    int contentLenght = 0;
                    try {
                        contentLenght = Integer.parseInt(mContentLen);
                    } catch (Exception e) {
                        contentLenght = 0;
                    }
                    if (contentLenght != 0)
                        connection.setFixedLengthStreamingMode(contentLenght);
                }
                // The explicit Content-Length header is set whenever a length string is present,
                // whether or not streaming mode was enabled.
                if (!TextUtils.isEmpty(mContentLen)) {

                    connection.setRequestProperty("Content-Length", mContentLen);
                }
            }
        } catch (Exception e) {
            if (DEBUG) {
                ExceptionLogger.log(e);
            }
            // Any setup failure, including a malformed URL, ends up as a null connection. The
            // exception is logged only in dev builds.
            return null;
        }
        // Stored so that cancel() and the finally blocks of the public methods can disconnect it.
        mConnection = connection;
        return connection;
    }

    /**
     * Sends a GET with a single caller-supplied header and returns the body as a string. It skips
     * the network pre-check, so a null connection reaches responseToString and becomes a null
     * result. A non-200 status propagates as NetworkErrorException because this method rethrows.
     */
    public String requestForGet(String url, String headerKey, String headerValue) throws Exception {
        HttpURLConnection connection = null;
        InputStream inputStream = null;
        try {
            Map<String, String> map = new HashMap<String, String>(1);
            map.put(headerKey, headerValue);
            initParameters("GET", url, null, null, map);
            connection = getConnection();
            // The empty string selects the no-body branch, which checks the status code before
            // returning the stream.
            inputStream = requestFromServerStream("", connection);
            String responseString = responseToString(inputStream);
            return responseString;
        } finally {
            if (inputStream != null) {
                inputStream.close();
            }
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /**
     * GET path: returns the response stream, or null when no connection could be made or an
     * IOException occurred. On an IOException it sends one failure message first.
     */
    private InputStream requestFromServerStream() throws Exception {
        HttpURLConnection connection = getConnection();
        try {
            if (connection != null) {
                // Reading the length triggers the actual request; it is -1 when the server sends
                // no Content-Length.
                contentLength = connection.getContentLength();
                if (TYPE_GZIP.equalsIgnoreCase(connection.getContentEncoding())) {
                    mIsZip = true;
                } else {
                    mIsZip = false;
                }
                // Returns the raw stream even when mIsZip is set; no decompression happens in this
                // class.
                return connection.getInputStream();
            }
        } catch (IOException ie) {
            if (DEBUG) {
                ExceptionLogger.log(ie);
            }
            sendNetConnnFailMsg(ie);
            return null;
        }
        return null;
    }

    /**
     * 发送字符串数据 返回服务器响应的输入流
     */

    private InputStream requestFromServerStream(String data) throws Exception {
        // POST path for a string body: writes data with the platform default charset, which
        // matches how postForm and downloadFile compute Content-Length. It catches every
        // Exception, not only IOException, and turns it into a null stream plus one failure
        // message.
        HttpURLConnection connection = getConnection();
        try {
            if (connection != null) {
                OutputStream outputStream = connection.getOutputStream();
                BufferedOutputStream buffOS = new BufferedOutputStream(outputStream);
                // Closing the buffered stream also closes the connection's output stream, which
                // finishes the request body before the response is read.
                buffOS.write(data.getBytes());
                buffOS.flush();
                buffOS.close();

                // getContentEncoding blocks until the response headers arrive, so this is where a
                // slow server triggers the read timeout.
                if (TYPE_GZIP.equalsIgnoreCase(connection.getContentEncoding())) {
                    mIsZip = true;
                } else {
                    mIsZip = false;
                }

                return connection.getInputStream();
            }
        } catch (Exception ie) {
            if (DEBUG) {
                ExceptionLogger.log(ie);
            }
            sendNetConnnFailMsg(ie);
            return null;
        }
        return null;
    }

    /**
     * Uploads the stream with no leading form data.
     */
    private InputStream requestFromServerStream(InputStream inputStream) throws Exception {
        return requestFromServerStream(inputStream, null);
    }

    /**
     * 上传输入流中的数据 返回服务器响应的输入流 输入参数既可以是 文件输入流 或者 字节数组输入流
     */

    private InputStream requestFromServerStream(InputStream inputStream, String data)
            throws Exception {
        // Writes the optional data first, then copies inputStream in chunks of up to 8 KB. After
        // each chunk it posts HANDLER_UPLOAD_PROG_UPDATE with the chunk size as arg2 and the
        // running total as obj. When inputStream is null, no body is written and data is ignored.
        HttpURLConnection connection = getConnection();
        InputStream is = null;
        try {
            if (connection != null) {
                // Skipping the write when there is no stream means a fixed Content-Length of "0"
                // matches the empty body.
                if (inputStream != null) {
                    BufferedOutputStream buffOS = null;

                    try {
                        buffOS = new BufferedOutputStream(connection.getOutputStream());
                    } catch (OutOfMemoryError oe) {
                        // If allocating the output stream runs out of memory, this returns null
                        // without sending any failure message.
                        return is;
                    }

                    // Example: a 20000-byte file read in full 8192-byte chunks posts progress
                    // totals of 8192, 16384 and 20000.
                    Long hasWriteBytes = (long)0;
                    // Writing data before the file bytes is why uploadFile adds its byte length to
                    // the declared Content-Length.
                    if (data != null) {
                        buffOS.write(data.getBytes());
                        buffOS.flush();
                    }

                    int buflen;
                    while ((buflen = inputStream.read(mBigBuf)) != -1) {
                        // After cancel the method returns null straight away; buffOS is left
                        // unclosed, and the public caller's finally then disconnects the
                        // connection.
                        if (mIsCancel)
                            return is;

                        buffOS.write(mBigBuf, 0, buflen);
                        buffOS.flush();

                        hasWriteBytes += buflen;

                        sendMessage(HANDLER_UPLOAD_PROG_UPDATE, mUploadUpdateMsgFromWho, buflen,
                                hasWriteBytes);
                    }
                    buffOS.flush();
                    buffOS.close();

                }

                if (TYPE_GZIP.equalsIgnoreCase(connection.getContentEncoding())) {
                    mIsZip = true;
                } else {
                    mIsZip = false;
                }

                is = connection.getInputStream();

            }

        } catch (IOException ie) {
            if (DEBUG) {
                ExceptionLogger.log(ie);
            }
            // Any other IOException ends in a null result after one failure message; only a socket
            // timeout escapes, so callers can tell a timeout from other failures.
            sendNetConnnFailMsg(ie);

            //超时异常抛给调用方
            if (ie instanceof SocketTimeoutException)
                throw ie;
        }
        return is;
    }

    /**
     * Despite its name, urlAddress is the request body. An empty value means the request is sent
     * without a body, and a non-empty one is written before the status is read. Any status other
     * than 200 raises NetworkErrorException with the numeric code as its message.
     */
    private InputStream requestFromServerStream(String urlAddress, HttpURLConnection connection)
            throws IOException, NetworkErrorException, InterruptedException {
        // A null connection yields null, which responseToString then reports as a failure.
        if (connection == null) {
            return null;
        }
        try {
            if (TextUtils.isEmpty(urlAddress)) {
                // getResponseCode sends the request and waits for the headers; for example, a 404
                // reply becomes NetworkErrorException("404").
                int code = connection.getResponseCode();
                if (code != HttpURLConnection.HTTP_OK) {
                    throw new NetworkErrorException(String.valueOf(code));
                }
                return connection.getInputStream();
            } else {

                // Writing needs doOutput, which getConnection only sets for POST, so a non-empty
                // body is only usable on POST requests.
                BufferedOutputStream buffOS = new BufferedOutputStream(
                        connection.getOutputStream());
                buffOS.write(urlAddress.getBytes());
                buffOS.flush();
                buffOS.close();
                int code = connection.getResponseCode();

                if (code != HttpURLConnection.HTTP_OK) {
                    throw new NetworkErrorException(String.valueOf(code));
                }
                return connection.getInputStream();
            }
        } catch (IOException ie) {
            if (DEBUG) {
                ExceptionLogger.log(ie);
            }
            // The original IOException is only logged in dev builds; callers get a new IOException
            // with no message or cause. NetworkErrorException is not an IOException, so it skips
            // this catch and reaches the caller unchanged.
            throw new IOException();
        }
    }

    /**
     * 将响应转换成 BitMap
     */

    private Bitmap responseToBitmap(InputStream inputStream) {
        // Returns null when the stream is null, the read fails or the bytes do not decode. Only a
        // successful decode sends the success message; a null result sends no failure message.
        Bitmap bp = null;
        if (inputStream != null) {
            try {
                byte[] responseData = getResponse(inputStream);
                if (responseData != null) {
                    bp = CommonMethods.bytes2Bitmap(responseData);
                    if (bp != null) {
                        sendNetConnnSucMsg();
                    }
                }
            } catch (Exception e) {
                if (DEBUG) {
                    ExceptionLogger.log(e);
                }
            }
        }
        return bp;
    }

    /**
     * 将响应转换成 字符串形式
     */

    private String responseToString(InputStream inputStream) {
        // A null stream, a cancelled read, a failed read and an exception all return null, and
        // each tries to send the single failure message.
        if (inputStream == null) {
            sendNetConnnFailMsg(null);
            return null;
        }
        try {
            // getResponse returns null both on read errors and on cancel; in the cancel case the
            // failure message is suppressed by the mIsCancel check.
            byte[] responseData = getResponse(inputStream);
            if (responseData == null) {
                sendNetConnnFailMsg(null);
                return null;
            } else {
                sendNetConnnSucMsg();
                // Decodes with the platform default charset, whatever charset the server declared.
                return new String(responseData);
            }
        } catch (Exception e) {
            if (DEBUG) {
                ExceptionLogger.log(e);
            }
            // Failures are reported through the handler rather than thrown, so callers only ever
            // see a null result.
            sendNetConnnFailMsg(e);
            return null;
        }

    }

    /**
     * 将响应转换成 文件形式
     */

    private boolean responseToFile(InputStream inputStream, File file) {
        // Copies the response into file in chunks of up to 1 KB and returns true only when the
        // whole stream was copied. On cancel it returns false, and the bytes already written stay
        // in the file.
        BufferedOutputStream buffOS = null;
        boolean resultBool = false;
        try {
            // The stream is checked before the file is opened, so a failed request leaves any
            // existing file untouched.
            if (inputStream == null) {
                sendNetConnnFailMsg(null);
                return resultBool;
            }
            // FileOutputStream truncates an existing file here, before any response byte has been
            // read.
            buffOS = new BufferedOutputStream(new FileOutputStream(file));

            // Sent before the first read so the listener knows the transfer started; like every
            // sendMessage, it is dropped when mDownloadUpdateMsgFromWho is 0 or less.
            sendMessage(HANDLER_CONSTRACUT_NETWORK_CONN, mDownloadUpdateMsgFromWho, 0, null);
            int buflen;
            long total_len = 0;
            while ((buflen = inputStream.read(mTmpBuf)) != -1) {
                // 取消下载
                if (mIsCancel) {
                    return resultBool;
                }

                buffOS.write(mTmpBuf, 0, buflen);
                buffOS.flush();
                total_len += buflen;

                // arg2 is this chunk's size and obj is the running total as a Long; for example,
                // chunks of 1024 and 500 bytes post totals 1024 and 1524.
                sendMessage(HANDLER_DOWNLOAD_PROG_UPDATE, mDownloadUpdateMsgFromWho, buflen,
                        total_len);

            }
            // The finish message carries the final byte count and is sent before the success
            // message.
            sendMessage(HANDLER_DOWNLOAD_PROG_FINISH, mDownloadUpdateMsgFromWho, 0,
                    total_len);
            sendNetConnnSucMsg();
            buffOS.flush();
            resultBool = true;
        } catch (FileNotFoundException fe) {
            // This catch must come before the IOException one, because FileNotFoundException is a
            // subclass of IOException. A file that cannot be opened is a local error, so no
            // network failure message is sent.
            if (DEBUG) {
                ExceptionLogger.log(fe);
            }
            resultBool = false;
        } catch (IOException ie) {
            // Read errors during the copy are treated as network failures and reported once.
            if (DEBUG) {
                ExceptionLogger.log(ie);
            }
            sendNetConnnFailMsg(ie);
            resultBool = false;
        } finally {
            // Closing in finally also flushes whatever was written before a cancel or an error.
            try {
                if (buffOS != null) {
                    buffOS.close();
                }
            } catch (IOException e) {
            }
        }
        return resultBool;
    }

    /**
     * 通过 URLConnection 下载图片
     */

    public Bitmap downloadImage(String url) {
        // Fetches url with GET and decodes it into a Bitmap. It returns null on cancel, on any
        // failure or when memory runs out while decoding.
        Bitmap bp = null;
        InputStream is = null;
        try {
            // No timeout argument, so the request uses whatever mTimeout holds from earlier calls;
            // 5000 ms only on a fresh instance.
            initParameters("GET", url, null, null, null);
            // mIsCancel is checked before and after the blocking request, so a cancel that arrives
            // during the request still stops decoding.
            if (mIsCancel) {
                return null;
            }

            is = requestFromServerStream();
            if (mIsCancel) {
                return null;
            }
            bp = responseToBitmap(is);
        } catch (Exception e) {
            if (DEBUG) {
                ExceptionLogger.log(e);
            }
        } catch (OutOfMemoryError ome) {
            // OutOfMemoryError is an Error, not an Exception, so it needs its own catch; large
            // images are the likely source.
            if (DEBUG) {
                ExceptionLogger.log(ome);
            }
            return null;
        } finally {
            try {
                if (is != null) {
                    is.close();
                }
                // Disconnecting here releases the socket even when an error path returned early;
                // the field is cleared so cancel() will not disconnect it again.
                if (mConnection != null) {
                    mConnection.disconnect();
                    mConnection = null;
                }
                // The notify comes after the stream and connection are released, so a thread
                // waiting on mObjAbort after calling cancel() resumes once teardown is done.
                if (mIsCancel) {
                    synchronized (mObjAbort) {
                        mObjAbort.notify();
                    }
                }
            } catch (Exception e) {
                if (DEBUG) {
                    ExceptionLogger.log(e);
                }
            }
        }
        return bp;
    }

    /**
     * 下载文件
     *
     * @param data 有时需要先发送数据到服务器端的 可能需要postData
     */

    public boolean downloadFile(String url, String data, File file) {
        // Downloads url into file, using GET when data is empty and a form POST of data otherwise,
        // both with the 120 s timeout. Returns true only when responseToFile copied the whole
        // response.
        boolean isSuc = false;
        InputStream is = null;

        // The offline shortcut only applies when a Handler is attached; without one,
        // getConnection's own check makes the request fail with a null stream.
        if (!CommonMethods.isNetworkAvailable(mContext) && mHandler != null) {
            sendNetConnnFailMsg(null);
            return isSuc;
        }

        if (TextUtils.isEmpty(url) || file == null)
            return isSuc;

        try {
            if (TextUtils.isEmpty(data)) {
                // Sets mTimeout to 120 s for this instance; later calls that use the five-argument
                // initParameters keep it.
                initParameters("GET", url, null, null, null, TIMEOUT_LONG);
                if (mIsCancel) {
                    return isSuc;
                }

                is = requestFromServerStream();
            } else {
                // Content-Length is the byte count of data in the default charset; for example,
                // "a=1&b=2" gives "7", which matches what requestFromServerStream(String) writes.
                initParameters("POST", url, "application/x-www-form-urlencoded",
                        String.valueOf(data.getBytes().length), null, TIMEOUT_LONG);

                if (mIsCancel) {
                    return isSuc;
                }

                is = requestFromServerStream(data);
            }
            if (mIsCancel) {
                return isSuc;
            }
            // A null stream from a failed request comes here too, and responseToFile then reports
            // the failure and returns false.
            isSuc = responseToFile(is, file);
        } catch (Exception e) {
            if (DEBUG) {
                ExceptionLogger.log(e);
            }

        } finally {
            try {
                if (is != null) {
                    is.close();
                }
                if (mConnection != null) {
                    mConnection.disconnect();
                    mConnection = null;
                }
                if (mIsCancel) {
                    synchronized (mObjAbort) {
                        mObjAbort.notify();
                    }
                }
            } catch (Exception e) {
                if (DEBUG) {
                    ExceptionLogger.log(e);
                }
            }
        }
        return isSuc;
    }

    /**
     * 上传文件到服务器上
     */

    public String uploadAndDownFile(String urlAddress, Map<String, String> headerParams,
            File postFile, File needCache) {

        // Uploads postFile as an octet-stream POST and saves the response body into needCache. It
        // returns "sync_ok" or "sync_fail" once the request was attempted, and null on bad
        // arguments, when offline with a handler, on cancel or on an exception.
        String result = null;
        if (!CommonMethods.isNetworkAvailable(mContext) && mHandler != null) {
            sendNetConnnFailMsg(null);
            return result;
        }
        // A postFile that does not exist also returns null, before any connection is made.
        if (TextUtils.isEmpty(urlAddress) || postFile == null || needCache == null) {
            return result;
        }
        if (!postFile.exists()) {
            return result;
        }
        InputStream is = null;
        FileInputStream fis = null;
        try {
            // The declared length is the file size at this moment; streaming mode is not enabled
            // here, so the header is sent but the body is not length-checked by the connection.
            initParameters("POST", urlAddress, "application/octet-stream",
                    postFile.length() + "", headerParams, TIMEOUT_LONG);
            if (mIsCancel) {
                return result;
            }
            // The file stream is opened only after the cancel check, and the finally block closes
            // it along with the response stream.
            fis = new FileInputStream(postFile);
            is = requestFromServerStream(fis);

            if (mIsCancel)
                return result;

            // A null response stream, such as after a failed upload, still reaches this point and
            // yields "sync_fail".
            boolean isSuc = responseToFile(is, needCache);
            result =  isSuc ? "sync_ok" : "sync_fail";
        } catch (Exception e) {
        } finally {
            try {
                if (is != null) {
                    is.close();
                }
                if (fis != null) {
                    fis.close();
                }
                if (mConnection != null) {
                    mConnection.disconnect();
                    mConnection = null;
                }
                if (mIsCancel) {
                    synchronized (mObjAbort) {
                        mObjAbort.notify();
                    }
                }
            } catch (Exception e) {
            }
        }
        return result;
    }

    /**
     * Streams len bytes from is with no leading form data; see the five-argument overload.
     */
    public String uploadFile(String urlAddress, Map<String, String> headerParams, InputStream is,
            int len) throws Exception {
        // Passing null pairs keeps Content-Length equal to len.
        return uploadFile(urlAddress, null, headerParams, is, len);
    }

    public String uploadFile(String urlAddress, String pairs, Map<String, String> headerParams,
            InputStream is, int len) throws Exception {
        // Requires non-null headerParams. When is is present, the upload uses fixed-length
        // streaming of len plus the pairs byte count with a 5 s timeout. A socket timeout is
        // rethrown to the caller; any other failure returns null.
        if (!CommonMethods.isNetworkAvailable(mContext) && mHandler != null) {
            sendNetConnnFailMsg(null);
            return null;
        }
        String result = null;
        if (TextUtils.isEmpty(urlAddress) || headerParams == null) {
            return result;
        }
        InputStream inputstream = null;

        try {
            if (is != null) {

                // In fixed-length mode the bytes written must total exactly len plus the pairs bytes.
                initParameters("POST", urlAddress, "application/octet-stream",
                        (pairs != null ? len + pairs.getBytes().length : len) + "",
                        headerParams, TIMEOUT);
                // The cancel check comes before enableStreamMode, so a cancelled call leaves the
                // streaming flag unchanged.
                if (mIsCancel) {
                    return result;
                }
                enableStreamMode();
            } else {
                // With no input stream, the request declares a body of 0 bytes and
                // requestFromServerStream writes nothing, so pairs is not sent in this case.
                initParameters("POST", urlAddress, "application/octet-stream", "0",
                        headerParams, TIMEOUT);
            }
            // Example: len 100 and pairs "k=v" give a declared length of 103, and pairs is written
            // before the 100 stream bytes to fill it exactly.
            inputstream = requestFromServerStream(is, pairs);
            if (mIsCancel) {
                return result;
            }
            // The response is read as a string; a null stream becomes null here and sends one
            // failure message.
            result = responseToString(inputstream);
        } catch (Exception ie) {
            //超时异常抛给调用方
            if (ie instanceof SocketTimeoutException)
                throw ie;
        } finally {
            // The caller's is is not closed here; only the response stream and the connection are
            // released.
            try {
                if (inputstream != null) {
                    inputstream.close();
                }
                if (mConnection != null) {
                    mConnection.disconnect();
                    mConnection = null;
                }
                if (mIsCancel) {
                    synchronized (mObjAbort) {
                        mObjAbort.notify();
                    }
                }
            } catch (Exception e) {
            }
        }
        return result;
    }

    /**
     * Uploads a file as an octet-stream POST and returns the response text, or null on any
     * failure. A missing or null file is not an error: the request is still sent, with an empty
     * body.
     */
    public String uploadFile(String urlAddress, Map<String, String> headerParams, File fileName) {
        if (!CommonMethods.isNetworkAvailable(mContext) && mHandler != null) {
            sendNetConnnFailMsg(null);
            return null;
        }
        String result = null;
        // Both null headerParams and an empty URL return null without sending any handler message.
        if (TextUtils.isEmpty(urlAddress) || headerParams == null) {
            return result;
        }
        InputStream is = null;
        FileInputStream fis = null;

        try {
            if (fileName == null || !fileName.exists()) {
                // The empty-body case keeps the short 5 s timeout and a declared length of "0".
                initParameters("POST", urlAddress, "application/octet-stream", "0",
                        headerParams, TIMEOUT);
            } else {
                // Existing files get the 120 s timeout and fixed-length streaming of exactly
                // fileName.length() bytes.
                initParameters("POST", urlAddress, "application/octet-stream",
                        fileName.length() + "", headerParams, TIMEOUT_LONG);
                if (mIsCancel) {
                    return result;
                }
                // The flag persists on the instance, so any later POST from the same object also
                // streams with a fixed length.
                enableStreamMode();
                fis = new FileInputStream(fileName);

            }

            is = requestFromServerStream(fis);

            if (mIsCancel) {
                return result;
            }
            // Exceptions in this method, including socket timeouts, are swallowed by the empty
            // catch below, so callers only see null.
            result = responseToString(is);
        } catch (Exception ie) {
        } finally {
            try {
                if (is != null) {
                    is.close();
                }
                if (fis != null) {
                    fis.close();
                }
                if (mConnection != null) {
                    mConnection.disconnect();
                    mConnection = null;
                }
                if (mIsCancel) {
                    synchronized (mObjAbort) {
                        mObjAbort.notify();
                    }
                }
            } catch (Exception e) {
            }
        }
        return result;
    }

    /**
     * 以表单形式 POST 数据到服务器
     */

    public String postForm(String urlAddress, String pairs) {
        // Uses the 5 s timeout; the three-argument overload takes a custom one.
        return postForm(urlAddress, pairs, TIMEOUT);
    }

    /**
     * Posts pairs as an urlencoded form body and returns the response text, or null. Empty input,
     * offline with a handler, cancel and any failure all give null; failures are reported through
     * the handler rather than thrown.
     */
    public String postForm(String urlAddress, String pairs, int timeout) {
        String result = null;
        if (!CommonMethods.isNetworkAvailable(mContext) && mHandler != null) {
            sendNetConnnFailMsg(null);
            return result;
        }
        // An empty pairs string is rejected, so a form POST always has a body.
        if (TextUtils.isEmpty(urlAddress) || TextUtils.isEmpty(pairs)) {
            return result;
        }
        InputStream inputstream = null;
        try {
            // The cancel flag is checked before setup, after setup and after the blocking request,
            // so a cancel at any of these points skips the remaining work.
            if (mIsCancel) {
                return result;
            }
            // A negative timeout becomes 5000 ms inside initParameters; 0 means no timeout.
            initParameters("POST", urlAddress, "application/x-www-form-urlencoded",
                    String.valueOf(pairs.getBytes().length), null, timeout);
            if (mIsCancel) {
                return result;
            }
            // Returns null after a single failure message when the connection or write fails, and
            // responseToString then sees null.
            inputstream = requestFromServerStream(pairs);
            if (mIsCancel) {
                return result;
            }
            result = responseToString(inputstream);
        } catch (Exception e) {
            if (DEBUG) {
                ExceptionLogger.log(e);
            }
        } finally {
            try {
                if (inputstream != null) {
                    inputstream.close();
                }
                if (mConnection != null) {
                    mConnection.disconnect();
                    mConnection = null;
                }
                if (mIsCancel) {
                    synchronized (mObjAbort) {
                        mObjAbort.notify();
                    }
                }
            } catch (Exception e) {
                if (DEBUG) {
                    ExceptionLogger.log(e);
                }
            }
        }
        return result;
    }

    /**
     * Progress and stage messages are only sent when a Handler exists and the caller has set a
     * positive sender id through the setters below; the default id of 0 drops them.
     */
    private void sendMessage(int what, int from, int send_pkg_len, Object obj) {
        if (mHandler == null)
            return;
        if (from <= 0)
            return;
        // arg2 carries the chunk size, or 0 for stage messages.
        mHandler.sendMessage(mHandler.obtainMessage(what, from, send_pkg_len, obj));
    }

    //根据回应 字节流 返回其在内存里的一个 字节数组
    private byte[] getResponse(InputStream inputstream) throws Exception {
        // Reads the whole stream into memory through the shared 1 KB buffer. It returns null for a
        // null stream, for a cancel at any point and for a read error, which is logged rather than
        // thrown.
        byte loadData[] = null;
        if (inputstream == null) {
            return null;
        }
        try {
            // The output grows with the response size, so a very large body can raise
            // OutOfMemoryError, which the image download methods catch.
            ByteArrayOutputStream buffOS = new ByteArrayOutputStream();
            int buflen;
            while ((buflen = inputstream.read(mTmpBuf)) != -1) {
                //取消下载
                if (mIsCancel) {
                    // A cancel partway through drops the bytes read so far and returns null.
                    return loadData;
                }
                buffOS.write(mTmpBuf, 0, buflen);
            }

            // The check after the loop covers a cancel that arrives between the last read and the
            // end of the stream.
            if (!mIsCancel) {
                loadData = buffOS.toByteArray();
                buffOS.close();
            }
        } catch (Exception e) {
            if (DEBUG) {
                ExceptionLogger.log(e);
            }
        }
        return loadData;
    }

    /**
     * Can be called from another thread while a request is running. Setting the flag first means
     * each loop or check sees the cancel, and the disconnect makes a blocked read or write fail so
     * the request thread reaches its finally block.
     */
    public synchronized void cancel() {
        try {
            // The flag is never cleared, so after cancel every later request on this instance
            // returns at its first cancel check.
            mIsCancel = true;
            // The request thread's finally block may have already disconnected and cleared the
            // connection, in which case there is nothing left to do here.
            if (mConnection != null) {
                mConnection.disconnect();
                mConnection = null;
            }
        } catch (Exception e) {
            if (DEBUG) {
                ExceptionLogger.log(e);
            }
        }
    }

    /**
     * A value of 0 or less switches off upload progress messages in sendMessage.
     */
    public void setUploadUpdateMsgFromWho(int from) {
        mUploadUpdateMsgFromWho = from;
    }

    /**
     * This id also goes out as arg1 of the network-failure message, whatever its value.
     */
    public void setDownloadUpdateMsgFromWho(int from) {
        mDownloadUpdateMsgFromWho = from;
    }

    //用于下载图片，返回字节
    public byte[] downloadImageByte(String url) {
        // Fetches url with GET and returns the raw response bytes with a 120 s timeout. It returns
        // null on cancel, failure or when memory runs out.
        byte[] bp = null;
        InputStream is = null;
        try {

            // Setting the field before the five-argument initParameters is what makes the long
            // timeout apply; it stays at 120 s for every later call on this instance.
            mTimeout = TIMEOUT_LONG;
            initParameters("GET", url, null, null, null);
            if (mIsCancel) {
                return null;
            }

            is = requestFromServerStream();
            if (mIsCancel) {
                return null;
            }

            // A null stream from a failed request skips the read and returns null; the failure
            // message was already sent inside requestFromServerStream.
            if (is != null) {
                bp = getResponse(is);
            }
        } catch (Exception e) {
            if (DEBUG) {
                ExceptionLogger.log(e);
            }
        } catch (OutOfMemoryError ome) {
            if (DEBUG) {
                ExceptionLogger.log(ome);
            }
            return null;
        } finally {
            try {
                if (is != null) {
                    is.close();
                }
                if (mConnection != null) {
                    mConnection.disconnect();
                    mConnection = null;
                }
                if (mIsCancel) {
                    synchronized (mObjAbort) {
                        mObjAbort.notify();
                    }
                }
            } catch (Exception e) {
                if (DEBUG) {
                    ExceptionLogger.log(e);
                }
            }
        }
        return bp;
    }

    //以 GET 方式请求服务器，返回响应字符串
    public String getServer(String url) {
        // Sends a GET to url and returns the response text, or null. The timeout is whatever
        // mTimeout holds: 5000 ms on a fresh instance, or 120 s after downloadFile or
        // downloadImageByte.
        String result = null;
        // When offline with a Handler attached, one failure message is sent and no connection is
        // attempted.
        if (!CommonMethods.isNetworkAvailable(mContext) && mHandler != null) {
            sendNetConnnFailMsg(null);
            return result;
        }
        if (TextUtils.isEmpty(url)) {
            return result;
        }
        InputStream is = null;

        try {
            if (mIsCancel) {
                return result;
            }

            // Every earlier setting except method, URL and headers persists: mTimeout from prior
            // calls, and stream mode, which only affects POST.
            initParameters("GET", url, null, null, null);
            if (mIsCancel) {
                return result;
            }

            is = requestFromServerStream();
            if (mIsCancel) {
                return result;
            }
            // A null stream from a failed connection becomes null here, and the handler receives
            // at most one failure message for the attempt.
            result = responseToString(is);
        } catch (Exception e) {
            if (DEBUG) {
                ExceptionLogger.log(e);
            }

        } finally {
            try {
                if (is != null) {
                    is.close();
                }
                if (mConnection != null) {
                    mConnection.disconnect();
                    mConnection = null;
                }
                if (mIsCancel) {
                    synchronized (mObjAbort) {
                        mObjAbort.notify();
                    }
                }
            } catch (Exception e) {
                if (DEBUG) {
                    ExceptionLogger.log(e);
                }
            }
        }
        return result;
    }
}
