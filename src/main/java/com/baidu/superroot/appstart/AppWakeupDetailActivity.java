/*
 * Shows the wake-up record of one app, passed in as an AwakeUpModel under the extra
 * model_wakeup_detail. The screen has a header with the app's icon, label and summary, and a list
 * of its AwakeUpSrcModel entries. Tapping an entry makes handleAwakened write the opposite deny
 * state to the AppStealRunData provider on a background thread, flip that same in-memory entry,
 * and post mFlag to mHandler. The handler runs on the main thread: it refreshes the adapter and
 * dismisses the progress dialog that handleAwakened stored in mHandling.
 */
package com.baidu.superroot.appstart;

import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.pm.PackageInfo;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.superroot.BaseActivity;
import com.baidu.superroot.R;
import com.baidu.superroot.common.AwakeUpModel;
import com.baidu.superroot.common.AwakeUpSrcModel;
import com.baidu.superroot.common.CommonMethods;
import com.baidu.superroot.provider.ProviderConstants;
import com.baidu.superroot.setting.Utils;
import com.daldato.optimizer.utils.ExceptionLogger;

import dxsu.config.BuildConfig;

import java.util.List;

public class AppWakeupDetailActivity extends BaseActivity implements View.OnClickListener {

    private static final boolean DEBUG = BuildConfig.DEBUG;
    private RelativeLayout mBackTitle;
    private TextView mTitleTv;
    private MyDetailAdpter mDetailAdpter;
    private ListView mDetailListView;
    /**
     * Message code meaning "refresh the list and close the dialog". As a final field with a
     * constant initializer it is a compile-time constant, which the switch case label requires.
     */
    private final int mFlag = 1;
    private ProgressDialog mHandling;

    /**
     * The handler is created while the activity is constructed on the main thread, so
     * handleMessage runs there. The worker thread never touches views itself; it only sends this
     * message.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case mFlag:
                    if (mDetailAdpter != null) {
                        mDetailAdpter.notifyDataSetChanged();
                    }
                    // The dialog can be null when the tapped app was already uninstalled before
                    // any dialog existed. Dismissing is skipped once the activity is finishing.
                    if (mHandling != null && !isFinishing()) {
                        mHandling.dismiss();
                    }
                    break;
            }
        };

    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.wakeup_detail);
        loadData();
    }

    private void loadData() {
        // Precondition: the launching intent must carry extras holding a non-null AwakeUpModel
        // under this key, otherwise this line or the next throws.
        AwakeUpModel model = (AwakeUpModel) getIntent().getExtras().getSerializable("model_wakeup_detail");
        // Fallbacks for when the package lookup fails, for example because the app is no longer
        // installed: the built-in app icon and the raw package name.
        Drawable icon = getResources().getDrawable(R.drawable.app_icon_superuser);
        String name = model.getPkgName();
        try {
            final PackageInfo info = getPackageManager().getPackageInfo(model.getPkgName(),
                    0);
            icon = info.applicationInfo.loadIcon(getPackageManager());
            name = info.applicationInfo.loadLabel(getPackageManager()).toString();
        } catch (Exception e) {
            if (DEBUG) {
                ExceptionLogger.log(e);
            }
        }
        mBackTitle = (RelativeLayout) findViewById(R.id.title_back_layout);
        mTitleTv = (TextView) findViewById(R.id.tab_top_sigle_tv);
        mDetailListView = (ListView) findViewById(R.id.detail_listview);
        mTitleTv.setText(name);
        mBackTitle.setOnClickListener(this);
        ImageView detailIcon = (ImageView) findViewById(R.id.detail_icon);
        TextView detailName = (TextView) findViewById(R.id.detail_pkgname);
        TextView detailSum = (TextView) findViewById(R.id.detail_summary);
        detailIcon.setImageDrawable(icon);
        detailName.setText(name);
        detailSum.setText(model.getDesc(this));
        // The adapter renders the same AwakeUpSrcModel objects that handleAwakened later flips, so
        // a redraw shows their new state.
        mDetailAdpter = new MyDetailAdpter(model.getAllDatas());
        mDetailListView.setAdapter(mDetailAdpter);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.title_back_layout:
                finish();
                break;

            default:
                break;
        }
    }

    public class MyDetailAdpter extends BaseAdapter {

        public List<AwakeUpSrcModel> mList;

        public MyDetailAdpter(List<AwakeUpSrcModel> list) {
            mList = list;
        }

        @Override
        public int getCount() {
            // A null list produces an empty list view instead of an exception.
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
            ViewHolder holder;
            // Rows are recycled: a new row is inflated and its child views cached in a ViewHolder
            // only when no view is available for reuse.
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.awakeup_detail_listview_item,
                        null);
                holder = new ViewHolder();
                holder.text = (TextView) convertView.findViewById(R.id.pkgname);
                holder.blockIcon = (ImageView) convertView.findViewById(R.id.block_icon);
                holder.blockText = (TextView) convertView.findViewById(R.id.block_text);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            final AwakeUpSrcModel model = getItem(position);
            if (model != null) {
                holder.text.setText(model.getDesc(AppWakeupDetailActivity.this));
                // A denied entry offers "restore" and its text is struck through; an allowed entry
                // offers "block". setFlags replaces all paint flags, so setting DEV_KERN_TEXT_FLAG
                // also clears any strike-through left on a recycled row.
                if (model.isDeny()) {
                    holder.blockIcon.setImageResource(R.drawable.ic_awakeup_restore);
                    holder.blockText
                            .setText(getString(R.string.app_start_awakend_restore_tips));
                    holder.text.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                } else {
                    holder.blockIcon.setImageResource(R.drawable.ic_awakeup_block);
                    holder.blockText
                            .setText(getString(R.string.app_start_awakend_block_tips));
                    holder.text.getPaint().setFlags(Paint.DEV_KERN_TEXT_FLAG);
                }
                // The listener is attached again on every bind, so a recycled row acts on the
                // entry it now shows rather than the one it showed before.
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        handleAwakened(model);
                    }
                });

            }
            return convertView;

        }

        class ViewHolder {
            TextView text;
            ImageView blockIcon;
            TextView blockText;
        }

    }

    private void handleAwakened(final AwakeUpSrcModel model) {
        // If the app is gone, nothing is written. The message is still sent, so the list refreshes
        // and any dialog left from an earlier tap is closed.
        if (!CommonMethods.isInstallApp(this, model.getPkgName())) {
            Toast.makeText(this, getString(R.string.toast_app_uninstalled),
                    Toast.LENGTH_SHORT).show();
            if (mHandler != null) {
                final Message msg = new Message();
                msg.what = mFlag;
                mHandler.sendMessage(msg);
            }

        } else {
            // A new dialog is created for each tap. Its text depends on the current state
            // (restoring versus blocking), and it is kept in mHandling so the handler can dismiss
            // it.
            mHandling = Utils.createProgressDialog(this,
                    model.isDeny() ? getString(R.string.toast_awakend_restore_mess)
                            : getString(R.string.toast_awakend_block_mess), false, false);
            if (!mHandling.isShowing() && !isFinishing()) {
                mHandling.show();
            }
            new Thread() {
                @Override
                public void run() {
                    // deny is written as the opposite of the current state: a denied entry stores
                    // 0 and an allowed one stores 1, so the row holds the state after this tap.
                    final ContentValues values = new ContentValues();
                    values.put("type", 1);
                    values.put("src", model.getPkgName());
                    values.put("action", model.getAction());
                    values.put("dest", model.getDestPkgName());
                    values.put("deny", model.isDeny() ? 0 : 1);
                    values.put("num", model.getNum());
                    values.put("time", System.currentTimeMillis());
                    values.put("by", 1);
                    // The row is matched on type 1 plus the source and destination packages only;
                    // the action is rewritten but not used for matching. When no row matches, the
                    // same values are inserted instead.
                    String where = "type= 1 and src = ? and dest = ? ";
                    String[] args={model.getPkgName(), model.getDestPkgName()};
                    int count = getContentResolver().update(
                            ProviderConstants.AppStealRunData.CONTENT_URI, values, where, args);
                    if (count <= 0) {
                        getContentResolver().insert(
                                ProviderConstants.AppStealRunData.CONTENT_URI,
                                values);
                    }
                    // The in-memory entry is flipped on this worker thread, after the provider
                    // write. The views pick up the change when the handler calls
                    // notifyDataSetChanged.
                    model.setDeny(!model.isDeny());
                    model.setTime(System.currentTimeMillis());
                    if (mHandler != null) {
                        final Message msg = new Message();
                        msg.what = mFlag;
                        mHandler.sendMessage(msg);
                    }

                };

            }.start();
        }
    }

}
