package com.daldato.dxservice.core;

import android.content.Context;

import dxsu.report.ReportSender;

/**
 * Reports that the app is in use to the report server: a start (a screen or a root request
 * started), the second popup shown (act2_start) and the daily keep-alive.
 */
public class DxServiceClient {

    private static final String GROUP = "dx_service";

    private final Context mContext;

    private DxServiceClient(Context context) {
        mContext = context.getApplicationContext();
    }

    public static DxServiceClient getInstance(Context context) {
        return new DxServiceClient(context);
    }

    public void start() {
        ReportSender.getInstance(mContext).countAsync(GROUP, "start", 1);
    }

    public void act2Start() {
        ReportSender.getInstance(mContext).countAsync(GROUP, "act2_start", 1);
    }

    public void alive() {
        ReportSender.getInstance(mContext).countAsync(GROUP, "alive", 1);
    }
}
