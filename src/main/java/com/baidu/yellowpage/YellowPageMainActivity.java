/*
 * Shows a grid of categories from DbHelper and a card that launches, installs or downloads another
 * app. On create it registers a package-added receiver, wires the views, asks for storage
 * permissions and hands mHandler to DownloadService. Each permission outcome, whether granted,
 * denied or returned from the settings dialog, calls updateDataIfNeeded. That method either runs
 * UpdateDataTask before initData or calls initData directly, so the grid gets its adapter only
 * after that step. The card flow shares two flags, mIsWSDownloading and mIsWSInstalling, which
 * block repeated taps. Clicks set them, and handler messages, the receiver or a delayed MyRunnable
 * clear them.
 */
package com.baidu.yellowpage;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.welnora.download.ApkInstaller;
import com.welnora.download.DownloadPath;
import com.welnora.download.DownloadService;
import com.baidu.yellowpage.db.DbHelper;
import com.baidu.yellowpage.model.CategoryBean;
import com.baidu.yellowpage.utils.ImageDownloader;
import com.baidu.yellowpage.utils.YPUtils;
import com.baidu.yellowpage.view.DXLoadingInside;
import com.daldato.optimizer.base.CallbackHandler;
import com.daldato.optimizer.base.SingleActivity;
import com.daldato.optimizer.easypermissions.AppSettingsDialog;
import com.daldato.optimizer.easypermissions.PermissionHelper;
import com.daldato.optimizer.ui.AppResources;
import com.daldato.optimizer.utils.AppUtils;
import com.daldato.optimizer.utils.ExceptionLogger;
import com.daldato.optimizer.utils.NetworkUtils;
import com.daldato.optimizer.utils2.ActivityHelper;
import com.daldato.optimizer.utils2.DebugConfig;
import com.daldato.optimizer.utils2.InstallHelper;
import com.daldato.optimizer.utils2.ReportHelper;
import com.daldato.optimizer.wrapper.StatsHelper;

import java.io.File;
import java.lang.ref.WeakReference;
import java.net.URI;
import java.util.List;

/**
 * Implements MessageCallback so CallbackHandler delivers download events to handleMessage, and
 * PermissionCallbacks so PermissionHelper reports the storage permission outcome.
 */
public class YellowPageMainActivity extends SingleActivity implements
        View.OnClickListener, CallbackHandler.MessageCallback, PermissionHelper.PermissionCallbacks {

    private static final String TAG = "YP_Main";
    private static final boolean DEBUG = DebugConfig.DEBUG;

    private EditText mSearchInputEt;
    private FrameLayout mBackBtnContainer;

    private DXLoadingInside mLoadingView;
    private GridView mCategoryGrid;
    private CategoryAdapter mCategoryAdapter;

    private LinearLayout mCardView;
    private Button mCardButton;
    private AppBroadCastReceiver mAppBroadcastReceiver;

    private ImageDownloader mImageDownloader;

    private List<CategoryBean> mAllData;

    /**
     * CallbackHandler forwards messages to handleMessage. It is also given to DownloadService so
     * download events reach this screen.
     */
    private Handler mHandler = new CallbackHandler(this);

    /**
     * True from the start of an install until the package-added receiver sees the target package
     * or MyRunnable runs 20 seconds later; while true, a card tap only shows a toast.
     */
    private boolean mIsWSInstalling = false;

    /**
     * Set when the card starts a download and cleared by handler messages 405 and 401; while true,
     * a card tap only shows a toast.
     */
    private boolean mIsWSDownloading = false;

    private static final int PERMISSION_REQUEST_ID_STORAGE = 1;
    /**
     * Action string passed to InstallHelper.launchWeisi whenever this screen opens the installed
     * app.
     */
    private final String mClassAction = "com.daldato.optimizer.action.LAUNCH_ANTISPAM";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(AppResources.LayoutResources.yellow_page_main_activity);
        AppUtils.init(getApplication());

        registerReceiver();
        initView();
        // The grid is filled only after the permission outcome arrives through
        // onPermissionsGranted, onPermissionsDenied or onActivityResult; until then it has no
        // adapter.
        requestPermissions();
        ActivityHelper.attachRoot(this, findViewById(AppResources.IdResources.root_view), null);
        // Reset to null in onDestroy so the service stops posting to a screen that is gone.
        DownloadService.setHandler(mHandler);
    }

    private void requestPermissions() {
        String[] perms;
        // READ_EXTERNAL_STORAGE exists only from API 16, so older devices are asked for write
        // access alone.
        if (Build.VERSION.SDK_INT >= 16) {
            perms = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        } else {
            perms = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};
        }
        PermissionHelper.requestPermissions(this, PERMISSION_REQUEST_ID_STORAGE, perms);
    }

    private void initView() {
        mSearchInputEt = (EditText) findViewById(AppResources.IdResources.search_edit);
        // Not focusable and no cursor, so a tap reaches onClick and opens the search screen
        // instead of raising the keyboard here.
        mSearchInputEt.setFocusable(false);
        mSearchInputEt.setCursorVisible(false);

        mBackBtnContainer = (FrameLayout) findViewById(AppResources.IdResources.back_container);
        mCategoryGrid = (GridView) findViewById(AppResources.IdResources.yp_category_grid);

        mBackBtnContainer.setOnClickListener(this);
        mSearchInputEt.setOnClickListener(this);

        mLoadingView = (DXLoadingInside) findViewById(AppResources.IdResources.update_loading);

        mCardView = (LinearLayout) findViewById(AppResources.IdResources.card);
        mCardButton = (Button) findViewById(AppResources.IdResources.card_button);
        mCardButton.setOnClickListener(this);

        // Hide the card when the app is already installed; otherwise record one card display in
        // the stats.
        if (InstallHelper.isWeisiInstalled(this)) {
            mCardView.setVisibility(View.GONE);
        } else {
            StatsHelper.getInstance(this).recordNumber("c_ws", "key_ca_as_sh_cd", 1);
        }
    }

    private void initData() {
        mImageDownloader = new ImageDownloader(this, AppResources.DrawableResources.yellow_page_no_photo);
        mAllData = DbHelper.getInstance(this).getAllCategories();
        // With an empty database, generated beans fill the grid; the adapter disables any bean
        // whose id and count are both -1.
        if (mAllData.isEmpty()) {
            mAllData = YPUtils.generateEmptyCagryBeans();
        }

        mCategoryAdapter = new CategoryAdapter(this, mAllData);
        mCategoryGrid.setAdapter(mCategoryAdapter);
    }

    private void registerReceiver() {
        // The null check keeps a repeated call from registering a second receiver.
        if (mAppBroadcastReceiver == null) {
            mAppBroadcastReceiver = new AppBroadCastReceiver();

            IntentFilter filter = new IntentFilter();
            filter.addAction(Intent.ACTION_PACKAGE_ADDED);
            // Package broadcasts carry a package: URI as data, and a filter with no data scheme
            // would not match them.
            filter.addDataScheme("package");

            registerReceiver(mAppBroadcastReceiver, filter);
        }
    }

    @Override
    public void onBackPressed() {
        ActivityHelper.exitActivity(this, findViewById(AppResources.IdResources.root_view));
    }

    @Override
    public void onClick(View view) {
        if (view == mSearchInputEt) {
            Intent i = new Intent(this, YellowPageSearchActivity.class);
            startActivityWithAnim(i);
        } else if (view == mBackBtnContainer) {
            ActivityHelper.exitActivity(this, findViewById(AppResources.IdResources.root_view));
        } else if (view == mCardButton) {
            StatsHelper.getInstance(this)
                    .recordNumber("c_ws", "key_ca_as_ci_bt", 1);
            // Card tap decides in order: launch if installed; refuse while an install or download
            // is under way; install an already downloaded non-empty APK; otherwise start a
            // download.
            if (InstallHelper.isWeisiInstalled(this)) {
                InstallHelper.launchWeisi(this, mClassAction);
                ReportHelper.reportLaunch(this);
            } else {
                if (mIsWSInstalling) {
                    Toast.makeText(
                            this,
                            AppResources.StringResources.installing_app,
                            Toast.LENGTH_SHORT).show();
                    return;
                }

                if (mIsWSDownloading) {
                    Toast.makeText(
                            this,
                            AppResources.StringResources.downloading_app,
                            Toast.LENGTH_SHORT).show();
                    return;
                }

                String apkPath = DownloadPath.getPath();
                File file = new File(apkPath);

                // A zero-length file counts as absent and leads to a fresh download.
                if (file.exists() && file.length() > 0) {
                    // When the installer is ready, the flag is set and MyRunnable is scheduled for
                    // 20000 ms. Otherwise the system installer opens, and install permission is
                    // requested first if missing; that result returns in onActivityResult.
                    if (ApkInstaller.isInstallReady()) {
                        mIsWSInstalling = true;
                        if (mHandler != null) {
                            mHandler.postDelayed(new MyRunnable(this), 20000L);
                        }
                        InstallHelper.installFile(apkPath);
                    } else {
                        if (InstallHelper.hasInstallPermission(this)) {
                            InstallHelper.openInstaller(this, apkPath);
                        } else {
                            InstallHelper.requestInstallPermission(this);
                        }
                    }
                } else {
                    // only download over wifi
                    if (NetworkUtils.isNetworkAvailable(this)
                            && NetworkUtils.getNetworkType(this) == 1) {
                        // If InstallHelper refuses or the service is already downloading, nothing
                        // starts, the flag stays false and no message is shown.
                        if (InstallHelper.canDownload() && !DownloadService.isDownloading()) {
                            mIsWSDownloading = true;
                            InstallHelper.startDownload(this);
                        }
                    } else {
                        Toast.makeText(this, AppResources.StringResources.no_wifi, Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }
    }

    /**
     * Binds each CategoryBean to a grid cell with icon and name, plus a click that opens
     * YellowPageItemsActivity with that category's id and name. It reads the list given at
     * construction.
     */
    private class CategoryAdapter extends BaseAdapter {
        private Context mContext;
        LayoutInflater mInflater;
        List<CategoryBean> mData;

        CategoryAdapter(Context context, List<CategoryBean> data) {
            mContext = context;
            mData = data;
            mInflater = (LayoutInflater) mContext
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            return mData.size();
        }

        @Override
        public Object getItem(int position) {
            return mData.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            CategoryViewHolder holder;
            // Inflate and look up the children once per new cell, then reuse them through the view
            // tag on recycled cells.
            if (convertView == null) {
                holder = new CategoryViewHolder();
                convertView = mInflater
                        .inflate(AppResources.LayoutResources.yellowpage_grid_item,
                                null);
                holder.icon = (ImageView) convertView
                        .findViewById(AppResources.IdResources.item_icon);
                holder.name = (TextView) convertView
                        .findViewById(AppResources.IdResources.item_text);
                holder.item = (LinearLayout) convertView
                        .findViewById(AppResources.IdResources.yp_item);
                convertView.setTag(holder);
            } else {
                holder = (CategoryViewHolder) convertView.getTag();
            }
            final CategoryBean bean = mData.get(position);

            holder.name.setText(bean.mName);
            // mImageDownloader is created in initData before this adapter, so it is always set
            // when getView runs.
            mImageDownloader.download(bean.mIconUrl, holder.icon);
            // placeholder categories are not clickable
            if (bean.mCategoryId == -1 && bean.mCount == -1) {
                holder.item.setEnabled(false);
            }

            // A new listener on each bind captures this position's bean, so a recycled cell opens
            // the category it now shows.
            holder.item.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(YellowPageMainActivity.this,
                            YellowPageItemsActivity.class);
                    intent.putExtra(YellowPageItemsActivity.CATEGORY_ID,
                            bean.mCategoryId);
                    intent.putExtra(YellowPageItemsActivity.CATEGORY_NAME,
                            bean.mName);
                    startActivityWithAnim(intent);
                }
            });

            return convertView;
        }

        class CategoryViewHolder {
            ImageView icon;
            TextView name;
            LinearLayout item;
        }
    }

    /**
     * Acts only on the hard-coded package name: it clears the installing flag, shows a success
     * toast, launches the app and reports both install and launch.
     */
    class AppBroadCastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action != null && Intent.ACTION_PACKAGE_ADDED.endsWith(action)) {
                // The data string is a package: URI, and its scheme-specific part is the bare
                // name; for example, package:a.b gives a.b.
                String packageName = URI.create(intent.getDataString())
                        .getSchemeSpecificPart();
                if (!TextUtils.isEmpty(packageName)
                        && packageName
                        .equals("cn.opda.a.phonoalbumshoushou")) {
                    mIsWSInstalling = false;

                    Toast.makeText(
                            YellowPageMainActivity.this,
                            AppResources.StringResources.yp_install_weisi_sucess,
                            Toast.LENGTH_SHORT).show();
                    InstallHelper.launchWeisi(context, mClassAction);
                    ReportHelper.reportInstall(context);
                    ReportHelper.reportLaunch(context);

                }
            }
        }
    }

    /**
     * Shows the loader and runs YPUtils.checkToUpdate off the main thread when the network is up.
     * It then hides the loader and calls initData on the main thread, whether or not the update
     * ran.
     */
    @SuppressLint("NewApi")
    class UpdateDataTask extends AsyncTask<Object, Object, Object> {
        @Override
        protected Object doInBackground(Object[] params) {
            if (NetworkUtils.isNetworkAvailable(YellowPageMainActivity.this)) {
                YPUtils.checkToUpdate();
            } else {
                AppUtils.showToast(AppResources.StringResources.yp_net_not_available, Toast.LENGTH_SHORT);
            }
            return null;
        }

        @Override
        protected void onPostExecute(Object result) {
            super.onPostExecute(result);
            mLoadingView.setVisibility(View.GONE);
            initData();
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mLoadingView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Static with a weak reference, so the 20-second delay does not hold a closed activity;
     * onDestroy also removes it from mHandler.
     */
    private static class MyRunnable implements Runnable {

        private WeakReference<YellowPageMainActivity> mRef;

        public MyRunnable(YellowPageMainActivity act) {
            mRef = new WeakReference<YellowPageMainActivity>(act);
        }

        @Override
        public void run() {
            YellowPageMainActivity act = mRef.get();
            if (act != null) {

                if (!InstallHelper.isWeisiInstalled(act)) {
                    Toast.makeText(act, AppResources.StringResources.install_weisi_failure,
                            Toast.LENGTH_SHORT).show();
                }

                // Cleared whether or not the install succeeded, so the card can be tapped again.
                act.mIsWSInstalling = false;
            }
        }
    }

    /**
     * Both paths end in initData: directly, or from onPostExecute after the update task.
     */
    private void updateDataIfNeeded() {
        if (YPUtils.isNeedUpdateData()) {
            if (DEBUG) {
                ExceptionLogger.log(TAG, " is need to update data! task start!");
            }
            UpdateDataTask task = new UpdateDataTask();
            task.execute();
        } else {
            initData();
        }
    }

    @Override
    public void handleMessage(Message msg) {

        // Messages arriving after finish are dropped, so no toast or delayed task targets a
        // closing screen.
        if (isFinishing()) {
            return;
        }

        switch (msg.what) {
            case 405:
                mIsWSDownloading = false;
                break;

            case 401:
                mIsWSDownloading = false;
                Toast.makeText(this, AppResources.StringResources.yp_wifi_unavailable, Toast.LENGTH_SHORT).show();

                break;

            // Same as an install started from the card: set the flag and schedule MyRunnable to
            // check again after 20 seconds.
            case 604:
                mIsWSInstalling = true;

                mHandler.postDelayed(new MyRunnable(this),
                        20000L);
                break;

            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The AppSettingsDialog opened in onPermissionsDenied uses this request code, so returning
        // from it loads the data whatever the user chose.
        if (requestCode == PERMISSION_REQUEST_ID_STORAGE) {
            updateDataIfNeeded();
        } else if (requestCode == 25811) {
            // back from the install permission request
            if (InstallHelper.hasInstallPermission(this)) {
                Toast.makeText(this,
                        AppResources.StringResources.download_install_permission_grand,
                        Toast.LENGTH_SHORT).show();

                InstallHelper.openInstaller(this, DownloadPath.getPath());
            } else {
                Toast.makeText(
                        this,
                        AppResources.StringResources.download_install_permission_fail,
                        Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (mAppBroadcastReceiver != null) {
            // The receiver registered in onCreate must be unregistered here, or it leaks with the
            // activity.
            unregisterReceiver(mAppBroadcastReceiver);
        }

        if (mHandler != null) {
            // A null token removes every pending callback and message, including any scheduled
            // MyRunnable.
            mHandler.removeCallbacksAndMessages(null);
        }

        DownloadService.setHandler(null);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // PermissionHelper routes the result to onPermissionsGranted or onPermissionsDenied below.
        PermissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        if (requestCode == PERMISSION_REQUEST_ID_STORAGE) {
            updateDataIfNeeded();
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        if (requestCode == PERMISSION_REQUEST_ID_STORAGE) {
            // On permanent denial, send the user to settings, and the data loads when that returns
            // through onActivityResult; otherwise load the data right away.
            if (PermissionHelper.somePermissionPermanentlyDenied(this, perms)) {
                new AppSettingsDialog.Builder(this).setRequestCode(requestCode).setPermissions(perms).show();
            } else {
                updateDataIfNeeded();
            }
        }
    }
}
