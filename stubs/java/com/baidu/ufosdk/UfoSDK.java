package com.baidu.ufosdk;

import android.content.Context;
import android.content.Intent;

/**
 * Stand-in for the outside feedback SDK (stubs/, see README): only the two calls the app makes.
 * Each returns an intent whose action names the SDK screen that was asked for (its FAQ, or the
 * form to write feedback); the SDK's own screens are not part of this app.
 */
public class UfoSDK {

    public static final String ACTION_FAQ = "com.baidu.ufosdk.action.FAQ";
    public static final String ACTION_FEEDBACK_INPUT = "com.baidu.ufosdk.action.FEEDBACK_INPUT";

    public static Intent getStartFaqIntent(Context context) {
        return new Intent(ACTION_FAQ).setPackage(context.getPackageName());
    }

    public static Intent getFeedbackInputIntent(Context context) {
        return new Intent(ACTION_FEEDBACK_INPUT).setPackage(context.getPackageName());
    }
}
