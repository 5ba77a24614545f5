package com.baidu.superroot.common;

import com.baidu.superroot.SuApplication;

import dxsu.report.ReportSender;

/**
 * The reports of the app's own upgrade check made where no Context is at hand (the application's
 * is used): that a check started, and whether it found a newer version (1) or not (0).
 */
public class ReportHelper {

    public static void uploadSuperUserStartCheckUpgrade() {
        ReportSender.getInstance(SuApplication.getApplication()).countAsync("su_upgrade", "check", 1);
    }

    public static void uploadSuperUserNeedToUpgrade(int need) {
        ReportSender.getInstance(SuApplication.getApplication()).countAsync("su_upgrade", "need_" + need, 1);
    }
}
