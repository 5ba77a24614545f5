/*
 * Lists the apps that have asked for root and lets the user set each one to confirm, reject or
 * prompt, or apply every entry's bwValue recommendation in one step. loadData builds and sorts
 * UidEntry records on an AsyncTask and hands them to MyAdapter. updateUI then switches between the
 * list, the empty view and the unrooted cover, and sets the optimize button. Each confirm, reject,
 * prompt or optimize action writes to Preferences and/or UidEntryStore, then posts MSG_RELOAD_DATA
 * to mHandler so the list is rebuilt from storage. A root card starts rooting by broadcast, and
 * the rootFail and rootSucess callbacks reach the views through mHandler, while a native ad
 * requested in onCreate fills the ads row when it loads.
 */
package com.baidu.superroot.rootmanager;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.baidu.mobad.feeds.BaiduNative;
import com.baidu.mobad.feeds.NativeErrorCode;
import com.baidu.mobad.feeds.NativeResponse;
import com.baidu.mobad.feeds.RequestParameters;
import com.baidu.superroot.BaseActivity;
import com.baidu.superroot.MainActivity;
import com.baidu.superroot.R;
import com.baidu.superroot.common.AdController;
import com.baidu.superroot.common.CommonMethods;
import com.baidu.superroot.common.DXReportUtil;
import com.baidu.superroot.common.MD5Util;
import com.baidu.superroot.common.RootLog;
import com.baidu.superroot.common.SelfPackageHelper;
import com.baidu.superroot.common.SuUtil;
import com.baidu.superroot.config.Preferences;
import com.baidu.superroot.receiver.RootStartReceiver;
import com.baidu.superroot.root.RootCallback;
import com.baidu.superroot.service.SuperRootService;
import com.baidu.superroot.setting.Utils;
import com.daldato.common.ui.view.ActionBarPopup;
import com.daldato.superuser.AuthHistory;
import com.daldato.superuser.appmanager.AppInfo;
import com.daldato.superuser.perm.PermDetailActivity;
import com.daldato.superuser.perm.PermEntry;
import com.daldato.superuser.perm.PermStore;
import com.daldato.superuser.util.BuildSettings;
import com.daldato.superuser.util.PkgDetailLauncher;
import com.daldato.superuser.util.RootChecker;
import com.daldato.superuser.util.UidEntryStore;
import com.daldato.widgets.DXEmptyView;
import com.baidu.yellowpage.view.DXLoadingInside;
import com.daldato.widgets.DxActionButton;

import dxsu.bwlist.BwRecord;
import dxsu.bwlist.BwValueLoader;
import dxsu.bwlist.PermissionListManager;
import dxsu.bwlist.UidEntry;
import dxsu.bwstatus.AppBwStatus;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class RootManagerActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener,
        MainActivity.RootResultListener {

    /**
     * Message code that makes mHandler rerun loadData; it is posted after an auth change, after
     * auto-optimize, and when a row finds its app info gone.
     */
    private static final int MSG_RELOAD_DATA = 100;

    private static final boolean DEBUG = BuildSettings.devBuild;

    private static String AD_PLACE_ID = "AD_PLACE_ID_PLACEHOLDER";

    private DXEmptyView mEmptyView;

    private ListView mListView;

    private DXLoadingInside mLoading2;

    private MyAdapter mAdapter;

    private ImageView mAuthLog;

    private RelativeLayout mTitleBack;

    private RelativeLayout mTitleRight;

    private TextView mTitleTv;

    private Button mOptzBtn;

    /**
     * Created only by doAutoOpitize and dismissed in loadData's onPostExecute, so the optimize
     * progress dialog stays up until the reloaded list has been bound.
     */
    private ProgressDialog mLoadDialog = null;

    /**
     * Replaced by a new task on every loadData call; earlier tasks are not cancelled, so several
     * can be in flight and each binds its own list when it finishes.
     */
    private AsyncTask<Void, Void, Void> mGetUidEntryTask;

    private Preferences mPref;

    private List<String> mBwList;

    private View mAdDivider;

    private View mAd;

    /**
     * Set in onResume when the launching intent carries from=shortcut; finishActivity then reopens
     * MainActivity instead of just finishing.
     */
    private boolean isFromShortCut = false;

    /**
     * Posted by rootSucess; mHandler hides both the cover and the root card.
     */
    private static final int CARD_HIDE = 200;

    /**
     * Posted by rootFail; mHandler re-enables the card button and restores its text and
     * background.
     */
    private static final int ROOTING_FAIL = 201;

    private Button mCardButton;

    private LinearLayout mCardLayout;
    /**
     * 权限列表遮罩
     */
    private LinearLayout mCoverLayout;

    /**
     * Refreshed from RootChecker on each onResume; updateUI reads it to decide whether the list
     * cover is shown.
     */
    private boolean isRoot;

    ServiceConnection mConnection;

    private SuperRootService mRootService;

    RootCallback mRootCallBack;

    /**
     * Finishes at once when both SelfPackageHelper checks return true. Otherwise it builds the
     * views, counts the page visit, requests an ad only if AdController allows that slot, and
     * registers for root result callbacks. The redirect path registers nothing.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, which happens later in the else branch.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        mPref = new Preferences(this);
        if (SelfPackageHelper.getInstance(this).shouldRedirectToSuperuser()
                && SelfPackageHelper.getInstance(this).redirectToSuperuserRootManager()) {
            finish();
        } else {
            setContentView(R.layout.su_fragment);
            initView();
            DXReportUtil.uploadEnterRootManagePageNumber(this);
            int posId = 32;
            if (AdController.getInstance(this).canShow(posId)) {
                fetchAd(this);
            } else {
                DXReportUtil.uploadRootManagerAdLostOfControlNumber(this);
            }
            // Set the root state listener.
            MainActivity.setRootStateListener(this);
        }
    }

    /**
     * Reloads the list on every resume so that changes made in detail screens appear on return.
     * isRoot is assigned before loadData's onPostExecute can run, because that callback arrives on
     * the main thread after onResume returns, so updateUI sees the current root state.
     */
    @Override
    public void onResume() {
        super.onResume();
        loadData();
        // Only an intent whose "from" extra equals "shortcut" triggers the su check; a missing
        // extra leaves isFromShortCut as it was.
        if (null != getIntent() && null != getIntent().getStringExtra("from")
                && "shortcut".equals(getIntent().getStringExtra("from"))) {
            isFromShortCut = true;
            refreshRootstatus();
        }
        isRoot = RootChecker.isRooted();

        // The card offering to root is shown only while the device is not rooted.
        if (isRoot) {
            mCardLayout.setVisibility(View.GONE);
        } else {
            mCardLayout.setVisibility(View.VISIBLE);
            // Keeps the button disabled while a rooting run is already going, matching the state
            // the card click sets.
            if (SuperRootService.isRooting) {
                mCardButton.setEnabled(false);
                mCardButton.setText(R.string.card_btn_rooting);
                mCardButton.setBackgroundResource(R.drawable.acc_roundbtn_v9_blue_disabled);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Drops queued reload and card messages so that none of them touch views after
        // destruction.
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
        // Clears the listener registered in onCreate.
        MainActivity.setRootStateListener(null);
    }

    /**
     * Builds a native ad request whose listener either fills the ads row through updateView or
     * reports why nothing was shown, then sends the request.
     */
    public void fetchAd(Activity context) {
        if (DEBUG) {
            RootLog.w("ad", "RootManager-fetchAD");
        }
        final BaiduNative baiduNative = new BaiduNative(context, AD_PLACE_ID,
                new BaiduNative.BaiduNativeNetworkListener() {

                    @Override
                    public void onNativeLoad(List<NativeResponse> responses) {
                        // isAlive comes from BaseActivity; responses arriving when it is false are
                        // dropped without any report.
                        if (!isAlive) {
                            if (DEBUG) {
                                RootLog.w("ad",
                                        "RootManager-onNativeLoad 0");
                            }
                            return;
                        }
                        // Only the first response is shown; an empty list is reported as a pull
                        // failure with the reason "size=0".
                        if (responses.size() > 0) {
                            if (DEBUG) {
                                RootLog.w("ad",
                                        "RootManager-onNativeLoad 1");
                            }
                            NativeResponse nativeResponse = responses.get(0);
                            updateView(nativeResponse);

                            DXReportUtil.uploadRootManagerAdShowNumber(RootManagerActivity.this);
                        } else {
                            DXReportUtil
                                    .uploadRootManagerAdLostOfPullFailedNumber(
                                            RootManagerActivity.this, "size=0");
                        }
                    }

                    @Override
                    public void onNativeFail(NativeErrorCode errorCode) {
                        if (DEBUG) {
                            RootLog.w("ad", "RootManager-onNativeFail");
                        }
                        // The error code's enum name is the failure reason sent in the report.
                        DXReportUtil.uploadRootManagerAdLostOfPullFailedNumber(
                                RootManagerActivity.this, errorCode.name());
                    }
                });
        RequestParameters requestParameters = new RequestParameters.Builder()
                .downloadAppConfirmPolicy(1)
                .build();
        baiduNative.makeRequest(requestParameters);
    }

    /**
     * Reveals the ad row and its divider and fills the icon, title and description. It then
     * registers the impression on mAd and routes clicks to the response before counting them.
     */
    public void updateView(final NativeResponse nativeResponse) {
        mAd.setVisibility(View.VISIBLE);
        mAdDivider.setVisibility(View.VISIBLE);
        AQuery aq = new AQuery(this);
        String ad_url = nativeResponse.getIconUrl();
        // AQuery's image call here has memory caching off and file caching on.
        aq.id(R.id.icon).image(ad_url, false, true);
        aq.id(R.id.apk_name).text(nativeResponse.getTitle());
        aq.id(R.id.summary).text(nativeResponse.getDesc());
        nativeResponse.recordImpression(mAd);
        mAd.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                nativeResponse.handleClick(v);
                DXReportUtil.uploadRootManagerAdClickNumber(RootManagerActivity.this);
            }
        });
    }

    /**
     * Runs only for shortcut launches: the su MD5 check runs on a background thread, and when it
     * fails the screen leaves through finishActivity unless it is already finishing.
     */
    private void refreshRootstatus() {
        if (isFromShortCut) {
            new Thread() {
                @Override
                public void run() {
                    if (!SuUtil.isXbinSuMd5Okay(getApplicationContext())) {
                        if (!isFinishing()) {
                            finishActivity();
                        }
                    }
                }
            }.start();
        }
    }

    /**
     * Binds the views from su_fragment once. The optimize button starts hidden until
     * refreshAuotConfigBtn counts entries, and the title-right icon opens AuthHistory through
     * onClick.
     */
    private void initView() {
        mTitleBack = (RelativeLayout) findViewById(R.id.title_back_layout);
        mTitleRight = (RelativeLayout) findViewById(R.id.title_right_layout);
        mTitleTv = (TextView) findViewById(R.id.tab_top_sigle_tv);
        mEmptyView = (DXEmptyView) findViewById(R.id.empty_view);

        mListView = (ListView) findViewById(R.id.list);
        mOptzBtn = (Button) findViewById(R.id.smart_optz);
        mAd = findViewById(R.id.ads);
        mAdDivider = findViewById(R.id.ads_divideer);
        mOptzBtn.setVisibility(View.GONE);
        mOptzBtn.setOnClickListener(this);

        mAuthLog = (ImageView) findViewById(R.id.title_right);
        mAuthLog.setVisibility(View.VISIBLE);
        mAuthLog.setImageResource(R.drawable.auth_log_icon);

        mTitleRight.setOnClickListener(this);

        mLoading2 = (DXLoadingInside) findViewById(R.id.loading);
        mAdapter = new MyAdapter(this);
        mTitleTv.setText(getResources().getString(R.string.tab_title_auth));
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(this);
        mTitleBack.setOnClickListener(this);

        mCoverLayout = (LinearLayout) findViewById(R.id.unroot_cover_layout);
        mCardLayout = (LinearLayout) findViewById(R.id.root_manage_card);
        mCardButton = (Button) findViewById(R.id.card_button);
        mCardButton.setOnClickListener(this);
    }

    /**
     * The background step loads the stored entries, prunes them, tags each with its safe flag, bw
     * value and description, applies the user's saved choices, and sorts them. onPostExecute then
     * binds the list on the main thread and refreshes the screen state.
     */
    private void loadData() {
        mGetUidEntryTask = new AsyncTask<Void, Void, Void>() {
            private List<UidEntry> entries = null;

            @Override
            protected Void doInBackground(Void... params) {
                entries = UidEntryStore.loadEntries(getApplicationContext());
                HashMap<String, BwRecord> map = new BwValueLoader(RootManagerActivity.this).loadBwMap(44);
                List<String> safeList = PermissionListManager.getInstance(RootManagerActivity.this).getPkgMd5List();
                HashMap<String, String> authBwValue = mPref.getAuthBwValueByUser();
                AppInfo info = null;
                // Walks backwards so that removing by index does not shift entries still to be
                // visited.
                for (int i = entries.size() - 1; i >= 0; --i) {
                    UidEntry entry = entries.get(i);
                    info = entries.get(i).getAppInfo();
                    // Entries without AppInfo are removed from both the persistent store and the
                    // in-memory list.
                    if (info == null) {
                        UidEntryStore.removeEntry(getApplicationContext(), entry.uid);
                        entries.remove(i);
                    } else {
                        // The entry for this one package is dropped from the displayed list only
                        // and stays in UidEntryStore.
                        if ("com.baidu.superservice".equals(info.pkgName)) {
                            entries.remove(entry);
                        } else {
                            // Maps authState to authLevel: '1' gives 2, '0' gives 0 and '2' gives
                            // 1. Any other character leaves authLevel as it was loaded.
                            if(entry.authState == '1') {
                                entry.authLevel = 2;
                            }else if(entry.authState == '0') {
                                entry.authLevel = 0;
                            }else if(entry.authState == '2') {
                                entry.authLevel = 1;
                            }
                            // Both safeList and the bw map are keyed by the MD5 of the package
                            // name, not by the name itself.
                            String md5Value = MD5Util.getMD5(entry.getAppInfo().pkgName);

                            if (safeList.contains(md5Value)) {
                                entries.get(i).safeFlag = 1;
                            } else {
                                entries.get(i).safeFlag = 0;
                            }
                            BwRecord record = map.get(md5Value);
                            if(record != null){
                                entries.get(i).bwValue = record.value;
                                entries.get(i).bwDesc = record.desc;
                            }else{
                                // Without a record the entry gets bwValue -1 and an empty
                                // description. The row then shows the unknown-reason text and no
                                // recommendation, and optimizeOne leaves it unchanged.
                                entries.get(i).bwValue = -1;
                                entries.get(i).bwDesc = "";
                            }
                            //overwrite by user action.
                            String uidString = String.valueOf(entry.uid);
                            // A saved user choice overrides the stored state: the map key is the
                            // uid as a string, and the first character of its value becomes
                            // authState. For example, a map holding "10045" → "1" sets the uid
                            // 10045 entry to '1' whatever the store had.
                            if(authBwValue != null && authBwValue.size() > 0 && authBwValue.containsKey(uidString)){
                                String authState = authBwValue.get(uidString);
                                entry.authState = authState.toCharArray()[0];
                            }
                        }
                    }
                }
                // Sorting happens after all edits so that the order reflects the overridden
                // states.
                Collections.sort(entries, new UidEntry.SortOrder());
                return null;
            }

            @Override
            protected void onPostExecute(Void result) {
                super.onPostExecute(result);
                // mLoadDialog is non-null only after an auto-optimize, and dismissing it here is
                // what ends that progress dialog.
                if (mLoadDialog != null) {
                    mLoadDialog.dismiss();
                }
                // The adapter takes this task's list itself, and the swap happens on the main
                // thread.
                mAdapter.setListData(entries);
                mAdapter.notifyDataSetChanged();
                updateUI();
            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();

            }

        };
        mGetUidEntryTask.execute();

    }

    /**
     * Hides the loading view in both branches. It shows the empty view for a missing or empty
     * list, and otherwise shows the list with the cover laid over it when the device is not
     * rooted.
     */
    private void updateUI() {
        if (mAdapter.getListData() == null || mAdapter.getListData().size() == 0) {
            mListView.setVisibility(View.GONE);
            mLoading2.setVisibility(View.GONE);
            mEmptyView.setVisibility(View.VISIBLE);
        } else {
            mListView.setVisibility(View.VISIBLE);
            mLoading2.setVisibility(View.GONE);
            mEmptyView.setVisibility(View.GONE);
            if(!isRoot){
                mCoverLayout.setVisibility(View.VISIBLE);
            }else {
                mCoverLayout.setVisibility(View.GONE);
            }

        }
        // Runs in both branches, so the optimize button also updates when the list comes back
        // empty.
        refreshAuotConfigBtn();
    }

    /**
     * Shows the optimize button with the count of entries whose needsOptimize is true, or hides it
     * when none are; for example, 3 such entries put 3 into the auto_optimize text.
     */
    private void refreshAuotConfigBtn() {
        int configNum = 0;
        for (UidEntry entry : mAdapter.getListData()) {
            if (entry.needsOptimize()) {
                configNum++;
            }
        }
        if (configNum > 0) {
            mOptzBtn.setVisibility(View.VISIBLE);
            mOptzBtn.setText(getString(R.string.auto_optimize, configNum));
        } else {
            mOptzBtn.setVisibility(View.GONE);
        }
    }

    /**
     * Shows a non-cancelable progress dialog, then optimizes entries on a worker thread. When the
     * worker finishes it queues a reload whose onPostExecute closes the dialog.
     */
    private void doAutoOpitize() {
        mLoadDialog = Utils.createProgressDialog(this, getString(R.string.auto_configing), false, false);
        if (!mLoadDialog.isShowing() && !isFinishing()) {
            mLoadDialog.show();
        }
        new Thread() {
            public void run() {
                for (UidEntry entry : mAdapter.getListData()) {
                    // Entries whose package is no longer installed are skipped even when they need
                    // optimizing.
                    if (entry.needsOptimize() && CommonMethods.isInstallApp(RootManagerActivity.this, entry.getAppInfo().pkgName)) {
                        optimizeOne(entry);
                    }
                }

                // loadData must run on the main thread, so the worker posts through mHandler
                // instead of calling it directly.
                if (mHandler != null) {
                    mHandler.sendEmptyMessage(MSG_RELOAD_DATA);
                }
            }
        }.start();
    }

    /**
     * Applies the recommendation: bwValue 2 sets authState '1', 1 sets '2', and 0 sets '0'; any
     * other value changes nothing. The choice is always written as "uid_state" (for example
     * "10045_1"), and the entry is also saved to UidEntryStore except when bwValue is 2 and
     * getBwResult gives 1, or bwValue is 1 and it gives 0.
     */
    protected void optimizeOne(UidEntry entry) {
        int finalState = getBwResult(entry);

        if (entry.bwValue == 2) {
            entry.authState = '1';
            if (finalState == 1) {
                mPref.setAuthBwValueByUser(entry.uid + "_" + entry.authState);
            } else {
                mPref.setAuthBwValueByUser(entry.uid + "_" + entry.authState);
                UidEntryStore.saveEntry(RootManagerActivity.this, entry);
            }
        } else if (entry.bwValue == 1) {
            entry.authState = '2';
            if (finalState == 0) {
                mPref.setAuthBwValueByUser(entry.uid + "_" + entry.authState);
            } else {
                mPref.setAuthBwValueByUser(entry.uid + "_" + entry.authState);
                UidEntryStore.saveEntry(this, entry);
            }
        } else if (entry.bwValue == 0) {
            entry.authState = '0';
            mPref.setAuthBwValueByUser(entry.uid + "_" + entry.authState);
            UidEntryStore.saveEntry(this, entry);
        }

    }

    /**
     * Returns 0 when the package status has mode 0 and enabled 1, and 1 when it has mode 1 and
     * enabled 1. A null entry, a missing status or any other combination returns -1.
     */
    public int getBwResult(UidEntry entry) {
        int finalState = -1;
        if(entry != null)   {
            AppBwStatus status =
                    PermissionListManager.getInstance(this).getStatus(entry.getAppInfo().pkgName);
            if (status != null) {
                if (status.mode == 0 && status.enabled == 1) {
                    finalState = 0;
                } else if (status.mode == 1 && status.enabled == 1) {
                    finalState = 1;
                }
            }
        }

        return finalState;
    }

    /**
     * Flags the target with extra.has_anim and plays the slide-right-in and slide-left-out
     * transition.
     */
    public void startActivityWithAnim(Intent i) {
        i.putExtra("extra.has_anim", true);
        startActivity(i);
        overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
    }

    /**
     * A tap on the row opens details through showQueryActionBar; a tap on the row's action button
     * goes to MyAdapter.onClick instead.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        mAdapter.showQueryActionBar(view, position);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.title_back_layout:
            finishActivity();
            break;
        case R.id.smart_optz:
            doAutoOpitize();
            break;
        // Asks the receiver to start rooting and disables the button. It stays disabled until
        // ROOTING_FAIL restores it or CARD_HIDE hides the card.
        case R.id.card_button:
            Intent startRoot = new Intent();
            startRoot.setAction(RootStartReceiver.ROOT_START_ACTION);
            sendBroadcast(startRoot);
            mCardButton.setEnabled(false);
            mCardButton.setText(R.string.card_btn_rooting);
            mCardButton.setBackgroundResource(R.drawable.acc_roundbtn_v9_blue_disabled);
            break;
        case R.id.title_right_layout:
            Intent intent = new Intent(this, AuthHistory.class);
            startActivity(intent);
            break;
        default:
            break;
        }
    }

    /**
     * From a shortcut, opens MainActivity and reloads PermStore on a background thread before
     * finishing; otherwise it only finishes.
     */
    private void finishActivity() {

        if (isFromShortCut) {
            startActivity(new Intent(this, MainActivity.class));
            new Thread() {
                @Override
                public void run() {
                    PermStore.reload(getApplicationContext());
                }
            }.start();
            RootManagerActivity.this.finish();

        } else {
            RootManagerActivity.this.finish();
        }

    }

    /**
     * Binds the UidEntry list to rows and also handles the taps on each row's action button, which
     * open the confirm, reject and prompt popup.
     */
    private class MyAdapter extends BaseAdapter implements View.OnClickListener {

        private Context mContext;

        private LayoutInflater mInflater;

        private List<UidEntry> mUidEntries;

        /**
         * Set only from loadData's onPostExecute; the same list is iterated by
         * refreshAuotConfigBtn and doAutoOpitize.
         */
        public void setListData(List<UidEntry> data) {
            mUidEntries = data;
        }

        public List<UidEntry> getListData() {
            return mUidEntries;
        }

        public MyAdapter(Context context) {
            mContext = context;
            mInflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            // A null list means no load has finished yet, so the list shows zero rows.
            return mUidEntries == null ? 0 : mUidEntries.size();
        }

        @Override
        public Object getItem(int position) {
            return mUidEntries == null ? null : mUidEntries.get(position);
        }

        /**
         * The row id is simply its position.
         */
        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Rows are inflated once and then recycled, with their ViewHolder kept in the view's
            // tag.
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.root_manager_activity_list_item, parent, false);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            setHolder(holder, position);
            return convertView;
        }

        /**
         * Fills one row from its entry: icon with a default fallback, label, reason text,
         * recommendation badge, safe icon and action button.
         */
        private void setHolder(ViewHolder holder, int position) {
            UidEntry entry = mUidEntries.get(position);
            AppInfo appInfo = entry.getAppInfo();
            // Returns early and queues a reload, leaving a recycled row showing its previous
            // content until the rebuilt list is bound.
            if (appInfo == null) {
                mHandler.sendEmptyMessage(MSG_RELOAD_DATA);
                return;
            }
            Drawable icon = appInfo.getIcon();
            if (icon == null) {
                icon = mContext.getResources().getDrawable(android.R.drawable.sym_def_app_icon);
            }
            holder.icon.setImageDrawable(icon);
            holder.name.setText(appInfo.getLabel());
            if (TextUtils.isEmpty(entry.bwDesc)) {
                holder.desc.setText(getString(R.string.why_req_root_unkown));
            } else {
                holder.desc.setText(entry.bwDesc);
            }
            // The badge appears only when the current state differs from the recommendation:
            // bwValue 2 with authState other than '1', or bwValue 1 with authState other than '2'.
            if (entry.bwValue == 2 && entry.authState != '1') {
                holder.recomd.setVisibility(View.VISIBLE);
                holder.recomd.setText(getString(R.string.auto_config_refuse_root));
                holder.recomd.setBackgroundResource(R.color.warning_bg);
            } else if (entry.bwValue == 1 && entry.authState != '2') {
                holder.recomd.setVisibility(View.VISIBLE);
                holder.recomd.setText(getString(R.string.auto_config_open_root));
                holder.recomd.setBackgroundResource(R.color.access_bg);
            } else {
                holder.recomd.setVisibility(View.GONE);
            }

			if (entry.safeFlag == 1) {
				holder.safeIcon.setVisibility(View.VISIBLE);
			} else {
				holder.safeIcon.setVisibility(View.GONE);
			}
			// The entry is stored on the safe icon's tag even when the icon is hidden.
			holder.safeIcon.setTag(entry);

            // Any authState other than '0', '1' or '2' skips bind, so a recycled button keeps its
            // previous image and label.
            switch (entry.authState) {
            case '0':
                holder.actionBtn.bind(R.drawable.auth_prompt, getString(R.string.auth_prompt), this);
                break;
            case '1':
                holder.actionBtn.bind(R.drawable.auth_reject, getString(R.string.auth_reject), this);
                break;
            case '2':
                holder.actionBtn.bind(R.drawable.auth_confirm, getString(R.string.auth_confirm), this);
                break;
            default:
                break;
            }
            holder.actionBtn.setEnabled(true);
            // onClick reads this tag back to know which entry the tapped button belongs to.
            holder.actionBtn.setTag(entry);
        }

        @Override
        public void onClick(View v) {
            UidEntry entry = (UidEntry) v.getTag();
            showAuthActionBar(v, entry, mUidEntries.indexOf(entry));
        }

        /**
         * Builds a popup anchored to the tapped button, with confirm as the lead button and reject
         * and prompt in the panel. Each choice saves the new state, reports it, queues a reload
         * and dismisses the popup.
         */
        private void showAuthActionBar(View anchor, final UidEntry entry, final int position) {
            DxActionButton confirmBtn = new DxActionButton(mContext, R.drawable.auth_confirm,
                    getString(R.string.auth_confirm), new View.OnClickListener() {
                        public void onClick(View v) {
                            // Confirm: when getBwResult gives 1, only the user choice is saved;
                            // when it gives 0, both the choice and the store are written; when it
                            // gives -1, only the store is written.
                            entry.authState = '2';
                            int finalState = getBwResult(entry);

                            if (finalState == 1) {
                                mPref.setAuthBwValueByUser(entry.uid + "_"
                                        + entry.authState);
                            } else if (finalState == 0) {
                                mPref.setAuthBwValueByUser(entry.uid + "_"
                                        + entry.authState);
                                UidEntryStore.saveEntry(mContext, entry);
                            } else {
                                UidEntryStore.saveEntry(mContext, entry);
                            }

                            DXReportUtil.uploadRootPermissionDilaogNumber(
                                    mContext, entry.toReportData(true));
                            if (mHandler != null) {
                                mHandler.sendEmptyMessage(MSG_RELOAD_DATA);
                            }
                            ActionBarPopup.dismiss(false);
                        }
                    });

            DxActionButton rejectBtn = new DxActionButton(mContext, R.drawable.auth_reject,
                    getString(R.string.auth_reject), new View.OnClickListener() {
                        public void onClick(View v) {
                            // Reject mirrors confirm: 0 saves the choice only, 1 saves both, and
                            // -1 saves the store only.
                            entry.authState = '1';
                            int finalState = getBwResult(entry);

                            if (finalState == 0) {
                                mPref.setAuthBwValueByUser(entry.uid + "_"
                                        + entry.authState);
                            } else if (finalState == 1) {
                                mPref.setAuthBwValueByUser(entry.uid + "_"
                                        + entry.authState);
                                UidEntryStore.saveEntry(mContext, entry);
                            } else {
                                UidEntryStore.saveEntry(mContext, entry);
                            }

                            DXReportUtil.uploadRootPermissionDilaogNumber(
                                    mContext, entry.toReportData(true));
                            if (mHandler != null) {
                                mHandler.sendEmptyMessage(MSG_RELOAD_DATA);
                            }
                            ActionBarPopup.dismiss(false);
                        }
                    });

            DxActionButton promptBtn = new DxActionButton(mContext, R.drawable.auth_prompt,
                    getString(R.string.auth_prompt), new View.OnClickListener() {
                        public void onClick(View v) {
                            // Prompt saves only the user choice when getBwResult gives 0 or 1, and
                            // only the store entry when it gives -1.
                            entry.authState = '0';
                            int finalState = getBwResult(entry);

                            if (finalState == 0 || finalState == 1) {
                                mPref.setAuthBwValueByUser(entry.uid + "_"
                                        + entry.authState);
                            } else {
                                UidEntryStore.saveEntry(mContext, entry);
                            }

                            DXReportUtil.uploadRootPermissionDilaogNumber(
                                    mContext, entry.toReportData(true));
                            if (mHandler != null) {
                                mHandler.sendEmptyMessage(MSG_RELOAD_DATA);
                            }
                            ActionBarPopup.dismiss(false);
                        }
                    });

            DxActionButton[] allButtons = new DxActionButton[]{rejectBtn, promptBtn};

            View panel = ActionBarPopup.createButtonPanel(RootManagerActivity.this,
                    allButtons);
            ActionBarPopup popup = new ActionBarPopup(anchor, anchor.getWidth(), confirmBtn, panel,
                    2, position);
            popup.show();
        }

        /**
         * An entry whose app info has vanished triggers a reload and closes any open popup instead
         * of opening details.
         */
        private boolean preCheck(UidEntry entry) {
            if (entry.getAppInfo() == null) {
                loadData();
                ActionBarPopup.dismiss(false);
                return false;
            }
            return true;
        }

        /**
         * Opens details for the tapped row, but does nothing for uid 2000. A missing PermEntry or
         * a non-zero force value sends the user to the package's detail screen; otherwise
         * PermDetailActivity opens for that uid.
         */
        private void showQueryActionBar(View anchor, final int position) {
            UidEntry entry = (UidEntry) getItem(position);
            if (!preCheck(entry)) {
                return;
            }
            if (entry.uid == 2000) { // Shell
                return;
            }
            PermEntry perm = PermStore.getEntry(getApplicationContext(), entry.uid);
            if (perm == null || perm.force != 0) {
                AppInfo appInfo = entry.getAppInfo();
                PkgDetailLauncher.launch(getApplicationContext(), appInfo.pkgName);
            } else {
                Intent i = new Intent(RootManagerActivity.this, PermDetailActivity.class);
                i.putExtra("extra.uid", entry.uid);
                startActivityWithAnim(i);
            }
        }
    }

    /**
     * Caches the row's child views so that recycled rows skip findViewById.
     */
    private class ViewHolder {

        public ImageView icon;

        public TextView name;

        public View actionPanel;

        public DxActionButton actionBtn;

        public TextView desc;

        public TextView recomd;

        public ImageView safeIcon;

        public ViewHolder(View root) {
            icon = (ImageView) root.findViewById(R.id.icon);
            name = (TextView) root.findViewById(R.id.apk_name);
            actionPanel = root.findViewById(R.id.action_panel);
            // The action button is looked up inside the action panel rather than from the row
            // root.
            actionBtn = (DxActionButton) actionPanel.findViewById(R.id.action_first);
            desc = (TextView) root.findViewById(R.id.summary);
            recomd = (TextView) root.findViewById(R.id.flag);
            safeIcon = (ImageView) root.findViewById(R.id.icon_safe);
        }
    }

    /**
     * Created with the activity on the main thread, so every message here runs on the UI thread.
     * This includes those sent from worker threads and from the root callbacks.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            // Messages arriving while the activity is finishing are ignored.
            if (isFinishing()) {
                return;
            }
            switch (msg.what) {
            case MSG_RELOAD_DATA:
                loadData();
                break;
            case CARD_HIDE:
                mCoverLayout.setVisibility(View.GONE);
                mCardLayout.setVisibility(View.GONE);
                break;
            case ROOTING_FAIL:
                mCardButton.setEnabled(true);
                mCardButton.setText(R.string.card_btn_root_text);
                mCardButton.setBackgroundResource(R.drawable.acc_card_button);
                break;

            default:
                break;
            }
        }
    };

    /**
     * Routed through mHandler so that the card button is changed on the UI thread.
     */
    @Override
    public void rootFail() {
        mHandler.sendEmptyMessage(ROOTING_FAIL);
    }

    /**
     * Hides the cover and card through mHandler, on the UI thread, once rooting succeeds.
     */
    @Override
    public void rootSucess() {
        mHandler.sendEmptyMessage(CARD_HIDE);

    }

}
