package com.daldato.optimizer.utils2;

import android.app.Activity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.baidu.superroot.R;

/**
 * A screen's way in and out: its root view slides in when the screen is made, and the screen
 * slides out when it is left.
 */
public class ActivityHelper {

    public static void attachRoot(Activity activity, View root, Animation.AnimationListener listener) {
        Animation in = AnimationUtils.loadAnimation(activity, R.anim.dx_enter_in_anim);
        in.setAnimationListener(listener);
        root.startAnimation(in);
    }

    public static void exitActivity(Activity activity, View root) {
        root.clearAnimation();
        activity.finish();
        activity.overridePendingTransition(R.anim.dx_exit_in_anim, R.anim.dx_exit_out_anim);
    }
}
