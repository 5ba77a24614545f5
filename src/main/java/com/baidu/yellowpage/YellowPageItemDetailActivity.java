/*
 * Shows the phone numbers stored for one yellow-page item and lets the user call them. onCreate
 * reads the item fields from intent extras and builds a header row with the item name and icon. It
 * adds a footer row for the item's web address when there is one, then queries DbHelper by
 * category and item id and feeds the rows to DetailListAdapter. Tapping a number row saves it in
 * mNumber and checks the CALL_PHONE permission. With the permission held, doCall dials at once;
 * otherwise the request result comes back through onRequestPermissionsResult, and
 * onPermissionsGranted dials the saved number.
 */
package com.baidu.yellowpage;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.yellowpage.db.DbHelper;
import com.baidu.yellowpage.model.PhoneNumberBean;
import com.baidu.yellowpage.utils.ImageDownloader;
import com.daldato.optimizer.base.SingleActivity;
import com.daldato.optimizer.easypermissions.AppSettingsDialog;
import com.daldato.optimizer.easypermissions.PermissionHelper;
import com.daldato.optimizer.ui.AppResources.DrawableResources;
import com.daldato.optimizer.ui.AppResources.IdResources;
import com.daldato.optimizer.ui.AppResources.LayoutResources;
import com.daldato.optimizer.ui.AppResources.StringResources;
import com.daldato.optimizer.utils2.DebugConfig;
import com.daldato.optimizer.wrapper.IntentHelper;

import java.util.ArrayList;
import java.util.List;

public class YellowPageItemDetailActivity extends SingleActivity implements
        PermissionHelper.PermissionCallbacks {
    private static final String TAG = "YP_Detail";
    private static final boolean DEBUG = DebugConfig.DEBUG;

    /**
     * Public extra keys under which callers pass the item fields; the two ids default to -1 when
     * absent.
     */
    public static String ITEM_ID = "item_id";
    public static String ITEM_NAME = "item_name";
    public static String ITEM_URL = "item_url";
    public static String ITEM_DES = "item_des";
    public static String ITEM_CID = "item_cid";
    public static String ITEM_ICON_URL = "item_image_url";

    private ListView mListView;
    private DetailListAdapter mAdapter;
    ImageView mHeaderIcon;
    TextView mHeaderName;

    private int mItemId;
    private String mItemName;
    private String mURL;
    private String mDes;
    private int mCid;
    private String mIconUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutResources.yellow_page_item_detail_activity);

        mListView = (ListView)findViewById(IdResources.yp_item_detail_list);
        LayoutInflater inflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The header reuses the list-row layout, inflated without a parent, and is made
        // non-clickable so it only displays the name and icon.
        LinearLayout headerView = (LinearLayout)inflater.inflate(LayoutResources.yellowpage_list_item, null);
        headerView.setClickable(false);
        mHeaderIcon = (ImageView)headerView.findViewById(IdResources.yp_item_icon);
        mHeaderName = (TextView)headerView.findViewById(IdResources.yp_item_name);

        mItemId = IntentHelper.getIntExtraSafe(getIntent(), ITEM_ID, -1);
        mItemName = IntentHelper.getStringExtraSafe(getIntent(), ITEM_NAME);
        mURL = IntentHelper.getStringExtraSafe(getIntent(), ITEM_URL);
        mDes = IntentHelper.getStringExtraSafe(getIntent(), ITEM_DES);
        mCid = IntentHelper.getIntExtraSafe(getIntent(), ITEM_CID, -1);
        mIconUrl = IntentHelper.getStringExtraSafe(getIntent(), ITEM_ICON_URL);

        mHeaderName.setText(mItemName);
        // The downloader is given the no-photo drawable and fills mHeaderIcon from mIconUrl.
        ImageDownloader downloader = new ImageDownloader(this, DrawableResources.yellow_page_no_photo);
        downloader.download(mIconUrl, mHeaderIcon);

        //If item contains valid URL, show URL ListViewItem:
        mListView.addHeaderView(headerView);
        // Header and footer are both attached before setAdapter below, the order older ListView
        // versions require.
        initListViewFooterView();

        TextView title = (TextView)findViewById(IdResources.tab_top_sigle_tv);
        title.setText(StringResources.yp_more_numbers_detail);

        DbHelper helper = DbHelper.getInstance(this);
        // Rows come from the local database, keyed by both category id and item id; a missing id
        // is passed as -1.
        ArrayList<PhoneNumberBean> data = helper.getNumbersByItem(mCid, mItemId);
        mAdapter = new DetailListAdapter(this, data);
        mListView.setAdapter(mAdapter);

        findViewById(IdResources.title_back_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initListViewFooterView() {
        // The footer appears only when mURL has text, so items without an address show just the
        // header and the number rows.
        if(mURL != null && !TextUtils.isEmpty(mURL)) {
            LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            LinearLayout view = (LinearLayout) inflater.inflate(LayoutResources.yellowpage_detail_item, null);

            View item = view.findViewById(IdResources.item_layout);
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Uri webpage = Uri.parse(mURL);
                    Intent intent = new Intent(Intent.ACTION_VIEW, webpage);
                    // If no installed app can open the address, it opens in the in-app
                    // WebBrowserActivity with the description as its title; otherwise the external
                    // handler opens it.
                    if (intent.resolveActivity(getPackageManager()) == null) {
                        intent = new Intent(YellowPageItemDetailActivity.this, WebBrowserActivity.class);
                        intent.putExtra(WebBrowserActivity.EXTRA_URL, webpage.toString());
                        intent.putExtra(WebBrowserActivity.EXTRA_TITLE, mDes);
                        startActivityWithAnim(intent);
                    } else {
                        startActivity(intent);
                    }
                }
            });

            // The footer reuses the number-row layout, so the call button is hidden and the
            // divider shown, which sets it apart from number rows that hide the divider.
            View callButton = view.findViewById(IdResources.call_btn);
            callButton.setVisibility(View.GONE);

            View divider = view.findViewById(IdResources.item_divider);
            divider.setVisibility(View.VISIBLE);

            TextView title = (TextView) view.findViewById(IdResources.yp_item_title);
            title.setText(mDes);

            TextView subTitle = (TextView) view.findViewById(IdResources.yp_item_subtitle);
            subTitle.setText(mURL);

            mListView.addFooterView(view);
        }
    }

    /**
     * Adapter over the PhoneNumberBean list; each row shows a label and a number and dials the
     * number when tapped. Rows are recycled through a ViewHolder kept in the view's tag.
     */
    class DetailListAdapter extends BaseAdapter {
        private Context ctx;
        private List data;
        private LayoutInflater inflater;

        public DetailListAdapter(Context context, List<PhoneNumberBean> data){
            this.ctx = context;
            this.data = data;
            inflater =  (LayoutInflater)ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            return data.size();
        }

        @Override
        public Object getItem(int position) {
            return data.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            final PhoneNumberBean bean = (PhoneNumberBean)data.get(position);
            if(DEBUG) Log.i(TAG, "itemid=" + bean.mItemId + ", item label:" + bean.mLabel);
            // A new row inflates the layout once and caches its child views in the holder; a
            // recycled row gets the holder back from its tag.
            if(convertView == null) {
                holder = new ViewHolder();
                convertView = inflater.inflate(LayoutResources.yellowpage_detail_item, null);
                holder.item = (RelativeLayout)convertView.findViewById(IdResources.item_layout);
                holder.callBtn = (ImageView)convertView.findViewById(IdResources.call_btn);
                holder.title = (TextView)convertView.findViewById(IdResources.yp_item_title);
                holder.subTitle = (TextView)convertView.findViewById(IdResources.yp_item_subtitle);
                holder.divider = convertView.findViewById(IdResources.item_divider);
                convertView.setTag(holder);
            }else{
                holder = (ViewHolder)convertView.getTag();
            }

            // A label that is empty or the literal text "null" hides the title, leaving only the
            // number.
            if(TextUtils.isEmpty(bean.mLabel) || TextUtils.equals(bean.mLabel, "null")) {
                holder.title.setVisibility(View.GONE);
            } else {
                holder.title.setText(bean.mLabel);
                // A recycled row may have had its title hidden
                holder.title.setVisibility(View.VISIBLE);
            }
            holder.subTitle.setText(bean.mNumber);
            // Divider and call button are reset on every bind, because a recycled view keeps
            // whatever state it last had.
            holder.divider.setVisibility(View.GONE);
            holder.callBtn.setVisibility(View.VISIBLE);
            // A fresh listener is set on each bind and captures this row's bean, so a recycled
            // view dials the number it currently shows.
            holder.item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The number is saved before the permission check because, when permission
                    // must be requested, the grant arrives later in onPermissionsGranted, which
                    // reads it from mNumber.
                    mNumber = bean.mNumber;
                    if(checkSettingPermission(PERMISSION_REQUEST_ID_CALL_PHONE)) {
                        doCall(bean.mNumber);
                    }
                }
            });

            return convertView;
        }

        class ViewHolder {
            RelativeLayout item;
            ImageView callBtn;
            TextView title;
            TextView subTitle;
            View divider;
        }
    }

    /**
     * Request code that ties permission results back to the call action; mNumber holds the number
     * waiting to be dialled.
     */
    private static final int PERMISSION_REQUEST_ID_CALL_PHONE = 1;
    private String mNumber;

    @Override
    public void onRequestPermissionsResult(int requestCode,
            String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Hands the result to PermissionHelper with this activity as the callback target for the
        // granted and denied cases.
        PermissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        if(PERMISSION_REQUEST_ID_CALL_PHONE == requestCode) {
            // Dials the number stored by the last row tap, now that the request has been granted.
            doCall(mNumber);
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        if(PERMISSION_REQUEST_ID_CALL_PHONE == requestCode) {
            // The settings dialog appears only when the permission is blocked for good, since
            // asking again would not bring up the system prompt.
            if(PermissionHelper.somePermissionPermanentlyDenied(this, perms)){
                new AppSettingsDialog.Builder(this)
                        .setRequestCode(requestCode)
                        .setPermissions(perms)
                        .show();
            }
        }
    }

    @SuppressLint("MissingPermission")
    private void doCall(String number) {
        // Places the call straight away with ACTION_CALL and a tel: URI; it is reached only after
        // the CALL_PHONE check passes or the permission is granted.
        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + number));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    /**
     * Returns true when CALL_PHONE is already held; otherwise it starts the permission request and
     * returns false, so the caller waits for the callback instead of dialling.
     */
    private boolean checkSettingPermission(int requestCode) {
        String[] perms = {Manifest.permission.CALL_PHONE};
        if (!PermissionHelper.hasPermissions(this, perms)) {
            PermissionHelper.requestPermissions(this, requestCode, perms);
            return false;
        }

        return true;
    }
}
