package dxsu.host;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.superroot.SuApplication;

import org.json.JSONObject;

import dxsu.report.ReportSender;

/**
 * What the optimizer parts ask of the host app: usage reports go to the app's ReportSender, toasts
 * are the app's toasts.
 */
public class HostBridge {

    /** A usage code: counted under the group "code". */
    public static void recordCode(int code) {
        ReportSender.getInstance(SuApplication.getApplication()).count("code", String.valueOf(code), 1);
    }

    /** Adds number to the count of action in category; realtime is for the host's own timing. */
    public static void recordNumber(String category, String action, Number number, boolean realtime) {
        ReportSender.getInstance(SuApplication.getApplication()).count(category, action, number.intValue());
    }

    public static void recordJson(String category, JSONObject json, boolean realtime) {
        ReportSender.getInstance(SuApplication.getApplication()).json(category, json);
    }

    public static Toast makeToast(Context context, CharSequence text, int duration, boolean show) {
        Toast toast = Toast.makeText(context, text, duration);
        if (show) {
            toast.show();
        }
        return toast;
    }

    /** A toast with the icon before its text (a plain toast without one). */
    public static Toast makeIconToast(Context context, Drawable icon, CharSequence text, int duration, boolean show) {
        Toast toast = Toast.makeText(context, text, duration);
        if (icon != null) {
            TextView view = new TextView(context);
            view.setText(text);
            view.setCompoundDrawablesWithIntrinsicBounds(icon, null, null, null);
            toast.setView(view);
        }
        if (show) {
            toast.show();
        }
        return toast;
    }
}
