/*
 * Finds installed non-system apps whose broadcast receivers listen for boot, connectivity change,
 * date change or media mounted actions, and switches those receivers through a root shell. scanAll
 * walks the installed packages and gets each app's receiver list in one of two ways. It reads the
 * list from AppLaunchCacheDb, keyed by package name and versionCode, or it parses the APK with
 * scanAutoStart and caches the result. It then fills in current state, label, icon, stopped flag
 * and uid. setAutoStartStatus turns an ApkModel's receivers into one line of pm commands run under
 * su, then reads each component's setting back through PackageManager, the same lookup
 * getComponentStatus wraps for the scans.
 */
package com.baidu.superroot;

import android.annotation.TargetApi;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageParser;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.baidu.superroot.common.ApkModel;
import com.baidu.superroot.common.CommonMethods;
import com.baidu.superroot.common.ReceiverModel;
import com.baidu.superroot.common.RootRunner;
import com.baidu.superroot.db.AppLaunchCacheDb;
import com.daldato.optimizer.utils.ExceptionLogger;
import com.daldato.superuser.util.BuildSettings;
import com.daldato.superuser.util.PkgDetailLauncher;

import dxsu.reflect.ParserHolder;

import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ScanAppInfoUtil {

    /**
     * Exception logging in the catch blocks below happens only in development builds; in other
     * builds the failures are swallowed silently.
     */
    private static final boolean DEBUG = BuildSettings.devBuild;

    public static final String BOOT_COMPLETED_ACTION = "android.intent.action.BOOT_COMPLETED";

    public static final String CONNECTIVITY_ACTION = "android.net.conn.CONNECTIVITY_CHANGE";

    public static final String DATE_CHANGED_ACTION = "android.intent.action.DATE_CHANGED";

    public static final String MEDIA_MOUNTED_ACTION = "android.intent.action.MEDIA_MOUNTED";

    /**
     * Tests the same four actions that scanAutoStart checks inline; because equals is called on
     * the constants, a null action simply returns false.
     */
    public static boolean isAutoLaunchAction(String action) {
        return BOOT_COMPLETED_ACTION.equals(action) 
                || CONNECTIVITY_ACTION.equals(action) 
                || DATE_CHANGED_ACTION.equals(action)
                || MEDIA_MOUNTED_ACTION.equals(action);
    }

    /**
     * Returns one ApkModel per non-system package with at least one matching receiver. A package
     * whose APK yields no such receiver is skipped and never cached, so it is parsed again on
     * every call. The annotation covers the use of FLAG_STOPPED below.
     */
    @TargetApi(12)
    public static List<ApkModel> scanAll(Context context) {
        PackageManager pm = context.getPackageManager();
        List<PackageInfo> pif = CommonMethods.getInstalledPackagesSafely(pm, 0);
        List<ApkModel> list = new ArrayList<ApkModel>();
        for (PackageInfo pi : pif) {
            // Only apps without FLAG_SYSTEM are considered, and the check below also leaves out
            // two hard-coded package names.
            if ((pi.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
                if (pi.packageName.equals("com.baidu.superroot") || pi.packageName.equals("com.daldato.superuser")) {
                    continue;
                }
                ApkModel apkModel = null;
                // The cache key includes versionCode as a string, so an updated app misses the
                // cache and is parsed afresh; a null database just means no caching.
                AppLaunchCacheDb mCacheDb = AppLaunchCacheDb.getInstance(context.getApplicationContext());
                if (mCacheDb != null) {
                    apkModel = mCacheDb.getApkModelFromCache(pi.packageName, String.valueOf(pi.versionCode));
                }

                if (apkModel == null) {
                    apkModel = ScanAppInfoUtil.scanAutoStart(pi.applicationInfo.sourceDir, pm);
                    if (apkModel == null) {
                        continue;
                    }
                    // The model is named from PackageInfo before it is inserted, so the cached row
                    // carries the installed package name.
                    apkModel.setPkgName(pi.packageName);
                    if (mCacheDb != null) {
                        mCacheDb.insertTable(apkModel, String.valueOf(pi.versionCode));
                    }
                }

                // The app-level state is recomputed on every scan, whether the model came from the
                // cache or from parsing. -1 is a sentinel: any receiver not explicitly DISABLED
                // makes the app RECEIVER_ENABLE. For example, receivers in DEFAULT and DISABLED
                // states give enable, and only all-disabled leaves the sentinel to become
                // RECEIVER_DISABLE.
                apkModel.setState(-1);
                for (ReceiverModel model : apkModel.getReceivers()) {
                    int state = getComponentStatus(pm, model.getComponent());
                    if (PackageManager.COMPONENT_ENABLED_STATE_DISABLED != state) {
                        apkModel.setState(ReceiverModel.RECEIVER_ENABLE);
                    }
                }

                if (-1 == apkModel.getState()) {
                    apkModel.setState(ReceiverModel.RECEIVER_DISABLE);
                }

                // An empty label falls back to the package name.
                String label = pi.applicationInfo.loadLabel(pm).toString();
                if (TextUtils.isEmpty(label)) {
                    label = pi.packageName;
                }

                Drawable drawable = null;
                // Any Throwable from icon loading is caught so one bad package cannot abort the
                // whole scan; a null result is replaced by the app's own drawable below.
                try {
                    drawable = pi.applicationInfo.loadIcon(pm);
                } catch (Throwable e) {
                    if (DEBUG) {
                        ExceptionLogger.log(e);
                    }
                }

                // 加载图标失败
                if (null == drawable) {
                    drawable = context.getResources().getDrawable(R.drawable.app_icon_superuser);
                }
                apkModel.setDrawable(drawable);
                apkModel.setLabel(label);
                apkModel.setPkgName(pi.packageName);
                // FLAG_STOPPED is set by the platform for apps that were force-stopped or never
                // launched.
                apkModel.setStoped((pi.applicationInfo.flags & ApplicationInfo.FLAG_STOPPED) != 0);
                apkModel.setUid(pi.applicationInfo.uid);

                list.add(apkModel);
            }
        }
        return list;
    }
    
    /**
     * 获取应用的自启动组件信息
     * 
     * @param appPath 应用路径
     */
    public static ApkModel scanAutoStart(String appPath, PackageManager pm) {
        // A PackageParser comes either from ParserHolder for this path or from a fresh instance
        // made by reflection. A missing class or no-arg constructor returns null at once, while a
        // failed newInstance only logs and leaves pkgParser null.
        PackageParser pkgParser = null;
        Object parser = ParserHolder.getParser(appPath);
        Class<?> mPackageParserClass = null;
        if (parser != null) {
            pkgParser = (PackageParser) parser;
        } else {
            try {
                mPackageParserClass = Class.forName("android.content.pm.PackageParser");
            } catch (ClassNotFoundException e) {
                if (DEBUG) {
                    ExceptionLogger.log(e);
                }
                return null;
            }
    
            Constructor<?> pkgParserConstructor = null;
            try {
                pkgParserConstructor = mPackageParserClass.getConstructor();
            } catch (NoSuchMethodException e) {
                if (DEBUG) {
                    ExceptionLogger.log(e);
                }
                return null;
            }
    
            if (pkgParserConstructor == null) {
                return null;
            }
    
            try {
                pkgParser = (PackageParser) pkgParserConstructor.newInstance();
            } catch (Exception e) {
                if (DEBUG) {
                    ExceptionLogger.log(e);
                }
            }
        }

        // PkgDetailLauncher is tried first. The reflective parsePackage(File, int) call runs only
        // when that yields nothing and the reflective branch above was taken, i.e. ParserHolder
        // had no parser.
        PackageParser.Package pkg = (PackageParser.Package) PkgDetailLauncher.loadPackage(parser, appPath);
        if (pkg == null && mPackageParserClass != null) {
            Method parserMethod = null;
            try {
                parserMethod = mPackageParserClass.getDeclaredMethod("parsePackage", new Class[] {
                        File.class,
                        int.class
                });
            } catch (NoSuchMethodException e) {
                if (DEBUG) {
                    ExceptionLogger.log(e);
                }
            }

            Object[] parserArgs = {
                    new File(appPath), 2
            };
            try {
                pkg = (PackageParser.Package) parserMethod.invoke(pkgParser, parserArgs);
            } catch (Exception e) {
                if (DEBUG) {
                    ExceptionLogger.log(e);
                }
            }
        }
        // No parsed package, or one without receivers, yields null, which scanAll treats as not an
        // auto-start app.
        if (pkg == null) {
            return null;
        }

        if (pkg.receivers == null) {
            return null;
        }

        // apkModel is created lazily on the first matching action, so a package whose receivers
        // handle none of the four actions still returns null.
        ApkModel apkModel = null;
        Iterator<PackageParser.Activity> ait = pkg.receivers.iterator();
        if (ait != null) {
            while (ait.hasNext()) {
                PackageParser.Activity atvity = ait.next();
                if (atvity == null) {
                    continue;
                }
                // This ComponentName, built from the receiver's package and class names, is what
                // getComponentStatus and the pm command use to address the receiver.
                ComponentName cp = new ComponentName(atvity.info.packageName, atvity.info.name);
                Iterator<PackageParser.ActivityIntentInfo> intentIterator = atvity.intents.iterator();
                if (intentIterator != null) {
                    // One ReceiverModel per receiver is shared across all its intent filters, so
                    // type bits from every filter accumulate in it. For example, a receiver for
                    // boot and connectivity ends with TYPE_BOOT_COMPLETED | TYPE_CONNECTIVITY.
                    ReceiverModel rm = null;
                    while (intentIterator.hasNext()) {
                        PackageParser.ActivityIntentInfo activityIntentInfo = intentIterator.next();
                        if (activityIntentInfo == null) {
                            continue;
                        }

                        // A filter whose action iterator is null is skipped rather than aborting
                        // the receiver.
                        Iterator<String> actionIterator = activityIntentInfo.actionsIterator();
                        if (actionIterator == null) {
                            continue;
                        }

                        while (actionIterator.hasNext()) {
                            String action = actionIterator.next();
                            if (TextUtils.isEmpty(action)) {
                                continue;
                            }

                            if (BOOT_COMPLETED_ACTION.equals(action) 
                                    || CONNECTIVITY_ACTION.equals(action) 
                                    || DATE_CHANGED_ACTION.equals(action)
                                    || MEDIA_MOUNTED_ACTION.equals(action)) {
                                if (apkModel == null) {
                                    apkModel = new ApkModel();
                                    apkModel.clearReceivers();
                                }

                                if (rm == null) {
                                    rm = new ReceiverModel();
                                }

                                // The type is read back and OR-ed so earlier bits are kept. Only
                                // the boot action also records a per-receiver enabled state; the
                                // other actions leave the receiver's state as it was.
                                int type = rm.getType();
                                if (BOOT_COMPLETED_ACTION.equals(action)) {
                                    int state = getComponentStatus(pm, cp);
                                    if (PackageManager.COMPONENT_ENABLED_STATE_DISABLED != state) {
                                        rm.setState(ReceiverModel.RECEIVER_ENABLE);
                                    } else {
                                        rm.setState(ReceiverModel.RECEIVER_DISABLE);
                                    }
                                    type |= ReceiverModel.TYPE_BOOT_COMPLETED;
                                } else if (CONNECTIVITY_ACTION.equals(action)) {
                                    type |= ReceiverModel.TYPE_CONNECTIVITY;
                                } else if (DATE_CHANGED_ACTION.equals(action)) {
                                    type |= ReceiverModel.TYPE_DATE_CHANGED;
                                } else if (MEDIA_MOUNTED_ACTION.equals(action)) {
                                    type |= ReceiverModel.TYPE_MEDIA_MOUNTED;
                                }
                                rm.setType(type);
                                rm.setComponent(cp);
                                rm.setReceiverName(cp.getClassName());
                                apkModel.addReceivers(rm);
                            }
                        }
                    }
                }
            }
        } 

        // Computes the app-level state from every collected receiver, just as scanAll does again,
        // and stamps the package name taken from the parsed manifest.
        if (apkModel != null) {
            apkModel.setState(-1);
            for (ReceiverModel model : apkModel.getReceivers()) {
                int state = getComponentStatus(pm, model.getComponent());
                if (PackageManager.COMPONENT_ENABLED_STATE_DISABLED != state) {
                    apkModel.setState(ReceiverModel.RECEIVER_ENABLE);
                }
            }

            if (-1 == apkModel.getState()) {
                apkModel.setState(ReceiverModel.RECEIVER_DISABLE);
            }

            apkModel.setPkgName(pkg.packageName);
        }
        return apkModel;
    }

    public static boolean setAutoStartStatus(PackageManager pm, ApkModel apkModel,
            boolean on) {
        // A null model or receiver list returns false without running any command.
        if (apkModel == null || apkModel.getReceivers() == null) {
            return false;
        }

        // 执行命令
        String[] cmds = new String[1];
        // All receivers go into one command string run in a single su invocation. RootRunner's
        // result is not inspected; the outcome is judged by reading the component settings back
        // afterwards.
        cmds[0] = getCommond(apkModel, on);
        RootRunner.runCommands("su", cmds);

        // 判断执行是否成功
        for (ReceiverModel model : apkModel.getReceivers()) {
            int state = on ? PackageManager.COMPONENT_ENABLED_STATE_ENABLED : PackageManager.COMPONENT_ENABLED_STATE_DISABLED;
            int componentState = pm.getComponentEnabledSetting(model.getComponent());
            if (state == componentState) {
                return false;
            }
        }

        return true;
    }

    /**
     * Builds one pm command per receiver, joined by semicolons and ending in a newline; the set
     * flag picks the verb. For two receivers this gives pm VERB 'p/.A';pm VERB 'p/.B' plus a
     * newline. A null model or receiver list gives an empty string.
     */
    private static String getCommond(ApkModel apkModel, boolean set) {
        String commond = "";
        if (apkModel == null || apkModel.getReceivers() == null) {
            return commond;
        }
        StringBuilder sb = new StringBuilder();

        for (int i = 0; i < apkModel.getReceivers().size(); i++) {
            ReceiverModel receiverModel = apkModel.getReceivers().get(i);
            sb.append("pm");

            if (set) {
                sb.append(" disable ");
            } else {
                sb.append(" enable ");
            }

            // flattenToString yields package/class, which is quoted so that shell metacharacters
            // in a name are not interpreted.
            sb.append(quoteShellArg(receiverModel.getComponent().flattenToString()));
            if (i == apkModel.getReceivers().size() - 1) {
                sb.append("\n");
            } else {
                sb.append(";");
            }
        }

        commond = sb.toString();
        return commond;
    }

    /**
     * Wraps the argument in single quotes and turns each embedded quote into '\'', which closes
     * the quote, adds an escaped quote and reopens it. For example, a'b becomes 'a'\''b'.
     */
    private static String quoteShellArg(String arg) {
        return "'" + arg.replace("'", "'\\''") + "'";
    }

    public static int getComponentStatus(PackageManager pm, ComponentName cn) {
        // getComponentEnabledSetting throws IllegalArgumentException for a component that does not
        // exist. In that case DEFAULT is returned, which every caller here counts as not disabled.
        int state = PackageManager.COMPONENT_ENABLED_STATE_DEFAULT;
        try {
            state = pm.getComponentEnabledSetting(cn);
        } catch (IllegalArgumentException e) {
            if (DEBUG) {
                ExceptionLogger.log(e);
            }
        }
        return state;
    }

    /**
     * Lists every installed package name, system ones included. Any exception ends the loop and
     * returns the names gathered so far, possibly none.
     */
    public static List<String> scanAllApp(Context context) {
        List<String> appNames = new ArrayList<String>();
        try {
            List<PackageInfo> pkgInfos = CommonMethods.getInstalledPackagesSafely(
                    context.getPackageManager(), 0);
            PackageInfo info;
            for (int i = 0; i < pkgInfos.size(); i++) {
                info = (PackageInfo) pkgInfos.get(i);
                appNames.add(info.packageName);
            }
        } catch (Exception e) {

        }
        return appNames;
    }
}
