/*
 * Shows the permission detail screen for one app uid taken from the launching intent, hosting a
 * detail fragment inside the single-fragment layout. preCheck copies the "extra.uid" extra into
 * the uid field, which onCreate passes to showPermDetail. When the store has no entry for that
 * uid, a toast reports the app as uninstalled and the activity finishes. Opening from a
 * notification, and each opening of the screen, is also counted through the report helpers.
 */
package com.daldato.superuser.perm;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.superroot.common.DXReportUtil;
import com.daldato.common.SingleFragmentActivity;
import com.daldato.superuser.R;

public class PermDetailActivity extends SingleFragmentActivity implements View.OnClickListener {
    /**
     * A value of -1 means no uid; preCheck returns false while it stays -1.
     */
    private int uid = -1;
    private RelativeLayout titleBackLayout;
    private TextView titleTextView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only launches that carry the notification flag add to the notification click count.
        boolean fromNotification = getIntent().getBooleanExtra("fromNotification", false);
        if(fromNotification){
            DXReportUtil.uploadNewInstallClickPushPermNotificationNumber(this);
        }
        showPermDetail(uid);
        dxsu.report.ReportSender.getInstance(this).count("root","pm_c_d",1);
    }

    @Override
    protected boolean preCheck() {
        uid = getIntent().getIntExtra("extra.uid", -1);
        return uid != -1;
    }

    @Override
    public void onBackStack() {
        finish();
    }

    @Override
    protected int getMainViewResId() {
        return R.layout.fragment_activity_superroot;
    }

    @Override
    protected String getDefaultFragmentTag() {
        return "perm_details";
    }

    private void showPermDetail(int uid) {
        PermEntry pe = PermStore.getEntry(this, uid);
        if (pe == null) {
            Toast.makeText(this, R.string.toast_app_uninstalled, Toast.LENGTH_SHORT).show();
            finish();
        } else {
            // Arguments are set only when the fragment is not yet added, because setting arguments
            // on an added fragment can throw. A fragment restored under the same tag keeps the uid
            // it already had.
            Fragment fragmentDetail = loadFragment(R.id.fragment, getDefaultFragmentTag(), PermDetailFragment.class);
            if (!fragmentDetail.isAdded()) {
                Bundle arg = new Bundle();
                arg.putInt("extra.uid", uid);
                fragmentDetail.setArguments(arg);
            }

            // The title views are looked up only on the success path, so they stay null when the
            // activity finishes early.
            titleBackLayout = (RelativeLayout) findViewById(R.id.title_back_layout);
            titleTextView = (TextView) findViewById(R.id.tab_top_sigle_tv);

            titleTextView.setText(getString(R.string.perm_detail_title, ""));

            titleBackLayout.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_back_layout:
                finish();
                break;
            default:
                break;
        }
    }
}
