/*
 * Runs one HTTP request at a time over HttpURLConnection and turns the reply into a String,
 * Bitmap, byte array or file, gunzipping it when the server reports gzip encoding. Each public
 * entry point calls initParameters, then a requestFromServerStream overload that builds the
 * connection through getConnection (kept in mConnection), then a responseTo... converter. Each
 * entry point also closes the stream and disconnects in finally. Progress, success and failure go
 * out as Messages to the optional Handler. cancel() sets a flag that the steps and read loops
 * check, and all entry points but requestForPost notify mObjAbort after a cancelled request's
 * cleanup. mIsZip, mIsCancel, the timeout and the buffers live on the instance and carry over
 * between calls.
 */
package com.baidu.superroot.network;

import android.accounts.NetworkErrorException;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.baidu.superroot.common.CommonMethods;
import com.baidu.superroot.common.DeviceId;
import com.baidu.superroot.common.MD5Util;
import com.baidu.superroot.common.RootLog;
import com.baidu.superroot.common.ZipUtil;
import com.daldato.optimizer.utils.FileUtils2;
import com.daldato.optimizer.utils.ExceptionLogger;
import com.daldato.optimizer.utils2.DebugConfig;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Constructor;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.Map;
import java.util.zip.GZIPInputStream;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

import org.apache.http.conn.ssl.SSLSocketFactory;

public class HttpUtil {
    /**
     * Gates every log call in this class; with it false, failures are only visible through return
     * values and Handler messages.
     */
    private static final boolean DEBUG = DebugConfig.DEBUG;

    /**
     * Values used as Message.what on mHandler. FAIL carries the exception text as obj. Upload and
     * download progress carry the chunk size in arg2 and the running total in obj. 108 marks the
     * start of a file write and 105 its end.
     */
    public static final int HANDLER_NETWORK_CONN_FAIL = 100;
    public static final int HANDLER_NETWORK_CONN_SUC = 102;
    public static final int HANDLER_UPLOAD_PROG_UPDATE = 103;
    public static final int HANDLER_DOWNLOAD_PROG_UPDATE = 104;
    public static final int HANDLER_DOWNLOAD_PROG_FINISH = 105;
    public static final int HANDLER_CONSTRACUT_NETWORK_CONN = 108;
    public static final int HANDLER_DOWNLOAD_APP = 109;
    public static final int HANDLER_UPGRADE_APP = 110;

    /**
     * Sent as Accept-Encoding on every request and compared without regard to case against the
     * reply's Content-Encoding to set mIsZip.
     */
    private static final String TYPE_GZIP = "gzip";

    private static final String KEYSTORE_PW = "changeit";

    /**
     * Both are milliseconds and apply to connect and read separately, so a slow GET can take up to
     * twice the value. The long one is used for file transfers and downloadImageByte.
     */
    public final static int TIMEOUT = 5 * 1000;
    public final static int TIMEOUT_LONG = 120 * 1000;

    /**
     * Passed as arg1 of progress messages. sendMessage drops a message when its value is 0 or
     * less, so progress stays silent until a positive id is set. The download id also rides on the
     * failure message.
     */
    private int mUploadUpdateMsgFromWho = 0;
    private int mDownloadUpdateMsgFromWho = 0;

    private String mMethod;
    private String mURLStr;
    private String mContentType;
    private String mContentLen;
    private Handler mHandler = null;
    /**
     * Latest connection built by getConnection; entry points disconnect and null it in finally,
     * and cancel() disconnects it from another thread.
     */
    private HttpURLConnection mConnection;
    private Map<String, String> mHeaderParams;

    /**
     * Set only by cancel() and never reset, so once cancelled, every later call on this instance
     * that checks it returns early. mObjAbort is the monitor that entry points notify once a
     * cancelled request has released its connection.
     */
    private boolean mIsCancel = false;
    protected Object mObjAbort = new Object();

    /**
     * mTmpBuf holds 1 KB reads of replies and downloads; mBigBuf holds the 8 KB chunks of file
     * uploads.
     */
    byte[] mTmpBuf = new byte[1024];
    byte[] mBigBuf = new byte[1024 * 8];

    /**
     * mIsZip is rewritten by each request method from Content-Encoding and read by the converters.
     * mSendNetConnFailMsgOnce is cleared by getConnection so each request sends at most one
     * failure message.
     */
    private boolean mIsZip = false;
    private boolean mSendNetConnFailMsgOnce = false;

    /**
     * When true, https URLs go through initHttps before the request is configured.
     */
    private boolean mIsUseHttpsConnection = true;
    private int mTimeout = TIMEOUT;

    private Context mContext;
    private static final int BUF_LEN = 1024;

    /**
     * Set by enableStreamMode for file uploads so that getConnection asks for fixed-length
     * streaming of the body.
     */
    private boolean mIsStreamMode = false;

    /**
     * 服务器的长度 如果是文件就是文件的长度
     */
    public long contentLength = 0;

    /**
     * Without a Context, getConnection skips the network check, the User-Agent gets "unknown" and
     * the three client headers are not set. Without a Handler, no messages are sent.
     */
    public HttpUtil() {
    }

    /**
     * Context is used for the network check, package version and device id; handler receives all
     * status and progress messages.
     */
    public HttpUtil(Context context, Handler handler) {
        this.mContext = context;
        this.mHandler = handler;
    }

    /**
     * Turning this off leaves https connections with the platform's default trust and hostname
     * checks.
     */
    public void setUseHttpsConnection(boolean isUseHttpsConnection) {
        mIsUseHttpsConnection = isUseHttpsConnection;
    }

    /**
     * Leaves mTimeout untouched, so a call through this form reuses whatever timeout the previous
     * request set. For example, getServer after downloadFile still waits up to 120 s.
     */
    void initParameters(String method, String url, String contentType, String contentLen,
            Map<String, String> headerParams) {
        mMethod = method;
        mURLStr = url;
        mContentType = contentType;
        mContentLen = contentLen;
        mHeaderParams = headerParams;
    }

    /**
     * A negative timeout falls back to 5 s. Zero is kept, which HttpURLConnection treats as no
     * timeout.
     */
    void initParameters(String method, String url, String contentType, String contentLen, Map<String,String> headerParams, int timeout){
        if (timeout >= 0) {
            mTimeout = timeout;
        } else {
            mTimeout = TIMEOUT;
        }
        initParameters(method, url, contentType, contentLen, headerParams);
    }

    /**
     * Not cleared afterwards, so later POSTs on the same instance also get fixed-length streaming
     * when their length parses.
     */
    private void enableStreamMode(){
        mIsStreamMode = true;
    }

    /**
     * Sends FAIL only when a Handler exists, the request is not cancelled and none was sent since
     * the last getConnection. e may be null; its text, as given by CommonMethods.getExceptionMsg,
     * becomes obj, and arg1 is the download id.
     */
    private void sendNetConnnFailMsg(Exception e) {
        if (DEBUG)
            RootLog.d("HttpUtil sendNetConnnFailMsg mSendNetConnFailMsgOnce:" + mSendNetConnFailMsgOnce);
        if ((null != mHandler) && !mSendNetConnFailMsgOnce) {
            if (mIsCancel) {
                return;
            }
            if (DEBUG)
                RootLog.d("sendNetConnnFailMsg");
            // obtainMessage(what, arg1, arg2, obj): arg1 is the download id and arg2 is always 0.
            Message msg = mHandler.obtainMessage(HANDLER_NETWORK_CONN_FAIL, mDownloadUpdateMsgFromWho, 0, CommonMethods.getExceptionMsg(e));
            mHandler.sendMessage(msg);
            mSendNetConnFailMsgOnce = true;
        }
    }

    /**
     * Unlike the failure message, success has no once-guard, so each successful conversion sends
     * one.
     */
    private void sendNetConnnSucMsg() {
        if (null != mHandler) {
            if (mIsCancel) {
                return;
            }
            if (DEBUG)
                RootLog.d("sendNetConnnSucMsg");
            mHandler.sendEmptyMessage(HANDLER_NETWORK_CONN_SUC);
        }
    }

    private static SSLContext sslContext = null;
    
    /**
     * Builds a trust manager from the device's CA store and installs it as the process-wide
     * default HTTPS socket factory, then sets strict hostname checking on conn. The key store
     * comes from AndroidCAStore if it loads. Otherwise the file named by the
     * javax.net.ssl.trustStore property is used. If the reflective trust manager cannot be built,
     * the method returns before touching conn.
     */
    private void initHttps(HttpURLConnection conn) {
        X509TrustManager tm = null;
        KeyStore ks = null;
        try {
            // load(null, null) fills this store type from the system and user CA certificates
            // without reading a file.
            ks = KeyStore.getInstance("AndroidCAStore");
            ks.load(null, null);
        } catch (Throwable e) {
            try {
                // If the property is unset, opening the file throws and is swallowed, leaving ks
                // as an unloaded instance; the trust manager built from it later may then fail and
                // cause the early return.
                String pathToKeyStore = System.getProperty("javax.net.ssl.trustStore");
                String pwKeyStore = System.getProperty("javax.net.ssl.trustStorePassword");
                char[] password = (pwKeyStore == null) ? null : pwKeyStore.toCharArray();
                ks = KeyStore.getInstance(KeyStore.getDefaultType());
                InputStream ins = new BufferedInputStream(new FileInputStream(pathToKeyStore));
                ks.load(ins, password);
                ins.close();
            } catch (Throwable e1) {
            }
        }

        if (ks != null) {
            Class<?> trustManagerImpl = null;
            try {
                // The platform's internal TrustManagerImpl is looked up by name, trying the newer
                // package first and then the older one. When neither exists, tm stays null.
                trustManagerImpl = Class.forName("com.android.org.conscrypt.TrustManagerImpl");
            } catch (Throwable e) {
            }
            if (trustManagerImpl == null) {
                try {
                    trustManagerImpl = Class.forName("org.apache.harmony.xnet.provider.jsse.TrustManagerImpl");
                } catch (Throwable e) {
                }
            }

            if (trustManagerImpl != null) {
                try {
                    // The implementation needs a constructor taking a KeyStore. Any failure here
                    // returns at once, so the hostname verifier below is not set either.
                    Constructor<?> trustm = trustManagerImpl.getDeclaredConstructor(KeyStore.class);
                    tm = (X509TrustManager)trustm.newInstance(ks);
                } catch (Throwable e) {
                    if (DEBUG) {
                        ExceptionLogger.log(e);
                    }
                    return;
                }
            }
        }

        try {
            if (tm != null) {
                // Setting the default factory affects HttpsURLConnections created from now on in
                // the whole process, not just this request.
                SSLContext sslcontext = SSLContext.getInstance("TLS");

                sslcontext.init(null, new TrustManager[] { new MyTrustManager(tm) }, new SecureRandom());
                HttpsURLConnection.setDefaultSSLSocketFactory(sslcontext.getSocketFactory());
            }

            // The verifier applies even when tm is null, as long as no earlier return happened.
            if (conn instanceof HttpsURLConnection) {
                ((HttpsURLConnection)conn).setHostnameVerifier(SSLSocketFactory.STRICT_HOSTNAME_VERIFIER);
            }
        } catch (Throwable e) {
            if (DEBUG) {
                ExceptionLogger.log(e);
            }
        }
    }

    /**
     * Delegates every check to the wrapped platform manager. Server certificate failures are
     * logged in debug builds and then rethrown, so trust decisions are the wrapped manager's.
     */
    class MyTrustManager implements X509TrustManager {
        private X509TrustManager tm = null;

        MyTrustManager(X509TrustManager tm) {
            this.tm = tm;
        }

        @Override
        public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
            tm.checkClientTrusted(chain, authType);
        }

        @Override
        public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
            try {
                tm.checkServerTrusted(chain, authType);
            } catch (CertificateException e) {
                if (DEBUG) {
                    ExceptionLogger.log(e);
                }
                throw e;
            }
        }

        @Override
        public X509Certificate[] getAcceptedIssuers() {
            return tm.getAcceptedIssuers();
        }
        
    }

    /**
     * Configures but does not open the connection; the socket is opened later by getOutputStream,
     * getResponseCode, getContentLength or getInputStream. Returns null when a Context reports no
     * network, when method or URL is empty, or when any setup step throws. Any method other than
     * POST or GET becomes POST; "PUT" is sent as a POST with output enabled.
     */
    private HttpURLConnection getConnection() throws Exception {
        HttpURLConnection conn = null;
        mSendNetConnFailMsgOnce = false;
        if (mContext != null && !CommonMethods.isNetworkAvailable(mContext)) {
            return conn;
        }

        if (TextUtils.isEmpty(mMethod) || TextUtils.isEmpty(mURLStr)) {
            return conn;
        }

        if (!mMethod.equals("POST") && !mMethod.equals("GET")) {
            mMethod = "POST";
        }

        // http.keepAlive is a JVM-wide property, so setting it here affects every later connection
        // in the process.
        if (!CommonMethods.isAbove22Version()) {
            System.setProperty("http.keepAlive", "false");
        }
        try {
            URL url = new URL(mURLStr);
            conn = (HttpURLConnection)url.openConnection();

            if (mIsUseHttpsConnection && mURLStr.toLowerCase().startsWith("https://")) {
                initHttps(conn);
            }

            conn.setRequestMethod(mMethod);
            conn.setDoInput(true);
            if ("POST".equals(mMethod)) {
                conn.setDoOutput(true);
            }

            conn.setInstanceFollowRedirects(true);
            conn.setConnectTimeout(mTimeout);
            conn.setReadTimeout(mTimeout);

            // The first lookup guards against a null Context; the try block below does not, so
            // with no Context the null dereference is caught and those three headers are skipped.
            PackageInfo info = mContext == null ? null : CommonMethods.getPackageInfo(mContext, mContext.getPackageName());
            if (info != null) {
                conn.setRequestProperty("User-Agent", "superuser" + "/" + info.versionName);
            } else {
                conn.setRequestProperty("User-Agent", "superuser" + "/" + "unknown");
            }
            // A null PackageInfo also throws on versionName and skips the whole group, including
            // Accept-Language and the device id.
            try {
                PackageInfo packInfo = CommonMethods.getPackageInfo(mContext, mContext.getPackageName());
                conn.setRequestProperty("x-client-version", packInfo.versionName);
                conn.setRequestProperty("Accept-Language", "zh-cn,zh;q=0.8,en-us;q=0.5,en;q=0.3");
                conn.setRequestProperty("x-device-id", MD5Util.getMD5(DeviceId.getCUID(mContext)));
            } catch (Exception e) {
            }

            // Caller headers are applied after the defaults, so a key such as User-Agent in
            // mHeaderParams replaces the default value.
            if (mHeaderParams != null) {
                for (Map.Entry<String, String> entry : mHeaderParams.entrySet()) {
                    conn.setRequestProperty(entry.getKey(), entry.getValue());
                }
            }

            if (mMethod.equals("POST")) {
                if (CommonMethods.isAbove22Version()) {
                    conn.setRequestProperty("keep-alive", "true");
                }
                conn.setRequestProperty("Content-Type", mContentType);
                // In stream mode a numeric length switches on fixed-length streaming. "1048576"
                // streams exactly that many bytes. A null, non-numeric or over-int value parses to
                // 0 and leaves the mode off.
                if(mIsStreamMode){
                    int mContentLength = 0;
                    try {
                        mContentLength = Integer.parseInt(mContentLen);
                    } catch (Exception e) {
                        mContentLength = 0;
                    }
                    
                    if(mContentLength != 0) {
                        conn.setFixedLengthStreamingMode(mContentLength);
                    }
                }
                // The header is set whether or not streaming was enabled, with the same string the
                // caller passed.
                if (!TextUtils.isEmpty(mContentLen)) {
                    conn.setRequestProperty("Content-Length", mContentLen);
                }
            }
        } catch (Exception e) {
            conn = null;
            if (DEBUG) {
                ExceptionLogger.log(e);
            }
            return conn;
        }

        // Reached only when setup succeeded. Storing the connection lets cancel() and the entry
        // points' finally blocks disconnect it.
        conn.setRequestProperty("Accept-Encoding", TYPE_GZIP);
        mConnection = conn;
        return conn;
    }

    /**
     * Reuses the current content type and header map, passes a null length, and relies on the
     * strict overload, so a non-200 reply or an I/O error reaches the caller as an exception. A
     * null connection yields a null stream, which responseToString reports as a failure and turns
     * into a null result.
     */
    public String requestForPost(String url, String postData) throws Exception {
        String result = null;
        InputStream in = null;
        HttpURLConnection conn = null;
        initParameters("POST", url, mContentType, null, mHeaderParams);
        try {
            conn = getConnection();
            in = requestFromServerStream(postData, conn);
            result = responseToString(in);
        } finally {
            if (in != null) {
                in.close();
            }
            if (conn != null) {
                conn.disconnect();
                conn = null;
            }
            in = null;
        }

        return result;
    }

    /**
     * GET path. Reading the content length opens the connection and stores the size, or -1 when
     * the server sends none. Error statuses surface as IOExceptions from getInputStream, become
     * one failure message, and return null.
     */
    private InputStream requestFromServerStream() throws Exception {
        InputStream in = null;
        HttpURLConnection conn = getConnection();
        try {
            if (conn != null) {
                contentLength = conn.getContentLength();
                // The Content-Encoding header decides how the converters treat the stream, so this
                // must run before the body is read.
                if(TYPE_GZIP.equalsIgnoreCase(conn.getContentEncoding())){// 检查是否是压缩流
                    mIsZip = true;
                } else {
                    mIsZip = false;
                }
                in = conn.getInputStream();
            }
        } catch (IOException e) {
            if (DEBUG) {
                ExceptionLogger.log(e);
            }
            if (DEBUG) {
                RootLog.d("tracer", "175 requestFromServerStream sendNetConnnFailMsg " + e.toString());
            }
            sendNetConnnFailMsg(e);
        }
        return in;
    }

    /**
     * Writes postData as the whole body, encoded with the platform default charset, then reads the
     * reply. Any exception in this part becomes a failure message and a null stream.
     */
    private InputStream requestFromServerStream(String postData) throws Exception {
        InputStream in = null;

        HttpURLConnection conn = getConnection();
        try {
            if (conn != null) {
                OutputStream out0 = conn.getOutputStream();
                BufferedOutputStream os = new BufferedOutputStream(out0);
                os.write(postData.getBytes());
                os.flush();
                os.close();
                out0 = null;
                os = null;

                if(TYPE_GZIP.equalsIgnoreCase(conn.getContentEncoding())){// 检查是否是压缩流
                    mIsZip = true;
                } else {
                    mIsZip = false;
                }
                in = conn.getInputStream();
            }
        } catch (Exception e) {
            if (DEBUG) {
                ExceptionLogger.log(e);
            }
            sendNetConnnFailMsg(e);
        }

        return in;
    }

    /**
     * Uploads the stream as the whole body, with no text prefix.
     */
    private InputStream requestFromServerStream(InputStream fis) throws Exception {
        return requestFromServerStream(fis, null);
    }

    /**
     * Writes postData, if any, then copies fis in 8 KB chunks, flushing each and sending upload
     * progress. A 20000-byte file gives chunks of 8192, 8192 and 3616 with totals 8192, 16384 and
     * 20000. When fis is null nothing is written, not even postData. Cancellation mid-copy returns
     * null.
     */
    private InputStream requestFromServerStream(InputStream fis, String postData) throws Exception {
        InputStream in = null;
        HttpURLConnection conn = getConnection();
        try {
            if (conn != null) {
                if (fis != null) {
                    BufferedOutputStream os = null;
                    try {
                        os = new BufferedOutputStream(conn.getOutputStream());
                    } catch (OutOfMemoryError e) {
                        return in;
                    }
                    int len = 0;
                    Long currTask = 0L;

                    if (postData != null) {
                        os.write(postData.getBytes());
                        os.flush();
                    }
                    while ((len = fis.read(mBigBuf)) != -1) {
                        if (mIsCancel) {
                            return in;
                        }
                        os.write(mBigBuf, 0, len);
                        os.flush();
                        currTask += len;
                        sendMessage(HANDLER_UPLOAD_PROG_UPDATE, mUploadUpdateMsgFromWho, len, currTask);
                    }

                    os.flush();
                    os.close();
                    os = null;
                }

                if(TYPE_GZIP.equalsIgnoreCase(conn.getContentEncoding())){// 检查是否是压缩流
                    mIsZip = true;
                } else {
                    mIsZip = false;
                }

                in = conn.getInputStream();
            }
        } catch (IOException e) {
            if (DEBUG) {
                ExceptionLogger.log(e);
            }
            sendNetConnnFailMsg(e);
            // A timeout is reported and then rethrown so uploadFile can pass it on. Other I/O
            // errors end here with a null stream.
            if (e instanceof SocketTimeoutException) {
                throw e;
            }
        }

        return in;
    }

    /**
     * Strict variant for requestForPost. An empty postData skips the body. Any status but 200
     * throws NetworkErrorException with the code as its message, so 201 or 204 count as errors.
     * This method sends no Handler messages.
     */
    private InputStream requestFromServerStream(String postData, HttpURLConnection conn) throws IOException,
            NetworkErrorException, InterruptedException {
        InputStream in = null;
        try {
            if (null == conn) {
                return in;
            }
            if (TextUtils.isEmpty(postData)) {
                // 针对传输压缩的返回值
                int resCode = conn.getResponseCode();
                if (resCode != HttpURLConnection.HTTP_OK) {
                    throw new NetworkErrorException(String.valueOf(resCode));
                }
                String contentEncode = conn.getContentEncoding();
                if (!TextUtils.isEmpty(contentEncode) && TYPE_GZIP.equalsIgnoreCase(contentEncode)) {
                    mIsZip = true;
                } else {
                    mIsZip = false;
                }
                in = conn.getInputStream();
                return in;
            }

            // write params
            BufferedOutputStream os = new BufferedOutputStream(conn.getOutputStream());

            os.write(postData.getBytes());
            os.flush();
            os.close();
            os = null;

            // 针对传输压缩的返回值
            int resCode = conn.getResponseCode();
            if (resCode != HttpURLConnection.HTTP_OK) {
                throw new NetworkErrorException(String.valueOf(resCode));
            }

            if(TYPE_GZIP.equalsIgnoreCase(conn.getContentEncoding())){// 检查是否是压缩流
                mIsZip = true;
            } else {
                mIsZip = false;
            }

            in = conn.getInputStream();

        } catch (IOException e) {
            if (DEBUG) {
                ExceptionLogger.log(e);
            }
            // The original IOException is logged in debug builds only. The caller gets a new
            // IOException with no message or cause.
            throw new IOException();
        }
        return in;
    }

    /**
     * Reads the whole body into memory, gunzipping if needed, then decodes it. Success is
     * signalled only when decoding yields a bitmap. A null stream, null data or failed decode
     * sends no failure message.
     */
    private Bitmap responseToBitmap(InputStream in) {
        Bitmap result = null;
        byte[] data;
        try {
            if (null != in) {
                data = mIsZip ? ZipUtil.unGZipData(in) : getResponse(in);
                if (null != data) {
                    result = CommonMethods.bytes2Bitmap(data);
                    if (null != result) {
                        sendNetConnnSucMsg();
                    }
                }
            }
        } catch (Exception e) {
            if (DEBUG) {
                ExceptionLogger.log(e);
            }
        }
        return result;
    }

    /**
     * Unlike the bitmap path, every outcome here is reported: a null stream, null data or
     * exception sends one failure message, and readable data sends success. Bytes become text in
     * the platform default charset.
     */
    private String responseToString(InputStream in) {
        String result = null;
        byte[] data;
        if (in == null) {
            sendNetConnnFailMsg(null);
            return result;
        }
        try {
            if (mIsZip) {
                data = ZipUtil.unGZipData(in);
            } else {
                data = getResponse(in);
            }

            if (data == null) {
                if (DEBUG) {
                    RootLog.d("tracer", "responseToString data is null");
                }
                sendNetConnnFailMsg(null);
            } else {
                if (DEBUG) {
                    RootLog.d("vendorup", "responseToString sendNetConnnSucMsg" + new String(data));
                }
                sendNetConnnSucMsg();
                result = new String(data);
            }
        } catch (Exception e) {
            if (DEBUG) {
                RootLog.d("vendorup", "responseToString got exception " + e.getMessage());
            }
            if (DEBUG) {
                ExceptionLogger.log(e);
            }
            sendNetConnnFailMsg(e);
        }
        return result;
    }

    /**
     * Truncates or creates the file and writes the reply, decompressed when gzipped. The caller
     * closes in; only the file stream is closed here. A missing target directory returns false
     * silently. Cancellation returns false and leaves a partial file.
     */
    private boolean responseToFile(InputStream in, File file) {
        BufferedOutputStream os = null;
        boolean result = false;

        if (in == null) {
            sendNetConnnFailMsg(null);
            return result;
        }

        try {
            os = new BufferedOutputStream(new FileOutputStream(file));
            int len = 0;
            Long currTask = 0L;

            // Announces the transfer with the download id before the first byte is read.
            sendMessage(HANDLER_CONSTRACUT_NETWORK_CONN, mDownloadUpdateMsgFromWho, 0, null);

            // GZIPInputStream reads the gzip header as it is built, so a bad header fails here as
            // an IOException and sends a failure message.
            if (mIsZip) {
                in = new GZIPInputStream(in);
            }

            // Progress goes out once per read, with up to 1024 bytes each and the running total as
            // obj.
            while ((len = in.read(mTmpBuf)) != -1) {
                if (mIsCancel) {
                    return result;
                }
                os.write(mTmpBuf, 0, len);
                os.flush();
                currTask += len;
                sendMessage(HANDLER_DOWNLOAD_PROG_UPDATE, mDownloadUpdateMsgFromWho, len, currTask);
            }

            // The finish message carries the final byte count, which is the decompressed size for
            // gzipped replies.
            sendMessage(HANDLER_DOWNLOAD_PROG_FINISH, mDownloadUpdateMsgFromWho, 0, currTask);
            sendNetConnnSucMsg();
            os.flush();

            result = true;
        } catch (FileNotFoundException e) {
            if (DEBUG) {
                ExceptionLogger.log(e);
            }
        } catch (IOException e) {
            if (DEBUG) {
                ExceptionLogger.log(e);
            }
            sendNetConnnFailMsg(e);
        } finally {
            FileUtils2.closeQuietly(os);
        }

        return result;
    }
    
    /**
     * GET through the reused timeout. Both Exception and OutOfMemoryError are caught, so a large
     * image yields null instead of crashing the caller.
     */
    public Bitmap downloadImage(String url) {
        Bitmap result = null;
        InputStream is = null;
        try {
            initParameters("GET", url, null, null, null);
            if (mIsCancel) {
                return result;
            }
            is = requestFromServerStream();
            if (mIsCancel) {
                return result;
            }
            result = responseToBitmap(is);
        } catch (Exception e) {
            if (DEBUG) {
                ExceptionLogger.log(e);
            }
        } catch (OutOfMemoryError e) {
            if (DEBUG) {
                ExceptionLogger.log(e);
            }
        } finally {
            try {
                if (is != null) {
                    is.close();
                    is = null;
                }
                if (mConnection != null) {
                    mConnection.disconnect();
                    mConnection = null;
                }
                // notify wakes a single thread waiting on mObjAbort, and only after the connection
                // has been released.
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
     * Downloads to file. An empty postData sends a GET; otherwise a form POST is sent whose
     * Content-Length is the body's byte count, so "a=1&b=2" gives "7". Both use the 120 s timeout.
     * The network check runs only when a Handler is set.
     */
    public boolean downloadFile(String strUrl, String postData, File file) {
        if (null != mHandler && !CommonMethods.isNetworkAvailable(mContext)) {
            sendNetConnnFailMsg(null);
            return false;
        }
        if ((TextUtils.isEmpty(strUrl)) || (null == file)) {
            return false;
        }

        boolean result = false;
        InputStream in = null;
        try {
            if (TextUtils.isEmpty(postData)) {
                initParameters("GET", strUrl, null, null, null, TIMEOUT_LONG);
                if (mIsCancel) {
                    return result;
                }
                in = requestFromServerStream();
            } else {
                initParameters("POST", strUrl, "application/x-www-form-urlencoded", String.valueOf(postData.getBytes().length), null, TIMEOUT_LONG);
                if (mIsCancel) {
                    return result;
                }
                in = requestFromServerStream(postData);
            }

            if (mIsCancel) {
                return result;
            }
            result = responseToFile(in, file);
        } catch (Exception e) {
            if (DEBUG) {
                ExceptionLogger.log(e);
            }
        } finally {
            try {
                if (in != null) {
                    in.close();
                    in = null;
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
     * POSTs inputFile as an octet-stream, with params as headers, and writes the reply into
     * ouputFile. Returns "sync_ok" or "sync_fail" from responseToFile, or null on bad arguments, a
     * missing input file or any exception. Stream mode is not enabled here, so the length is sent
     * only as a header.
     */
    public String uploadAndDownFile(String strUrl, Map<String, String> params, File inputFile, File ouputFile) {
        if (null != mHandler && !CommonMethods.isNetworkAvailable(mContext)) {
            sendNetConnnFailMsg(null);
            return null;
        }
        if (TextUtils.isEmpty(strUrl) || null == inputFile || null == ouputFile) {
            return null;
        }
        if(!inputFile.exists()){
            return null;
        }

        String result = null;
        InputStream in = null;
        FileInputStream fis = null;
        try {
            initParameters("POST", strUrl, "application/octet-stream", inputFile.length() + "", params, TIMEOUT_LONG);
            if (mIsCancel) {
                return result;
            }
            fis = new FileInputStream(inputFile);
            in = requestFromServerStream(fis);

            if (mIsCancel) {
                return result;
            }
            result = responseToFile(in, ouputFile) ? "sync_ok" : "sync_fail";
        } catch (Exception e) {
            result = null;
        } finally {
            try {
                if (in != null) {
                    in.close();
                    in = null;
                }
                if (fis != null) {
                    fis.close();
                    fis = null;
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
     * 上传文件 流的方式上传
     * 
     * @param strUrl
     *            上传的地址
     * @param params
     *            键值对的Http头的信息
     * @param fis
     *            文件流
     * @param flen
     *            文件的长度
     * @return 服务器返回的值
     * @throws Exception
     */
    public String uploadFile(String strUrl, Map<String, String> params, InputStream fis, int flen) throws Exception {
        return uploadFile(strUrl, null, params, fis, flen);
    }
    /**
     * params must be non-null, though an empty map is accepted. The declared length counts
     * postData bytes too, so flen 1000 with postData "abc" gives "1003". Uses the 5 s timeout.
     * With fis null the length is "0" and no body is sent. Only SocketTimeoutException reaches the
     * caller; other failures give null.
     */
    public String uploadFile(String strUrl, String postData, Map<String, String> params, InputStream fis, int flen) throws Exception {
        if (null != mHandler && !CommonMethods.isNetworkAvailable(mContext)) {
            sendNetConnnFailMsg(null);
            return null;
        }
        if (TextUtils.isEmpty(strUrl) || null == params) {
            return null;
        }

        String result = null;
        InputStream in = null;
        try {
            if (null != fis) {
                initParameters("POST", strUrl, "application/octet-stream", (postData == null ? flen : flen + postData.getBytes().length) + "", params, TIMEOUT);
                if (mIsCancel) {
                    return result;
                }
                // Needed so the numeric length just stored is used for fixed-length streaming.
                enableStreamMode();
            } else {
                initParameters("POST", strUrl, "application/octet-stream", 0 + "", params, TIMEOUT);
            }

            in = requestFromServerStream(fis, postData );

            if (mIsCancel) {
                return result;
            }
            result = responseToString(in);
        } catch (Exception e) {
            if (e instanceof SocketTimeoutException)
                throw e;
        } finally {
            try {
                if (in != null) {
                    in.close();
                    in = null;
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
     * An existing file is streamed with its length and the 120 s timeout. A null or missing file
     * sends an empty POST with the 5 s timeout. params must be non-null, and every exception is
     * swallowed, giving null.
     */
    public String uploadFile(String strUrl, Map<String, String> params, File file) {
        if (null != mHandler && !CommonMethods.isNetworkAvailable(mContext)) {
            sendNetConnnFailMsg(null);
            return null;
        }
        if (DEBUG)
            RootLog.d("HttpUtil uploadFile params: " + params);
        if (TextUtils.isEmpty(strUrl) || null == params) {
            return null;
        }

        String result = null;
        InputStream in = null;
        FileInputStream fis = null;
        try {
            if (null != file && file.exists()) {
                initParameters("POST", strUrl, "application/octet-stream", file.length() + "", params, TIMEOUT_LONG);
                if (mIsCancel) {
                    return result;
                }
                enableStreamMode();
                fis = new FileInputStream(file);
            } else {
                initParameters("POST", strUrl, "application/octet-stream", 0 + "", params, TIMEOUT);
            }

            in = requestFromServerStream(fis);

            if (mIsCancel) {
                return result;
            }
            result = responseToString(in);
        } catch (Exception e) {
        } finally {
            try {
                if (in != null) {
                    in.close();
                    in = null;
                }
                if (fis != null) {
                    fis.close();
                    fis = null;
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

    // Post Form
    public String postForm(String strUrl, String params) {
        // Uses the 5 s default timeout.
        return postForm(strUrl, params, TIMEOUT);
    }

    /**
     * Sends params as a form-encoded body with its byte length as Content-Length. An empty URL or
     * body returns null. The reply is returned as text, or null after a failure message.
     */
    public String postForm(String strUrl, String params, int timeout) {
        if (null != mHandler && !CommonMethods.isNetworkAvailable(mContext)) {
            sendNetConnnFailMsg(null);
            return null;
        }
        if (TextUtils.isEmpty(strUrl) || TextUtils.isEmpty(params)) {
            return null;
        }

        if (DEBUG)
            RootLog.d("HttpUtil postForm strUrl: " + strUrl);

        String result = null;
        InputStream in = null;
        try {
            if (mIsCancel) {
                return result;
            }
            initParameters("POST", strUrl, "application/x-www-form-urlencoded", String.valueOf(params.getBytes().length), null, timeout);
            if (mIsCancel) {
                return result;
            }
            in = requestFromServerStream(params);

            if (mIsCancel) {
                return result;
            }
            result = responseToString(in);
        } catch (Exception e) {
            if (DEBUG) {
                ExceptionLogger.log(e);
            }
        } finally {
            try {
                if (in != null) {
                    in.close();
                    in = null;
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
     * Progress and transfer messages need both a Handler and a positive id; the Handler's
     * obtainMessage puts who in arg1 and arg1 in arg2.
     */
    private void sendMessage(int what, int who, int arg1, Object obj) {
        if (mHandler == null || who <= 0)
            return;

        mHandler.sendMessage(mHandler.obtainMessage(what, who, arg1, obj));
    }

    /**
     * Collects the whole body in memory. Cancellation, whether during or right after the loop,
     * returns null. Any Throwable, including OutOfMemoryError, is swallowed and also gives null.
     */
    private byte[] getResponse(InputStream is) throws Exception {
        if (is == null)
            return null;

        byte[] result = null;
        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            int len = 0;
            while ((len = is.read(mTmpBuf)) != -1) {
                if (mIsCancel) {
                    return result;
                }
                baos.write(mTmpBuf, 0, len);
            }

            if (!mIsCancel) {
                result = baos.toByteArray();
                baos.close();
            }
        } catch (Throwable e) {
            if (DEBUG) {
                RootLog.d("tracer", "getResponse " + e.toString());
            }
            if (DEBUG) {
                ExceptionLogger.log(e);
            }
        }

        return result;
    }

    /**
     * Disconnecting here lets a blocked request fail out of its read.
     */
    public synchronized void cancel() {
        try {
            mIsCancel = true;
            if (mConnection != null) {
                mConnection.disconnect();
                mConnection = null;
            }
        } catch (Exception ex) {
            if (DEBUG) {
                ExceptionLogger.log(ex);
            }
        }
    }

    /**
     * Enables upload progress messages when positive; this id is the arg1 of each message.
     */
    public void setUploadUpdateMsgFromWho(int uploadUpdateMsgFromWho) {
        mUploadUpdateMsgFromWho = uploadUpdateMsgFromWho;
    }

    /**
     * Enables download progress messages when positive. The failure message also uses this id.
     */
    public void setDownloadUpdateMsgFromWho(int downloadUpdateMsgFromWho) {
        mDownloadUpdateMsgFromWho = downloadUpdateMsgFromWho;
    }

    /**
     * Sets the 120 s timeout directly and then uses the form of initParameters that keeps it, so
     * later calls on this instance keep the long timeout. Returns the raw body bytes, gunzipped if
     * needed, or null. No success message is sent.
     */
    public byte[] downloadImageByte(String strUrl) {
        byte[] data = null;
        InputStream is = null;
        try {
            mTimeout = TIMEOUT_LONG;
            initParameters("GET", strUrl, null, null, null);
            if (mIsCancel) {
                return data;
            }
            is = requestFromServerStream();
            if (mIsCancel) {
                return data;
            }
            if (null != is) {
                data = mIsZip ? ZipUtil.unGZipData(is) : getResponse(is);
            }
        } catch (Exception e) {
            if (DEBUG) {
                ExceptionLogger.log(e);
            }
        } catch (OutOfMemoryError e) {
            if (DEBUG) {
                ExceptionLogger.log(e);
            }
        } finally {
            try {
                if (is != null) {
                    is.close();
                    is = null;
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
        return data;
    }

    /**
     * GET returning the reply body as text, with the timeout left by the previous call.
     * Cancellation is checked before and after each step.
     */
    public String getServer(String strUrl) {
        if (null != mHandler && !CommonMethods.isNetworkAvailable(mContext)) {
            if (DEBUG) RootLog.d("vendorup", "network not available!");
            sendNetConnnFailMsg(null);
            return null;
        }
        if (TextUtils.isEmpty(strUrl)) {
            return null;
        }

        String result = null;
        InputStream in = null;
        try {
            if (mIsCancel) {
                if (DEBUG) RootLog.d("HttpUtil mIsCancel");
                return result;
            }
            initParameters("GET", strUrl, null, null, null);
            if (mIsCancel) {
                return result;
            }
            in = requestFromServerStream();
            if (mIsCancel) {
                return result;
            }
            result = responseToString(in);
        } catch (Exception e) {
            if (DEBUG) {
                RootLog.d("vendorup", "getServer got exception " + e.toString());
                ExceptionLogger.log(e);
            }
        } finally {
            try {
                if (in != null) {
                    in.close();
                    in = null;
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
