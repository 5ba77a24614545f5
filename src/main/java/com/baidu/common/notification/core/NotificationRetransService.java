/*
 * Handles the intent fired when a notification is acted on. It reads the message id, action type
 * and origin from extras, carries out the action for that type, and reports a JSON click record. A
 * finally step optionally cancels the notification and reports the result. The is_push flag only
 * selects which key names describe the origin in the report. Any failure in the handling goes to a
 * failure handler rather than escaping, and the cancel and result report still run.
 */
package com.baidu.common.notification.core;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.baidu.common.notification.util.ErrorLogger;
import com.baidu.common.notification.util.NotificationPrefs;

import java.util.HashSet;

import org.json.JSONObject;

public class NotificationRetransService {

    /**
     * Names used for intent extras and for keys in the JSON click report.
     */
    static final String CLICK_TYPE = "clickType";

    static final String ID = "id";

    static final String MSG_CONTENT = "msg_content";

    static final String METHOD_RETRANS = "doRetrans";

    static final String REAL_INTENT = "real_intent";

    static final String MSG_ID = "msgId";

    static final String IS_PUSH = "is_push";

    static final String PUSH_TYPE = "push_type";

    static final String PUSH_ID = "push_id";

    static final String ACTION_TYPE = "action_type";

    static final String TYPE = "type";

    static final String MESSAGE_TYPE = "message_type";

    static final String MESSAGE_ID = "message_id";

    static final String PLUGIN_ID = "plugin_id";

    static final String CLICK_EXP = "click_exception";

    static final String PULL_ID = "pull_id";

    static final String PULL_TYPE = "pull_type";

    static final String CLEAR = "clear";

    public void doRetrans(Context context, Intent intent) {
        // Numeric extras default to -1; is_push and clear default to true when absent.
        boolean isPush = intent.getBooleanExtra(NotificationRetransService.IS_PUSH, true);
        int clickType = intent.getIntExtra(NotificationRetransService.ACTION_TYPE, -1);
        int msgId = intent.getIntExtra(NotificationRetransService.MESSAGE_ID, -1);
        int type = intent.getIntExtra(NotificationRetransService.TYPE, -1);
        long id = intent.getLongExtra(NotificationRetransService.ID, -1);
        String msg_content = intent.getStringExtra(NotificationRetransService.MSG_CONTENT);
        boolean clear = intent.getBooleanExtra(NotificationRetransService.CLEAR, true);
        // The gate needs both action_type and message_id present and non-negative. For example, a
        // missing action_type gives -1, and the method then cancels nothing and reports nothing.
        if (clickType >= 0 && msgId >= 0) {
            boolean hasException = false;
            String pluginId = intent.getStringExtra(NotificationRetransService.PLUGIN_ID);
            JSONObject extraObj = new JSONObject();
            try {
                JSONObject clickInfoObj = new JSONObject();
                if (isPush) {
                    // Example: push, type 2, id 99 gives push_type 2 and push_id 99; a pull would
                    // use pull_type and pull_id. Null or empty content is written as "".
                    clickInfoObj.put(MSG_ID, msgId).put(CLICK_TYPE, clickType).put(MSG_CONTENT, TextUtils.isEmpty(msg_content) ? "" : msg_content).put(PUSH_TYPE, type).put(PUSH_ID, id);
                } else {
                    clickInfoObj.put(MSG_ID, msgId).put(CLICK_TYPE, clickType).put(MSG_CONTENT, TextUtils.isEmpty(msg_content) ? "" : msg_content).put(PULL_TYPE, type).put(PULL_ID, id);
                }
                switch (clickType) {
                    case 0:
                    case 1:
                    case 2:
                    case 4:
                    case 6:
                    case 7:
                    case 8:
                    case 9:
                        String insType;
                        String insTarget;
                        String insPkg;
                        // Only types 0, 4 and 6 copy the three extras into extraObj, which is sent
                        // only by reportResult in finally. JSONObject.put with a null value stores
                        // no key.
                        if (clickType == 4 || clickType == 0 || clickType == 6) {
                            insType = intent.getStringExtra("ins_t");
                            extraObj.put("ins_type", insType);
                            insTarget = intent.getStringExtra("ins_d");
                            extraObj.put("ins_tar", insTarget);
                            insPkg = intent.getStringExtra("ins_p");
                            extraObj.put("ins_pkg", insPkg);
                        }
                        Intent realIntent = (Intent) intent.getParcelableExtra(REAL_INTENT);
                        if (null != realIntent) {
                            try {
                                // NEW_TASK is required because the context may not be an Activity.
                                // A launch failure is logged and recorded in hasException instead
                                // of aborting the handling.
                                realIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                context.startActivity(realIntent);
                            } catch (Throwable e) {
                                ErrorLogger.logError();
                                hasException = true;
                            }
                        }
                        break;
                    case 3:
                        // Adds the message id to "ignoreid" and removes it from "alive". Each
                        // update has its own try, so a failure in one does not skip the other.
                        NotificationPrefs prefs = NotificationPrefs.getInstance(context);
                        long msgIdNumber = msgId;
                        // Mark the message as ignored and drop it from the alive set.
                        try {
                            // A fresh copy is needed because the set returned by getStringSet must
                            // not be modified.
                            prefs.ignoreIds = new HashSet<>(prefs.preferences.getStringSet("ignoreid", new HashSet<>()));
                            prefs.ignoreIds.add(String.valueOf(msgIdNumber));
                            prefs.editor.putStringSet("ignoreid", prefs.ignoreIds);
                            prefs.editor.commit();
                        } catch (Throwable e) {
                            ErrorLogger.logError();
                        }
                        try {
                            prefs.aliveIds = new HashSet<>(prefs.preferences.getStringSet("alive", new HashSet<>()));
                            if (prefs.aliveIds.contains(String.valueOf(msgId))) {
                                prefs.aliveIds.remove(String.valueOf(msgId));
                            }
                            prefs.editor.putStringSet("alive", prefs.aliveIds);
                            prefs.editor.commit();
                        } catch (Throwable e) {
                            ErrorLogger.logError();
                        }
                        break;
                    case 5:
                        String method = intent.getStringExtra("method_name");
                        // Sends an extra report named by the method_name extra; the regular click
                        // report after the switch still follows.
                        ErrorLogger.report(clickInfoObj.toString(), pluginId, method);
                        break;
                    case 10:
                    case 20:
                        break;
                    default:
                        // An unknown type throws into the catch below. handleFailure then runs,
                        // the click report is skipped, and the finally block still runs.
                        throw new IllegalArgumentException("Action type error " + clickType);
                }
                // 1 only when launching the embedded activity failed; 0 for every type that
                // completed.
                clickInfoObj.put(CLICK_EXP, hasException ? 1 : 0);
                ErrorLogger.report(clickInfoObj.toString(), pluginId, "onPushNotifyClicked");
            } catch (Throwable e) {
                ErrorLogger.logError();
                // Also reached for JSON errors, so any failure in the handling goes to one
                // handler.
                NotificationBuilder.handleFailure(context, e, msgId, type, id, isPush);
            } finally {
                if (clear) {
                    // Runs even after a failure; the notification id cancelled is the message id.
                    cleanNotification(context, msgId);
                }
                // Runs unconditionally, with message_type defaulting to -1 and extraObj empty for
                // types other than 0, 4 and 6.
                ErrorLogger.reportResult(context, type, id, String.valueOf(msgId), intent.getIntExtra(MESSAGE_TYPE, -1), extraObj, isPush);
            }
        }
    }

    /**
     * Removes the shown notification whose id equals msgId; cancelling an id that is not shown has
     * no effect.
     */
    private void cleanNotification(Context context, int msgId) {
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        nm.cancel(msgId);
    }

}
