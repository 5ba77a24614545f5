/*
 * Handles an intent carrying a caller tag and packed check info that names another package, its
 * app name and an expected public key. Status 1 is reported on each call. Statuses 2 to 5 are
 * reported for a null intent, a failed parse, an absent package or a signing key that differs.
 * After both checks pass, it calls onCall on the host's TechainCallback class by reflection and
 * then sends a JSON report with common and module sections. The method is synchronized on the
 * class, so concurrent calls run one at a time. Errors at each stage go to StatsReporter.logError
 * instead of propagating.
 */
package com.baidu.techain.signcheck;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Base64;

import com.baidu.techain.Logger;
import com.baidu.techain.core.HashUtil;
import com.baidu.techain.core.StatsReporter;
import com.baidu.techain.rp.Report;

import java.io.ByteArrayInputStream;
import java.lang.reflect.Method;
import java.security.PublicKey;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public final class SignatureChecker {
    /**
     * These are declared outside the try blocks because the callback and report stages read them
     * later; scenes, isForePro and sessionId default to "".
     */
    public synchronized static void handleIntent(Context context, Intent intent) {
        String callapp;
        CheckInfo info;
        String scenes = "";
        String isForePro = "";
        String sessionId = "";
        try {

            reportStatus(context, 1, "", "");
            if (null == intent) {
                reportStatus(context, 2, "", "");
                return;
            }
            callapp = intent.getStringExtra("t");
            String checkinfo = intent.getStringExtra("c");
            info = null;
            try {
                // If parsing succeeds but extra is not valid JSON, status 3 is still reported, but
                // info stays set, so handling continues with empty extras.
                info = CheckInfo.parse(checkinfo);
                if (!TextUtils.isEmpty(info.extra)) {
                    JSONObject jsonObj = new JSONObject(info.extra);
                    scenes = jsonObj.optString("scenes", "");
                    isForePro = jsonObj.optString("isforepro", "");
                    sessionId = jsonObj.optString("sessionid", "");
                }
            } catch (Throwable localThrowable3) {
                StatsReporter.logError();
                reportStatus(context, 3, localThrowable3.getMessage(), "");
                sessionId = "";
            }
            // info is null only when parse threw or returned null; a null result throws on
            // info.extra, so both cases reach the catch above and report status 3 first.
            if (null == info) {
                return;
            }
            try {
                boolean isInstall = isPackageInstalled(context, info.packageName);
                boolean isValid = false;
                // The expected key must equal the installed package's encoded key exactly as a
                // string; an empty expected key leaves isValid false, which reports status 5.
                if (!TextUtils.isEmpty(info.publicKey)) {
                    String sp = info.publicKey;
                    String r = getSignaturePublicKey(context, info.packageName);
                    if (sp.equals(r)) {
                        isValid = true;
                    }
                }
                // Installation is checked first, so a missing package reports status 4 even when
                // the key would also differ.
                if (!isInstall) {
                    reportStatus(context, 4, info.packageName, info.appName);
                    return;
                }
                if (!isValid) {
                    reportStatus(context, 5, info.packageName, info.appName);
                    return;
                }
            } catch (Throwable localThrowable2) {
                try {
                    StatsReporter.logError();
                } catch (Throwable localThrowable5) {
                    StatsReporter.logError();
                }
                return;
            }
        } catch (Throwable localThrowable4) {
            StatsReporter.logError();
            return;
        }

        // 通知宿主应用的回调
        try {
            // The class name is the host package plus ".TechainCallback"; passing the Class object
            // as the receiver works when onCall is static, because a static call ignores the
            // receiver.
            Class localClass = Class.forName(context.getPackageName() + ".TechainCallback");
            Method onCall = localClass.getDeclaredMethod("onCall", new Class[]{String.class});
            onCall.setAccessible(true);
            onCall.invoke(localClass, new Object[]{""});
        } catch (Throwable localThrowable1) {
            // A failed callback normally only logs, and the report below is still sent; the return
            // is reached only if logError itself throws.
            try {
                StatsReporter.logError();
            } catch (Throwable localThrowable6) {
                try {
                    StatsReporter.logError();
                } catch (Throwable localThrowable7) {
                    StatsReporter.logError();
                }
                return;
            }
        }

        try {
            String checkapp = context.getPackageName();
            String otherapp = info != null ? info.appName : "";
            String otherapppackage = info != null ? info.packageName : "";
            String scenesValue = TextUtils.isEmpty(scenes) ? "" : scenes;
            String isForeProValue = TextUtils.isEmpty(isForePro) ? "" : isForePro;
            String version = "1.0.1";
            String pk = info.publicKey;
            // This hashes the expected key from info; it equals the installed key here because
            // isValid passed.
            String md5 = HashUtil.md5(pk);
            String signature = TextUtils.isEmpty(md5) ? "" : md5;
            // Keys "0" to "8" are positional fields: caller tag, host package, other app, other
            // package, scenes, foreground flag, version, key hash and session id.
            HashMap params = new HashMap();
            params.put("0", callapp);
            params.put("1", checkapp);
            params.put("2", otherapp);
            params.put("3", otherapppackage);
            params.put("4", scenesValue);
            params.put("5", isForeProValue);
            params.put("6", version);
            params.put("7", signature);
            params.put("8", sessionId);

            String pid = "1003143";
            // pid is a non-empty literal, so this branch always runs.
            if (!TextUtils.isEmpty(pid)) {

                try {
                    JSONObject mMapSaved = new JSONObject();
                    JSONObject commonSection = null;
                    JSONObject moduleSection = null;

                    // 初始化数据项
                    long time = System.currentTimeMillis();
                    String sv = "";
                    String adsource = "";
                    int dt = 0;
                    int ct = 0;
                    int st = 1;
                    int tp = 0;
                    String mt = "techain";
                    String mv = "1.0.1";
                    pid = "1003143";

                    commonSection = new JSONObject();
                    commonSection.put("0", time);
                    commonSection.put("1", sv);
                    commonSection.put("2", adsource);
                    String channel = "3";
                    // channel stays "3" unless getIdPair returns exactly two non-empty strings;
                    // for example, {"abc","def"} gives "abc", while {"abc",""} keeps "3".
                    String[] tss = StatsReporter.getIdPair(context);
                    if (tss != null && tss.length == 2 && !TextUtils.isEmpty(tss[0]) && !TextUtils.isEmpty(tss[1])) {
                        channel = tss[0];
                    }
                    commonSection.put("3", channel);
                    commonSection.put("4", dt);
                    commonSection.put("5", ct);
                    commonSection.put("6", st);
                    commonSection.put("7", tp);
                    commonSection.put("8", mt);
                    commonSection.put("9", mv);
                    commonSection.put("10", pid);

                    // 生成模块内容信息
                    if (params.size() > 0) {
                        // params always holds nine entries at this point, so the module section
                        // carries all of them.
                        moduleSection = new JSONObject(params);
                    } else {
                        moduleSection = new JSONObject();
                    }

                    mMapSaved.put("Common_section", commonSection);
                    mMapSaved.put("Module_section", moduleSection);

                    Report report = Report.getInstance(context);
                    String content = mMapSaved.toString();
                    Logger.debug();
                    report.sr(content);
                } catch (Throwable e) {
                    StatsReporter.logError();
                }

            }
        } catch (Throwable localThrowable8) {
            try {
                StatsReporter.logError();
            } catch (Throwable localThrowable9) {
                StatsReporter.logError();
            }
        }
    }

    /**
     * An empty package name returns false without asking PackageManager; NameNotFoundException
     * also leaves the result false.
     */
    private static boolean isPackageInstalled(Context context, String packageName) {
        boolean isInstalled = false;

        try {
            if (TextUtils.isEmpty(packageName)) {
            } else {
                PackageManager pm = context.getPackageManager();
                try {
                    pm.getApplicationInfo(packageName, 0);
                    isInstalled = true;
                } catch (PackageManager.NameNotFoundException e) {
                }
            }
        } catch (Throwable t) {
            StatsReporter.logError();
        }
        return isInstalled;
    }


    /**
     * Only the first signature is read; any failure, including an unknown package, returns "",
     * which never equals a non-empty expected key.
     */
    private static String getSignaturePublicKey(Context context, String packageName) {
        String publicKey = "";
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
            if (null != packageInfo) {
                publicKey = encodePublicKey(packageInfo.signatures[0].toByteArray());
            }
        } catch (Throwable e) {
            StatsReporter.logError();
        }
        return publicKey;
    }

    private static String encodePublicKey(byte[] publicKey) {
        String encodedKey = "";
        try {
            CertificateFactory cf = CertificateFactory.getInstance("X.509");
            ByteArrayInputStream bais = new ByteArrayInputStream(publicKey);
            X509Certificate cert = (X509Certificate) cf.generateCertificate(bais);
            PublicKey publicKeyA = cert.getPublicKey();
            if (null != publicKeyA) {
                byte[] pkb = publicKeyA.getEncoded();
                if (null != pkb) {
                    // Base64.DEFAULT wraps output every 76 characters, so the line breaks are
                    // stripped to give a single-line string that can match the expected key.
                    encodedKey = Base64.encodeToString(pkb, Base64.DEFAULT).replace("\n", "").replace("\r", "");
                }
            }
            return encodedKey;
        } catch (Throwable e) {
            StatsReporter.logError();
        }
        return encodedKey;
    }

    /**
     * Sent under its own pid, separate from the main report; for status 3, the exception message
     * takes the package slot "1".
     */
    private static void reportStatus(Context context, int callStatus, String otherPackage, String otherApp) {
        try {
            Map<String, Object> params = new HashMap();
            params.put("0", callStatus);
            params.put("1", otherPackage);
            params.put("2", otherApp);
            String pid = "1003144";
            StatsReporter.report(context, pid, params);
        } catch (Throwable t) {
            StatsReporter.logError();
        }
    }
}
