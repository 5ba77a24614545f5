/*
 * Routes push events by action name. For "onNotificationClicked" it parses the Intent's "content"
 * JSON, builds an Intent according to action.action_type (6 to 9), starts it, and reports a stats
 * event when an id is present. Every other action is handed asynchronously to plugin 100019 as a
 * call with (Context, Intent) parameters. applyParams copies JSON-configured extras onto whichever
 * Intent was built, and resolveMarketIntent supplies the fallback when the target app is not
 * installed. Failures are caught and sent to StatsReporter.onError instead of being thrown to the
 * caller.
 */
package com.baidu.techain.push.dispatch;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;

import com.baidu.techain.ac.Callback;
import com.baidu.techain.Logger;
import com.baidu.techain.common.StatsReporter;
import com.baidu.techain.plugin.PluginInvoker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public final class PushDispatcher {

    /**
     * Completion callback for the asynchronous plugin call; onEnd only defers to the base Callback
     * handling.
     */
    static class DispatchCallback extends Callback {
        DispatchCallback() {
        }

        @Override
        public Object onEnd(Object... objects) {
            return super.onEnd(objects);
        }
    }

    /**
     * A null action throws at equals, and that is caught by the outermost handler and reported, so
     * callers never see an exception.
     */
    public static void dispatch(Context context, String action, Intent intent) {
        JSONObject target;
        try {
            Intent intentTarget;
            if (action.equals("onNotificationClicked")) {
                int type = intent.getIntExtra("type", -1);
                String content = intent.getStringExtra("content");
                Logger.debug();
                // Missing or empty content ends the click handling here, with no activity started
                // and no stats reported.
                if (!TextUtils.isEmpty(content)) {
                    Map<String, Object> params;
                    try {
                        target = new JSONObject(content);
                        String id = target.optString("id");
                        int msgId = target.optInt("msg_id", -1);
                        int msgType = target.optInt("msg_type", -1);
                        // getJSONObject throws when "action" is missing, which jumps to the inner
                        // catch and skips both launching and stats. A missing action_type becomes
                        // -1 and falls into the default branch.
                        JSONObject actionObject = target.getJSONObject("action");
                        int actionType = actionObject.optInt("action_type", -1);
                        // Stays null for unknown action types, so nothing is launched for them.
                        intentTarget = null;
                        String strTarget = actionObject.optString("target");
                        JSONObject jsonTarget = null;
                        switch (actionType) {
                            // getPackageInfo works as an installed-check: it throws
                            // NameNotFoundException when the package is absent, and that steers
                            // control to the market/download fallback. getLaunchIntentForPackage
                            // can return null, and applyParams tolerates that.
                            case 6:
                                JSONObject targetObject = new JSONObject(strTarget);
                                try {
                                    String packageName = targetObject.optString("package_name");
                                    context.getPackageManager().getPackageInfo(packageName, 0);
                                    intentTarget = context.getPackageManager().getLaunchIntentForPackage(packageName);
                                    applyParams(targetObject, intentTarget);
                                } catch (PackageManager.NameNotFoundException e) {
                                    // app not installed: fall back to a market or download intent
                                    intentTarget = resolveMarketIntent(context, targetObject);
                                    // An exception thrown inside this catch block is not caught by
                                    // the sibling catch below. It propagates to the handler around
                                    // the whole click branch, so no activity starts and no stats
                                    // are sent.
                                    applyParams(targetObject, intentTarget);
                                } catch (Throwable e) {
                                    StatsReporter.onError();
                                }
                                break;
                            // class_name here holds a full intent URI string rather than a class
                            // name, and it is turned into an Intent by parseUri.
                            case 7:
                                jsonTarget = new JSONObject(strTarget);
                                intentTarget = Intent.parseUri(jsonTarget.optString("class_name"), 0);
                                intentTarget.addFlags(268435456);
                                applyParams(jsonTarget, intentTarget);
                                break;
                            // Builds an explicit component. When package_name is empty it defaults
                            // to this app's own package, so {"class_name":"a.B"} targets a.B
                            // inside the caller's package.
                            case 8:
                                JSONObject componentTarget = new JSONObject(strTarget);
                                String clsName = componentTarget.optString("class_name");
                                String targetPackage = null;
                                try {
                                    targetPackage = componentTarget.optString("package_name");
                                } catch (Throwable e) {
                                    StatsReporter.onError();
                                }
                                if (TextUtils.isEmpty(targetPackage)) {
                                    targetPackage = context.getPackageName();
                                }
                                Intent appIntent = new Intent();
                                appIntent.setClassName(targetPackage, clsName);
                                applyParams(componentTarget, appIntent);
                                intentTarget = appIntent;
                                break;
                            // Opens the "url" field with a VIEW intent; no extras are applied on
                            // this branch.
                            case 9:
                                intentTarget = new Intent("android.intent.action.VIEW", Uri.parse(new JSONObject(strTarget).optString("url")));
                                break;
                            default:
                                Logger.warn();
                                break;
                        }
                        // startActivity can throw if nothing handles the Intent. That lands in the
                        // catch for the click branch, and the stats report below is then skipped.
                        if (intentTarget != null) {
                            intentTarget.addFlags(268435456);
                            context.startActivity(intentTarget);
                        }
                        // Stats are sent only for messages with a non-empty id. Keys "0" to "4"
                        // carry the click type, id, action type, msg_id and msg_type, where absent
                        // numeric values are -1.
                        if (!TextUtils.isEmpty(id)) {
                            try {
                                params = new HashMap();
                                params.put("0", Integer.valueOf(type));
                                params.put("1", id);
                                params.put("2", Integer.valueOf(actionType));
                                params.put("3", Integer.valueOf(msgId));
                                params.put("4", Integer.valueOf(msgType));
                                StatsReporter.report(context, "1025125", params, "2");
                            } catch (Throwable e) {
                                StatsReporter.onError();
                            }
                        }
                    } catch (Throwable e) {
                        StatsReporter.onError();
                    }
                }
            } else {
                // Every other action, such as "onReceiveRegister" from the push receiver, is
                // forwarded with this two-parameter signature.
                Class[] paramTypes = new Class[2];
                paramTypes[0] = Context.class;
                paramTypes[1] = Intent.class;
                PluginInvoker.invokeAsync(100019, action, new DispatchCallback(), paramTypes, context, intent);
            }
        } catch (Throwable e) {
            StatsReporter.onError();
        }
    }

    /**
     * Copies extras from two sources. The first is comma-separated
     * class_param_key/class_param_value lists paired by index; the second is the "params" object,
     * whose entries are applied afterwards and replace same-named extras. Pairs with an empty key
     * or value are skipped. An exception partway through leaves the extras already added in place.
     */
    private static void applyParams(JSONObject target, Intent intent) {
        if (intent == null) {
            Logger.debug();
            return;
        }
        try {
            String classParamKey = target.optString("class_param_key");
            String classParamValue = target.optString("class_param_value");
            if (!(TextUtils.isEmpty(classParamKey) || TextUtils.isEmpty(classParamValue))) {
                // split drops trailing empty strings, so keys "a,b" with values "1," give lengths
                // 2 and 1 and add nothing. Values ",2" give ["","2"], which skips a and sets b=2.
                String[] keys = classParamKey.split(",");
                String[] values = classParamValue.split(",");
                if (!(keys == null || values == null || keys.length != values.length)) {
                    for (int i = 0; i < keys.length; i++) {
                        String key = keys[i];
                        String val = values[i];
                        Logger.debug();
                        if (!(TextUtils.isEmpty(key) || TextUtils.isEmpty(val))) {
                            intent.putExtra(key, val);
                        }
                    }
                }
            }
            JSONObject jsonObject = target.optJSONObject("params");
            if (jsonObject != null) {
                Iterator keyIterator = jsonObject.keys();
                while (keyIterator.hasNext()) {
                    String paramKey = (String) keyIterator.next();
                    String value = jsonObject.getString(paramKey);
                    Logger.debug();
                    if (!(TextUtils.isEmpty(paramKey) || TextUtils.isEmpty(value))) {
                        intent.putExtra(paramKey, value);
                    }
                }
            }
        } catch (Throwable e) {
            StatsReporter.onError();
        }
    }

    /**
     * Tries each market package listed in market_list, as long as it is installed and its URL
     * yields an Intent some activity can handle. The first such market is returned, in the
     * iteration order of the JSON keys. Otherwise it falls back to a VIEW Intent on "url", or
     * returns null when nothing resolves that either.
     */
    private static Intent resolveMarketIntent(Context context, JSONObject target) throws Throwable {
        JSONObject marketList = target.optJSONObject("market_list");
        String pkgName = target.optString("package_name");
        if (marketList != null) {
            Iterator keyListIterator = marketList.keys();
            while (keyListIterator.hasNext()) {
                String key = (String) keyListIterator.next();
                List<PackageInfo> pkgs = context.getPackageManager().getInstalledPackages(0);
                List<String> installedList = new ArrayList();
                if (pkgs != null) {
                    for (int i = 0; i < pkgs.size(); i++) {
                        installedList.add(((PackageInfo) pkgs.get(i)).packageName);
                    }
                }
                if (installedList.contains(key)) {
                    String urlStr = marketList.optString(key);
                    if (urlStr == null) {
                        Logger.warn();
                    } else {
                        Intent iMarket = null;
                        // "market:" URLs become plain VIEW intents, and "android-app:" or
                        // "intent:" URLs are parsed as intent URIs. Any other scheme leaves
                        // iMarket null, and the loop moves on to the next market.
                        if (urlStr.startsWith("market:")) {
                            iMarket = new Intent("android.intent.action.VIEW", Uri.parse(urlStr));
                        } else if (urlStr.startsWith("android-app:") || urlStr.startsWith("intent:")) {
                            iMarket = Intent.parseUri(urlStr, 1);
                        }
                        if (!(iMarket == null || iMarket.resolveActivity(context.getPackageManager()) == null)) {
                            Logger.debug();
                            // The extras record how the app is obtained: ins_t is 0 for this
                            // market path and 1 for the direct download below, ins_d names the
                            // market package or the download URL, and ins_p is the app being
                            // sought.
                            iMarket.putExtra("ins_t", 0);
                            iMarket.putExtra("ins_d", key);
                            iMarket.putExtra("ins_p", pkgName);
                            return iMarket;
                        }
                    }
                }
            }
        }
        Logger.debug();
        String downloadUrl = target.optString("url");
        Intent intentInstall = new Intent("android.intent.action.VIEW", Uri.parse(downloadUrl));
        intentInstall.putExtra("ins_t", 1);
        intentInstall.putExtra("ins_d", downloadUrl);
        intentInstall.putExtra("ins_p", pkgName);
        if (intentInstall.resolveActivity(context.getPackageManager()) != null) {
            return intentInstall;
        }
        return null;
    }
}
