package com.daldato.optimizer.ui;

import android.content.res.Resources;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.view.View;

/**
 * The common look of the optimizer's controls: {@link #style} gives them their shapes and colours.
 */
public final class OptimizerUi {

    public static final Style style = new Style();

    public static class Style {

        /**
         * The common round button: a pill as high as height (pixels), darker while pressed, grey
         * while disabled.
         */
        public void applyRoundBtn(View button, int height) {
            Resources res = button.getResources();
            StateListDrawable states = new StateListDrawable();
            states.addState(new int[] { -android.R.attr.state_enabled },
                    pill(res.getColor(R.color.common_roundbtn_disabled), height));
            states.addState(new int[] { android.R.attr.state_pressed },
                    pill(res.getColor(R.color.common_roundbtn_pressed), height));
            states.addState(new int[0], pill(res.getColor(R.color.common_roundbtn_normal), height));
            button.setBackgroundDrawable(states);
            button.setMinimumHeight(height);
        }

        private static GradientDrawable pill(int color, int height) {
            GradientDrawable shape = new GradientDrawable();
            shape.setColor(color);
            shape.setCornerRadius(height / 2f);
            return shape;
        }
    }
}
