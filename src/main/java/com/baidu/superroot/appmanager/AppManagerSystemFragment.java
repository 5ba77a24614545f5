/*
 * Lists system apps and preinstalled user apps that a rooted user can remove, next to APKs saved
 * in the backup folder, and runs the uninstall and restore work behind them. GetAppsTask scans
 * packages on a worker thread and streams AppItem rows into mUninstallList through
 * publishProgress. It also parses each backup APK into mBackupList, then sorts both lists and
 * shows them through one adapter. An uninstall goes from a confirmation dialog to beginDel and
 * then to run() on worker threads, steered by mThreadStatus, with results posted to mHandler and
 * handled in processMessage. A restore uses sysAppInfosRestoreRunnable and mRestoreHandler,
 * steered by mBackThreadStatus. mNeedRefresh decides whether onResume or an app-change event
 * reloads the list.
 */
package com.baidu.superroot.appmanager;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.superroot.MainActivity;
import com.baidu.superroot.R;
import com.baidu.superroot.SuApplication;
import com.baidu.superroot.common.CommonMethods;
import com.baidu.superroot.common.DXReportUtil;
import com.baidu.superroot.receiver.RootStartReceiver;
import com.baidu.superroot.service.SuperRootService;
import com.daldato.common.WeakHandler;
import com.daldato.common.ui.fragment.DxFragment;
import com.daldato.optimizer.utils.ExceptionLogger;
import com.daldato.optimizer.utils.FileUtils2;
import com.daldato.optimizer.utils.StorageUtil;
import com.daldato.superuser.appmanager.AppInfo;
import com.daldato.superuser.appmanager.AppItem;
import com.daldato.superuser.appmanager.AppManager;
import com.daldato.superuser.appmanager.AppWhitelist;
import com.daldato.superuser.appmanager.CustomAppInfo;
import com.daldato.superuser.appmanager.CustomAppStore;
import com.daldato.superuser.appmanager.ScanStateStore;
import com.daldato.superuser.appmanager.SysAppBackup;
import com.daldato.superuser.perm.PermDetailActivity;
import com.daldato.superuser.perm.PermStore;
import com.daldato.superuser.util.PkgDetailLauncher;
import com.daldato.superuser.util.PrefsStore;
import com.daldato.superuser.util.RootChecker;
import com.daldato.superuser.util.SignatureUtil;
import com.daldato.superuser.util.SuConstants;
import com.daldato.widgets.DXAlertDialog;
import com.daldato.widgets.DXEmptyView;
import com.baidu.yellowpage.view.DXLoadingInside;
import com.daldato.widgets.IOSProgressDialog;
import dxsu.config.BuildConfig;
import dxsu.packages.PackageResolver;
import dxsu.reflect.AssetManagerUtil;
import dxsu.reflect.PackageParserHelper;

import java.io.File;
import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * Implements Runnable so that new Thread(this) runs the uninstall worker body in run(), using
 * whatever mThreadStatus, mFullName and mSystemPosition hold when the thread starts.
 */
public class AppManagerSystemFragment extends DxFragment implements View.OnClickListener, AdapterView.OnItemClickListener,
		MainActivity.RootResultListener, AppManager.OnAppChangedListener, Runnable {
	private static final boolean DEBUG = BuildConfig.DEBUG;

	/**
	 * These values serve both as worker states in mThreadStatus and mBackThreadStatus and, for
	 * BACKUP_REMOVEAPP, as a message code. The restore runnable compares against the literals 4
	 * and 5, which equal INSTALLSYSAPP and REMOVEFILE.
	 */
	public static final int MOUNTRW = 0;
	public static final int REMOVEAPP = 1;
	public static final int GETSYSAPPS = 2;
	public static final int BACKUP_REMOVEAPP = 3;
	public static final int INSTALLSYSAPP = 4;
	public static final int REMOVEFILE = 5;

	private static final int MSG_PACKAGE_CHANGED = 6;
	private static final int MSG_PRE_PACKAGE_SUCCESS = 7;

	private static final int MSG_SHOW_TOAST = 8;

	/**
	 * Result codes posted by the worker threads; the first two go to mHandler, the restore and
	 * file-removal codes go to mRestoreHandler.
	 */
	public static final int MSG_SUCCESS = 101;
	public static final int MSG_FAILURE = 102;
	public static final int MSG_RESTORE_SUCCESS = 103;
	public static final int MSG_RESTORE_FAILURE = 104;
	public static final int MSG_REMOVE_FILE = 105;

	/**
	 * delBackupFilesAfterFailed builds paths by appending file names straight onto this value, so
	 * those paths only land inside the folder if it ends with a separator.
	 */
	private static final String SYSTEM_PKG_BACKUP_PATH = SuConstants.backupDir;

	private LayoutInflater mInflater;

	private LinearLayout mCoverLayout;
	private LinearLayout mCardLayout;
	private Button mCardButton;

	private ListView mAppsList;
	private MyHandler mHandler;
	/**
	 * Absolute path of the backup APK being restored; set on the UI thread before the restore
	 * thread starts and read by that thread.
	 */
	protected String fullName;
	/**
	 * Restore stage: INSTALLSYSAPP while reinstalling, then REMOVEFILE while deleting the backup
	 * copy; both the runnable and mRestoreHandler branch on it.
	 */
	public int mBackThreadStatus;
	private IOSProgressDialog mIOSProgressDialog;
	/**
	 * Package and APK path of the app being uninstalled, captured when the user confirms.
	 * delRealSysApp may later point mFullName at the factory APK.
	 */
	private String mPackagename = null;
	private String mFullName = null;
	private TextView mInfoBar;
	/**
	 * Copied from AppItem.isUpdate; true means the APK is not under a system path, so run()
	 * uninstalls the update before touching the factory APK.
	 */
	private boolean mIsSysAppUpdate = false;
	/**
	 * Blocks a second confirmation dialog; set after show() and cleared by each dialog's dismiss
	 * listener.
	 */
	private boolean mIsDialogShowing = false;
	/**
	 * Index into mUninstallList that run() reads on the worker thread, so the list must keep the
	 * same order between the click and the worker run.
	 */
	private int mSystemPosition;
	private int mRestorePosition;
	private long mAppsSize = 0;

	private DXLoadingInside mLoadingInsie;
	private DXEmptyView mEmptyView;
	private View mLoadContentView;
	/**
	 * Progress percent written by GetAppsTask in the background and pushed to the loading view on
	 * the UI thread.
	 */
	private int mCurrentPercent = 0;
	/**
	 * Holds the size of the full app list from AppManager.getApps(); doInBackground uses it as the
	 * progress divisor.
	 */
	private int mPreAppSize = 0;
	/**
	 * True while GetAppsTask runs; onAppChanged ignores removal events during that time.
	 */
	private boolean mIsProcessingList = false;
	/**
	 * Rebuilt on every scan with entries for preinstalled user apps that CustomAppStore knows;
	 * getView uses it to choose the keep-advice text.
	 */
	private HashMap<String, CustomAppInfo> mCustomAppInfoMap;
	/**
	 * Starts true so the first onResume loads; loadData clears it after starting a scan.
	 */
	private boolean mNeedRefresh = true;
	/**
	 * Uninstall stage read by run() and processMessage: BACKUP_REMOVEAPP, then REMOVEAPP, and back
	 * to GETSYSAPPS on a rescan or backup failure.
	 */
	private int mThreadStatus; /* 卸载状态 */
	/**
	 * Set to true while files on the system partition are being written by the worker threads.
	 */
	private boolean mIsMounted;

	/**
	 * mBackupList holds the backup rows shown under the toggle row, and mBackGroundBackupList
	 * holds them while collapsed. A toggle moves every item from one list to the other, so after a
	 * toggle at most one of them is non-empty.
	 */
	private ArrayList<AppItem> mUninstallList = new ArrayList<AppItem>();
	private ArrayList<SysAppInfo> mBackupList = new ArrayList<SysAppInfo>();
	private ArrayList<SysAppInfo> mBackGroundBackupList = new ArrayList<SysAppInfo>();
	private Context mContext = null;

	/**
	 * Runs on the main thread through MyHandler. Each message passes through three stages in turn:
	 * a few special codes, then the uninstall state machine, then the root-card codes and the
	 * no-root toast.
	 */
	public void processMessage(Message msg) {
		if (mActivity == null) {
			return ;
		}
		if (msg.what == MSG_PACKAGE_CHANGED) {
			final Intent intent = (Intent) msg.obj;
			this.mActivity.sendBroadcast(intent);
			return;
		} else if (msg.what == MSG_PRE_PACKAGE_SUCCESS) {
			if (mIOSProgressDialog != null) {
				SignatureUtil.dismissSafely(mIOSProgressDialog);
			}

			mNeedRefresh = true;
		}

		// While removing, any result closes the progress dialog before the outcome is shown.
		if (mThreadStatus == REMOVEAPP && mActivity != null) {
			if (mIOSProgressDialog != null) {
				SignatureUtil.dismissSafely(mIOSProgressDialog);
				mIOSProgressDialog = null;
			}
			if (msg.what == MSG_SUCCESS) {
				// 移除后安装文件依然存在，提示卸载失败
				if (mUninstallAdapter != null && new File(mFullName).exists()) {
					Toast.makeText(mActivity, getString(R.string.system_apps_uninstall_failed_toast, (String) msg.obj),
							Toast.LENGTH_SHORT).show();
				}
				// Cleared so that a later message cannot check a stale path.
				mFullName = null;
			} else if (msg.what == MSG_FAILURE) {
				if (mIOSProgressDialog != null) {
					SignatureUtil.dismissSafely(mIOSProgressDialog);
				}
				Toast.makeText(mActivity, getString(R.string.system_apps_uninstall_failed_toast, (String) msg.obj),
					Toast.LENGTH_LONG).show();
				mNeedRefresh = true;
				// Forces a rescan so the row reflects whatever the failed removal left behind.
				loadData();
			} else {
				if (mIOSProgressDialog != null) {
					SignatureUtil.dismissSafely(mIOSProgressDialog);
				}
			}
		} else if (mThreadStatus == BACKUP_REMOVEAPP) {
			if (msg.what == BACKUP_REMOVEAPP) {
				mThreadStatus = REMOVEAPP;
				new Thread(this).start();
			} else {
				if (mIOSProgressDialog != null) {
					SignatureUtil.dismissSafely(mIOSProgressDialog);
				}
				Toast.makeText(mActivity, getString(R.string.system_apps_uninstall_failed_toast, (String) msg.obj),
						Toast.LENGTH_LONG).show();
				mThreadStatus = GETSYSAPPS;
			}
		}
		// Codes 200 and 201 come from rootSucess and rootFail; MSG_SHOW_TOAST comes from a confirm
		// click made without root permission.
		switch (msg.what) {
		case 200:
			mCoverLayout.setVisibility(View.GONE);
			mCardLayout.setVisibility(View.GONE);
			break;
		case 201:
			mCardButton.setEnabled(true);
			mCardButton.setText(R.string.card_btn_root_text);
			mCardButton.setBackgroundResource(R.drawable.acc_card_button);
			break;
		case MSG_SHOW_TOAST:
			Toast.makeText(mActivity, getString(R.string.system_apps_uninstall_failed_sorry_toast,
					getString(R.string.app_name)), Toast.LENGTH_LONG).show();
			break;
		}
	}

	/**
	 * Row layout: positions 0 to n-1 are mUninstallList, position n is the backup toggle row, and
	 * the rest are mBackupList. For example, 3 apps and 2 shown backups give a count of 6, and
	 * positions 4 and 5 map to backups 0 and 1.
	 */
	private BaseAdapter mUninstallAdapter = new BaseAdapter() {

		public int getCount() {
			return mUninstallList.size() + mBackupList.size() + 1;
		}

		// Returns null for the toggle row (position == n), and for an empty backup list or an
		// index that throws, because the exception is caught.
		public Object getItem(int position) {
			Object obj = null;
			try {
				if (position < mUninstallList.size()) {
					obj = mUninstallList.get(position);
				} else if (position > mUninstallList.size()) {
					if (mBackupList.size() > 0) {
						obj = mBackupList.get(position - mUninstallList.size() - 1);
					}
				}
			} catch (Exception e) {
				if (DEBUG) {
					ExceptionLogger.log(e);
				}
			}
			return obj;
		}

		public long getItemId(int position) {
			return position;
		}

		// convertView is not reused; every call inflates a fresh row and attaches this fragment as
		// the click listener of both the row and its action button.
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = null;
			if (position < mUninstallList.size()) {
				view = mInflater.inflate(R.layout.appmanager_sysapp_list_item, null);

				ViewHolder holder = new ViewHolder();
				holder.title = (TextView) view.findViewById(R.id.sysappconstrict_list_item_textview_title);
				holder.size = (TextView) view.findViewById(R.id.sysappconstrict_list_item_textview_size);
				holder.icon = (ImageView) view.findViewById(R.id.sysappconstrict_list_item_imageview_icon);
				holder.action = (Button) view.findViewById(R.id.action_button);
				holder.action.setOnClickListener(AppManagerSystemFragment.this);
				holder.advice = (TextView) view.findViewById(R.id.advice_to_keep);
				holder.actionPanel = view.findViewById(R.id.action_panel);
				holder.type = ViewHolder.TYPE_SYSTEM;

				view.setTag(holder);
				AppItem info = (AppItem) getItem(position);
				if (info != null) {
					if (info.icon == null) {
						holder.icon.setImageResource(android.R.drawable.sym_def_app_icon);
					} else {
						holder.icon.setImageDrawable(info.icon);
					}
					holder.title.setText(info.label);
					holder.size.setText(getString(R.string.common_info_apk_occupy, CommonMethods.getFileLength(info.size)));
					holder.action.setTag(info);

					// type 1 marks a preinstalled user app and advice 1 a whitelisted one; both
					// are set in doInBackground.
					boolean isVendorRomUpdate = (info.type == 1) ? true : false;
					boolean isAdvicedToKeep = mCustomAppInfoMap.containsKey(info.packageName);
					boolean isRecommmendKeep = info.advice == 1 ? true :
							false;
					// && binds tighter than ||, so the advice shows when the app is preinstalled
					// and listed in CustomAppStore, or when it is whitelisted. The store's app
					// name is used only in the first case.
					if (isVendorRomUpdate && isAdvicedToKeep || isRecommmendKeep) {
						holder.advice.setVisibility(View.VISIBLE);
						String advice = isVendorRomUpdate && isAdvicedToKeep
								? ((CustomAppInfo) mCustomAppInfoMap.get(info.packageName)).appName
								+ getString(R.string.appmanager_uninstall_inside_app)
								: getString(R.string.system_apps_advice_keep);

						holder.advice.setText(advice);
					} else {
						holder.advice.setVisibility(View.GONE);
					}
				}
				// Every row kind gets the same fixed height of 60dp.
				AbsListView.LayoutParams lp = new AbsListView.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, CommonMethods.dip2px(mActivity, 60));
				view.setLayoutParams(lp);

				view.setOnClickListener(AppManagerSystemFragment.this);
			} else if (position > mUninstallList.size()) {
				view = mInflater.inflate(R.layout.appmgr_system_apps_list_item, null);

				ViewHolder holder = new ViewHolder();
				holder.title = (TextView) view.findViewById(R.id.sysappconstrict_list_item_textview_title);
				holder.size = (TextView) view.findViewById(R.id.sysappconstrict_list_item_textview_size);
				holder.icon = (ImageView) view.findViewById(R.id.sysappconstrict_list_item_imageview_icon);
				holder.action = (Button) view.findViewById(R.id.action_button);
				holder.action.setOnClickListener(AppManagerSystemFragment.this);
				holder.type = ViewHolder.TYPE_BACKUP;

				view.setTag(holder);
				SysAppInfo info = (SysAppInfo) getItem(position);
				if (info != null) {
					if (info.icon == null) {
						holder.icon.setImageResource(android.R.drawable.sym_def_app_icon);
					} else {
						holder.icon.setImageDrawable(info.icon);
					}
					holder.title.setText(info.name);
					holder.size.setText(getString(R.string.common_info_apk_occupy, CommonMethods.getFileLength(info.size)));
					holder.action.setTag(info);
				}
				AbsListView.LayoutParams lp = new AbsListView.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, CommonMethods.dip2px(mActivity, 60));
				view.setLayoutParams(lp);

				view.setOnClickListener(AppManagerSystemFragment.this);
			} else {
				view = mInflater.inflate(R.layout.backup_btnline_list_item, null);

				ViewHolder holder = new ViewHolder();
				holder.title = (TextView) view.findViewById(R.id.sysappconstrict_list_item_textview_title);
				holder.icon = (ImageView) view.findViewById(R.id.trush_up_down_icon);
				holder.type = ViewHolder.TYPE_BACKUP_BTN;

				view.setTag(holder);
				view.setEnabled(true);
				if (mBackupList.size() == 0 && mBackGroundBackupList.size() > 0) {
					holder.title.setTextColor(Color.parseColor("#4d5358"));
					holder.icon.setImageResource(R.drawable.appmanager_down_icon);
				} else if (mBackupList.size() > 0 && mBackGroundBackupList.size() == 0) {
					holder.title.setTextColor(Color.parseColor("#4d5358"));
					holder.icon.setImageResource(R.drawable.appmanager_up_icon);
				} else {
					holder.title.setTextColor(Color.parseColor("#929ca3"));
					holder.icon.setVisibility(View.GONE);
					view.setEnabled(false);
				}

				// Because a toggle empties one of the two lists, the maximum is the number of
				// backups in either state.
				holder.title.setText(getString(R.string.backup_title,
						String.valueOf(Math.max(mBackupList.size(), mBackGroundBackupList.size()))));
				AbsListView.LayoutParams lp = new AbsListView.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, CommonMethods.dip2px(mActivity, 60));
				view.setLayoutParams(lp);
				view.setOnClickListener(AppManagerSystemFragment.this);
			}
			return view;
		}
	};

	/**
	 * Only builds the views and attaches the adapter; rows appear when onResume triggers loadData.
	 */
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mMainView = inflater.inflate(R.layout.appmanager_system_fragment, container, false);
		mInflater = inflater;

		mLoadingInsie = (DXLoadingInside) findViewById(R.id.loading);
		mEmptyView = (DXEmptyView) findViewById(R.id.empty_view);
		mLoadContentView = findViewById(R.id.loaded_content_view);

		mAppsList = (ListView) findViewById(R.id.system_apps_list);
		mAppsList.setAdapter(mUninstallAdapter);
		mAppsList.setOnItemClickListener(this);
		mAppsList.setEnabled(true);
		mInfoBar = (TextView) findViewById(R.id.info_bar);

		mCoverLayout = (LinearLayout) findViewById(R.id.unroot_cover_layout);
		mCardLayout = (LinearLayout) findViewById(R.id.root_manage_card);
		mCardButton = (Button) findViewById(R.id.card_button);
		mCardButton.setOnClickListener(this);
		return mMainView;
	}

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The handler must exist before any worker thread or root callback posts to it.
		mHandler = new MyHandler(this);

		// The AppManager listener is removed in onDestroy.
		AppManager.getInstance().addListener(this);
		MainActivity.setRootStateListener(this);
	}

	public void onAttach(final Activity activity) {
		super.onAttach(activity);
		// Application context later passed to RootChecker.makeWritable on the worker thread.
		mContext = activity.getApplicationContext();
	}

	public void onDestroy() {
		AppManager.getInstance().removeListener(this);
		super.onDestroy();
	}

	public void onResume() {
		super.onResume();

		// Reloads only when mNeedRefresh is set, so returning to the tab does not rescan after
		// every pause.
		loadData();

		// 判断手机是否已经ROOT
		if (RootChecker.isRooted()) {
			mCardLayout.setVisibility(View.GONE);
			mCoverLayout.setVisibility(View.GONE);
		} else {
			mCardLayout.setVisibility(View.VISIBLE);
			mCoverLayout.setVisibility(View.VISIBLE);

			// A root attempt already running keeps the card button disabled until rootFail
			// re-enables it.
			if (SuperRootService.isRooting) {
				mCardButton.setEnabled(false);
				mCardButton.setText(R.string.card_btn_rooting);
				mCardButton.setBackgroundResource(R.drawable.acc_roundbtn_v9_blue_disabled);
			}
		}

	}

	private void loadData() {
		if (mNeedRefresh) {
			initData();

			mNeedRefresh = false;
		}
	}

	/**
	 * Resets mThreadStatus to GETSYSAPPS, which stops any pending uninstall stage from reacting to
	 * later messages.
	 */
	private void initData() {
		showLoadingView();
		mThreadStatus = GETSYSAPPS;
		new GetAppsTask().execute();
	}

	/**
	 * The loading, empty and loaded panes are mutually exclusive; this and the two show* methods
	 * below each make exactly one of them visible.
	 */
	private void showLoadingView() {
		mLoadingInsie.setProgress(mCurrentPercent);
		mLoadingInsie.setVisibility(View.VISIBLE);
		mEmptyView.setVisibility(View.GONE);
		mLoadContentView.setVisibility(View.GONE);
	}

	@Override
	public void onClick(View v) {
		System.out.println("onclick");
		if (v.getId() == R.id.action_button) {
			// 系统列表
			if (mUninstallList.contains(v.getTag())) {
				// 点击后记录当前position，进行异步的卸载
				mSystemPosition = mUninstallList.indexOf(v.getTag());

				final AppItem info = (AppItem) v.getTag();
				if (mIsDialogShowing) {
					return;
				}

				// If the package is already gone, it reports completion and notifies AppManager
				// with type 2, which comes back through onAppChanged and reloads the list.
				try {
					mActivity.getPackageManager().getPackageInfo(info.packageName, 0);
				} catch (Exception e) {
					Toast.makeText(mActivity,
							getString(R.string.system_apps_uninstall_complete_toast, info.label),
							Toast.LENGTH_SHORT).show();
					AppManager.getInstance().notifyAppChanged(2, info.packageName);
					return;
				}

				final DXAlertDialog dialog = new DXAlertDialog(mActivity);
				// Preinstalled user apps (type 1) are removed as packages; all others go through
				// backup and file deletion.
				final boolean isSysUpdate = (info.type == 1) ? true : false;

				dialog.setTitle(R.string.common_dialog_title_tip);
				if (isSysUpdate) {
					dialog.setMessage((CharSequence) getString(R.string.system_apps_confirm_uninstall_content_pre));
				} else {
					if (info.advice == 1) {
						dialog.setMessage((CharSequence) getString(R.string.system_apps_confirm_uninstall_content_advice_keep,
								getString(R.string.app_name)));
					} else {
						dialog.setMessageRes(R.string.system_apps_confirm_uninstall_content);
					}
				}

				dialog.setPositiveButton(R.string.system_apps_confirm_uninstall, new View.OnClickListener() {
					@Override
					public void onClick(final View v) {
						mPackagename = info.packageName;
						mFullName = info.apkPath;
						mIsSysAppUpdate = info.isUpdate;

						// 如果应用已经卸载了
						try {
							// Checks again at confirm time, since the package may have been
							// removed while the dialog was open.
							mActivity.getPackageManager().getPackageInfo(mPackagename, 0);
						} catch (Exception e) {
							dialog.dismiss();
							Toast.makeText(mActivity,
									getString(R.string.system_apps_uninstall_complete_toast, info.label),
									Toast.LENGTH_SHORT).show();
							return;
						}
						// The SD card is needed only for the backup taken before a system APK is
						// deleted, so type 1 apps skip this check.
						if (!CommonMethods.isSdCardAvaliable() && !isSysUpdate) {
							dialog.dismiss();
							Toast.makeText(mActivity, R.string.system_apps_no_sd_toast,
									Toast.LENGTH_SHORT).show();
							return;
						}

						/* 判断是否有root权限 */
						if (!RootChecker.hasRootPermission(mActivity)) {
							// Without root, a type 1 app opens its system settings page so the
							// user can uninstall it by hand; a system app can only get the failure
							// toast.
							if (isSysUpdate) {
								PkgDetailLauncher.openAppSettings(mActivity, mPackagename, true);
							} else {
								mHandler.obtainMessage(MSG_SHOW_TOAST).sendToTarget();
							}
							return;
						}

						beginDel(isSysUpdate, mPackagename, info.label);
					}
				});
				dialog.setNegativeButton(R.string.common_cancel, null);

				dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
					@Override
					public void onDismiss(final DialogInterface di) {
						mIsDialogShowing = false;
					}
				});
				dialog.show();
				mIsDialogShowing = true;
			} else if (mBackupList.contains(v.getTag())) {
				int position = mBackupList.indexOf(v.getTag());
				String name = mBackupList.get(position).name;

				if (!RootChecker.hasRootPermission(mActivity)) {
					Toast.makeText(mActivity, getString(R.string.system_apps_backup_failed_toast, name),
							Toast.LENGTH_SHORT).show();
				} else {
					onRestoreButtonClick(position);
				}
			}
		} else if (v.getTag() instanceof ViewHolder) {

			// A row click opens the permission detail for the app's uid when PermStore has a
			// record, and otherwise the system app-details page for the first package sharing that
			// uid. Any lookup failure is swallowed.
			ViewHolder holder = (ViewHolder) v.getTag();
			if (holder.type == ViewHolder.TYPE_SYSTEM) {
				AppItem item = (AppItem) holder.action.getTag();
				PackageManager pm = getActivity().getPackageManager();
				try {
					PackageInfo info = pm.getPackageInfo(item.packageName, PackageManager.GET_UNINSTALLED_PACKAGES);
					int uid = info.applicationInfo.uid;
					System.out.println("packageName:" + item.packageName + " uid:" + uid);

					if (PermStore.getPermByUid(mActivity, uid) != null) {
						Intent intent = new Intent(mActivity, PermDetailActivity.class);
						intent.putExtra("extra.uid", uid);
						startActivity(intent);
					} else {
						String packageName;
						try {
							packageName = PackageResolver.getInstance(mActivity).getPackagesForUid(uid)[0];
						} catch (Exception e) {
							if (DEBUG) {
								ExceptionLogger.log(e);
							}
							packageName = null;
						}
						if (packageName != null) {
							PkgDetailLauncher.showAppDetails(mActivity, packageName);
						}
					}
				} catch (Exception e) {
					if (DEBUG) {
						ExceptionLogger.log(e);
					}
				}
			} else if (holder.type == ViewHolder.TYPE_BACKUP_BTN) {
				if (mBackupList.size() == 0 && mBackGroundBackupList.size() > 0) {
					mBackupList.addAll(mBackGroundBackupList);
					mBackGroundBackupList.clear();
					mUninstallAdapter.notifyDataSetChanged();
					mAppsList.setSelection(mUninstallList.size());
				} else if (mBackupList.size() > 0 && mBackGroundBackupList.size() == 0) {
					mBackGroundBackupList.addAll(mBackupList);
					mBackupList.clear();
					mUninstallAdapter.notifyDataSetChanged();
				}
			}
		} else if (v.getId() == R.id.card_button) {
			// Broadcasts the root-start action; the button stays disabled until a rootFail message
			// re-enables it.
			Intent intent = new Intent();
			intent.setAction(RootStartReceiver.ROOT_START_ACTION);
			this.mActivity.sendBroadcast(intent);
			mCardButton.setEnabled(false);
			mCardButton.setText(R.string.card_btn_rooting);
			mCardButton.setBackgroundResource(R.drawable.acc_roundbtn_v9_blue_disabled);
		}
	}

	/**
	 * Restore worker. Stage 4 reinstalls the backup and reports success or failure. Stage 5
	 * deletes the backup APK and its odex sibling, then reports MSG_REMOVE_FILE.
	 */
	private Runnable sysAppInfosRestoreRunnable = new Runnable() {

		@Override
		public void run() {
			if (mBackThreadStatus == 4) {
				mIsMounted = true;
				File file = new File(fullName);
				// Only the file name is passed, so SysAppBackup looks the APK up inside the backup
				// folder.
				boolean ret = SysAppBackup.restore(
					mActivity, SYSTEM_PKG_BACKUP_PATH, file.getName());
				mIsMounted = false;
				mRestoreHandler.sendEmptyMessage(ret ? MSG_RESTORE_SUCCESS : MSG_RESTORE_FAILURE);
			} else if (mBackThreadStatus == 5) {
				File f = new File(fullName);
				f.delete();
				if (fullName.endsWith("apk")) {
					// Swaps the last three characters, so "/x/Foo.apk" becomes "/x/Foo.odex".
					String path = fullName.substring(0, fullName.length() - 3) + "odex";
					f = new File(path);
					if (f.exists()) {
						f.delete();
					}
				}
				mRestoreHandler.sendEmptyMessage(MSG_REMOVE_FILE);
			}
		}
	};

	/**
	 * Shows the restore confirmation. On OK it stores fullName, shows the progress dialog and
	 * starts the restore runnable in the INSTALLSYSAPP stage.
	 */
	private void onRestoreButtonClick(int position) {
		mRestorePosition = position;
		final SysAppInfo info = mBackupList.get(position);
		if (mIsDialogShowing) {
			return;
		}
		final DXAlertDialog dialog = new DXAlertDialog(mActivity);
		dialog.setTitle(R.string.common_dialog_title_tip);
		dialog.setMessage((CharSequence) getString(R.string.system_apps_confirm_backup_content, info.name));
		dialog.setPositiveButton(R.string.common_ok, new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				if (!CommonMethods.isSdCardAvaliable()) {
					dialog.dismiss();
					Toast.makeText(mActivity, R.string.system_apps_no_sd_toast, Toast.LENGTH_SHORT).show();
					return;
				}
				// Must be set before the thread starts, since the runnable reads fullName.
				fullName = info.fullName;
				if (mIOSProgressDialog == null) {
					mIOSProgressDialog = new IOSProgressDialog(mActivity,
							R.string.system_apps_backuping_dialog);
				}
				mIOSProgressDialog.setCancelable(false);
				mIOSProgressDialog.show();
				mBackThreadStatus = INSTALLSYSAPP;
				new Thread(sysAppInfosRestoreRunnable).start();
				dialog.dismiss();
			}
		});
		dialog.setNegativeButton(R.string.common_cancel, null);

		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(final DialogInterface di) {
				mIsDialogShowing = false;
			}
		});

		dialog.show();
		mIsDialogShowing = true;
	}

	private void showEmptyView(final int tipsResId) {
		mLoadingInsie.setVisibility(View.GONE);
		mEmptyView.setTips(tipsResId);
		mEmptyView.setVisibility(View.VISIBLE);
		mLoadContentView.setVisibility(View.GONE);
	}

	private void showNormalView() {
		mLoadingInsie.setVisibility(View.GONE);
		mEmptyView.setVisibility(View.GONE);
		mLoadContentView.setVisibility(View.VISIBLE);
	}

	/**
	 * Position n toggles the backup list; positions below n open app details as in onClick. Backup
	 * positions do nothing here.
	 */
	@Override
	public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
		if (position < mUninstallList.size()) {
			ViewHolder holder = (ViewHolder) view.getTag();
			AppItem item = (AppItem) holder.action.getTag();
			PackageManager pm = getActivity().getPackageManager();
			try {
				PackageInfo info = pm.getPackageInfo(item.packageName, PackageManager.GET_UNINSTALLED_PACKAGES);
				int uid = info.applicationInfo.uid;
				System.out.println("packageName:" + item.packageName + " uid:" + uid);

				if (PermStore.getPermByUid(mActivity, uid) != null) {
					Intent intent = new Intent(mActivity, PermDetailActivity.class);
					intent.putExtra("extra.uid", uid);
					startActivity(intent);
				} else {
					String packageName;
					try {
						packageName = PackageResolver.getInstance(mActivity).getPackagesForUid(uid)[0];
					} catch (Exception e) {
						if (DEBUG) {
							ExceptionLogger.log(e);
						}
						packageName = null;
					}
					if (packageName != null) {
						PkgDetailLauncher.showAppDetails(mActivity, packageName);
					}
				}
			} catch (Exception e) {
				if (DEBUG) {
					ExceptionLogger.log(e);
				}
			}
		} else if (position == mUninstallList.size()) {
			if (mBackupList.size() == 0 && mBackGroundBackupList.size() > 0) {
				mBackupList.addAll(mBackGroundBackupList);
				mBackGroundBackupList.clear();
				mUninstallAdapter.notifyDataSetChanged();
			} else if (mBackupList.size() > 0 && mBackGroundBackupList.size() == 0) {
				mBackGroundBackupList.addAll(mBackupList);
				mBackupList.clear();
				mUninstallAdapter.notifyDataSetChanged();
			}
		}
	}

	/**
	 * Type 1 apps are uninstalled as packages on a new thread; success posts
	 * MSG_PRE_PACKAGE_SUCCESS and failure shows a toast on the UI thread. For system apps, an
	 * updated app goes straight to REMOVEAPP, otherwise the APK is backed up first, and run() does
	 * the work.
	 */
	private void beginDel(final boolean isSysUpdate, final String packageName, final String appName) {
		if (mIOSProgressDialog == null) {
			mIOSProgressDialog = new IOSProgressDialog(mActivity, R.string.system_apps_uninstalling_dialog);
		}

		mIOSProgressDialog.setCancelable(false);
		mIOSProgressDialog.show();
		if (isSysUpdate) {
			new Thread(new Runnable() {
				@Override
				public void run() {
					if (RootChecker.uninstallPackage(packageName)) {
						mHandler.sendEmptyMessage(MSG_PRE_PACKAGE_SUCCESS);
					} else {
						mActivity.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								Toast.makeText(mActivity,
										getString(R.string.system_apps_uninstall_failed_toast, appName),
										Toast.LENGTH_LONG).show();
								if (mIOSProgressDialog != null) {
									SignatureUtil.dismissSafely(mIOSProgressDialog);
									mIOSProgressDialog = null;
								}
							}
						});
					}
				}
			}).start();
		} else {
			if (mIsSysAppUpdate) {
				/* 如果是系统更新，首先进行软件的卸载 */
				mThreadStatus = REMOVEAPP;
			} else {
				/* 如果不是系统更新，先备份再移除文件 */
				mThreadStatus = BACKUP_REMOVEAPP;
			}
			new Thread(this).start();
		}
	}

	@Override
	public void run() {
		if (mUninstallList.size() == 0) {
			return ;
		}
		AppItem curAppItem = mUninstallList.get(mSystemPosition);
		if (curAppItem == null) {
			return ;
		}

		String appName = curAppItem.label;
		if (mThreadStatus == REMOVEAPP) {
			if (new File(mFullName).exists()) {
				// For an updated system app, the update is uninstalled and then delRealSysApp
				// moves on to the factory APK.
				if (mIsSysAppUpdate) {
					/* 如果是删除系统更新，直接执行卸载命令 */
					RootChecker.uninstallPackage(curAppItem.packageName);
					delRealSysApp();
				} else {
					/* 获取odex文件的路径 */
					String odexPath = FileUtils2.replaceExtension(mFullName, "odex");

					// The partition holding the APK is remounted writable. A failed delete is
					// retried once after makeWritable, and the odex is removed only when the APK
					// delete succeeded. The partition is remounted read-only afterwards whatever
					// the result.
					RootChecker.remountRw(mFullName);
					mIsMounted = true;
					boolean result = RootChecker.deleteFile(mFullName);
					if (!result) {
						result = RootChecker.makeWritable(mContext, mFullName);
						if (result) {
							result = RootChecker.deleteFile(mFullName);
						}
					}
					if (result && new File(odexPath).exists()) {
						result = RootChecker.deleteFile(odexPath);
						if (!result) {
							RootChecker.makeWritable(mContext, odexPath);
							result = RootChecker.deleteFile(odexPath);
						}
					}
					if (mUninstallAdapter != null) {
						/* 使用静默卸载进行卸载 */
						RootChecker.uninstallPackage(curAppItem.packageName);
					}

					mIsMounted = false;
					RootChecker.remountRo(mFullName);
					if (result) {
						sendBgUninstallMsg(MSG_SUCCESS, appName);
					} else {
						sendBgUninstallMsg(MSG_FAILURE, appName);
					}

					// The APK stayed in place, so the backup taken for it is deleted again.
					if (!result) {
						delBackupFilesAfterFailed();
					}
				}
			} else {
				/* 删除的APK不存在，可能是卸载过了 */
				if (mIsSysAppUpdate) {
					delRealSysApp();
				} else {
					sendBgUninstallMsg(MSG_SUCCESS, appName);
				}
			}
		} else if (mThreadStatus == BACKUP_REMOVEAPP) {
			// On a successful backup, processMessage switches to REMOVEAPP and calls run() again;
			// a false return or an exception reports failure.
			try {
				if (SysAppBackup.backup(
			        mActivity, SYSTEM_PKG_BACKUP_PATH, mPackagename, null, null)) {
					sendBgUninstallMsg(BACKUP_REMOVEAPP, appName);
					return ;
				}
			} catch (Exception e) {
				if (DEBUG) {
					ExceptionLogger.log(e);
				}
			}
			sendBgUninstallMsg(MSG_FAILURE, appName);
		}
	}

	/**
	 * After an update is removed, the package is looked up again. If it now reports as a system
	 * app, its factory path replaces mFullName and the worker restarts at the backup stage;
	 * otherwise failure is reported under the row's label.
	 */
	private void delRealSysApp() {
		AppInfo realApkInfo = (AppManager.getAppInfo(mPackagename));
		if (!realApkInfo.isSystemApp) {
			sendBgUninstallMsg(MSG_FAILURE, ((AppItem) mUninstallAdapter.getItem(mSystemPosition)).label);
		} else {
			mFullName = realApkInfo.getFullPath();
			mIsSysAppUpdate = false;
			mThreadStatus = BACKUP_REMOVEAPP;
			new Thread(this).start();
		}
	}

	/**
	 * The app name travels in msg.obj and fills the toast text in processMessage.
	 */
	private void sendBgUninstallMsg(int what, final String appName) {
		Message msg = new Message();
		msg.obj = appName;
		msg.what = what;
		mHandler.sendMessage(msg);
	}

	/**
	 * Takes the base name from the installed sourceDir, so "/system/app/Foo.apk" gives "Foo". Then
	 * it deletes Foo.apk, Foo.odex and Foo.ini from the backup folder. If the package cannot be
	 * found, it returns without deleting.
	 */
	private void delBackupFilesAfterFailed() {
		ApplicationInfo info = null;
		try {
			info = mActivity.getPackageManager().getApplicationInfo(mPackagename, 0);
		} catch (Exception e) {
			return ;
		}
		String pathName = info.sourceDir;
		String name = pathName.substring(pathName.lastIndexOf("/") + 1,
				pathName.lastIndexOf("."));
		File f = new File(SYSTEM_PKG_BACKUP_PATH + name + ".apk");
		if (f.exists()) {
			f.delete();
		}
		f = new File(SYSTEM_PKG_BACKUP_PATH + name + ".odex");
		if (f.exists()) {
			f.delete();
		}
		f = new File(SYSTEM_PKG_BACKUP_PATH + name + ".ini");
		if (f.exists()) {
			f.delete();
		}
	}

	@Override
	public void onAppChanged(final int type, final String pkgName) {
		if (type == 2) {
			if (!mIsProcessingList) {
				updateUI(pkgName, 2);
			}
		} else if (type == 1) {
			updateUI(pkgName, 1);
		}
	}

	/**
	 * Does not change mUninstallList. For each entry matching pkgName it shows the completion
	 * toast, reports the uninstall and closes the progress dialog. The caller's reload refreshes
	 * the list, and the method always returns false.
	 */
	public boolean removeAlreadyUninstalledApp(String pkgName) {
		for (int i = mUninstallList.size() - 1; i >= 0; i--) {
			AppItem item = mUninstallList.get(i);
			if (item.packageName.equals(pkgName)) {
				Toast.makeText(mActivity, getString(R.string.system_apps_uninstall_complete_toast, item.label),
						Toast.LENGTH_SHORT).show();
				DXReportUtil.upLoadUninstallSystemApp(mActivity, pkgName);
				if (mIOSProgressDialog != null) {
					SignatureUtil.dismissSafely(mIOSProgressDialog);
					mIOSProgressDialog = null;
				}
			}
		}
		return false;
	}

	private void updateUI(String pkgName, int type) {
		if (type == 2) {
			removeAlreadyUninstalledApp(pkgName);
		}
		mNeedRefresh = true;
		loadData();
	}

	/**
	 * Results reach the UI only through publishProgress; onProgressUpdate appends on the UI
	 * thread, so mUninstallList is changed only there.
	 */
	private class GetAppsTask extends AsyncTask<Void, AppItem, Integer> {

		@Override
		protected void onPreExecute() {
			// Clears every list and notifies the adapter first, so no stale rows show while the
			// scan runs.
			mAppsSize = 0;
			mIsProcessingList = true;
			mUninstallList.clear();
			mBackupList.clear();
			mBackGroundBackupList.clear();
			mUninstallAdapter.notifyDataSetChanged();

			super.onPreExecute();
		}

		@Override
		protected Integer doInBackground(final Void... params) {
			Context context = SuApplication.getInstance().getApplicationContext();

			PermStore.load(context);
			ArrayList<AppInfo> sysApps = PkgDetailLauncher.getSystemApps(context);
			ArrayList<AppInfo> apps = AppManager.getApps();
			mCustomAppInfoMap = new HashMap<String, CustomAppInfo>();
			// progress starts at the system-app count, and total is the size of the full app list.
			int progress = sysApps.size();
			mPreAppSize = apps.size();
			int total = mPreAppSize;
			long lastAppInstalledTime = 0;

			// Runs only while no threshold is stored. The first non-system app sets it to its
			// update time; each later one sets it to min(threshold, time) + 43200000 (12 hours).
			// With times 1000 then 500, the threshold becomes 43200500. If no app under the
			// threshold is known to CustomAppStore, it is stored as 1, so almost no user app
			// qualifies later.
			if ((lastAppInstalledTime = PrefsStore.getLastAppInstalledTime(context)) == 0) {
				boolean hasSafeInstall = false;
				for (AppInfo app : apps) {
					AppItem info = new AppItem();
					if ("com.daldato.superuser".equals(app.packageName)) {
						/* do nothing, just for filter */
					} else {
						if (app.isSystemApp) {
							/* do nothing, just for filter */
						} else {
							if (lastAppInstalledTime == 0) {
								lastAppInstalledTime = app.getLastUpdateTime();
							} else {
								lastAppInstalledTime =
										Math.min(lastAppInstalledTime, app.getLastUpdateTime())
												+ 43200000l;
							}

							if (lastAppInstalledTime > app.getLastUpdateTime()) {
								CustomAppInfo customInfo = CustomAppStore.getInstance(context)
										.getCustomAppInfo(app.packageName);
								if (customInfo != null) {
									hasSafeInstall = true;
								}
							}
						}
					}
				}
				if (!hasSafeInstall) {
					lastAppInstalledTime = 1;
				}
				PrefsStore.setLastAppInstalledTime(context, lastAppInstalledTime);
			}

			// Loaded on first use and shared by both loops.
			List<String> whiteAppList = null;
			// Without an SD card, system apps and backups are not scanned, so only preinstalled
			// user apps can appear.
			if (CommonMethods.isSdCardAvaliable()) {
				int i = 0;
				for (AppInfo app : sysApps) {
					AppItem info = new AppItem();
					if ("com.daldato.superuser".equals(app.packageName)) {
						/* do nothing, just for filter */
					} else {
						String apkPath = app.getFullPath();
						if (apkPath != null) {
							Drawable icon = app.loadIcon(null);
							info.label = app.getLabel();
							info.icon = icon;
							info.packageName = app.packageName;
							info.apkPath = apkPath;
							info.lastUpdateTime = app.getLastUpdateTime();

							// Uses the package size when nonzero; otherwise the APK length plus
							// the odex length, if that file exists.
							long appSize = StorageUtil.getPackageSize(context, info.packageName);
							if (appSize != 0) {
								info.size = appSize;
							} else {
								File f = new File(info.apkPath);
								if (f.exists()) {
									info.size += f.length();
									String path = FileUtils2.replaceExtension(info.apkPath, "odex");
									f = new File(path);
									if (f.exists()) {
										info.size += f.length();
									}
								}
							}

							mAppsSize += info.size;

							if (whiteAppList == null) {
								whiteAppList = new AppWhitelist(context).getPackages();
							}
							if (whiteAppList.contains(info.packageName)) {
								info.advice = 1;
							}
							// An APK outside the system paths marks a system app that carries an
							// update.
							info.isUpdate = !PkgDetailLauncher.isSystemPath(app.getApkPath());
						}
						// Percent is index times 100 over total, for example 30 * 100 / 120 = 25.
						// A total of 0 throws ArithmeticException, which is caught.
						i = sysApps.indexOf(app);
						try {
							mCurrentPercent = i * 100 / total;
						} catch (ArithmeticException e) {
							if (DEBUG) {
								e.printStackTrace();
							}
						}
						// Apps with no APK path are still published with a null label, and
						// onProgressUpdate drops them.
						publishProgress(info);
					}
				}

				// 拿到备份的列表 files
				File fileDir = new File(SYSTEM_PKG_BACKUP_PATH);
				// The folder is created if missing; every .apk in it that loadSysApk can parse
				// becomes a backup row.
				if (!fileDir.exists()) {
					fileDir.mkdir();
				}

				File[] files = fileDir.listFiles();
				if (files != null) {
					for (File file : files) {
						if (file.getName().endsWith(".apk")) {
							SysAppInfo sysAppInfo = new SysAppInfo();
							sysAppInfo.fullName = file.getAbsolutePath();
							sysAppInfo.name = file.getName();
							sysAppInfo.delTime = file.lastModified();

							if (loadSysApk(sysAppInfo)) {
								mBackupList.add(sysAppInfo);
							}
						}
					}
				}
			}

			int skippedCount = 0;
			boolean appAdded = false;
			for (AppInfo app : apps) {
				AppItem info = new AppItem();
				// Non-system apps updated at or before the threshold count as preinstalled and
				// become type 1 rows.
				if (!app.isSystemApp && app.getLastUpdateTime() <= lastAppInstalledTime) {
					if ("com.daldato.superuser".equals(app.packageName)) {
						continue;
					}
					CustomAppInfo customInfo = CustomAppStore.getInstance(context)
							.getCustomAppInfo(app.packageName);
					if (customInfo != null) {
						mCustomAppInfoMap.put(app.packageName, customInfo);
					}
					info.label = app.getLabel();
					info.icon = app.getIcon();
					info.packageName = app.packageName;
					info.lastUpdateTime = app.getLastUpdateTime();
					info.size = StorageUtil.getPackageSize(context, info.packageName);
					info.type = 1;
					if (whiteAppList == null) {
						whiteAppList = new AppWhitelist(context).getPackages();
					}
					if (whiteAppList.contains(info.packageName)) {
						info.advice = 1;
					}
					mAppsSize += info.size;
					publishProgress(info);
					++progress;
					appAdded = true;
				} else {
					++skippedCount;
					// Skipped apps advance progress only after more than sysApps.size() of them
					// have been skipped.
					if (skippedCount > sysApps.size()) {
						++progress;
					}
				}

				// Capped at 100, for example progress 150 with total 200 gives 75.
				mCurrentPercent = Math.min(100, progress * 100 / total);
				// An empty publish only refreshes the progress bar; once any app has been added,
				// no more empty publishes are sent.
				if (!appAdded) {
					publishProgress();
				}
			}
			return null;
		}

		@Override
		protected void onProgressUpdate(final AppItem... values) {
			super.onProgressUpdate(values);

			if (values != null && values.length > 0) {
				// Drops rows without a label and the row for this app's own package.
				if (values[0].label != null && !mActivity.getPackageName().equals(values[0].packageName)) {
					mUninstallList.add(values[0]);
				}
			}

			if (mActivity != null) {
				mLoadingInsie.setProgress(mCurrentPercent);

			}
		}

		@Override
		protected void onPostExecute(final Integer result) {
			super.onPostExecute(result);
			mIsProcessingList = false;
			/* fragment已不在界面上时不进行任何操作，直接返回 */
			if (!isAdded()) {
				return;
			}
			mCurrentPercent = 0;
			if (mIOSProgressDialog != null) {
				SignatureUtil.dismissSafely(mIOSProgressDialog);
				mIOSProgressDialog = null;
			}
			// The empty view depends only on mUninstallList, so backups alone do not show the
			// list.
			if (mActivity != null && mUninstallList.size() == 0) {
				showEmptyView(R.string.system_apps_uninstall_empty);
			} else {
				if (mActivity != null) {
					showNormalView();
					// 排序
					Collections.sort(mUninstallList, new Comparator<AppItem>() {
						public int compare(final AppItem appItemA, final AppItem appItemB) {
							Comparator<Object> cmp = Collator.getInstance(Locale.CHINA);
							return cmp.compare(String.valueOf(appItemA.label),
									String.valueOf(appItemB.label));
						}
					});

					// 排序
					Collections.sort(mBackupList, new Comparator<SysAppInfo>() {
						public int compare(final SysAppInfo appItemA, final SysAppInfo appItemB) {
							Comparator<Object> cmp = Collator.getInstance(Locale.CHINA);
							return cmp.compare(String.valueOf(appItemA.name),
									String.valueOf(appItemB.name));
						}
					});

					if (mActivity != null) {
						// getCount includes the toggle row and the shown backups, so 10 apps and 2
						// backups display 13.
						mInfoBar.setText(getString(R.string.system_apps_system_apps_amount,
								mUninstallAdapter.getCount(), CommonMethods.getFileLength(mAppsSize)));
						mUninstallAdapter.notifyDataSetChanged();
					}

					// Recorded once, the first time a scan sees a nonzero app count.
					if (mPreAppSize > 0 && !ScanStateStore.isPreAppsChecked(mActivity)) {
						ScanStateStore.setPreAppsFound(mActivity, true);
						ScanStateStore.setPreAppsChecked(mActivity, true);
					}
					mIsProcessingList = false;

				}
			}
		}
	}


	/**
	 * Called from the worker thread. It parses a backup APK through the reflection helpers to fill
	 * packageName, name and icon. It returns false if the file is missing, the parser or parse
	 * returns null, or the fragment is detached, because getResources needs an attached fragment.
	 */
	private boolean loadSysApk(final SysAppInfo sysAppInfo) {
		boolean flag = true;
		Drawable icon = null;
		CharSequence label;
		String apkPath;
		File f = new File(sysAppInfo.fullName);
		if (f != null && f.exists()) {
			sysAppInfo.size = f.length();
			apkPath = sysAppInfo.fullName;
			Object pkgParser = PackageParserHelper.newPackageParser(apkPath);
			if (pkgParser == null) {
				flag = false;
			} else {
				DisplayMetrics mDisplayMetrics = new DisplayMetrics();
				mDisplayMetrics.setToDefaults();
				Object packageObj = PackageParserHelper.parsePackage(pkgParser, f, apkPath, mDisplayMetrics, 0);

				if (packageObj == null) {
					flag = false;
				} else {
					ApplicationInfo appInfo = PackageParserHelper.getApplicationInfo(packageObj);
					sysAppInfo.packageName = PackageParserHelper.getPackageName(packageObj);
					if (!isAdded()) {
						return false;
					}
					Resources pRes = getResources();
					// A separate AssetManager over the APK path lets the APK's own label and icon
					// resources be read.
					AssetManager assmgr = AssetManagerUtil.newAssetManager();
					AssetManagerUtil.addAssetPath(assmgr, apkPath);
					Resources res = new Resources(assmgr, pRes.getDisplayMetrics(),
							pRes.getConfiguration());

					try {
						label = res.getText(appInfo.labelRes);
					} catch (Resources.NotFoundException re) {
						if (DEBUG) {
							ExceptionLogger.log(re);
						}
						label = null;
					}
					// The label falls back from labelRes to nonLocalizedLabel to the package name.
					if (label == null) {
						label = (appInfo.nonLocalizedLabel != null) ? appInfo.nonLocalizedLabel
								: appInfo.packageName;
					}
					sysAppInfo.name = label.toString();

					// Load the icon
					if (appInfo.icon != 0) {
						try {
							icon = res.getDrawable(appInfo.icon);
						} catch (Resources.NotFoundException ne) {
							icon = pRes.getDrawable(android.R.drawable.sym_def_app_icon);
						}
					} else {
						icon = pRes.getDrawable(android.R.drawable.sym_def_app_icon);
					}
					sysAppInfo.icon = icon;

					try {
						// Closed only after the label and drawable have been read from it.
						assmgr.close();
					} catch (Exception e) {
						if (DEBUG) {
							ExceptionLogger.log(e);
						}
					}
				}
			}
		} else {
			flag = false;
		}

		return flag;
	}

	/**
	 * Passes messages on to processMessage only while the host activity is not finishing.
	 */
	private static class MyHandler extends WeakHandler<AppManagerSystemFragment> {
		MyHandler(final AppManagerSystemFragment fragment) {
			super(fragment);
		}

		@Override
		protected void processMessage(final AppManagerSystemFragment fragment, final Message msg) {
			if (!fragment.mActivity.isFinishing()) {
				fragment.processMessage(msg);
			}
		}
	}

	@Override
	public void rootFail() {
		// Posted through the handler because the root callbacks may arrive off the main thread;
		// 201 re-enables the card button.
		mHandler.sendEmptyMessage(201);
	}

	@Override
	public void rootSucess() {
		// Code 200 hides the unrooted cover and card.
		mHandler.sendEmptyMessage(200);
	}

	/**
	 * A no-argument Handler binds to the looper of the thread that creates the fragment. It looks
	 * up the row at mRestorePosition and stops if that index is invalid. A successful reinstall
	 * moves to REMOVEFILE and runs the runnable again to delete the backup; a finished delete
	 * closes the dialog and marks a refresh.
	 */
	Handler mRestoreHandler = new Handler() {
		@Override
		public void handleMessage(final Message msg) {
			super.handleMessage(msg);
			SysAppInfo mAppInfo = null;
			try {
				mAppInfo = mBackupList.get(mRestorePosition);
			} catch (Exception e1) {
				return;
			}
			if (mActivity.isFinishing()) {
				return;
			}
			String appName = mAppInfo.name;
			if (mBackThreadStatus == INSTALLSYSAPP) {
				if (msg.what == MSG_RESTORE_SUCCESS) {
					Toast.makeText(mActivity,
							getString(R.string.system_apps_backup_complete_toast, appName),
							Toast.LENGTH_SHORT).show();
					mBackThreadStatus = REMOVEFILE;
					new Thread(sysAppInfosRestoreRunnable).start();
				} else {
					Toast.makeText(mActivity,
							getString(R.string.system_apps_backup_failed_toast, appName),
							Toast.LENGTH_SHORT).show();

					if (mIOSProgressDialog != null) {
						SignatureUtil.dismissSafely(mIOSProgressDialog);
						mIOSProgressDialog = null;
					}
				}
			} else if (mBackThreadStatus == REMOVEFILE) {
				if (msg.what == MSG_REMOVE_FILE) {
					if (mIOSProgressDialog != null) {
						SignatureUtil.dismissSafely(mIOSProgressDialog);
						mIOSProgressDialog = null;
					}
					mNeedRefresh = true;
				}
			}
		}
	};

	/**
	 * type tells onClick which row kind was tapped; actionPanel and advice are set only on system
	 * rows.
	 */
	public static final class ViewHolder {
		public static final int TYPE_SYSTEM = 1;
		public static final int TYPE_BACKUP_BTN = 2;
		public static final int TYPE_BACKUP = 3;

		public ImageView icon;
		public TextView title;
		public TextView advice;
		public TextView time;
		public TextView size;

		public Button action;
		public View actionPanel;

		public int type;
	}

	/**
	 * One backup APK. fullName is its absolute path and delTime its modification time. name starts
	 * as the file name and loadSysApk replaces it with the parsed label.
	 */
	public class SysAppInfo {
		public static final int ADVICE_NONE = 0;
		public static final int ADVICE_KEEP = 1;

		public long size;
		public long delTime;
		public int advice = ADVICE_NONE;
		public String name = null;
		public String fullName = null;
		public String packageName = null;
		public Drawable icon = null;
		public boolean update = false;
	}
}
