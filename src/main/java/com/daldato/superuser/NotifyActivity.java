/*
 * Shows which app stands behind a caller uid passed in the intent. The screen starts with an
 * unknown-uid line, then walks the packages of that uid and fills the request title, icon, label
 * and package name from the first one whose PackageInfo loads. The OK button closes the screen.
 */
package com.daldato.superuser;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public class NotifyActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ResourceTypes.LayoutIds layoutIds = dxsu.res.ResourceHolder.layout;
        setContentView(R.layout.notify);

        Intent intent = getIntent();
        if (intent == null) {
            finish();
            return;
        }

        int callerUid = intent.getIntExtra("caller_uid", -1);
        // -1 is the default for a missing caller_uid extra, so such an intent closes the screen.
        if (callerUid == -1) {
            finish();
            return;
        }

        ResourceTypes.FragmentIds fragmentIds = dxsu.res.ResourceHolder.id;
        View info = findViewById(R.id.packageinfo);

        PackageManager pm = getPackageManager();
        PackageInfo packageInfo;
        // A shared uid can own several packages; a null or empty result leaves only the
        // unknown-uid text.
        String[] packages = pm.getPackagesForUid(callerUid);
        fragmentIds = dxsu.res.ResourceHolder.id;
        TextView unknown = ((TextView) findViewById(R.id.unknown));
        ResourceTypes.ResourceIds resourceIds = dxsu.res.ResourceHolder.string;
        // The unknown line is filled first and stays visible only when no package belongs to the
        // uid.
        unknown.setText(getString(R.string.unknown_uid, callerUid));

        if (packages != null && packages.length > 0) {
            for (String packageName : packages) {
                try {
                    packageInfo = pm.getPackageInfo(packageName, PackageManager.GET_PERMISSIONS);
                    fragmentIds = dxsu.res.ResourceHolder.id;
                    resourceIds = dxsu.res.ResourceHolder.string;
                    ((TextView) findViewById(R.id.request)).setText(
                            getString(R.string.application_request,
                                    packageInfo.applicationInfo.loadLabel(pm)));
                    fragmentIds = dxsu.res.ResourceHolder.id;
                    ((ImageView) info.findViewById(R.id.image))
                            .setImageDrawable(packageInfo.applicationInfo.loadIcon(pm));
                    fragmentIds = dxsu.res.ResourceHolder.id;
                    ((TextView) info.findViewById(R.id.title))
                            .setText(packageInfo.applicationInfo.loadLabel(pm));
                    fragmentIds = dxsu.res.ResourceHolder.id;
                    ((TextView) findViewById(R.id.app_header))
                            .setText(packageInfo.applicationInfo.loadLabel(pm));
                    fragmentIds = dxsu.res.ResourceHolder.id;
                    ((TextView) findViewById(R.id.package_header))
                            .setText(packageInfo.packageName);
                    // Stopping here means only the first package that loads is shown.
                    break;
                } catch (Exception e) {
                    // try the next package of this uid
                }
            }
            fragmentIds = dxsu.res.ResourceHolder.id;
            // Hidden whenever the uid owns any package, even if none of their PackageInfo lookups
            // succeeded.
            findViewById(R.id.unknown).setVisibility(View.GONE);
        }

        fragmentIds = dxsu.res.ResourceHolder.id;
        findViewById(R.id.ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

}
