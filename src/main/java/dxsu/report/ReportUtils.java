package dxsu.report;

import android.content.Context;
import android.content.Intent;

import com.baidu.report.service.RPService;
import com.baidu.superroot.common.CommonMethods;

/** The report SDK's view of the phone. */
public class ReportUtils {

    public static final int STATE_ONLINE = 1;
    /** No network: reports wait for the retry alarm. */
    public static final int STATE_OFFLINE = 2;

    public static int getState(Context context) {
        return CommonMethods.isNetworkAvailable(context) ? STATE_ONLINE : STATE_OFFLINE;
    }

    /** The intent that has RPService send the report of status. */
    public static Intent serviceIntent(Context context, int status) {
        return new Intent(context, RPService.class).putExtra("status", status);
    }
}
