package dxsu.utils;

import android.graphics.Color;
import android.widget.Button;

import com.baidu.superroot.R;

/**
 * Styles of the superuser screens: the primary (green, the advised answer) and the secondary
 * (white) button.
 */
public class TitleBarHelper {

    public static void applyPrimaryStyle(Button button) {
        button.setBackgroundResource(R.drawable.dx_btn_green_big);
        button.setTextColor(Color.WHITE);
    }

    public static void applySecondaryStyle(Button button) {
        button.setBackgroundResource(R.drawable.dx_btn_white_big);
        button.setTextColor(button.getResources().getColor(R.color.dx_btn_white_text));
    }
}
