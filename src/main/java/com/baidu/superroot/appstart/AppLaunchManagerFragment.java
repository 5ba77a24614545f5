/*
 * Lists installed apps whose boot-time broadcast receivers can be switched, and lets the user
 * enable or disable them through pm commands run as root. reLoadData starts LoadSelfBootTask,
 * which scans apps, applies cloud recommendations and the rules stored in the AppStealRunData
 * provider, may flip some apps automatically, and then hands the sorted list to MyAdpter through
 * the shared mListDatas field. Each flip, manual or automatic, changes the ApkModel state at once
 * and runs the pm command and the provider upsert on its own thread. mHandler carries refresh and
 * root-state messages back to the UI thread; rootSucess, rootFail and onShow only post to it.
 */
package com.baidu.superroot.appstart;

import static com.baidu.superroot.common.CommonMethods.isInstallApp;
import static com.baidu.superroot.common.ReceiverModel.RECEIVER_DISABLE;
import static com.baidu.superroot.common.ReceiverModel.RECEIVER_ENABLE;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.RemoteException;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.superroot.MainActivity;
import com.baidu.superroot.MainActivity.RootResultListener;
import com.baidu.superroot.R;
import com.baidu.superroot.ScanAppInfoUtil;
import com.baidu.superroot.common.ApkModel;
import com.baidu.superroot.common.DXReportUtil;
import com.baidu.superroot.common.MD5Util;
import com.baidu.superroot.common.ReceiverModel;
import com.baidu.superroot.common.RootRunner;
import com.baidu.superroot.config.Preferences;
import com.baidu.superroot.provider.ProviderConstants.AppStealRunData;
import com.baidu.superroot.receiver.RootStartReceiver;
import com.baidu.superroot.service.SuperRootService;
import com.daldato.bp.DXServiceManagerHelper;
import com.daldato.bp.IDXServiceManager;
import com.daldato.common.ui.fragment.DxFragment;
import com.daldato.common.ui.fragment.DxFragmentActivity;
import com.daldato.common.ui.fragment.TitleIndicator;
import com.daldato.optimizer.utils.ExceptionLogger;
import com.daldato.superuser.util.RootChecker;
import com.baidu.yellowpage.view.DXLoadingInside;
import com.daldato.widgets.DXToggleButton;

import dxsu.bwlist.BwRecord;
import dxsu.bwlist.BwValueLoader;
import dxsu.config.BuildConfig;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

/**
 * Also serves as the click listener for the card and auto-optimize buttons, and as the root result
 * listener that onShow registers and onDestroy clears.
 */
@SuppressLint("ResourceAsColor")
public class AppLaunchManagerFragment extends DxFragment implements OnClickListener, RootResultListener {

    /**
     * Groups are the apps in infos; the children of a group are the getCountriesNum lines that
     * ApkModel.getCountriesStr produces for it.
     */
    public class MyAdpter extends BaseExpandableListAdapter {

        public List<ApkModel> infos;

        /**
         * Points infos at the fragment's current list rather than a copy, so it must be called
         * again whenever mListDatas is replaced, as onPostExecute does before notifying.
         */
        public void setData() {
            infos = mListDatas;
        }

        @Override
        public int getGroupCount() {
            return infos.size();
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            return infos.get(groupPosition).getCountriesNum();
        }

        @Override
        public Object getGroup(int groupPosition) {
            return infos.get(groupPosition);
        }

        @Override
        public Integer getChild(int groupPosition, int childPosition) {
            return infos.get(groupPosition).getCountries();
        }

        @Override
        public long getGroupId(int groupPosition) {

            return groupPosition;
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {

            // Ids are offset by the child count of the group just before; for example, child 1 of
            // group 2, where group 1 has 3 children, gets id 4.
            if (groupPosition == 0) {
                return childPosition;
            } else {
                return getChildrenCount(groupPosition - 1) + childPosition;
            }
        }

        @Override
        public boolean hasStableIds() {
            return false;
        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            ViewHolder holder;

            if (convertView == null) {
                convertView = mActivity.getLayoutInflater().inflate(R.layout.selfboot_listview_item, null);
                holder = new ViewHolder();
                holder.icon = (ImageView) convertView.findViewById(R.id.icon);

                holder.text = (TextView) convertView.findViewById(R.id.pkgname);

                holder.configDesc = (TextView) convertView.findViewById(R.id.config_desc);

                holder.button = (ImageView) convertView.findViewById(R.id.button);

                holder.toggle = (DXToggleButton) convertView.findViewById(R.id.toggle);
                holder.summary = (TextView) convertView.findViewById(R.id.summary);

                holder.summaryView = (ImageView) convertView.findViewById(R.id.summary_image);
                convertView.setTag(holder);

            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Every field is rebound here because convertView may be recycled from another app's
            // row; configDesc is hidden first and shown again only when the recommendation
            // contradicts the current state.
            final ApkModel model = infos.get(groupPosition);
            holder.icon.setImageDrawable(model.getDrawable());
            holder.text.setText(model.getLabel());
            holder.configDesc.setVisibility(View.GONE);

            if (model.getState() == RECEIVER_ENABLE) {
                holder.button.setImageResource(R.drawable.switch_on);
                holder.toggle.setChecked(true);

                // 2: cloud recommends refusing auto start
                if (model.mRecommendType == 2) {
                    holder.configDesc.setVisibility(View.VISIBLE);
                    holder.configDesc.setText(R.string.auto_config_refuse);
                    holder.configDesc.setBackgroundResource(R.color.warning_bg);
                }

            } else {
                holder.button.setImageResource(R.drawable.switch_off);
                holder.toggle.setChecked(false);
                // 1: cloud recommends allowing auto start
                if (model.mRecommendType == 1) {
                    holder.configDesc.setVisibility(View.VISIBLE);
                    holder.configDesc.setText(R.string.auto_config_open);
                    holder.configDesc.setBackgroundResource(R.color.access_bg);
                }
            }

            // getCountriesNum also drives getChildrenCount, so the number in the summary equals
            // the lines shown when the group is expanded.
            holder.summary.setText(getString(R.string.app_start_auto_launch_sumary, model.getCountriesNum()));
            if (isExpanded) {
                holder.summaryView.setImageResource(R.drawable.fold);
            } else {
                holder.summaryView.setImageResource(R.drawable.unfold);
            }

            // The toggle listener is replaced on every bind, so a recycled toggle always acts on
            // the model of the row it now shows.
            setCheckViewStatus2(holder.toggle, model);
            return convertView;
        }

        @Override
        public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
                ViewGroup parent) {
            ChildViewHolder holder;
            if (convertView == null) {
                convertView = mActivity.getLayoutInflater().inflate(R.layout.self_boot_list_child_item, null);
                holder = new ChildViewHolder();
                holder.childView = (TextView) convertView.findViewById(R.id.textView);

                holder.pdivider = convertView.findViewById(R.id.first_divider);
                holder.fdivider = convertView.findViewById(R.id.last_divider);
                convertView.setTag(holder);
            } else {
                holder = (ChildViewHolder) convertView.getTag();
            }

            ApkModel info = infos.get(groupPosition);
            String text = info.getCountriesStr(mActivity, childPosition);
            // An empty line is hidden rather than shown blank, but its dividers are still set
            // below.
            if (!TextUtils.isEmpty(text)) {
                holder.childView.setVisibility(View.VISIBLE);
                holder.childView.setText(text);
            } else {
                holder.childView.setVisibility(View.GONE);
            }

            // A single child shows both dividers, the first child only the top one, the last child
            // only the bottom one, and middle children neither, so an expanded group is framed
            // once.
            if (childPosition == 0 && isLastChild) {
                holder.pdivider.setVisibility(View.VISIBLE);
                holder.fdivider.setVisibility(View.VISIBLE);
            } else if (childPosition == 0) {
                holder.pdivider.setVisibility(View.VISIBLE);
                holder.fdivider.setVisibility(View.INVISIBLE);

            } else if (isLastChild) {
                holder.fdivider.setVisibility(View.VISIBLE);
                holder.pdivider.setVisibility(View.INVISIBLE);
            } else {
                holder.fdivider.setVisibility(View.INVISIBLE);
                holder.pdivider.setVisibility(View.INVISIBLE);
            }

            return convertView;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return false;
        }

        class ViewHolder {
            ImageView icon;
            TextView text;
            DXToggleButton toggle;
            ImageView button;
            TextView summary;
            ImageView summaryView;
            TextView configDesc;
        }

        class ChildViewHolder {
            TextView childView;
            View pdivider;
            View fdivider;
        }
    }

    private static final boolean DEBUG = BuildConfig.DEBUG;

    /**
     * Set when the view is created and cleared by the next onResume, so the list loads once per
     * view creation rather than on every resume.
     */
    public static boolean mNeedShow = false;
    private ExpandableListView mListView;

    /**
     * Sorts by state first, then puts apps that need auto optimization ahead of the rest, then
     * orders by recommendation type, and finally compares labels with a Chinese-locale collator.
     */
    public static final Comparator<ApkModel> COMPARATOR = new Comparator<ApkModel>() {

        private final Collator sCollator = Collator.getInstance(Locale.CHINA);

        @Override
        public int compare(ApkModel object1, ApkModel object2) {

            if (object1.getState() != object2.getState()) {
                // The app whose state constant is smaller comes first.
                return object1.getState() - object2.getState();
            } else {
                if (object1.needAutoOpimize() && !object2.needAutoOpimize()) {
                    return -1;
                } else if (!object1.needAutoOpimize() && object2.needAutoOpimize()) {
                    return 1;
                } else if (!object1.needAutoOpimize() && !object1.needAutoOpimize()
                        || object1.mRecommendType == object2.mRecommendType) {
                    return sCollator.compare(object1.getLabel(), object2.getLabel());
                } else {
                    // Both apps need optimizing but have different types, so the smaller
                    // mRecommendType comes first, for example 1 before 2.
                    return object1.mRecommendType - object2.mRecommendType;
                }

            }
        }
    };
    /**
     * Replaced by each finished load; initView starts it as an empty list, so refreshAuotConfigBtn
     * and the adapter have something to read before the first load ends.
     */
    private List<ApkModel> mListDatas;

    private LoadSelfBootTask mLoadSelfBootManager;
    private MyAdpter mAdpter;

    /**
     * Both refresh codes are handled the same way; as constant values they can serve as switch
     * labels.
     */
    private final int mFlagResultRefresh = 1;
    private final int mFlagResultRefreshAll = 2;
    private View mEmptyView;
    private DXLoadingInside mLoading2;
    private TextView mTitleTv;
    private Button mAutoOptimize;
    private Preferences mPref;
    /**
     * The no-argument Handler binds to the looper of the thread that creates the fragment, so
     * worker threads and root callbacks that post here get their view updates run on that thread.
     */
    private Handler mHandler = new Handler()
    {
        @Override
        public void handleMessage(Message msg) {
            // Worker threads post on their own schedule, so a message can arrive after the
            // activity starts finishing; the views are left alone in that case.
            if (mActivity.isFinishing()) {
                return;
            }
            switch (msg.what) {
                case mFlagResultRefresh:
                    reLoadData();
                    refreshAuotConfigBtn();

                    break;
                case mFlagResultRefreshAll:
                    reLoadData();
                    refreshAuotConfigBtn();
                    break;
                // Posted by rootSucess: root is now available, so the cover and the card are
                // hidden.
                case 200:
                    mCoverLayout.setVisibility(View.GONE);
                    mCardLayout.setVisibility(View.GONE);
                    break;
                // 100000 is posted by onShow; 201 is posted by rootFail and resets the card button
                // so root can be tried again.
                case 100000:
                    updateButton();
                    break;
                case 201:
                    mCardButton.setEnabled(true);
                    mCardButton.setText(R.string.card_btn_root_text);
                    mCardButton.setBackgroundResource(R.drawable.acc_card_button);
                    break;
            }
        }
    };
    private LinearLayout mCoverLayout;
    private Button mCardButton;
    private LinearLayout mCardLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // onResume picks this up to trigger the first load.
        mNeedShow = true;
        mMainView = inflater.inflate(R.layout.self_boot, container, false);
        ((DxFragmentActivity) getActivity()).getIndicator().setTitle(0,
                getString(R.string.app_start_auto_launch_title, ""));

        // Looked up before initView, which sets this button's visibility and listener.
        mAutoOptimize = (Button) findViewById(R.id.auto_optimize);

        initView();
        return mMainView;
    }

    void initView() {

        mListView = (ExpandableListView) findViewById(R.id.myListView);
        // The default indicator is removed because getGroupView draws its own fold and unfold
        // image.
        mListView.setGroupIndicator(null);
        mListView.setChildDivider(getResources().getDrawable(R.color.transparent));
        mEmptyView = findViewById(R.id.tv_noapp_tooltip);

        mLoading2 = (DXLoadingInside) findViewById(R.id.loading);

        mListDatas = new ArrayList<ApkModel>();
        // Stays hidden until refreshAuotConfigBtn finds at least one app that needs auto
        // optimization.
        mAutoOptimize.setVisibility(View.GONE);
        mAutoOptimize.setOnClickListener(this);

        mCoverLayout = (LinearLayout) findViewById(R.id.unroot_cover_layout);
        mCardLayout = (LinearLayout) findViewById(R.id.root_manage_card);
        mCardButton = (Button) findViewById(R.id.card_button);
        mCardButton.setOnClickListener(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The background load reads these preferences to decide the stopped-app and
        // automatic-config passes, so onCreate must run before reLoadData.
        mPref = new Preferences(mActivity);
    }

    /**
     * Runs for message 100000, which onShow posts; the rooting flag is checked first, so a root
     * attempt in progress keeps the button disabled even on an unrooted device.
     */
    private void updateButton() {

        if (SuperRootService.isRooting) {
            mCardButton.setEnabled(false);
            mCardButton.setText(R.string.card_btn_rooting);
            mCardButton
                    .setBackgroundResource(R.drawable.acc_roundbtn_v9_blue_disabled);
        } else {
            if (RootChecker.isRooted()) {
                mCoverLayout.setVisibility(View.GONE);
                mCardLayout.setVisibility(View.GONE);
            } else {
                mCardButton.setEnabled(true);
                mCardButton.setText(R.string.card_btn_root_text);
                mCardButton.setBackgroundResource(R.drawable.acc_card_button);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mNeedShow) {
            // Cleared before the reload, so later resumes keep the current list.
            mNeedShow = false;
            reLoadData();
        }
        // The cover and the card are shown only while the device is unrooted; if a root attempt is
        // already running, the button shows the rooting state instead of offering another attempt.
        if (RootChecker.isRooted()) {
            mCardLayout.setVisibility(View.GONE);
            mCoverLayout.setVisibility(View.GONE);
        } else {
            mCardLayout.setVisibility(View.VISIBLE);
            mCoverLayout.setVisibility(View.VISIBLE);
            if (SuperRootService.isRooting) {
                mCardButton.setEnabled(false);
                mCardButton.setText(R.string.card_btn_rooting);
                mCardButton
                        .setBackgroundResource(R.drawable.acc_roundbtn_v9_blue_disabled);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops pending refresh and root-state messages so none of them touch a destroyed view;
        // clearing the listener stops root results from reaching this fragment.
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
        MainActivity.setRootStateListener(null);

    }

    public void reLoadData() {
        // After cancel the older task's result goes to onCancelled instead of onPostExecute, so
        // only the newest load updates the list; the older scan itself may still run to its end.
        if (mLoadSelfBootManager != null) {
            mLoadSelfBootManager.cancel(true);
        }
        mLoadSelfBootManager = new LoadSelfBootTask();
        mLoadSelfBootManager.execute();
    }

    private class LoadSelfBootTask extends AsyncTask<Void, Void, List<ApkModel>>
    {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected List<ApkModel> doInBackground(Void... params) {
            List<ApkModel> datas;
            // Locks on the fragment so two loads never reconcile and flip the same apps at the
            // same time.
            synchronized (AppLaunchManagerFragment.this) {
                datas = ScanAppInfoUtil.scanAll(mActivity);
                int mark = 0;
                //refush云端推荐项
                BwValueLoader loader = new BwValueLoader(mActivity);
                HashMap<String, BwRecord> records = loader.load();
                int size = records.size();
                // Records are keyed by the MD5 of the package name. The loop stops once it has
                // made as many matches as there are records; with 3 records, the third matching
                // app ends the pass.
                if (size > 0) {
                    for (ApkModel apk : datas) {
                        String md5 = MD5Util.getMD5(apk.getPkgName());
                        if (!TextUtils.isEmpty(md5)) {
                            BwRecord record = records.get(md5);
                            if (record != null) {
                                apk.mRecommendType = record.recommendType;
                                mark++;
                                if (mark >= size)
                                    break;
                            }
                        }
                    }
                }
                //把手动加到白名单里面的不优化
                List<String> cans = new ArrayList<String>();
                Cursor cursor = null;
                // Only rows of type 0 are read, which are the autostart rows that handleSelfBoot
                // and optimizeOne write.
                String[] selectionArgs = new String[] {
                        "0"
                };
                try {
                    cursor = mActivity.getApplicationContext().getContentResolver()
                            .query(AppStealRunData.CONTENT_URI, null,
                                    "type = ?", selectionArgs, null);
                    if (cursor != null) {
                        while (cursor.moveToNext()) {
                            String dest = cursor.getString(cursor
                                    .getColumnIndex("dest"));
                            int deny = cursor.getInt(cursor.getColumnIndex("deny"));
                            int by = cursor.getInt(cursor.getColumnIndex("by"));

                            // Brings the live state in line with the stored rule. Deny 0 means
                            // allowed, so a disabled app is flipped back on; deny 1 means refused,
                            // so an enabled app is flipped off. optimizeOne only toggles, so the
                            // check on the current state is what sets the direction.
                            for (ApkModel apk : datas) {
                                if (apk.getPkgName().equals(dest)) {
                                    if (deny == 0 && apk.getState() == RECEIVER_DISABLE) {
                                        optimizeOne(apk);
                                    } else if (deny == 1 && apk.getState() == RECEIVER_ENABLE) {
                                        optimizeOne(apk);
                                    }
                                }
                            }
                            // Only handleSelfBoot writes by = 1, and optimizeOne leaves by
                            // untouched when it updates a row, so a package toggled by hand stays
                            // in cans and the automatic passes below skip it.
                            if (by == 1) {
                                cans.add(dest);
                            }

                        }
                    }
                } catch (Exception e) {
                    if (DEBUG) {
                        ExceptionLogger.log(e);
                    }
                } finally {
                    if (cursor != null) {
                        cursor.close();
                    }
                }
                // Applies to stopped apps that were not toggled by hand. When isBanStopAppAwakened
                // is true, enabled apps are flipped off; otherwise, disabled apps are flipped on.
                if (mPref.isClickBanStopAppBtn()) {

                    if (mPref.isBanStopAppAwakened()) {
                        // 适用白名单
                        for (ApkModel info : datas) {
                            if (info.isStoped() && !cans.contains(info.getPkgName())
                                    && info.getState() == RECEIVER_ENABLE) {
                                optimizeOne(info);
                            }
                        }
                    } else {
                        // 禁止白名单
                        for (ApkModel info : datas) {
                            if (info.isStoped() && !cans.contains(info.getPkgName())
                                    && info.getState() == RECEIVER_DISABLE) {
                                optimizeOne(info);
                            }

                        }
                    }
                }

                // 如果配置了自动优化配置的
                if (mPref.isAutomaticConfig()) {
                    for (ApkModel apk : datas) {
                        // optimizeOne toggles whatever the current state is, and apps that are not
                        // installed are left unflipped.
                        if (apk.needAutoOpimize() && !cans.contains(apk.getPkgName()) &&
                                isInstallApp(mActivity, apk.getPkgName())) {
                            optimizeOne(apk);
                        }

                    }

                }

                //去除root工具自身的应用
                Iterator<ApkModel> iterator = datas.iterator();
                if (iterator != null) {
                    while (iterator.hasNext()) {
                        ApkModel temp = iterator.next();
                        if ("com.baidu.superservice".equals(temp.getPkgName()) ||
                                "com.daldato.superuser".equals(temp.getPkgName()) ||
                                "com.baidu.superroot".equals(temp.getPkgName()) ||
                                "com.baidu.rootmaster".equals(temp.getPkgName()) ||
                                "com.zhiqupk.root".equals(temp.getPkgName())) {
                            iterator.remove();
                        }
                    }
                }
                // Sorting happens after the flips, so the order reflects the new states.
                Collections.sort(datas, COMPARATOR);
            }
            return datas;
        }

        @Override
        protected void onPostExecute(List<ApkModel> result) {
            if (result == null) {
                return;
            }
            // The adapter reads this same list through setData.
            mListDatas = result;
            if (mListDatas != null && mListDatas.size() > 0) {
                mEmptyView.setVisibility(View.GONE);
                mLoading2.setVisibility(View.GONE);
                mListView.setVisibility(View.VISIBLE);
                if (mAdpter == null) {
                    mAdpter = new MyAdpter();
                    mAdpter.setData();
                    mListView.setAdapter(mAdpter);
                } else {
                    mAdpter.setData();
                    mAdpter.notifyDataSetChanged();
                }
            } else {
                mListView.setVisibility(View.GONE);
                mEmptyView.setVisibility(View.VISIBLE);
                mLoading2.setVisibility(View.GONE);
            }

            try {
                if (result.size() > 0) {
                    if (mActivity != null && mActivity instanceof DxFragmentActivity) {
                        // The count is wrapped in full-width parentheses; for example, 12 apps
                        // give the title argument "（12）".
                        setTitleIndication(mActivity.getString(R.string.app_start_auto_launch_title,
                                "（" + result.size() + "）"));
                    }
                    // Recounts the apps that need optimization, for the auto-optimize button.
                    refreshAuotConfigBtn();
                } else {
                    setTitleIndication((mActivity.getString(R.string.app_start_auto_launch_title,
                            "")));
                }
            } catch (Exception e) {
                if (DEBUG) {
                    ExceptionLogger.log(e);
                }
            }

            super.onPostExecute(result);
        }

    }

    private void setTitleIndication(String title) {
        // The host activity must be a DxFragmentActivity for this cast.
        TitleIndicator titleIndicator = ((DxFragmentActivity) mActivity).getIndicator();
        if (titleIndicator != null) {
            titleIndicator.setTitle(0, title);
        }
    }

    private void refreshAuotConfigBtn() {
        // Counts the apps that need optimization; with 3 such apps the button is shown with 3 in
        // its text, and with none it is hidden.
        int acc = 0;
        for (ApkModel model : mListDatas) {
            if (model.needAutoOpimize()) {
                acc++;
            }
        }
        if (acc > 0) {
            mAutoOptimize.setVisibility(View.VISIBLE);
            mAutoOptimize.setText(getString(R.string.auto_optimize, acc));
        } else {
            mAutoOptimize.setVisibility(View.GONE);
        }
    }

    private void setCheckViewStatus2(DXToggleButton toggle, final ApkModel model) {
        toggle.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v) {
                DXToggleButton chcekBox = (DXToggleButton) v;
                // Made unclickable so that a second tap cannot start another flip before this one
                // is handled.
                chcekBox.setClickable(false);
                // 先让开关变化
                chcekBox.setChecked(!chcekBox.isChecked());
                handleSelfBoot(model, chcekBox);
            }
        });

    }

    /**
     * Handles a manual toggle. The model state is flipped at once. The pm command and the database
     * write run later on a worker thread, which queues a refresh after the row is written.
     */
    private void handleSelfBoot(final ApkModel model, final DXToggleButton toggle) {
        // An uninstalled app is not flipped; the refresh message triggers a rescan instead.
        if (!isInstallApp(mActivity, model.getPkgName())) {
            Toast.makeText(mActivity, getString(R.string.toast_app_uninstalled), Toast.LENGTH_SHORT).show();
            if (mHandler != null) {
                Message msg = new Message();
                msg.what = mFlagResultRefresh;
                msg.obj = toggle;
                mHandler.sendMessage(msg);
            }
            return;
        }
        // The model is flipped on the UI thread before the command runs, so the list shows the new
        // state right away, even if the command fails later.
        boolean isEnable = model.getState() == RECEIVER_ENABLE;
        if (isEnable) {
            model.setState(RECEIVER_DISABLE);
            String[] strs = new String[1];
            strs[0] = model.getPkgName();
            // Only turning auto start off is reported.
            DXReportUtil.getInstance().turnedOffAutoStartApplist(mActivity, strs);

        } else {
            model.setState(RECEIVER_ENABLE);
        }

        final boolean disable = isEnable;
        new Thread()
        {
            @Override
            public void run() {
                String commond = getCommond(model, disable);
                // When no service manager is returned, the same command runs through su via
                // RootRunner. A RemoteException from the service is logged only in debug builds,
                // and the database write still happens.
                IDXServiceManager manager = DXServiceManagerHelper.getServiceManager(10);
                if (manager == null) {
                    String command[] = new String[1];
                    command[0] = commond;
                    RootRunner.runCommands("su", command);
                } else {
                    try {
                        manager.execCommand(0, commond.toString());
                    } catch (RemoteException e) {
                        if (DEBUG) {
                            ExceptionLogger.log(e);
                        }
                    }
                }

                ContentValues values = new ContentValues();
                values.put("type", 0);
                values.put("src", "android");
                values.put("action", "autostart");
                values.put("dest", model.getPkgName());
                // time and by = 1 mark this row as a manual choice, which the load task reads back
                // to keep the package out of the automatic passes.
                values.put("deny", disable ? 1 : 0);
                values.put("num", 1);
                values.put("time", System.currentTimeMillis());
                values.put("by", 1);

                // Works as an upsert: the existing row for this package is updated, and a new row
                // is inserted only when no row matched.
                String whereClause = "type= 0 and src = ? and action = ? and dest = ? ";

                String[] selectionArgs = new String[] {
                        "android", "autostart", model.getPkgName()
                };
                int updated = mActivity.getContentResolver().update(AppStealRunData.CONTENT_URI,
                        values, whereClause, selectionArgs);

                if (updated <= 0) {
                    mActivity.getContentResolver().insert(AppStealRunData.CONTENT_URI, values);
                }

                // The refresh is queued only after the row is written, so the rescan sees the new
                // deny value.
                if (mHandler != null) {
                    Message msg = new Message();
                    msg.what = mFlagResultRefresh;
                    msg.obj = toggle;
                    mHandler.sendMessage(msg);
                }

            }
        }.start();

    }

    /**
     * Builds one shell line with one pm call per receiver. For a package with receivers a/.R1 and
     * a/.R2 being disabled, the result is "pm disable a/.R1;pm disable a/.R2\n". A package with no
     * receivers gives an empty string.
     */
    private String getCommond(ApkModel model, boolean isDisable) {
        StringBuilder commond = new StringBuilder();
        for (int i = 0; i < model.getReceivers().size(); i++) {
            ReceiverModel re = (ReceiverModel) model.getReceivers().get(i);
            commond.append("pm");
            if (isDisable) {
                commond.append(" disable ");
            } else {
                commond.append(" enable ");
            }
            commond.append(re.getComponent().flattenToString());
            if (i == model.getReceivers().size() - 1) {
                commond.append("\n");
            } else {
                commond.append(";");
            }
        }

        String commond_str = commond.toString();
        // Escapes $ so the shell does not expand nested class names, such as a/.Outer$Inner, as
        // variables.
        commond_str = commond_str.replace("$", "\\$");
        return commond_str;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.card_button:
                Intent intent = new Intent();
                // Asks for a root attempt by broadcasting ROOT_START_ACTION; the button stays in
                // the rooting state until rootFail or rootSucess reports back.
                intent.setAction(RootStartReceiver.ROOT_START_ACTION);
                mActivity.sendBroadcast(intent);

                mCardButton.setEnabled(false);
                mCardButton.setText(R.string.card_btn_rooting);
                mCardButton
                        .setBackgroundResource(R.drawable.acc_roundbtn_v9_blue_disabled);
                break;
            case R.id.auto_optimize:
                doAutoOpitize();
                break;
        }

    }

    /**
     * Flips every listed app that needs optimizing and is installed, without checking manual
     * choices. The refresh message is queued at once, without waiting for the worker threads that
     * optimizeOne starts.
     */
    private void doAutoOpitize() {
        for (final ApkModel elem : mListDatas) {
            if (elem.needAutoOpimize() && isInstallApp(mActivity, elem.getPkgName())) {
                optimizeOne(elem);
            }
        }

        if (mHandler != null) {
            mHandler.sendEmptyMessage(mFlagResultRefreshAll);
        }
    }

    /**
     * Does the same flip as handleSelfBoot but skips the install check, the refresh message and
     * the time and by columns. Its callers include the background load task, so there the state
     * change happens on that thread.
     */
    private void optimizeOne(final ApkModel elem) {
        boolean isEnable = elem.getState() == RECEIVER_ENABLE;
        if (isEnable) {
            elem.setState(RECEIVER_DISABLE);

            String[] strs = new String[1];
            strs[0] = elem.getPkgName();
            DXReportUtil.getInstance().turnedOffAutoStartApplist(mActivity, strs);
        } else {
            elem.setState(RECEIVER_ENABLE);
        }

        final boolean disable = isEnable;
        new Thread()
        {
            @Override
            public void run() {

                String commond = getCommond(elem, disable);
                IDXServiceManager manager = DXServiceManagerHelper.getServiceManager(10);
                if (manager == null) {
                    String command[] = new String[1];
                    command[0] = commond;
                    RootRunner.runCommands("su", command);
                } else {
                    try {
                        manager.execCommand(0, commond.toString());
                    } catch (RemoteException e) {
                        if (DEBUG) {
                            ExceptionLogger.log(e);
                        }
                    }
                }

                ContentValues values = new ContentValues();
                values.put("type", 0);
                values.put("src", "android");
                values.put("action", "autostart");
                values.put("dest", elem.getPkgName());
                values.put("deny", disable ? 1 : 0);
                values.put("num", 1);

                // On update, a row written here keeps its existing by value, so an earlier manual
                // choice keeps its mark.
                String whereClause = "type= 0 and src = ? and action = ? and dest = ? ";

                String[] selectionArgs = new String[] {
                        "android", "autostart", elem.getPkgName()
                };
                int updated = mActivity.getContentResolver().update(AppStealRunData.CONTENT_URI,
                        values, whereClause, selectionArgs);

                if (updated <= 0) {
                    mActivity.getContentResolver().insert(AppStealRunData.CONTENT_URI, values);
                }

            }
        }.start();

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Counts an entry to this page only when the page becomes visible.
        if (isVisibleToUser) {
            DXReportUtil.uploadEnterSeltBootPageNumber(mActivity);
        }
    }

    @Override
    public void rootFail() {
        mHandler.sendEmptyMessage(201);
    }

    @Override
    public void rootSucess() {
        mHandler.sendEmptyMessage(200);

    }

    @Override
    public void onShow() {
        super.onShow();
        // Registering here and posting 100000 makes the card show the current root state each time
        // the page is shown.
        MainActivity.setRootStateListener(this);
        mHandler.sendEmptyMessage(100000);
    }
}
