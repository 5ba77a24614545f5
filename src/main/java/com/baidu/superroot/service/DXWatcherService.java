/*
 * Shows a full-screen overlay that asks the user to allow or deny queued requests one at a time:
 * root permission requests, package install (type 13) and uninstall (type 14), and type-63
 * requests that name a source and a destination app. Callers put RequestMessage items on a static
 * bounded queue with addRequest. A pull thread polls that queue, answers expired items with a
 * denial, posts each live item to mPullHandler, and then waits on mSyncLock. handleMessage fills
 * and shows the dialog and runs a one-second countdown. A button click or the countdown reaching
 * zero answers the request through doResponse, gives queued duplicates the same answer through
 * cleanupDupRequest, and calls nextMessage, which hides the window and wakes the pull thread. A
 * second looper thread takes writeLog results, records them in the permission log and toasts
 * denials.
 */
package com.baidu.superroot.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobads.AdView;
import com.baidu.mobads.AdViewListener;
import com.baidu.superroot.R;
import com.baidu.superroot.SuApplication;
import com.baidu.superroot.common.AdController;
import com.baidu.superroot.common.CommonMethods;
import com.baidu.superroot.common.DXReportUtil;
import com.baidu.superroot.common.RootLog;
import com.daldato.optimizer.base.CallbackHandler;
import com.daldato.optimizer.utils.ExceptionLogger;
import com.daldato.optimizer.utils2.NotificationHelper;
import com.daldato.superuser.appmanager.AppInfo;
import com.daldato.superuser.appmanager.AppManager;
import com.daldato.superuser.perm.PermEntry;
import com.daldato.superuser.perm.PermStore;
import com.daldato.superuser.util.DailyActiveTracker;
import com.daldato.superuser.util.BuildSettings;
import com.daldato.superuser.util.FlavorUtils;
import com.daldato.superuser.util.OverlayWindowHelper;
import com.daldato.superuser.util.PrefsStore;
import com.daldato.superuser.util.PkgDetailLauncher;
import com.daldato.superuser.util.UidEntryStore;

import dxsu.permlog.PermLogEntry;
import dxsu.permlog.PermLogStore;
import dxsu.report.ReportSender;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

public class DXWatcherService extends Service implements View.OnClickListener, CallbackHandler.MessageCallback {

    private static final String TAG = "DXWatcherService";

    /**
     * Gates the debug logging and exception logging throughout; release builds swallow those
     * exceptions silently.
     */
    private static final boolean DEBUG = BuildSettings.devBuild;

    /**
     * Compared against mRecomd, which comes from the "recommend" or "value" extra; either
     * recommendation shortens the countdown to 10 seconds and highlights the recommended button.
     */
    private static final int RECOMMEND_ALLOW = 1;
    private static final int RECOMMEND_DENY = 2;
    /**
     * MSG_PULL_REQUEST, MSG_COUNT_DOWN and MSG_TOAST go to mPullHandler, while MSG_WRITELOG goes
     * only to sLogHandler on the log thread.
     */
    private static final int MSG_PULL_REQUEST = 1000;
    private static final int MSG_COUNT_DOWN = 1001;
    private static final int MSG_WRITELOG = 2000;
    private static final int MSG_TOAST = 3000;

    /**
     * Created with capacity 100 in the static initializer and shared by every instance; the pull
     * thread drains it and cleanupDupRequest scans it in place.
     */
    private static LinkedBlockingQueue<RequestMessage> sMessageQueue;
    /**
     * Assigned only when handleMessage receives MSG_PULL_REQUEST; clicks, the countdown and the
     * fill and report helpers all read the request shown at that moment.
     */
    private RequestMessage mCurrentRequest = null;
    /**
     * Monitor the pull thread waits on after posting a request; nextMessage notifies it so the
     * next queued item can be shown.
     */
    private Object mSyncLock;

    /**
     * Set in onCreate and used by the log thread and by several helpers as their Context, so those
     * helpers need onCreate to have run first.
     */
    private static DXWatcherService sInstance;
    /**
     * Assigned by the log thread after Looper.prepare, so writeLog silently drops results until
     * then; onDestroy quits its looper and clears it.
     */
    private static Handler sLogHandler = null;
    /**
     * Seconds left before the automatic answer; reset to 15 for each request, or to 10 when a
     * recommendation is present.
     */
    private int mCountdown = 15;
    private View mFloatWindow;
    /**
     * Static, so each onCreate replaces the manager and layout that addView and onDestroy use.
     */
    private static WindowManager mWindowManager;
    private static WindowManager.LayoutParams mLayoutParams;
    /**
     * True once mFloatWindow is attached to the window manager; after that addView and hideView
     * only toggle visibility. It is read and written under the service's own lock.
     */
    private boolean mIsAdded = false;
    /**
     * Numeric permission code that uploadData puts into its report key; -1 means the type has no
     * code, and uploadData then reports nothing.
     */
    private int permissionCode = -1;
    /**
     * Checked by the pull loop on every pass; volatile because onDestroy sets it from another
     * thread.
     */
    private volatile boolean mDestroyed = false;
    /**
     * Set by the pull thread to itself so onDestroy can interrupt a blocking poll or wait.
     */
    private volatile Thread mPullThread;
    // Element
    // top
    private ImageView mIconView;
    private TextView mAppName;
    private TextView mAppSummary;
    private LinearLayout mTopLayout;

    // middle
    private TextView mBodyView;
    private TextView mSubTitle;
    private TextView mAppMsgView;

    // bottom
    private CheckBox mSaveCheck;
    private TextView mCheckSum;
    private Button mOkButton;
    private Button mCancelButton;
    private TextView mTimeText;
    private LinearLayout mAdLayout;
    private AdView adView;
    /**
     * Set only for plain permission requests and used as the package part of uploadData's report
     * key.
     */
    private String mPackageName = "";

    // state
    private String mToastAppName = "";
    private String mToastDestName = "";
    /**
     * Recommendation for the current request, reset to 0 (none) at the start of every fillData.
     */
    private int mRecomd = 0;

    static {
        // A full queue makes offer fail, so at most 100 requests can wait at once.
        sMessageQueue = new LinkedBlockingQueue<RequestMessage>(100);
    }

    public DXWatcherService() {
        mSyncLock = new Object();
    }

    /**
     * Wires the service in a fixed order: the static instance, then the overlay layout parameters,
     * then the pull and log threads, and finally the inflated views.
     */
    @Override
    public void onCreate() {
        if (DEBUG) {
            RootLog.d(TAG, "service create.");
        }
        sInstance = this;

        // Below API level 18 the service is made a foreground service with a notification; on
        // newer levels it is not.
        if (Build.VERSION.SDK_INT < 18) {
            startForeground(0xFFFF00, NotificationHelper.createNotification(this, "200000"));
        }

        mWindowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        // The overlay fills the screen and is translucent; FLAG_ALT_FOCUSABLE_IM is passed as the
        // only flag, and the window type comes from the overlay helper.
        mLayoutParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT,
                OverlayWindowHelper.getWindowType(this), WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM,
                PixelFormat.TRANSLUCENT);
        mLayoutParams.gravity = Gravity.CENTER;

        // Pull thread: it feeds one request at a time to the UI and blocks until that request is
        // answered or the wait expires.
        new Thread() {
            public void run() {
                mPullThread = this;
                RequestMessage msg = null;
                while (!mDestroyed) {
                    try {
                        // Returns null after 300 idle seconds, which lets the loop re-check
                        // mDestroyed instead of blocking forever.
                        msg = sMessageQueue.poll(300, TimeUnit.SECONDS);

                        long now = SystemClock.elapsedRealtime();
                        // A request whose timeout is less than or equal to the current elapsed
                        // time counts as expired. For example, timeout 5000 with now at 5000 is
                        // answered as denied and not remembered, without ever being shown.
                        if (msg == null || msg.timeout <= now || msg.deleted) {
                            // Deleted items were already answered by cleanupDupRequest, so they
                            // are skipped without a second response.
                            if (msg != null && !msg.deleted) {
                                msg.doResponse(false, false);
                            }
                            continue;
                        }

                        // Posts the live request to the handler's thread; the wait that follows
                        // blocks this thread until nextMessage notifies or the 30-second limit
                        // passes.
                        mPullHandler.obtainMessage(MSG_PULL_REQUEST, msg).sendToTarget();
                        // The countdown lasts at most 15 seconds, so nextMessage normally ends
                        // this wait well before the limit; if the limit passes, the loop polls the
                        // next request anyway.
                        synchronized (mSyncLock) {
                            try {
                                // 如果30秒没操作就超时
                                mSyncLock.wait(30000);
                            } catch (Exception e) {
                                if (DEBUG) {
                                    ExceptionLogger.log(e);
                                }
                            }
                        }
                    } catch (InterruptedException e) {
                        // An interrupt from onDestroy lands here or in the inner catch; either way
                        // the loop then sees mDestroyed and ends.
                        if (DEBUG) {
                            ExceptionLogger.log(e);
                        }
                    } catch (Exception e) {
                        if (DEBUG) {
                            ExceptionLogger.log(e);
                        }
                    }
                }
            };
        }.start();

        // Log thread with its own looper, so permission logging and the database writes run off
        // the dialog's thread.
        new Thread() {
            public void run() {
                Looper.prepare();

                // Runs at background priority so logging does not compete with foreground work.
                android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
                sLogHandler = new Handler() {
                    // Only MSG_WRITELOG is handled; any other message code is ignored.
                    @Override
                    public void handleMessage(Message msg) {
                        switch (msg.what) {
                            case MSG_WRITELOG:
                                handleWriteLog(msg);
                                break;
                        }
                    }
                };

                // Blocks here processing messages until onDestroy quits this looper.
                Looper.loop();
            }

            // Looks up the permission entry for the logged uid; when there is no entry or no app
            // info, neither a log row nor a toast is produced.
            private void handleWriteLog(Message msg) {
                TheLog log = (TheLog) msg.obj;
                PermEntry entry = PermStore.getPermEntry(sInstance, log.uid);
                if (entry != null) {
                    AppInfo appInfo = entry.getAppInfo();
                    if (appInfo == null) {
                        return;
                    }

                    PermLogEntry rule = new PermLogEntry();
                    rule.appName = appInfo.getLabel();
                    rule.permName = getTypeName(log.type);

                    // The row is written only while logging is enabled, so a call can produce just
                    // the toast.
                    if (UidEntryStore.isLogEnabled(sInstance)) {
                        rule.allowed = log.result;
                        rule.time = System.currentTimeMillis();
                        // Type 20, which getTypeName labels as the notification permission, is
                        // stored as category 2; every other type is stored as category 1.
                        rule.category = (log.type == 20) ? 2 : 1;

                        PermLogStore.add(sInstance, rule);
                    }

                    // Toasts only for denials and only while the toast preference is on; type 20
                    // uses its own message text.
                    if (!log.result && PrefsStore.isPermToast(sInstance)) {
                        String msg1 = null;
                        if (log.type == 20) {
                            msg1 = sInstance.getString(R.string.perm_notify_no_toast, rule.appName,
                                    rule.permName);
                        } else {
                            msg1 = sInstance.getString(R.string.perm_no_toast, rule.appName, rule.permName);
                        }

                        if (msg1 != null) {
                            SuApplication.toast(msg1, Toast.LENGTH_SHORT);
                        }
                    }
                }
            }
        }.start();

        initViews();
    }

    /**
     * Shows the dialog and counts the show. On the first call the view is attached to the window
     * manager unless the overlay helper says to skip; a skip returns before any reporting. On
     * later calls the ad is rebuilt, because hideView removed it, and the view is simply made
     * visible. After an attach exception the reports below still run.
     */
    private synchronized void addView() {
        if (null != mFloatWindow) {
            if (mIsAdded) {
                setAdView();
                mFloatWindow.setVisibility(View.VISIBLE);
            } else {
                try {
                    if (OverlayWindowHelper.shouldSkipOverlay(getApplicationContext())) {
                        return;
                    } else {
                        mWindowManager.addView(mFloatWindow, mLayoutParams);
                        mIsAdded = true;
                    }
                } catch (Exception e) {
                    if (DEBUG) {
                        ExceptionLogger.log(e);
                    }
                }
            }

            // Usage reports run on every show, and the silent-install counter additionally runs
            // for type 13.
            SuApplication.reportAct2Start();
            DXReportUtil.uploadPermDialogShowNumber(DXWatcherService.this);
            if (isPackageInstall()) {
                DXReportUtil.uploadSilentInstallShowDialogNumber(DXWatcherService.this);
            }

            // Report alive.
            SuApplication.reportStart();
            
            DailyActiveTracker.recordUsage();
        }
    }

    /**
     * Hides the view instead of removing it, so the next addView reuses the attached window. The
     * ad view is dropped so addView can build a fresh one.
     */
    private synchronized void hideView() {
        if (null != mFloatWindow) {
            if (mIsAdded) {
                mFloatWindow.setVisibility(View.GONE);
                mAdLayout.setVisibility(View.GONE);

                if (adView != null) {
                    if (mAdLayout.getChildCount() > 0) {
                        mAdLayout.removeView(adView);
                        adView = null;
                    }
                }
            }
        }
    }

    /**
     * Turns a request type into a localized permission label; types 1 and 2 share the phone-call
     * label. Any unlisted type, for example 9, returns the literal "unknown", which is not
     * localized.
     */
    private String getTypeName(int type) {
        int textid;

        switch (type) {
            case 1:
            case 2:
                textid = R.string.perm_phonecall_title;
                break;
            case 3:
                textid = R.string.perm_sendsms_title;
                break;
            case 4:
                textid = R.string.perm_deviceid_title;
                break;
            case 5:
                textid = R.string.perm_contact_title;
                break;
            case 6:
                textid = R.string.perm_calllog_title;
                break;
            case 7:
                textid = R.string.perm_smslog_title;
                break;
            case 8:
                textid = R.string.perm_location_title;
                break;
            case 15:
                textid = R.string.perm_mobile_title;
                break;
            case 20:
                textid = R.string.perm_notification;
                break;

            case 21:
                textid = R.string.perm_network_title;
                break;
            case 22:
                textid = R.string.perm_wifi_title;
                break;
            case 23:
                textid = R.string.perm_bluetooth_title;
                break;
            case 24:
                textid = R.string.perm_app_title;
                break;
            case 25:
                textid = R.string.perm_audio_title;
                break;
            case 26:
                textid = R.string.perm_camera_title;
                break;
            case 27:
                textid = R.string.perm_communication_status_title;
                break;
            case 28:
                textid = R.string.perm_communication_listen_title;
                break;
            default:
                return "unknown";
        }

        // Resolved through sInstance, so this works on the log thread as well.
        return sInstance.getString(textid);
    }

    /**
     * Answers the current request with a denial, remembered when the checkbox is ticked. For
     * permission requests queued duplicates also get a denial; for install and uninstall a "pai_0"
     * or "pau_0" counter is sent instead.
     */
    private void dismiss() {
        if (mCurrentRequest.deleted || mFloatWindow == null) {
            return;
        }

        boolean allow = mSaveCheck.isChecked();

        if (!isPackageOp()) {
            mCurrentRequest.doResponse(false, allow);
            cleanupDupRequest(mCurrentRequest, false);
        } else {
            mCurrentRequest.doResponse(false, allow);
            ReportSender.getInstance(this).countAsync("root", (mCurrentRequest.requestType == 13 ? "pai_"
                    : "pau_") + 0, 1);
        }

        nextMessage();
    }

    /**
     * Runs once from onCreate. If inflation fails, mFloatWindow stays null, and handleMessage and
     * addView then do nothing for every request.
     */
    private void initViews() {
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        try {
            mFloatWindow = inflater.inflate(R.layout.perm_popup, null);
        } catch (Exception e) {
            if (DEBUG) {
                e.printStackTrace();
            }
        }

        if (mFloatWindow == null) {
            return;
        }

        // Returns false so the back key is never consumed by this listener.
        mFloatWindow.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                }
                return false;
            }
        });
        // Focusable so the overlay can take key events at all.
        mFloatWindow.setFocusable(true);
        mFloatWindow.setFocusableInTouchMode(true);

        mIconView = (ImageView) mFloatWindow.findViewById(R.id.icon);
        mAppName = (TextView) mFloatWindow.findViewById(R.id.name);
        mAppSummary = (TextView) mFloatWindow.findViewById(R.id.summary);

        mBodyView = (TextView) mFloatWindow.findViewById(R.id.body);
        mAppMsgView = (TextView) mFloatWindow.findViewById(R.id.tv_msg);

        mSubTitle = (TextView) mFloatWindow.findViewById(R.id.sub_title);

        mSaveCheck = (CheckBox) mFloatWindow.findViewById(R.id.checkbox);
        mCheckSum = (TextView) mFloatWindow.findViewById(R.id.checksummary);

        // ok_btn carries the Deny label and cancel_btn the Allow label; onClick relies on that
        // mapping, treating cancel_btn as allow and ok_btn as deny.
        mOkButton = (Button) mFloatWindow.findViewById(R.id.ok_btn);
        mOkButton.setText(R.string.deny);
        mOkButton.setVisibility(View.VISIBLE);
        mOkButton.setOnClickListener(this);

        mCancelButton = (Button) mFloatWindow.findViewById(R.id.cancel_btn);
        mTimeText = (TextView) mFloatWindow.findViewById(R.id.number);

        mCancelButton.setText(R.string.allow);
        mCancelButton.setOnClickListener(this);
        mCancelButton.setVisibility(View.VISIBLE);

        // The default icon depends on the build flavor; fillData replaces it with the app's icon
        // for most requests.
        if (FlavorUtils.isRootFlavor(this)) {
            mIconView.setImageResource(R.drawable.ic_launcher_r);
        } else {
            mIconView.setImageResource(R.drawable.ic_launcher_m);
        }

        mTopLayout = (LinearLayout) mFloatWindow.findViewById(R.id.top_layout);
        mAdLayout = (LinearLayout) mFloatWindow.findViewById(R.id.ad_layout);

        // Builds the first ad view for the dialog; later shows get a new one from addView.
        setAdView();
    }

    /**
     * HTML-escapes every String argument before formatting it into the resource, so characters
     * such as < or & in an app name or SMS text show literally instead of being read as markup.
     * Other argument types pass through unchanged, and the caller's array is modified in place.
     */
    private CharSequence getHtmlString(int resId, Object... args) {
        for (int i = 0; i < args.length; i++) {
            if (args[i] instanceof String) {
                args[i] = TextUtils.htmlEncode((String) args[i]);
            }
        }
        return Html.fromHtml(sInstance.getString(resId, args));
    }

    /**
     * Colors characters from start up to end; both must lie within str, or setSpan throws.
     * SPAN_EXCLUSIVE_INCLUSIVE extends the color to text inserted at the end.
     */
    private void setTextColor(TextView textView, String str, int color, int start, int end) {
        SpannableStringBuilder spanBuilder = new SpannableStringBuilder(str);
        spanBuilder.setSpan(new ForegroundColorSpan(color), start, end,
                Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        textView.setText(spanBuilder);
        return;
    }

    /**
     * Resets the checkbox to visible and ticked, then configures texts, icon and margins for the
     * current request type. It must run before addView, because the views are shown as they are
     * left here.
     */
    private void fillData() {
        mSaveCheck.setChecked(true);
        mSaveCheck.setVisibility(View.VISIBLE);
        mCheckSum.setVisibility(View.VISIBLE);

        if (mCurrentRequest == null) {
            return;
        }

        // Cleared per request so a previous request's code or recommendation cannot leak into
        // reports or button styling.
        permissionCode = -1;
        mRecomd = 0;

        // For type 13 the icon and label come from the package named in the "pkg" extra; when that
        // lookup returns null, the icon and label views are not updated.
        if (mCurrentRequest.requestType == 13) {
            String pkg = mCurrentRequest.extra.getString("pkg");

            PkgDetailLauncher.ApkInfo apkInfo =
                    PkgDetailLauncher.loadApkInfo(sInstance, pkg, false);
            if (apkInfo != null) {
                mIconView.setImageDrawable(apkInfo.icon);
                mAppName.setText(apkInfo.label);
                mToastAppName = apkInfo.label;
            }

            mAppSummary.setVisibility(View.INVISIBLE);
            mSubTitle.setVisibility(View.VISIBLE);
            mSubTitle.setText(getHtmlString(R.string.perm_req_install));

            mBodyView.setVisibility(View.VISIBLE);
            mAppMsgView.setVisibility(View.GONE);
            mBodyView.setText(getHtmlString(R.string.perm_req_install_summary));

            mCheckSum.setText(R.string.perm_remember_adb);

            // Package operations put 10dp above the top block, while every other type puts 10dp
            // below it.
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mTopLayout.getLayoutParams();
            params.topMargin = dip2px(10);
            params.bottomMargin = 0;
            mTopLayout.setLayoutParams(params);

        } else if (mCurrentRequest.requestType == 14) {

            // For type 14 the package named in "pkg" is looked up among installed apps for its
            // label and icon.
            String pkg = mCurrentRequest.extra.getString("pkg");
            AppInfo appInfo = AppManager.getAppInfo(pkg);
            mToastAppName = appInfo.getLabel();
            mIconView.setImageDrawable(appInfo.getIcon());
            mAppName.setText(appInfo.getLabel());

            mAppSummary.setVisibility(View.INVISIBLE);
            mSubTitle.setVisibility(View.VISIBLE);
            mSubTitle.setText(getHtmlString(R.string.perm_req_uninstall));

            mBodyView.setVisibility(View.GONE);
            mAppMsgView.setVisibility(View.GONE);

            mCheckSum.setText(R.string.perm_remember_adb);

            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mTopLayout.getLayoutParams();
            params.topMargin = dip2px(10);
            params.bottomMargin = 0;
            mTopLayout.setLayoutParams(params);

        } else if (mCurrentRequest.requestType == 63) {
            // Type 63 shows the destination app in the header and the source app in the summary.
            // The "value" extra is its recommendation, and the remember checkbox is hidden.
            String srcpkg = mCurrentRequest.extra.getString("src");
            String dstpkg = mCurrentRequest.extra.getString("dest");

            mRecomd = mCurrentRequest.extra.getInt("value");

            AppInfo srcInfo = AppManager.getAppInfo(srcpkg);
            AppInfo destInfo = AppManager.getAppInfo(dstpkg);

            mBodyView.setVisibility(View.GONE);
            mAppMsgView.setVisibility(View.VISIBLE);

            mSaveCheck.setVisibility(View.GONE);
            mCheckSum.setVisibility(View.GONE);

            mAppSummary.setVisibility(View.VISIBLE);
            mSubTitle.setVisibility(View.INVISIBLE);

            mAppName.setText(destInfo.getLabel());
            mIconView.setImageDrawable(destInfo.getIcon());

            mAppMsgView.setText(getString(R.string.pdialog_tooltip, getString(R.string.app_name)));

            final String str = getString(R.string.pdialog_msg, srcInfo.getLabel());
            final int color = Color.parseColor("#1476f2");
            // Colors from index 4 to three characters before the end; for a 20-character message
            // that is indices 4 through 16.
            setTextColor(mAppSummary, str, color, 4, str.length() - 3);

            // Kept for the toasts that handleMessage and onClick build after this request is
            // answered.
            mToastAppName = destInfo.getLabel();
            mToastDestName = srcInfo.getLabel();

            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mTopLayout.getLayoutParams();
            params.topMargin = 0;
            params.bottomMargin = dip2px(10);
            mTopLayout.setLayoutParams(params);
        } else {

            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mTopLayout.getLayoutParams();
            params.topMargin = 0;
            params.bottomMargin = dip2px(10);
            mTopLayout.setLayoutParams(params);

            // Every other type needs a permission entry with app info; if either is missing, the
            // method returns before the summary, subtitle and permission code are set.
            PermEntry entry = mCurrentRequest.getPerm(sInstance);
            if (entry != null) {
                AppInfo appInfo = entry.getAppInfo();
                if (appInfo != null) {
                    // The description extra is read under the key "descripion" as spelled here,
                    // and it is shown only when it is longer than one character.
                    mRecomd = mCurrentRequest.extra.getInt("recommend");
                    String description =
                            mCurrentRequest.extra.getString("descripion");

                    mIconView.setImageDrawable(appInfo.getIcon());
                    mAppName.setText(appInfo.getLabel());
                    mPackageName = appInfo.packageName;
                    mToastAppName = appInfo.getLabel();
                    if (description != null && description.length() > 1) {
                        mBodyView.setVisibility(View.VISIBLE);
                        mBodyView.setText(description);

                    } else {
                        mBodyView.setVisibility(View.GONE);
                    }
                    mAppMsgView.setVisibility(View.GONE);
                } else {
                    return;
                }
            } else {
                return;
            }

            mSubTitle.setVisibility(View.INVISIBLE);
            mAppSummary.setVisibility(View.VISIBLE);
            // Each type gets the code that uploadData reports; type 8 and unlisted types keep -1,
            // so their decisions are not reported.
            permissionCode = -1;
            if (mCurrentRequest.requestType == 6) {
                mAppSummary.setText(getHtmlString(R.string.perm_req_calllog));
                permissionCode = 4;
            } else if (mCurrentRequest.requestType == 5) {
                mAppSummary.setText(getHtmlString(R.string.perm_req_contact));
                permissionCode = 5;
            } else if (mCurrentRequest.requestType == 4) {
                mAppSummary.setText(getHtmlString(R.string.perm_req_deviceid));
                permissionCode = 6;
            } else if (mCurrentRequest.requestType == 15) {
                mAppSummary.setText(getHtmlString(R.string.perm_req_mobile));
                permissionCode = 1;
            } else if (mCurrentRequest.requestType == 7) {
                mAppSummary.setText(getHtmlString(R.string.perm_req_smslog));
                permissionCode = 3;
            } else if (mCurrentRequest.requestType == 8) {
                mAppSummary.setText(getHtmlString(R.string.perm_req_location));
            } else if (mCurrentRequest.requestType == 23) {
                mAppSummary.setText(getHtmlString(R.string.perm_req_bluetooth));
                permissionCode = 9;
            } else if (mCurrentRequest.requestType == 21) {
                mAppSummary.setText(getHtmlString(R.string.perm_req_network));
                permissionCode = 10;
            } else if (mCurrentRequest.requestType == 22) {
                mAppSummary.setText(getHtmlString(R.string.perm_req_wifi));
                permissionCode = 11;
            } else if (mCurrentRequest.requestType == 24) {
                mAppSummary.setText(getHtmlString(R.string.perm_reg_app));
                permissionCode = 12;
            } else if (mCurrentRequest.requestType == 25) {
                mAppSummary.setText(getHtmlString(R.string.perm_reg_audio));
                permissionCode = 15;
            } else if (mCurrentRequest.requestType == 26) {
                mAppSummary.setText(getHtmlString(R.string.perm_reg_camera));
                permissionCode = 16;
            } else if (mCurrentRequest.requestType == 27) {
                mAppSummary.setText(getHtmlString(R.string.perm_reg_communication_status));
                permissionCode = 13;
            } else if (mCurrentRequest.requestType == 28) {
                mAppSummary.setText(getHtmlString(R.string.perm_reg_communication_listen));
                permissionCode = 14;
            } else if (mCurrentRequest.requestType == 1 || mCurrentRequest.requestType == 2) {
                // Phone calls start with the remember box unticked, so the decision is remembered
                // only if the user ticks it.
                mSaveCheck.setChecked(false);

                String to = mCurrentRequest.extra.getString("to");
                if (to == null) {
                    to = getString(R.string.perm_unknown_to);
                }

                mAppSummary.setText(getHtmlString(R.string.perm_req_phonecall, to));
                permissionCode = 8;
            } else if (mCurrentRequest.requestType == 3) {
                mSaveCheck.setChecked(false);

                String to = mCurrentRequest.extra.getString("to");
                if (to == null) {
                    to = getString(R.string.perm_unknown_to);
                }

                // The SMS text goes through getHtmlString, so it is escaped before it is shown in
                // the body view.
                String sms = mCurrentRequest.extra.getString("sms");
                if (sms == null) {
                    sms = getString(R.string.perm_unknown_sms);
                }

                mAppSummary.setText(getHtmlString(R.string.perm_req_sendsms, to));
                mBodyView.setVisibility(View.VISIBLE);
                mAppMsgView.setVisibility(View.GONE);

                mBodyView.setText(getHtmlString(R.string.perm_sms_content, sms));
                permissionCode = 7;
            }
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY asks the system to recreate the service after it is killed.
        SuApplication.reportAlive();  
        return Service.START_STICKY;
    }

    @Override
    public void onDestroy() {
        // Sets the flag before interrupting so the woken pull loop exits rather than polling
        // again. Then it quits the log looper and detaches the window under the same lock that
        // addView and hideView use.
        mDestroyed = true;
        Thread pullThread = mPullThread;
        if (pullThread != null) {
            pullThread.interrupt();
        }
        if (sLogHandler != null) {
            sLogHandler.getLooper().quit();
            sLogHandler = null;
        }
        synchronized (this) {
            if (mIsAdded && mFloatWindow != null) {
                try {
                    mWindowManager.removeView(mFloatWindow);
                } catch (Exception e) {
                    if (DEBUG) {
                        ExceptionLogger.log(e);
                    }
                }
                mIsAdded = false;
            }
        }
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * The result of offer is ignored, so a request offered while 100 are already queued is neither
     * queued nor answered here.
     */
    public static void addRequest(RequestMessage msg) {
        sMessageQueue.offer(msg);
    }

    /**
     * Gives every other queued, not yet deleted request with the same type and uid the same
     * answer, never remembered, and flags it deleted. Flagged items stay in the queue until the
     * pull thread polls and skips them.
     */
    private synchronized void cleanupDupRequest(RequestMessage msg, boolean allow) {
        for (RequestMessage req : sMessageQueue) {
            if (req != msg && req.requestType == msg.requestType && req.uid == msg.uid
                    && !req.deleted) {
                req.doResponse(allow, false);
                req.deleted = true;
            }
        }
    }

    /**
     * Posts a permission result to the log thread, which may record it and
     * shows a toast when it was denied.
     *
     * @param uid The UID
     * @param type Type of the permission request
     * @param result The operation result
     */
    public static void writeLog(int uid, int type, boolean result) {
        // Posts only when toasts or logging are enabled; before the log thread has created its
        // handler, and after onDestroy, the result is dropped.
        if (PrefsStore.isPermToast(SuApplication.getInstance())
                || UidEntryStore.isLogEnabled(SuApplication.getInstance())) {
            if (sLogHandler != null) {
                TheLog log = new TheLog(uid, type, result);
                sLogHandler.obtainMessage(MSG_WRITELOG, log).sendToTarget();
            }
        }
    }

    /**
     * Removes pending countdown ticks first, so an already scheduled tick cannot answer the
     * request a second time. Then it hides the dialog and wakes the pull thread for the next
     * request.
     */
    private void nextMessage() {
        mPullHandler.removeMessages(MSG_COUNT_DOWN);
        hideView();
        synchronized (mSyncLock) {
            mSyncLock.notify();
        }
        return;
    }

    /**
     * Types 13 and 14 take the install and uninstall paths in onClick, dismiss and the countdown.
     */
    private boolean isPackageOp() {
        return (mCurrentRequest.requestType == 13
                || mCurrentRequest.requestType == 14);
    }

    private boolean isPackageInstall() {
        return (mCurrentRequest.requestType == 13);
    }

    /**
     * The checkbox state is passed as the remember flag on every path. Clicks on a request that
     * cleanupDupRequest already answered are ignored.
     */
    @Override
    public void onClick(View v) {
        if (mCurrentRequest.deleted) {
            return;
        }

        int id = v.getId();
        boolean allow = mSaveCheck.isChecked();

        if (id == R.id.cancel_btn) {
            // 01.如果是安装或者卸载
            if (isPackageOp()) {
                // Install or uninstall is allowed, and "pai_1" or "pau_1" is counted.
                mCurrentRequest.doResponse(true, allow);
                ReportSender.getInstance(this).countAsync("root", (mCurrentRequest.requestType == 13 ? "pai_"
                        : "pau_") + 1, 1);
                if (isPackageInstall()) {
                    DXReportUtil.uploadSilentInstllAllowNumber(DXWatcherService.this);
                }
            }

            // 02.其他情况
            else {
                // 记住这个操作
                if (allow) {
                    // With the box ticked, the choice is stored in the permission entry before the
                    // response is sent.
                    savePerm(true);
                }

                uploadData(allow, 1);
                // For type 63 the answer is inverted: the Allow-side button responds false and the
                // Deny-side button responds true, and duplicates receive the same inverted value.
                if (mCurrentRequest.requestType == 63) {
                    mCurrentRequest.doResponse(false, allow);
                    cleanupDupRequest(mCurrentRequest, false);
                } else {
                    mCurrentRequest.doResponse(true, allow);
                    cleanupDupRequest(mCurrentRequest, true);
                }
            }

            nextMessage();
            DXReportUtil.uploadClickPermDlg(this, allow ? "1" : "0");

        } else if (id == R.id.ok_btn) {
            // 01.如果是安装或者卸载
            if (isPackageOp()) {
                mCurrentRequest.doResponse(false, allow);
                ReportSender.getInstance(this).countAsync("root", (mCurrentRequest.requestType == 13 ? "pai_"
                        : "pau_") + 0, 1);

                if (isPackageInstall()) {
                    DXReportUtil.uploadSlientInstallRejectNumber(DXWatcherService.this);
                }
            }

            // 02.其他情况
            else {
                // 记住这个操作
                if (allow) {
                    savePerm(false);
                }

                uploadData(allow, 2);
                if (mCurrentRequest.requestType == 63) {
                    mCurrentRequest.doResponse(true, allow);
                    cleanupDupRequest(mCurrentRequest, true);
                } else {
                    mCurrentRequest.doResponse(false, allow);
                    cleanupDupRequest(mCurrentRequest, false);
                }

                // The default text names the app and the permission label; type 63 replaces it
                // with the block message naming both apps.
                String base = getString(R.string.perm_no_toast, mToastAppName,
                        getTypeName(mCurrentRequest.requestType));
                if (mCurrentRequest.requestType == 63) {
                    base = getString(R.string.app_awakend_block_toast, mToastAppName, mToastDestName);
                }

                // Posted to the handler rather than shown inline, so the toast appears after this
                // click finishes.
                mPullHandler.obtainMessage(MSG_TOAST, base).sendToTarget();
            }

            nextMessage();
            DXReportUtil.uploadClickPermDlg(this, allow ? "1" : "0");
        }
    }

    /**
     * Stores level 3 for allow or 2 for deny, at the slot DXWatcherDaemon.getPermPos gives for the
     * request type, and then saves the entry. Nothing is saved when there is no entry.
     */
    private void savePerm(boolean allow) {
        // 保存权限设置
        PermEntry entry = mCurrentRequest.getPerm(sInstance);
        if (entry != null) {
            entry.setPermLevel(DXWatcherDaemon.getPermPos(mCurrentRequest.requestType), allow ? 3
                    : 2);
            PermStore.savePermEntry(sInstance, entry, true, false);
        }
    }

    // ---------------------------------------------------------
    // 退出对话框时上报数据
    // ---------------------------------------------------------
    private void uploadData(boolean isRemember, int isOK) {
        // Picks one of four counters from remember × allow (isOK 1 means allow and 2 means deny),
        // with a key such as "com.example.app:5" for a contacts request. Nothing is sent while
        // permissionCode is -1.
        if (mPackageName == null || permissionCode == -1) {
            return;
        }

        if (isRemember && isOK == 1) {
            // 记住 && 允许：
            DXReportUtil.uploadPermDialogRememberAndAllow(DXWatcherService.this, mPackageName + ":"
                    + permissionCode);
        } else if (isRemember == false && isOK == 1) {
            // 单次允许
            DXReportUtil
                    .uploadPermDialogAllow(DXWatcherService.this, mPackageName + ":" + permissionCode);
        } else if (isRemember && isOK != 1) {
            // 记住 && 拒绝：
            DXReportUtil.uploadPermDialogRememberAndReject(DXWatcherService.this, mPackageName + ":"
                    + permissionCode);
        } else if (isRemember == false && isOK != 1) {
            // 单次拒绝
            DXReportUtil.uploadPermDialogReject(DXWatcherService.this, mPackageName + ":"
                    + permissionCode);
        }
    }

    /**
     * Routes every posted message back to this service's handleMessage.
     */
    private Handler mPullHandler = new CallbackHandler(this);

    /**
     * Handles three message codes: a new request (fill, show and style the buttons, then start the
     * countdown), a countdown tick, and a toast.
     */
    @SuppressWarnings("deprecation")
    @Override
    public void handleMessage(Message msg) {
        if (msg.what == MSG_PULL_REQUEST) {
            RequestMessage rmsg = (RequestMessage) msg.obj;
            if (rmsg != null) {
                mCurrentRequest = rmsg;
                // Default of 15 seconds; the recommendation branches below lower it to 10.
                mCountdown = 15;

                if (mCurrentRequest == null || mFloatWindow == null) {
                    return;
                }

                // The data is filled before the view is shown, so the user never sees the previous
                // request's text.
                fillData();
                addView();
                
                if (mCurrentRequest.requestType == 63) {
                    // The recommended button gets the highlighted background and white text, and
                    // the other gets the plain background; type 63 also uses its own button
                    // labels.
                    if (mRecomd == RECOMMEND_DENY) {
                        mCountdown = 10;
                        mOkButton.setBackgroundResource(R.drawable.mp_start_safety);
                        mOkButton.setTextColor(Color.parseColor("#ffffff"));
                        mOkButton.setText(R.string.pdialog_btn_intercept_recomd);

                        mCancelButton.setText(R.string.pdialog_btn_cancel);
                        mCancelButton.setTextColor(Color.parseColor("#4a557d"));
                        mCancelButton.setBackgroundResource(R.drawable.dlg_btn_cancel_bg);

                    } else if (mRecomd == RECOMMEND_ALLOW) {
                        mCountdown = 10;
                        mCancelButton.setBackgroundResource(R.drawable.mp_start_safety);
                        mCancelButton.setText(R.string.pdialog_btn_cancel_recomd);
                        mCancelButton.setTextColor(Color.parseColor("#ffffff"));

                        mOkButton.setText(R.string.pdialog_btn_intercept);
                        mOkButton.setTextColor(Color.parseColor("#4a557d"));
                        mOkButton.setBackgroundResource(R.drawable.dlg_btn_cancel_bg);

                    } else {
                        mOkButton.setText(R.string.pdialog_btn_intercept);
                        mOkButton.setBackgroundResource(R.drawable.mp_start_safety);
                        mOkButton.setTextColor(Color.parseColor("#ffffff"));

                        mCancelButton.setText(R.string.pdialog_btn_cancel);
                        mCancelButton.setTextColor(Color.parseColor("#4a557d"));
                        mCancelButton.setBackgroundResource(R.drawable.dlg_btn_cancel_bg);
                    }

                } else {
                    if (mRecomd == RECOMMEND_DENY) {
                        mCountdown = 10;
                        mOkButton.setBackgroundResource(R.drawable.mp_start_safety);
                        mOkButton.setTextColor(Color.parseColor("#ffffff"));
                        mOkButton.setText(R.string.pdialog_btn_reject_recomd);

                        mCancelButton.setText(R.string.allow);
                        mCancelButton.setTextColor(Color.parseColor("#4a557d"));
                        mCancelButton.setBackgroundResource(R.drawable.dlg_btn_cancel_bg);

                    } else if (mRecomd == RECOMMEND_ALLOW) {
                        mCountdown = 10;
                        mCancelButton.setBackgroundResource(R.drawable.mp_start_safety);
                        mCancelButton.setText(R.string.pdialog_btn_cancel_recomd);
                        mCancelButton.setTextColor(Color.parseColor("#ffffff"));

                        mOkButton.setText(R.string.deny);
                        mOkButton.setTextColor(Color.parseColor("#4a557d"));
                        mOkButton.setBackgroundResource(R.drawable.dlg_btn_cancel_bg);

                    } else {
                        // With no recommendation, phone calls and SMS highlight Deny, and every
                        // other type highlights Allow.
                        if (mCurrentRequest.requestType == 1
                                || mCurrentRequest.requestType == 2
                                || mCurrentRequest.requestType == 3) {
                            mOkButton.setBackgroundResource(R.drawable.mp_start_safety);
                            mOkButton.setTextColor(Color.parseColor("#ffffff"));

                            mCancelButton.setTextColor(Color.parseColor("#4a557d"));
                            mCancelButton.setBackgroundResource(R.drawable.dlg_btn_cancel_bg);
                        } else {
                            mCancelButton.setBackgroundResource(R.drawable.mp_start_safety);
                            mCancelButton.setTextColor(Color.parseColor("#ffffff"));

                            mOkButton.setTextColor(Color.parseColor("#4a557d"));
                            mOkButton.setBackgroundResource(R.drawable.dlg_btn_cancel_bg);
                        }
                        mOkButton.setText(R.string.deny);
                        mCancelButton.setText(R.string.allow);
                    }
                }

                // The first tick runs right away and shows the full count.
                mPullHandler.sendEmptyMessage(MSG_COUNT_DOWN);
            }
        }

        else if (msg.what == MSG_COUNT_DOWN) {
            if (mCurrentRequest == null) {
                return;
            }

            // At zero the request is answered automatically. Install and uninstall are denied.
            // Type 63 is answered false with RECOMMEND_ALLOW and true otherwise. Other types are
            // allowed only with RECOMMEND_ALLOW, without being remembered, and are otherwise
            // denied with a toast.
            if (mCountdown == 0) {
                boolean allow = mSaveCheck.isChecked();
                if (isPackageOp()) {
                    mCurrentRequest.doResponse(false, allow);
                } else {
                    boolean result;
                    if (mCurrentRequest.requestType == 63) {
                        String base = getString(R.string.app_awakend_block_toast, mToastAppName,
                                mToastDestName);
                        if (mRecomd == RECOMMEND_ALLOW) {
                            base = getString(R.string.app_awakend_restore_toast, mToastAppName,
                                    mToastDestName);

                            mCurrentRequest.doResponse(false, allow);
                            result = false;

                        } else {
                            mCurrentRequest.doResponse(true, allow);
                            result = true;
                            mPullHandler.obtainMessage(MSG_TOAST, base).sendToTarget();
                        }

                    } else {
                        if (mCurrentRequest.requestType == 3
                                || mCurrentRequest.requestType == 1
                                || mCurrentRequest.requestType == 2) {

                            if (mRecomd == RECOMMEND_ALLOW) {
                                mCurrentRequest.doResponse(true, false);
                                result = true;
                            } else {
                                mCurrentRequest.doResponse(false, false);
                                result = false;
                                String base = getString(R.string.perm_no_toast, mToastAppName,
                                        getTypeName(mCurrentRequest.requestType));
                                mPullHandler.obtainMessage(MSG_TOAST, base).sendToTarget();
                            }

                        } else {
                            if (mRecomd == RECOMMEND_ALLOW) {
                                mCurrentRequest.doResponse(true, false);
                                result = true;
                            } else {
                                mCurrentRequest.doResponse(false, false);
                                result = false;
                                String base = getString(R.string.perm_no_toast, mToastAppName,
                                        getTypeName(mCurrentRequest.requestType));
                                mPullHandler.obtainMessage(MSG_TOAST, base).sendToTarget();
                            }
                        }
                    }
                    // Queued duplicates get the same automatic result.
                    cleanupDupRequest(mCurrentRequest, result);
                }
                nextMessage();

            } else {
                // The count is displayed and then decremented. Starting from 15, ticks show 15
                // down to 1 over about 15 seconds, and the next tick finds 0 and answers.
                mTimeText.setText(String.valueOf(mCountdown));
                mCountdown--;
                // Clearing pending ticks keeps exactly one tick scheduled. The message is copied
                // because the original is recycled once handling returns.
                mPullHandler.removeMessages(MSG_COUNT_DOWN);
                mPullHandler.sendMessageDelayed(Message.obtain(msg), 1000);
            }

        } else if (msg.what == MSG_TOAST) {
            String m = (String) msg.obj;
            SuApplication.toast(m, Toast.LENGTH_SHORT);

        }

    }

    // -----------------------------------------------------------------------------------------

    private float mScale = 0;

    /**
     * Converts dp to pixels with the cached screen density, rounding to the nearest pixel. For
     * example, 10dp at density 2.75 is 27.5 + 0.5, truncated to 28.
     */
    public int dip2px(float dpValue) {
        if (mScale == 0) {
            mScale = this.getResources().getDisplayMetrics().density;
        }
        return (int) (dpValue * mScale + 0.5f);
    }

    /**
     * When the ad controller allows it and the network is up, a new ad view is added hidden and
     * made visible only from onAdShow. When the controller refuses, the ad area is hidden and the
     * refusal is reported; with no network nothing changes.
     */
    private void setAdView() {
        if (AdController.getInstance(this).canShow(256)) {
            if (DEBUG)
                RootLog.d(TAG,
                        "isNetworkAvailable : "
                                + CommonMethods.isNetworkAvailable(getApplicationContext()));

            if (CommonMethods.isNetworkAvailable(getApplicationContext())) {
                try {
                    adView = new AdView(DXWatcherService.this, "AD_PLACE_ID");
                    mAdLayout.setVisibility(View.VISIBLE);
                    adView.setListener(new AdViewListener() {

                        @Override
                        public void onAdSwitch() {
                            RootLog.w("ad", "DXWatcher-onAdSwitch");
                        }

                        // A successful show makes the ad visible, reports it and counts it with
                        // the ad controller.
                        @Override
                        public void onAdShow(JSONObject arg0) {
                            RootLog.w("ad", "onAdShow " + arg0.toString());
                            mAdLayout.setVisibility(View.VISIBLE);
                            adView.setVisibility(View.VISIBLE);

                            DXReportUtil
                                    .uploadPermDialogAdShowNumber(DXWatcherService.this.getApplicationContext());
                            AdController.getInstance(sInstance).addAdShowSucessCtn();
                        }

                        @Override
                        public void onAdReady(AdView arg0) {
                            RootLog.w("ad", "onAdReady " + arg0);
                        }

                        // On failure the reason is reported and the ad area is hidden, keeping its
                        // space.
                        @Override
                        public void onAdFailed(String arg0) {
                            RootLog.w("ad", "onAdFailed " + arg0);
                            DXReportUtil
                                    .uploadPermDialogAdLostOfPullFailedNumber(DXWatcherService.this.getApplicationContext(), arg0);

                            mAdLayout.setVisibility(View.INVISIBLE);
                            adView.setVisibility(View.INVISIBLE);
                        }

                        @Override
                        public void onAdClick(JSONObject arg0) {
                            RootLog.w("ad", "onAdClick " + arg0.toString());
                            DXReportUtil
                                    .uploadPermDialogAdClickNumber(DXWatcherService.this.getApplicationContext());
                        }

                        @Override
                        public void onAdClose(JSONObject arg0) {
                            RootLog.w("ad", "onAdClose");

                        }

                    });

                    LinearLayout.LayoutParams params =
                            new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                                    LinearLayout.LayoutParams.WRAP_CONTENT);

                    // The ad stays hidden until the listener reports that it was shown.
                    adView.setVisibility(View.INVISIBLE);
                    mAdLayout.addView(adView, params);

                } catch (Exception e) {
                    if (DEBUG)
                        e.printStackTrace();
                }

            }

        }

        else {
            mAdLayout.setVisibility(View.INVISIBLE);
            DXReportUtil.uploadPermDialogAdLostOfControlNumber(getApplicationContext());
        }

    }

    /**
     * Carries one writeLog result from the caller's thread to the log thread's handleWriteLog.
     */
    private static class TheLog {
        public int uid;
        public int type;
        public boolean result;

        public TheLog(int uid, int type, boolean result) {
            this.uid = uid;
            this.type = type;
            this.result = result;
        }
    }
}
