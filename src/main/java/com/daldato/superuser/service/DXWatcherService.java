/*
 * Shows a system-alert popup that asks the user to allow or deny queued permission requests one at
 * a time, and turns reported permission decisions into log records and toasts. A dispatcher thread
 * takes requests from a bounded static queue and resolves expired ones as denied. For each live
 * request it posts message 1000 to the main-thread handler, then waits on lock for up to 30
 * seconds. The UI handler fills and shows the popup and runs a one-second countdown (message
 * 1001). Allow, Deny, the back key and the countdown reaching zero all end in dismissRequest,
 * which hides the popup and notifies lock so the dispatcher takes the next request. A second
 * looper thread handles message 2000, posted by postPermissionResult, and writes the log record
 * and shows the toast.
 */
package com.daldato.superuser.service;

import android.app.Notification;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Process;
import android.os.SystemClock;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnKeyListener;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.daldato.superuser.R;
import com.daldato.superuser.SuApplication;
import com.daldato.superuser.appmanager.AppInfo;
import com.daldato.superuser.appmanager.AppManager;
import com.daldato.superuser.perm.PermEntry;
import com.daldato.superuser.perm.PermManager;

import dxsu.data.LogRecord;
import dxsu.data.LogStore;
import dxsu.stats.Analytics;
import dxsu.util.DeviceCheck;
import dxsu.util.DeviceCheck.PkgInfo;
import dxsu.util.Flags;
import dxsu.util.Logger;
import dxsu.util.SettingsStore;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

public class DXWatcherService extends Service implements OnClickListener {
    /**
     * Set in onCreate and static so the static methods and both background threads can use the
     * service as a Context; it is null until the service is created.
     */
    private static DXWatcherService instance;

    private static WindowManager windowManager;
    private static LayoutParams layoutParams;

    private static Handler workerHandler = null;
    /**
     * offer never blocks: while 100 requests are waiting, a further request is not added to the
     * queue.
     */
    private static LinkedBlockingQueue<PermRequest> requestQueue = new LinkedBlockingQueue<PermRequest>(100);
    /**
     * The request shown in the popup; it is written only on the UI thread when message 1000
     * arrives, and the click, back-key and countdown paths read it there.
     */
    private PermRequest currentRequest = null;

    private View popupView;
    private ImageView iconView;
    private TextView nameView;
    private TextView subTitleView;
    private TextView summaryView;

    private TextView bodyView;
    private View separatorView;
    private CheckBox rememberBox;
    private Button allowButton;
    private Button denyButton;

    /**
     * The dispatcher waits on this after posting a request, and dismissRequest notifies it; the
     * 30-second wait timeout caps how long one request can hold back the next.
     */
    private Object lock = new Object();

    /**
     * True once popupView has been added to the window manager; after that, showing and hiding
     * only change its visibility.
     */
    private boolean popupShown = false;

    // Handler used for updating UI.
    private Handler uiHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // The countdown is reset to 15 before the popup is filled, and 1001 is sent at
                // once so the deny button shows the count as soon as the popup appears.
                case 1000: {
                    PermRequest request = (PermRequest) msg.obj;
                    if (request != null) {
                        currentRequest = request;
                        countdown = 15;
                        updatePopupContent();
                        showPopup();

                        sendEmptyMessage(1001);
                    }
                    break;
                }
                case 1001: {
                    if (currentRequest != null) {
                        // Trace: the first tick shows 15 and leaves 14, and each later tick runs
                        // one second after the last, so the tick that finds 0 comes about 15
                        // seconds after showing. Ordinary requests are then denied together with
                        // their queued duplicates, while install and uninstall requests are denied
                        // with false as the second argument and no duplicate handling.
                        if (countdown == 0) {
                            if (!isPackageRequest()) {
                                currentRequest.resolve(false, true);
                                cancelDuplicates(currentRequest, false);
                            } else {
                                currentRequest.resolve(false, false);
                            }
                            dismissRequest();
                        } else {
                            denyButton.setText(getString(R.string.auth_reject_count, countdown));
                            countdown--;

                            // Any pending tick is removed before one is re-sent, so only one
                            // countdown chain runs. Message.obtain copies msg because the handled
                            // message is recycled after handleMessage returns.
                            removeMessages(1001);
                            sendMessageDelayed(Message.obtain(msg), 1000L);
                        }
                    }
                    break;
                }
            }
        }
    };

    @Override
    public void onCreate() {
        instance = this;
        if (Build.VERSION.SDK_INT < 18) {
            startForeground(0x00ffff00, new Notification());
        }

        windowManager = (WindowManager) (getSystemService(Context.WINDOW_SERVICE));
        // Wrap-content window of type TYPE_SYSTEM_ALERT so it draws above other apps, with
        // FLAG_ALT_FOCUSABLE_IM and a transparent format; it is centred by the next line.
        layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                LayoutParams.TYPE_SYSTEM_ALERT, LayoutParams.FLAG_ALT_FOCUSABLE_IM,
                PixelFormat.TRANSPARENT);
        layoutParams.gravity = Gravity.CENTER;

        // Dispatcher loop: poll waits up to 300 seconds and returns null on timeout, and that case
        // falls through and the loop simply polls again.
        Thread t = new Thread() {
            public void run() {
                while (true) {
                    try {
                        PermRequest request = requestQueue.poll(300, TimeUnit.SECONDS);

                        long curTime = SystemClock.elapsedRealtime();
                        // The deadline is compared with elapsedRealtime, so a request with
                        // deadline 5000 polled at time 6000 is resolved as denied here without
                        // showing anything. Requests already marked handled by cancelDuplicates
                        // are skipped entirely.
                        if (request != null && request.deadline > curTime && !request.handled) {
                            // Show UI now.
                            uiHandler.obtainMessage(1000, request).sendToTarget();

                            // If nothing notifies within 30 seconds, the loop goes on and the next
                            // request it takes is posted even if the popup is still up.
                            synchronized (lock) {
                                try {
                                    lock.wait(30000);
                                } catch (Exception e) {
                                    Logger.log("DXWatcherService", e.toString());
                                }
                            }
                        } else {
                            // Auto resolve the request
                            if (request != null && !request.handled) {
                                request.resolve(false, false);
                            }
                        }
                    } catch (InterruptedException e) {
                        // Just ignore
                    }
                }
            }
        };
        t.start();

        // Looper thread at background priority; workerHandler stays null until Looper.prepare has
        // run here, and postPermissionResult drops results until then.
        t = new Thread() {
            public void run() {
                Looper.prepare();
                // Set thread priority.
                Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
                workerHandler = new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        switch (msg.what) {
                        case 2000:
                            handlePermMessage(msg);
                            break;
                        }
                    }
                };

                Looper.loop();
            }

            // Nothing happens when no PermEntry exists for the uid or it has no AppInfo. The log
            // record is stored only when Flags.isReady holds, and the toast is shown only when
            // SettingsStore.isEnabled holds. Type 20, titled with perm_notification, is logged as
            // type 2 and all others as type 1.
            private void handlePermMessage(Message msg) {
                PermMessage pm = (PermMessage) msg.obj;
                PermEntry pe = PermManager.findEntry(instance, pm.uid);
                if (pe != null) {

                    AppInfo info = pe.getAppInfo();
                    if (info != null) {
                        LogRecord lr = new LogRecord();
                        lr.appName = info.getLabel();
                        lr.permTitle = getPermissionTitle(pm.permType);

                        // only add log for ready devices
                        if (Flags.isReady(instance)) {
                            lr.granted = pm.granted;
                            lr.time = System.currentTimeMillis();
                            lr.type = pm.permType == 20 ? 2 : 1;
                            LogStore.insert(instance, lr);
                        }

                        if (SettingsStore.isEnabled(instance)) {
                            String text = instance.getString(pm.granted ? R.string.perm_msg_grant
                                    : R.string.perm_msg_deny, lr.appName, lr.permTitle);
                            if (text != null) {
                                SuApplication.showToastText(text, Toast.LENGTH_SHORT);
                            }
                        }
                    }
                }
            }
        };
        t.start();

        initPopupViews();
    }

    /**
     * The view is added to the window only once; later calls only toggle visibility. popupShown is
     * set only when addView succeeds, so a failed add is retried on the next show.
     */
    private synchronized void showPopup() {
        if (popupShown) {
            popupView.setVisibility(View.VISIBLE);
        } else {
            try {
                // An exception from addView is swallowed and popupShown stays false, but the
                // countdown still runs, so the request is still denied when it reaches zero.
                windowManager.addView(popupView, layoutParams);
                popupShown = true;
                SuApplication.reportUsageEvent();
            } catch (Exception e) {
                // nothing
            }
        }
    }

    /**
     * The view stays attached as GONE rather than being removed, so the next showPopup only makes
     * it visible again.
     */
    private synchronized void hidePopup() {
        if (popupShown) {
            popupView.setVisibility(View.GONE);
        }
    }

    /**
     * Types 1 and 2 share the phone-call title, and any type not listed, such as 13, returns the
     * literal "unknown" without a resource lookup.
     */
    private String getPermissionTitle(int type) {
        int id = 0;
        switch (type) {
        case 1:
            id = R.string.perm_phonecall_title;
            break;
        case 2:
            id = R.string.perm_phonecall_title;
            break;
        case 3:
            id = R.string.perm_sendsms_title;
            break;
        case 4:
            id = R.string.perm_deviceid_title;
            break;
        case 5:
            id = R.string.perm_contact_title;
            break;
        case 6:
            id = R.string.perm_calllog_title;
            break;
        case 7:
            id = R.string.perm_smslog_title;
            break;
        case 8:
            id = R.string.perm_location_title;
            break;
        case 15:
            id = R.string.perm_mobile_title;
            break;
        case 20:
            id = R.string.perm_notification;
            break;
        default:
            return "unknown";
        }

        return instance.getString(id);
    }

    /**
     * Back-key path, which expects currentRequest to be set. Unlike the Deny button, it ignores
     * the remember checkbox, so an ordinary request never gets a stored entry here. Package
     * requests log event id pai_0 for type 13 or pau_0 otherwise, where + 0 appends the digit.
     */
    private void rejectCurrent() {
        if (!currentRequest.handled) {
            if (!isPackageRequest()) {
                currentRequest.resolve(false, true);
                cancelDuplicates(currentRequest, false);
            } else {
                currentRequest.resolve(false, false);
                String id = currentRequest.type == 13 ? "pai_" : "pau_";
                Analytics.logEvent(this, "root", id + 0, 1);
            }
            dismissRequest();
        }
    }

    private void initPopupViews() {
        LayoutInflater inflater = LayoutInflater.from(this);

        // inflate root view
        popupView = inflater.inflate(R.layout.perm_popup, null);
        // Both key-down and key-up of BACK are consumed, but only ACTION_UP rejects, so one press
        // rejects once; other keys return false and pass through. The view is made focusable below
        // so it receives these key events.
        popupView.setOnKeyListener(new OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                    if (event.getAction() == KeyEvent.ACTION_UP) {
                        rejectCurrent();
                    }
                } else {
                    return false;
                }

                return true;
            }
        });
        popupView.setFocusable(true);
        popupView.setFocusableInTouchMode(true);

        iconView = (ImageView) popupView.findViewById(R.id.icon);
        nameView = (TextView) popupView.findViewById(R.id.name);
        summaryView = (TextView) popupView.findViewById(R.id.summary);

        separatorView = popupView.findViewById(R.id.body_sep);
        bodyView = (TextView) popupView.findViewById(R.id.body);
        subTitleView = (TextView) popupView.findViewById(R.id.sub_title);
        rememberBox = (CheckBox) popupView.findViewById(R.id.checkbox);
        allowButton = (Button) popupView.findViewById(R.id.ok_btn);
        allowButton.setText(R.string.allow);
        allowButton.setVisibility(View.VISIBLE);
        allowButton.setOnClickListener(this);

        denyButton = (Button) popupView.findViewById(R.id.cancel_btn);
        denyButton.setText(R.string.deny);
        denyButton.setOnClickListener(this);
        denyButton.setVisibility(View.VISIBLE);
    }

    /**
     * String arguments are HTML-escaped and inserted into the resource string before the result is
     * parsed as HTML.
     */
    private CharSequence getHtmlString(int id, Object... args) {
        // Escapes in place, so the caller's varargs array is changed. For example, a recipient
        // "A&B" becomes "A&amp;B" and fromHtml then shows it literally; arguments that are not
        // Strings pass unchanged.
        for (int i = 0; i < args.length; i++) {
            if (args[i] instanceof String) {
                args[i] = TextUtils.htmlEncode((String) args[i]);
            }
        }
        return Html.fromHtml(instance.getString(id, args));
    }

    /**
     * The checkbox is cleared for every request so an earlier choice never carries over. Type 13
     * shows a subtitle and body, type 14 shows a subtitle only, and all other types show the
     * summary. Views a branch does not set keep what the previous request left; for example, if
     * lookup returns null, the icon and name stay unchanged.
     */
    private void updatePopupContent() {
        rememberBox.setChecked(false);
        if (currentRequest != null) {
            if (currentRequest.type == 13) {
                String pkg = currentRequest.extras.getString("pkg");
                PkgInfo info = DeviceCheck.lookup(instance, pkg, false);
                if (info != null) {
                    iconView.setImageDrawable(info.icon);
                    nameView.setText(info.label);
                }

                summaryView.setVisibility(View.GONE);
                subTitleView.setVisibility(View.VISIBLE);
                subTitleView.setText(getHtmlString(R.string.perm_req_install));

                separatorView.setVisibility(View.VISIBLE);
                bodyView.setVisibility(View.VISIBLE);
                bodyView.setText(getHtmlString(R.string.perm_req_install_summary));
                rememberBox.setText(R.string.perm_remember_adb);
            } else if (currentRequest.type == 14) {
                String pkg = currentRequest.extras.getString("pkg");
                AppInfo info = AppManager.findByPackage(pkg);
                iconView.setImageDrawable(info.getIcon());
                nameView.setText(info.getLabel());

                summaryView.setVisibility(View.GONE);
                subTitleView.setVisibility(View.VISIBLE);
                subTitleView.setText(getHtmlString(R.string.perm_req_uninstall));

                separatorView.setVisibility(View.GONE);
                bodyView.setVisibility(View.GONE);
                rememberBox.setText(R.string.perm_remember_adb);
            } else {
                PermEntry entry = currentRequest.getPermEntry(instance);
                if (entry != null) {
                    AppInfo ainfo = entry.getAppInfo();
                    if (ainfo != null) {
                        iconView.setImageDrawable(ainfo.getIcon());
                        nameView.setText(ainfo.getLabel());

                        separatorView.setVisibility(View.GONE);
                        bodyView.setVisibility(View.GONE);
                        subTitleView.setVisibility(View.GONE);
                        summaryView.setVisibility(View.VISIBLE);
                        rememberBox.setText(R.string.perm_remember);

                        if (currentRequest.type == 6) {
                            summaryView.setText(getHtmlString(R.string.perm_req_calllog));
                        } else if (currentRequest.type == 5) {
                            summaryView.setText(getHtmlString(R.string.perm_req_contact));
                        } else if (currentRequest.type == 4) {
                            summaryView.setText(getHtmlString(R.string.perm_req_deviceid));
                        } else if (currentRequest.type == 15) {
                            summaryView.setText(getHtmlString(R.string.perm_req_mobile));
                        } else if (currentRequest.type == 7) {
                            summaryView.setText(getHtmlString(R.string.perm_req_smslog));
                        } else if (currentRequest.type == 8) {
                            summaryView.setText(getHtmlString(R.string.perm_req_location));
                        } else if (currentRequest.type == 1
                                || currentRequest.type == 2) {
                            // The recipient comes from the "to" extra, with the perm_unknown_to
                            // text when it is absent.
                            String recipient = currentRequest.extras.getString("to");
                            if (recipient == null) {
                                recipient = getString(R.string.perm_unknown_to);
                            }
                            summaryView.setText(getHtmlString(R.string.perm_req_phonecall,
                                    recipient));
                        } else if (currentRequest.type == 3) {
                            String recipient = currentRequest.extras.getString("to");
                            if (recipient == null) {
                                recipient = getString(R.string.perm_unknown_to);
                            }

                            // Type 3 puts the recipient in the summary and the message text in the
                            // body below the separator, with perm_unknown_sms when the "sms" extra
                            // is absent.
                            String smsBody = currentRequest.extras.getString("sms");
                            if (smsBody == null) {
                                smsBody = getString(R.string.perm_unknown_sms);
                            }

                            summaryView.setText(getHtmlString(R.string.perm_req_sendsms,
                                    recipient));

                            separatorView.setVisibility(View.VISIBLE);
                            bodyView.setVisibility(View.VISIBLE);
                            bodyView.setText(getHtmlString(R.string.perm_sms_content, smsBody));
                        }
                    }
                }
            }
        }
    }

    /**
     * Carries one decision from postPermissionResult to the worker looper as the obj of message
     * 2000.
     */
    private static class PermMessage {
        public PermMessage(int uid2, int permType2, boolean granted2) {
            this.uid = uid2;
            this.permType = permType2;
            this.granted = granted2;
        }

        public int uid;
        public int permType;
        public boolean granted;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY asks the system to recreate the service after it is killed; the intent
        // itself is not used.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Static, so it can be called before the service exists; the request then waits in the queue
     * until onCreate starts the dispatcher thread.
     */
    public static void addRequest(PermRequest request) {
        if (instance != null) {
        }
        requestQueue.offer(request);
    }

    /**
     * Iterating a LinkedBlockingQueue is weakly consistent, so this runs while the dispatcher
     * polls. Matching queued requests with the same type and uid get the same outcome and are
     * marked handled; they stay queued, and the dispatcher skips them when they are polled.
     */
    private synchronized void cancelDuplicates(PermRequest r, boolean action) {
        for (PermRequest req : requestQueue) {
            if (req != r && req.type == r.type && req.uid == r.uid && !req.handled) {
                req.resolve(action, false);
                req.handled = true;
            }
        }
    }

    /**
     * A result is forwarded only when toasts are enabled or the device is ready, the two
     * conditions handlePermMessage checks, and only once the worker looper exists.
     */
    public static void postPermissionResult(int uid, int permType, boolean granted) {
        if (SettingsStore.isEnabled(SuApplication.getInstance())
                || Flags.isReady(SuApplication.getInstance())) {

            if (workerHandler != null) {
                PermMessage pm = new PermMessage(uid, permType, granted);
                workerHandler.obtainMessage(2000, pm).sendToTarget();
            }
        }
    }

    /**
     * The pending countdown tick is removed first, so no later tick resolves this request again.
     * The notify then releases the dispatcher to take the next request.
     */
    private void dismissRequest() {
        uiHandler.removeMessages(1001);
        hidePopup();

        synchronized (lock) {
            lock.notify();
        }
    }

    private boolean isPackageRequest() {
        return currentRequest.type == 13 || currentRequest.type == 14;
    }

    /**
     * Clicks on a request already handled do nothing. For ordinary requests, a checked box stores
     * a remembered level before resolving, and the same outcome goes to queued duplicates. For
     * install and uninstall requests, the checkbox value is passed as the second resolve argument
     * and a pai_ or pau_ event ending in 1 or 0 is logged.
     */
    @Override
    public void onClick(View v) {
        if (!currentRequest.handled) {
            int id = v.getId();
            boolean remember = rememberBox.isChecked();

            if (id == R.id.ok_btn) {
                if (!isPackageRequest()) {
                    // write entry to database
                    if (remember) {
                        setRememberPermission(true);
                    }

                    currentRequest.resolve(true, true);
                    cancelDuplicates(currentRequest, true);
                } else {
                    currentRequest.resolve(true, remember);
                    String install = currentRequest.type == 13 ? "pai_" : "pau_";
                    Analytics.logEvent(this, "root", install + 1, 1);
                }
                dismissRequest();
            } else if (id == R.id.cancel_btn) {
                if (!isPackageRequest()) {
                    // write entry to database
                    if (remember) {
                        setRememberPermission(false);
                    }

                    currentRequest.resolve(false, true);
                    cancelDuplicates(currentRequest, false);
                } else {
                    currentRequest.resolve(false, remember);
                    String install = currentRequest.type == 13 ? "pai_" : "pau_";
                    Analytics.logEvent(this, "root", install + 0, 1);
                }
                dismissRequest();
            }
        }
    }

    /**
     * The level for the request type, as mapped by PermTypeMapper, is set to 3 for allow or 2 for
     * deny and the entry is saved. Nothing is stored when the request has no PermEntry.
     */
    private void setRememberPermission(boolean grant) {
        PermEntry pe = currentRequest.getPermEntry(instance);
        if (pe != null) {
            pe.setPermLevel(PermTypeMapper.toPermType(currentRequest.type),
                    grant ? 3 : 2);
            PermManager.saveEntry(instance, pe, true, false);
        }
    }

    /**
     * Seconds left on the deny countdown; it is read and written only on the UI thread and reset
     * to 15 for each request.
     */
    private int countdown = 15;
}
