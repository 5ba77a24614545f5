/*
 * Lists the yellow-page items that belong to one category. The category id and name come from
 * intent extras, and the name becomes the top-bar title. The items are read from DbHelper by
 * category id and shown through PoiItemListAdapter, which gets its own ImageDownloader for item
 * icons. The back area in the title bar closes the screen.
 */
package com.baidu.yellowpage;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.yellowpage.adapter.PoiItemListAdapter;
import com.baidu.yellowpage.db.DbHelper;
import com.baidu.yellowpage.model.ItemBean;
import com.baidu.yellowpage.utils.ImageDownloader;
import com.daldato.optimizer.base.SingleActivity;
import com.daldato.optimizer.ui.AppResources.DrawableResources;
import com.daldato.optimizer.ui.AppResources.IdResources;
import com.daldato.optimizer.ui.AppResources.LayoutResources;
import com.daldato.optimizer.utils2.DebugConfig;
import com.daldato.optimizer.wrapper.IntentHelper;

import java.util.ArrayList;

public class YellowPageItemsActivity extends SingleActivity {
    private static final String TAG = "YP_Items";
    private static final boolean DEBUG = DebugConfig.DEBUG;

    /**
     * Public extra keys under which callers pass the category id and display name.
     */
    public static String CATEGORY_ID = "category_id";
    public static String CATEGORY_NAME = "category_name";
    /**
     * Set by initValuesFromBundle; the id is -1 when the extra is missing.
     */
    private int mCatergoryId;
    private String mCategoryName;

    private ListView mList;
    private ArrayList<ItemBean> mData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutResources.yellow_page_items_activity);
        // Must run before the title and the query below, both of which read these fields.
        initValuesFromBundle(getIntent());

        TextView title = (TextView)this.findViewById(IdResources.tab_top_sigle_tv);
        title.setText(mCategoryName);
        mList = (ListView)findViewById(IdResources.yp_item_list);

        DbHelper helper = DbHelper.getInstance(this);
        // The list is read once here and not refreshed while the screen stays open.
        mData = helper.getItemsByCategoryId(mCatergoryId);
        PoiItemListAdapter adapter = new PoiItemListAdapter(this, mData,
                new ImageDownloader(getApplicationContext(), DrawableResources.yellow_page_no_photo));
        mList.setAdapter(adapter);

        findViewById(IdResources.title_back_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initValuesFromBundle(Intent intent) {
        mCatergoryId = IntentHelper.getIntExtraSafe(intent, CATEGORY_ID, -1);
        mCategoryName = IntentHelper.getStringExtraSafe(intent, CATEGORY_NAME);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
