package com.daldato.optimizer.easypermissions;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.view.View;

import com.baidu.superroot.R;
import com.daldato.optimizer.utils2.PackageUtils;
import com.daldato.widgets.CommonDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * Asks the user to allow, in the app's system settings, permissions that were denied for good. The
 * dialog's one way out is the settings screen, so the asking screen always hears back in
 * onActivityResult with the request code, granted or not.
 */
public class AppSettingsDialog {

    public static class Builder {

        private final Activity mActivity;
        private int mRequestCode;
        private List<String> mPerms = new ArrayList<String>();

        public Builder(Activity activity) {
            mActivity = activity;
        }

        public Builder setRequestCode(int requestCode) {
            mRequestCode = requestCode;
            return this;
        }

        public Builder setPermissions(List<String> perms) {
            mPerms = perms;
            return this;
        }

        public void show() {
            CommonDialog dialog = new CommonDialog(mActivity);
            dialog.setDialogTitle(mActivity.getString(R.string.app_settings_dialog_title));
            dialog.setDialogMessage(mActivity.getString(R.string.app_settings_dialog_message, labels()));
            dialog.setCancelable(false);
            dialog.setPositiveButton(R.string.app_settings_dialog_go, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mActivity.startActivityForResult(PackageUtils.getAppDetailsIntent(mActivity.getPackageName()),
                            mRequestCode);
                }
            });
            dialog.show();
        }

        /** The permissions' names as the system words them. */
        private String labels() {
            PackageManager pm = mActivity.getPackageManager();
            List<String> labels = new ArrayList<String>();
            for (String perm : mPerms) {
                try {
                    labels.add(pm.getPermissionInfo(perm, 0).loadLabel(pm).toString());
                } catch (PackageManager.NameNotFoundException e) {
                    labels.add(perm);
                }
            }
            return TextUtils.join("、", labels);
        }
    }
}
