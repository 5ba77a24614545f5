package dxsu.utils;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.baidu.superroot.R;
import com.daldato.common.ui.view.OnTitleBackListener;

/**
 * The title bar of the superuser screens (a common_title_bar: its title and its back button) and
 * their button styles: the primary (green, the advised answer) and the secondary (white) one.
 */
public class TitleBarHelper {

    public static void setup(Activity activity, int titlebarId, int titleResId, final OnTitleBackListener listener) {
        View titlebar = activity.findViewById(titlebarId);
        ((TextView) titlebar.findViewById(R.id.tab_top_sigle_tv)).setText(titleResId);
        titlebar.findViewById(R.id.title_back_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onBack();
            }
        });
    }

    public static void applyPrimaryStyle(Button button) {
        button.setBackgroundResource(R.drawable.dx_btn_green_big);
        button.setTextColor(Color.WHITE);
    }

    public static void applySecondaryStyle(Button button) {
        button.setBackgroundResource(R.drawable.dx_btn_white_big);
        button.setTextColor(button.getResources().getColor(R.color.dx_btn_white_text));
    }
}
