/*
 * Base activity that plays enter and exit animations as a pair. startActivityWithAnim marks the
 * intent with the extra.has_anim flag and starts it with the enter transition. The started
 * activity, if it also extends this class, reads that flag in onCreate and applies the exit
 * transition when it finishes. Activities opened any other way finish without the custom
 * transition.
 */
package com.daldato.optimizer.base;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.daldato.optimizer.ui.R;
import com.daldato.optimizer.utils2.DebugConfig;
import com.daldato.optimizer.utils2.IntentUtils;
import com.daldato.optimizer.wrapper.IntentHelper;

@SuppressLint("NewApi")
public class BaseActivity extends Activity{
    private static final boolean DEBUG = DebugConfig.DEBUG;
    private boolean hasAnim = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read once at creation; finish() uses it, so only activities started through
        // startActivityWithAnim get the exit animation.
        hasAnim = IntentHelper.getBooleanExtraSafe(getIntent(), "extra.has_anim", false);//默认没有动画效果
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void onStart() {
        super.onStart();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    @Override
    public void finish() {
        super.finish();
        if(hasAnim){
            // overridePendingTransition is called after super.finish() so it applies to the
            // transition that finish just requested.
            overridePendingTransition(R.anim.dx_exit_in_anim, R.anim.dx_exit_out_anim);
        }
    }

    /**
     * 启动带动画效果的跳转activity
     * @param intent
     */
    public void startActivityWithAnim(Intent intent){
        intent.putExtra("extra.has_anim", true);
        startActivityAnim(intent, this);
    }

    /**
     * 启动activity并设置进入动画效果
     * @param intent
     * @param activity
     */
    public static void startActivityAnim(Intent intent, Activity activity) {
        // Starts and animates only when IntentUtils.isActivityAvailable accepts the intent;
        // otherwise the call does nothing.
        if(IntentUtils.isActivityAvailable(activity,intent)){
            activity.startActivity(intent);
            activity.overridePendingTransition(R.anim.dx_enter_in_anim, R.anim.dx_enter_out_anim);
        }
    }
}
