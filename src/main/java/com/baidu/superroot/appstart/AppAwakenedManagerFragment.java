package com.baidu.superroot.appstart;

import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.superroot.MainActivity;
import com.baidu.superroot.R;
import com.baidu.superroot.common.AwakeUpModel;
import com.baidu.superroot.common.AwakeUpSrcModel;
import com.baidu.superroot.common.CommonMethods;
import com.baidu.superroot.common.DXReportUtil;
import com.baidu.superroot.common.MD5Util;
import com.baidu.superroot.config.Preferences;
import com.baidu.superroot.provider.ProviderConstants.AppStealRunData;
import com.baidu.superroot.receiver.RootStartReceiver;
import com.baidu.superroot.service.SuperRootService;
import com.baidu.superroot.setting.Utils;
import com.daldato.common.ui.fragment.DxFragment;
import com.daldato.common.ui.fragment.DxFragmentActivity;
import com.daldato.common.ui.fragment.TitleIndicator;
import com.daldato.optimizer.utils.ExceptionLogger;
import com.daldato.superuser.util.RootChecker;
import com.daldato.widgets.DXEmptyView;
import com.baidu.yellowpage.view.DXLoadingInside;

import dxsu.bwlist.BwRecord;
import dxsu.bwlist.BwValueLoader;
import dxsu.config.BuildConfig;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class AppAwakenedManagerFragment extends DxFragment implements View.OnClickListener,
        MainActivity.RootResultListener {
    private static final boolean DEBUG = BuildConfig.DEBUG;
    private ProgressDialog mHandling;
    private LoadDataTask mTask;
    private List<AwakeUpModel> mList;
    private DXEmptyView mEmptyView;
    private ListView mListView;
    private View mShowView;
    private MyAdpter mAdpter;
    private DXLoadingInside mLoading;
    private Button mOptzBtn;
    private Preferences mPref;
    private static final int FLAG_RESULT_REFRESH = 1;
    private ProgressDialog mLoadDialog = null;
    private LinearLayout mCoverLayout;
    private LinearLayout mCardLayout;
    private Button mCardButton;
    /**
     * The handler has no explicit Looper, so it runs on the thread that constructs the fragment.
     * Worker threads and root callbacks post here so that views are touched only on that thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {

                // Dismisses the auto-optimize dialog and reloads from the provider. The per-item
                // dialog mHandling is dismissed later, in LoadDataTask.onPostExecute.
                case FLAG_RESULT_REFRESH:
                    if (mLoadDialog != null && !mActivity.isFinishing()) {
                        mLoadDialog.dismiss();
                    }
                    loadingData();
                    break;

                // Posted by rootSucess: the unrooted cover and the card are hidden.
                case 200:
                    mCoverLayout.setVisibility(View.GONE);
                    mCardLayout.setVisibility(View.GONE);
                    break;

                // Posted by rootFail: the card button is re-enabled so the user can try again.
                case 201:
                    mCardButton.setEnabled(true);
                    mCardButton.setText(R.string.card_btn_root_text);
                    mCardButton
                            .setBackgroundResource(R.drawable.acc_card_button);
                    break;

                // Posted by onShow.
                case 100000:
                    updateButton();
                    break;
                default:
                    break;
            }
        }
    };


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        mMainView = inflater.inflate(R.layout.app_awake_layout, container,
                false);
        // An empty count is shown until the first load fills it in.
        setTitleIndication(getString(R.string.app_start_awakend_title, ""));
        initView();
        mPref = new Preferences(mActivity);
        return mMainView;
    }

    void initView() {
        mShowView = findViewById(R.id.show_layout);
        mListView = (ListView) findViewById(R.id.myListView);
        mEmptyView = (DXEmptyView) findViewById(R.id.tv_noapp_tooltip);
        mLoading = (DXLoadingInside) findViewById(R.id.loading);
        mOptzBtn = (Button) findViewById(R.id.smart_optz);
        mOptzBtn.setVisibility(View.GONE);
        mOptzBtn.setOnClickListener(this);
        mAdpter = new MyAdpter();
        mListView.setAdapter(mAdpter);
        mCoverLayout = (LinearLayout) findViewById(R.id.unroot_cover_layout);
        mCardLayout = (LinearLayout) findViewById(R.id.root_manage_card);
        mCardButton = (Button) findViewById(R.id.card_button);
        mCardButton.setOnClickListener(this);
    }

    void resetDetailView(AwakeUpModel data) {
        Intent intent = new Intent(getActivity(),
                AppWakeupDetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("model_wakeup_detail", data);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    private void updateButton() {
        // The rooting check comes first, so the disabled in-progress state wins over the rooted
        // check.
        if (SuperRootService.isRooting) {
            mCardButton.setEnabled(false);
            mCardButton.setText(R.string.card_btn_rooting);
            mCardButton
                    .setBackgroundResource(R.drawable.acc_roundbtn_v9_blue_disabled);
        } else if (RootChecker.isRooted()) {
            mCoverLayout.setVisibility(View.GONE);
            mCardLayout.setVisibility(View.GONE);
        } else {
            mCardButton.setEnabled(true);
            mCardButton.setText(R.string.card_btn_root_text);
            mCardButton
                    .setBackgroundResource(R.drawable.acc_card_button);
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        if (mPref == null) {
            mPref = new Preferences(mActivity);
        }
        // Data is reloaded on every resume, so changes made in the detail screen show up.
        loadingData();

        // The cover and the card are shown only while the device is not rooted. An in-progress
        // root keeps the button disabled.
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
        if (mHandler != null) {
            // Drops pending refresh and root-state messages, so none of them reach views after
            // destroy. The listener registered in onShow is cleared as well.
            mHandler.removeCallbacksAndMessages(null);
        }
        MainActivity.setRootStateListener(null);

    }

    private void loadingData() {
        // With the feature switched off, no task runs and the list stays hidden behind the off
        // tips.
        if (!mPref.isAllowAppAwakened()) {
            mListView.setVisibility(View.GONE);
            mEmptyView.setVisibility(View.VISIBLE);
            mLoading.setVisibility(View.GONE);
            mEmptyView.setTips(mActivity
                    .getString(R.string.app_start_awakend_empty_off_tips));
            mEmptyView.setHideTips("");
            mEmptyView.setHideContentShown(true);
            mOptzBtn.setVisibility(View.GONE);
            return;
        }
        mTask = new LoadDataTask();
        mTask.execute();
    }

    /**
     * Loads the blocked and allowed wake-up rows, groups them per destination app and sorts them
     * for the list.
     */
    private class LoadDataTask extends AsyncTask<Void, Void, List<AwakeUpModel>> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected List<AwakeUpModel> doInBackground(Void... arg0) {
            // Cloud records are keyed by the MD5 of the destination package name. See the lookup
            // below.
            HashMap<String, BwRecord> cloudData = new BwValueLoader(mActivity)
                    .loadValues(50);
            String[] selectionArgs = { "1" };
            List<AwakeUpModel> list = new ArrayList<AwakeUpModel>();
            Cursor cursor = null;
            try {
                // Only type 1 rows are read, newest first. The order decides which row's values
                // win when rows are merged.
                cursor = mActivity.getContentResolver().query(
                        AppStealRunData.CONTENT_URI, null, "type = ?",
                        selectionArgs, "time desc ");
                if (cursor != null) {
                    while (cursor.moveToNext()) {
                        int type = cursor.getInt(cursor
                                .getColumnIndex("type"));
                        if (type == 0) {
                            continue;
                        }
                        String src = cursor.getString(cursor
                                .getColumnIndex("src"));
                        String action = cursor.getString(cursor
                                .getColumnIndex("action"));
                        String dest = cursor.getString(cursor
                                .getColumnIndex("dest"));
                        int deny = cursor.getInt(cursor
                                .getColumnIndex("deny"));
                        int num = cursor.getInt(cursor
                                .getColumnIndex("num"));
                        long time = cursor.getLong(cursor
                                .getColumnIndex("time"));
                        AwakeUpModel model = new AwakeUpModel();
                        AwakeUpSrcModel data = new AwakeUpSrcModel();
                        try {
                            PackageInfo pi = mActivity
                                    .getPackageManager()
                                    .getPackageInfo(
                                            dest,
                                            0);
                            String label = pi.applicationInfo.loadLabel(
                                    mActivity.getPackageManager()).toString();
                            model.setLabel(label);
                            pi = mActivity
                                    .getPackageManager()
                                    .getPackageInfo(
                                            src,
                                            0);
                            label = pi.applicationInfo.loadLabel(
                                    mActivity.getPackageManager()).toString();
                            data.setLabel(label);
                        } catch (Exception e) {
                            continue;
                        }

                        data.setDestPkgName(dest);
                        data.setAction(action);
                        data.setPkgName(src);
                        data.setDeny(deny == 1);
                        data.setNum(num);
                        data.setTime(time);
                        BwRecord record = cloudData.get(MD5Util.getMD5(dest));
                        if (record != null) {
                            model.setRecomd(record.recomd);
                        } else {
                            // -1 marks "no cloud record". Neither the badge nor optimizeOne acts
                            // on it.
                            model.setRecomd(-1);
                        }
                        model.setPkgName(dest);
                        // Rows are merged per destination through list.indexOf, so grouping works
                        // only as far as AwakeUpModel equality treats models with the same dest as
                        // equal. When a match exists, the model just built is dropped along with
                        // its label and recomd, and the first row seen for that dest keeps its
                        // own.
                        int index = list.indexOf(model);
                        if (index == -1) {
                            // Every model enters the list with at least one source entry. getView
                            // relies on this when it calls getAllDatas().get(0).
                            model.addData(data);
                            list.add(model);
                        } else {
                            model = list.get(index);
                            index = model.containsData(data);
                            // A second row for the same src under one dest is folded in: the
                            // counts add up (rows with num 3 then 2 give 5), and deny is
                            // overwritten. Rows arrive newest first, so deny ends up taken from
                            // the oldest matching row.
                            if (index != -1) {
                                AwakeUpSrcModel tempData = model.getData(index);
                                if (tempData != null) {
                                    tempData.setNum(tempData.getNum() + num);
                                    tempData.setDeny(deny == 1);
                                }
                            } else {
                                model.addData(data);
                            }
                        }
                    }
                }
                // mList is published here, before onPostExecute calls notifyDataSetChanged. If an
                // exception occurs earlier, mList keeps its previous contents and the partial list
                // is still returned.
                Collections.sort(list, new AwakeUpModel.AwakeModeCompartor());
                mList = list;
            } catch (Exception e) {
                if (DEBUG) {
                    ExceptionLogger.logException(e);
                }
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }

            return list;
        }

        @Override
        protected void onPostExecute(List<AwakeUpModel> result) {
            super.onPostExecute(result);
            // doInBackground always returns a list, so this branch runs on every completed load.
            if (result != null) {
                if (mHandling != null && !mActivity.isFinishing()) {
                    mHandling.dismiss();

                }
                mLoading.setVisibility(View.GONE);
                if (result.size() <= 0) {
                    mEmptyView.setTips(mActivity
                            .getString(R.string.app_start_awakend_empty_tips));
                    mEmptyView.setVisibility(View.VISIBLE);
                    mEmptyView
                            .setHideText(mActivity
                                    .getString(R.string.app_start_awakend_empty_hide_mess));
                    // The hide-tips text follows the hide-content state. The click listener below
                    // toggles the state and swaps the text to match.
                    if (mEmptyView.isHideContentShown()) {
                        mEmptyView
                                .setHideTips(Html
                                        .fromHtml(mActivity
                                                .getString(R.string.app_start_awakend_empty_hide_tips)));
                    } else {
                        mEmptyView
                                .setHideTips(Html
                                        .fromHtml(mActivity
                                                .getString(R.string.app_start_awakend_empty_show_tips)));
                    }
                    mEmptyView
                            .setOnTipsClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    mEmptyView.setHideContentShown(!mEmptyView
                                            .isHideContentShown());
                                    if (mEmptyView.isHideContentShown()) {
                                        mEmptyView
                                                .setHideTips(Html
                                                        .fromHtml(mActivity
                                                                .getString(R.string.app_start_awakend_empty_hide_tips)));
                                    } else {
                                        mEmptyView
                                                .setHideTips(Html
                                                        .fromHtml(mActivity
                                                                .getString(R.string.app_start_awakend_empty_show_tips)));
                                    }
                                }
                            });
                    mListView.setVisibility(View.GONE);
                    try {
                        if (mActivity != null
                                && mActivity instanceof DxFragmentActivity) {
                            setTitleIndication(mActivity
                                    .getString(R.string.app_start_awakend_title,
                                            ""));
                        }
                    } catch (Exception e) {
                    }
                } else {
                    mEmptyView.setVisibility(View.GONE);
                    mListView.setVisibility(View.VISIBLE);
                    try {
                        if (mActivity != null
                                && mActivity instanceof DxFragmentActivity) {
                            // The title carries the entry count in full-width parentheses, e.g. 3
                            // entries give "（3）". The empty branch clears it.
                            setTitleIndication(mActivity
                                    .getString(R.string.app_start_awakend_title,
                                            "（" + result.size() + "）"));
                        }
                    } catch (Exception e) {
                    }
                }
                refreshAuotConfigBtn();
                mAdpter.notifyDataSetChanged();
            }
        }
    }

    private void setTitleIndication(String title) {
        DxFragmentActivity activity = (DxFragmentActivity) mActivity;
        TitleIndicator indicator = activity.getIndicator();
        if (indicator != null) {
            // Tab index 1 holds this page's title. The cast requires the host to be a
            // DxFragmentActivity.
            indicator.setTitle(1, title);
        }
    }

    /**
     * Toggles the deny flag of one source-to-destination wake-up, shows a progress dialog, then
     * reloads.
     */
    private void handleAwakened(final AwakeUpSrcModel model) {
        // If the app is gone, the row is stale, so the list is reloaded instead of writing a rule.
        if (!CommonMethods.isInstallApp(mActivity, model.getPkgName())) {
            Toast.makeText(mActivity, getString(R.string.toast_app_uninstalled),
                    Toast.LENGTH_SHORT).show();
            if (mHandler != null) {
                Message message = new Message();
                message.what = FLAG_RESULT_REFRESH;
                mHandler.sendMessage(message);
            }
            return;
        }
        String tips = model.isDeny() ? mActivity
                .getString(R.string.toast_awakend_restore_mess)
                : mActivity
                        .getString(R.string.toast_awakend_block_mess);
        mHandling = Utils.createProgressDialog(mActivity, tips, false, false);
        if (!mHandling.isShowing() && !mActivity.isFinishing()) {
            mHandling.show();
        }
        // Provider writes run off the UI thread. Results come back through mHandler.
        new Thread() {

            @Override
            public void run() {
                ContentValues values = new ContentValues();
                values.put("type", 1);
                values.put("src", model.getPkgName());
                values.put("action", model.getAction());
                values.put("dest", model.getDestPkgName());
                values.put("deny", model.isDeny() ? 0 : 1);
                values.put("num", model.getNum());
                values.put("time", System.currentTimeMillis());
                values.put("by", 1);
                String[] selections = { model.getPkgName(),
                        model.getDestPkgName() };
                // The match ignores action, so every type-1 row for this src/dest pair is
                // overwritten, action included. The deny written here is the inverse of the
                // model's current flag.
                int affect = mActivity.getContentResolver().update(
                        AppStealRunData.CONTENT_URI, values,
                        "type= 1 and src = ? and dest = ? ", selections);
                // This is an upsert: if no row matched, the same values are inserted as a new row.
                if (affect <= 0) {
                    mActivity.getContentResolver().insert(
                            AppStealRunData.CONTENT_URI, values);
                }
                // The in-memory flip and the time only matter until the reload posted below
                // replaces the list with fresh rows from the provider.
                model.setDeny(!model.isDeny());
                model.setTime(System
                        .currentTimeMillis());
                if (mHandler != null) {
                    Message message = new Message();
                    message.what = FLAG_RESULT_REFRESH;
                    mHandler.sendMessage(message);
                }
            }
        }.start();
    }

    public class MyAdpter extends BaseAdapter {


        public List<AwakeUpModel> getDataList() {
            return mList;
        }

        @Override
        public int getCount() {
            return mList == null ? 0 : mList.size();
        }

        @Override
        public AwakeUpModel getItem(int position) {
            return mList == null ? null : mList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            if (convertView == null) {
                convertView = mActivity.getLayoutInflater().inflate(
                        R.layout.awakeup_listview_item, null);
                holder = new ViewHolder();
                holder.recomd = (TextView) convertView.findViewById(R.id.recomd);
                holder.icon = (ImageView) convertView
                        .findViewById(R.id.icon);
                holder.text = (TextView) convertView.findViewById(R.id.pkgname);
                holder.configDesc = (TextView) convertView
                        .findViewById(R.id.summary);
                holder.blockIcon = (ImageView) convertView
                        .findViewById(R.id.block_icon);
                holder.blockText = (TextView) convertView
                        .findViewById(R.id.block_text);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            final AwakeUpModel model = getItem(position);
            Drawable icon = null;
            if (model != null) {
                String name = model.getLabel();
                try {
                    PackageInfo pi = mActivity
                            .getPackageManager()
                            .getPackageInfo(
                                    model.getPkgName(),
                                    0);
                    icon = pi.applicationInfo.loadIcon(mActivity
                            .getPackageManager());
                    name = pi.applicationInfo.loadLabel(
                            mActivity.getPackageManager()).toString();
                } catch (Exception e) {
                    if (DEBUG) {
                        ExceptionLogger.logException(e);
                    }
                }
                // The label from the package manager is preferred. If lookup fails, the label
                // stored at load time is kept.
                if (name != null) {
                    holder.text.setText(name);
                }
                holder.configDesc.setText(model.getDesc(mActivity));
                if (icon == null) {
                    // Falls back to the app's own icon when the package cannot be loaded.
                    icon = getResources().getDrawable(
                            R.drawable.app_icon_superuser);
                }
                holder.icon.setImageDrawable(icon);

                // Recomd 2 with nothing denied suggests refusing, and recomd 1 with something
                // denied suggests opening. These match the writes in optimizeOne, so the badge
                // shows only when auto-optimize would change something.
                if (model.getRecomd() == 2
                        && !model.hasDeny()) {
                    holder.recomd.setVisibility(View.VISIBLE);
                    holder.recomd
                            .setText(getString(R.string.auto_config_refuse_root));
                    holder.recomd.setBackgroundResource(R.color.warning_bg);
                } else if (model.getRecomd() == 1
                        && model.hasDeny()) {
                    holder.recomd.setVisibility(View.VISIBLE);
                    holder.recomd
                            .setText(getString(R.string.auto_config_open_root));
                    holder.recomd.setBackgroundResource(R.color.access_bg);
                } else {
                    holder.recomd.setVisibility(View.GONE);
                }

                // For status 1 and status 2, a tap toggles only the first source entry. Status 3
                // opens the detail screen instead.
                if (model.getStatus() == 1) {
                    holder.blockIcon.setImageResource(R.drawable.ic_awakeup_block);
                    holder.blockText.setText(mActivity
                            .getString(R.string.app_start_awakend_block_tips));
                    // setFlags replaces every paint flag, not just one. Setting DEV_KERN_TEXT_FLAG
                    // therefore clears a strike-through left on a recycled row by an earlier item.
                    holder.configDesc.getPaint().setFlags(
                            Paint.DEV_KERN_TEXT_FLAG);
                    convertView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            handleAwakened(model.getAllDatas().get(0));
                        }
                    });
                } else if (model.getStatus() == 3) {
                    holder.blockIcon.setImageResource(R.drawable.ic_awakeup_open);
                    if (model.isAllDeny()) {
                        holder.blockText
                                .setText(mActivity
                                        .getString(R.string.app_start_awakend_restore_tips));
                        holder.configDesc.getPaint().setFlags(
                                Paint.STRIKE_THRU_TEXT_FLAG);
                    } else if (model.hasDeny()) {
                        holder.blockText
                                .setText(mActivity
                                        .getString(R.string.app_start_awakend_block_tips));
                        holder.configDesc.getPaint().setFlags(
                                Paint.DEV_KERN_TEXT_FLAG);
                    } else {
                        holder.blockText
                                .setText(mActivity
                                        .getString(R.string.app_start_awakend_block_tips));
                        holder.configDesc.getPaint().setFlags(
                                Paint.DEV_KERN_TEXT_FLAG);
                    }
                    convertView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            resetDetailView(model);
                        }
                    });
                } else if (model.getStatus() == 2) {
                    holder.blockIcon.setImageResource(R.drawable.ic_awakeup_restore);
                    holder.blockText
                            .setText(mActivity
                                    .getString(R.string.app_start_awakend_restore_tips));
                    holder.configDesc.getPaint().setFlags(
                            Paint.STRIKE_THRU_TEXT_FLAG);
                    convertView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            handleAwakened(model.getAllDatas().get(0));
                        }
                    });
                }

            }
            return convertView;
        }

        class ViewHolder {
            ImageView icon;
            TextView text;
            TextView configDesc;
            ImageView blockIcon;
            TextView blockText;
            TextView recomd;
        }
    }

    public class MyDetailAdpter extends BaseAdapter {

        public List<AwakeUpSrcModel> mList;

        public MyDetailAdpter(List<AwakeUpSrcModel> list) {
            this.mList = list;
        }

        @Override
        public int getCount() {
            return mList == null ? 0 : mList.size();
        }

        @Override
        public AwakeUpSrcModel getItem(int position) {
            return mList == null ? null : mList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            if (convertView == null) {
                convertView = mActivity.getLayoutInflater().inflate(
                        R.layout.awakeup_detail_listview_item, null);
                holder = new ViewHolder();
                holder.text = (TextView) convertView.findViewById(R.id.pkgname);
                holder.blockIcon = (ImageView) convertView
                        .findViewById(R.id.block_icon);
                holder.blockText = (TextView) convertView
                        .findViewById(R.id.block_text);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            final AwakeUpSrcModel model = getItem(position);
            // The click listener below checks model again before toggling.
            if (model != null) {
                holder.text.setText(model.getDesc(mActivity));
            }
            if (model.isDeny()) {
                holder.blockIcon.setImageResource(R.drawable.ic_awakeup_restore);
                holder.blockText.setText(mActivity
                        .getString(R.string.app_start_awakend_restore_tips));
                holder.text.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            } else {
                // Kerning replaces all paint flags, which clears a strike-through left on a
                // recycled row.
                holder.blockIcon.setImageResource(R.drawable.ic_awakeup_block);
                holder.blockText.setText(mActivity
                        .getString(R.string.app_start_awakend_block_tips));
                holder.text.getPaint().setFlags(
                        Paint.DEV_KERN_TEXT_FLAG);
            }
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (model != null) {
                        handleAwakened(model);
                    }
                }
            });
            return convertView;
        }

        class ViewHolder {
            TextView text;
            ImageView blockIcon;
            TextView blockText;
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Reported each time the page becomes visible, not once.
        if (isVisibleToUser) {
            DXReportUtil.uploadBlockingAwakePageNumber(mActivity);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.smart_optz:
                doAutoOpitize();
                break;
            case R.id.card_button:
                // The button is disabled right away. It returns to normal on rootFail (201) and is
                // hidden on rootSucess (200).
                Intent broadIntent = new Intent();
                broadIntent.setAction(RootStartReceiver.ROOT_START_ACTION);
                mActivity.sendBroadcast(broadIntent);
                mCardButton.setEnabled(false);
                mCardButton.setText(R.string.card_btn_rooting);
                mCardButton
                        .setBackgroundResource(R.drawable.acc_roundbtn_v9_blue_disabled);
                break;
            default:
                break;
        }
    }

    private void doAutoOpitize() {

        String tips = getString(R.string.auto_configing);
        mLoadDialog = Utils.createProgressDialog(getActivity(), tips, false,
                false);
        if (!mLoadDialog.isShowing() && !getActivity().isFinishing()) {
            mLoadDialog.show();
        }

        new Thread() {

            @Override
            public void run() {
                // Walks the adapter's list on this worker thread and skips apps that are no longer
                // installed. The refresh message then dismisses mLoadDialog and reloads.
                for (AwakeUpModel model : mAdpter.getDataList()) {
                    if (model.needAutoOpimize()
                            && CommonMethods.isInstallApp(getActivity(),
                                    model.getPkgName())) {
                        optimizeOne(model);
                    }
                }
                if (mHandler != null) {
                    Message message = new Message();
                    message.what = FLAG_RESULT_REFRESH;
                    mHandler.sendMessage(message);
                }
            }
        }.start();
    }

    /**
     * Writes the given deny value for every entry in datas. A null or empty list writes nothing.
     */
    private void modifyData(List<AwakeUpSrcModel> datas,int deny) {
        if (datas != null && datas.size() != 0) {
            // The try wraps the whole loop, so one failing write abandons the remaining entries of
            // the list.
            try {
                for (int i = 0; i < datas.size(); i++) {
                    AwakeUpSrcModel model = datas.get(i);
                    ContentValues values = new ContentValues();
                    values.put("type", 1);
                    values.put("src", model.getPkgName());
                    values.put("action", model.getAction());
                    values.put("dest", model.getDestPkgName());
                    values.put("deny", deny);
                    values.put("time", System.currentTimeMillis());
                    values.put("by", 1);
                    String[] selections = { model.getPkgName(),
                            model.getDestPkgName() };
                    // Same upsert as in handleAwakened, but num is not written. An updated row
                    // keeps its old count, and an inserted row leaves num unset.
                    int affect = mActivity.getContentResolver().update(
                            AppStealRunData.CONTENT_URI, values,
                            "type= 1 and src = ? and dest = ? ", selections);
                    if (affect <= 0) {
                        mActivity.getContentResolver().insert(
                                AppStealRunData.CONTENT_URI, values);
                    }
                }
            } catch (Exception e) {
                if (DEBUG) {
                    ExceptionLogger.logException(e);
                }
            }
        }
    }

    protected void optimizeOne(AwakeUpModel model) {
        // Recomd 2 denies every source for this destination, and recomd 1 allows every source. Any
        // other value leaves the rows as they are.
        if (model.getRecomd() == 2) {
            modifyData(model.getAllDatas(),1);
        } else if (model.getRecomd() == 1) {
            modifyData(model.getAllDatas(),0);
        }
    }

    private void refreshAuotConfigBtn() {

        // No data means nothing to optimize, so the button is hidden.
        if (mList == null || mList.size() == 0) {
            mOptzBtn.setVisibility(View.GONE);
            return;
        }
        int count = 0;
        for (AwakeUpModel model : mList) {
            if (model.needAutoOpimize()) {
                count++;
            }
        }
        if (count > 0) {
            mOptzBtn.setVisibility(View.VISIBLE);
            // getString needs the fragment to be attached. The button becomes visible either way.
            if (isAdded()) {
                mOptzBtn.setText(getString(R.string.auto_optimize, count));
            }
        } else {
            mOptzBtn.setVisibility(View.GONE);

        }
    }

    @Override
    public void rootFail() {
        // Posted through mHandler because the caller's thread is not known here.
        mHandler.sendEmptyMessage(201);

    }

    @Override
    public void rootSucess() {
        mHandler.sendEmptyMessage(200);

    }

    @Override
    public void onShow() {
        super.onShow();
        // Registers for root results while shown. onDestroy clears the registration.
        MainActivity.setRootStateListener(this);
        mHandler.sendEmptyMessage(100000);
    }
}
