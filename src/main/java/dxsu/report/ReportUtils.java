package dxsu.report;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.baidu.report.service.RPService;

/** The report SDK's view of the phone. */
public class ReportUtils {

    public static final int STATE_ONLINE = 1;
    /** No network: reports wait for the retry alarm. */
    public static final int STATE_OFFLINE = 2;

    public static int getState(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected() ? STATE_ONLINE : STATE_OFFLINE;
    }

    /** The intent that has RPService send the report of status. */
    public static Intent serviceIntent(Context context, int status) {
        return new Intent(context, RPService.class).putExtra("status", status);
    }
}
