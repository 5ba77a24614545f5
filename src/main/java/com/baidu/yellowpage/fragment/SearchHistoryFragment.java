/*
 * Shows the stored search history and four hot-keyword labels, and turns a tap on any of them into
 * a new search. The list is reloaded from YPUtils.getSearchHistory when the view is created and
 * again on each resume, and a tap on the clear label wipes it and reloads. The search box belongs
 * to the host activity: startToQueryInfo writes the chosen keyword into it and then asks
 * YellowPageSearchActivity to run searchNum.
 */
package com.baidu.yellowpage.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.baidu.yellowpage.YellowPageSearchActivity;
import com.baidu.yellowpage.utils.YPUtils;
import com.daldato.common.ui2.view.BaseFragment;
import com.daldato.optimizer.ui.AppResources.IdResources;
import com.daldato.optimizer.ui.AppResources.LayoutResources;

import java.util.List;
import java.util.Map;

/**
 * 查号搜索历史Fragment
 */
public class SearchHistoryFragment extends BaseFragment implements View.OnClickListener {
    /**
     * The same list object is passed to the adapter, so a clicked row's position indexes it
     * directly; it is replaced on every refresh.
     */
    private List<Map<String, Object>> mSearchRecords;

    private LinearLayout mSearchViewContainer;
    private EditText mInputSearchEt;

    private ListView mSearchRecordLv;
    private TextView mClearHistoryTx;

    private TextView mHotFoodTx;
    private TextView mHotTaxiTx;
    private TextView mHotExpressTx;
    private TextView mHotBankTx;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mMainView = inflater.inflate(LayoutResources.yellow_page_search_history_fragment, container, false);

        // 初始化搜索历史列表
        mSearchRecordLv = (ListView) findViewById(IdResources.search_history_lv);
        // Looked up in the host activity rather than in mMainView, because the search box is part
        // of the activity's layout; onResume and startToQueryInfo both write to it.
        mInputSearchEt = (EditText) getActivity().findViewById(IdResources.search_edit);
        mClearHistoryTx = (TextView) findViewById(IdResources.tx_clear_history);
        mClearHistoryTx.setOnClickListener(this);

        mHotFoodTx = (TextView) findViewById(IdResources.history_hot_food);
        mHotTaxiTx = (TextView) findViewById(IdResources.history_hot_taxi);
        mHotExpressTx = (TextView) findViewById(IdResources.history_hot_express);
        mHotBankTx = (TextView) findViewById(IdResources.history_hot_bank);
        mSearchViewContainer = (LinearLayout) findViewById(IdResources.search_history_container);

        mHotFoodTx.setOnClickListener(this);
        mHotTaxiTx.setOnClickListener(this);
        mHotExpressTx.setOnClickListener(this);
        mHotBankTx.setOnClickListener(this);

        // Fills the list on first creation; onResume reloads it again each time the fragment comes
        // back.
        notifySearchHistoryLv();

        return mMainView;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Reloaded on every resume so the list matches whatever YPUtils holds now, and the input
        // box is then emptied.
        notifySearchHistoryLv();
        mInputSearchEt.setText("");// 清空输入框
    }

    @Override
    public void onClick(View view) {
        // Must be tested before the instanceof branch, because the clear label is also a TextView
        // and would otherwise start a search with its own text.
        if (view == mClearHistoryTx) {// 清除查号搜索历史
            YPUtils.clearSearchHistory();
            notifySearchHistoryLv();
        } else if (view instanceof TextView) {
            // Any other clicked TextView is one of the four hot labels, and its displayed text is
            // used as the keyword.
            startToQueryInfo(((TextView) view).getText().toString());
        }
    }

    /**
     * 更新搜索历史列表内容
     */
    private void notifySearchHistoryLv() {
        mSearchRecords = YPUtils.getSearchHistory();

        // With no records, the whole container is hidden, and the adapter and item listener are
        // left as they were.
        if (mSearchRecords.isEmpty()) {
            mSearchViewContainer.setVisibility(View.GONE);
        } else {
            mSearchViewContainer.setVisibility(View.VISIBLE);
            // A new adapter is built on each refresh; it copies each map's "history_record" value
            // into the item's text view.
            SimpleAdapter adapter = new SimpleAdapter(getActivity().getApplicationContext(), mSearchRecords,
                    LayoutResources.yellow_page_search_history_lv_item, new String[] {
                    "history_record"
            }, new int[] {
                    IdResources.search_history_record_item_tx
            });
            mSearchRecordLv.setAdapter(adapter);

            mSearchRecordLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Reads the same key the adapter displays, from the list that backs the
                    // adapter.
                    String historyRecord = (String) mSearchRecords.get(position).get("history_record");
                    
                    startToQueryInfo(historyRecord);
                }
            });
        }
    }

    /**
     * 根据要搜索的内容进行搜索
     * 
     * @param keyword
     */
    private void startToQueryInfo(String keyword) {
        // 填入搜索内容后，直接进入查号搜索
        mInputSearchEt.setText(keyword);
        // Places the cursor after the text; for example, a 4-character keyword puts it at index 4.
        mInputSearchEt.setSelection(keyword.length());
        // The search runs only when the host is YellowPageSearchActivity; any other host just gets
        // its search box filled.
        if (mActivity instanceof YellowPageSearchActivity) {
            ((YellowPageSearchActivity) mActivity).searchNum();
        }
    }
}
