/*
 * Shows the about screen with a title bar, a share button and a contact mail address. Sharing
 * opens a chooser for a plain-text ACTION_SEND, but only while the installed package file still
 * exists. The mail address is filled in by a runnable posted to its view, and that view loses its
 * auto-link when no app can handle a mailto intent.
 */
package com.daldato.superuser;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.baidu.superroot.common.RootLog;
import com.daldato.common.SingleActivity;
import com.daldato.common.ui.view.OnBackStackListener;
import com.daldato.superuser.util.BuildSettings;
import com.daldato.superuser.util.IntentUtils;
import com.daldato.superuser.util.TitleBarHelper;

import java.io.File;

public class AboutActivity extends SingleActivity implements OnBackStackListener {

	private static final boolean DEBUG = BuildSettings.devBuild;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Must come before setContentView, because requesting a window feature after content has
		// been added throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.about_activity);

		TitleBarHelper.setup(this, R.id.titlebar, R.string.about_title, this);

		findViewById(R.id.about_share).setOnClickListener(
				new View.OnClickListener() {

					@Override
	                public void onClick(View v) {
						shareApp();
					}

				});
		
		final TextView mailView = (TextView) findViewById(R.id.about_mail);
		// Posting defers the resolve check and the text update until after onCreate returns, still
		// on the UI thread.
		mailView.post(new Runnable() {

			@Override
			public void run() {
				String target = getString(R.string.about_dianxin);
				Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("mailto:" + target));
		        // no mail app: show the address as plain text
		        if (!IntentUtils.canResolve(AboutActivity.this, i)) {
		        	mailView.setAutoLinkMask(0);
		        }
	        	mailView.setText(target);
            }
			
		});
		
	}

	@Override
	public void onBackStack() {
		// Back from the title bar goes straight to the default back handling, which finishes this
		// activity.
		super.onBackPressed();
	}

	private void shareApp() {
		// The chooser is opened only if the package resource path exists on disk. Otherwise
		// nothing happens apart from a debug log.
		String srctmp = this.getPackageResourcePath();
		boolean existed = (new File(srctmp)).exists();
		if (existed) {
			Intent intent = new Intent(android.content.Intent.ACTION_SEND);
			intent.setType("text/plain");
			intent.putExtra(android.content.Intent.EXTRA_TEXT,
					getString(R.string.about_share_content));
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			// The chooser gets a null title, so the system default heading is shown.
			startActivity(Intent.createChooser(intent, null));
		} else {
			if (DEBUG) {
				RootLog.d(
						"AboutActivity",
						"superuser apk file not exist. cannot be like this");
			}

		}
	}

}
