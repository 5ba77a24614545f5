/*
 * Runs a keyword search off the UI thread and switches the screen between loading, empty and
 * result-list states. searchNumber reads the host activity's search box and starts a
 * SearchResultTask. Its onPreExecute shows the loading view. doInBackground queries DbHelper for
 * POI items when the text is Chinese and records the text through YPUtils.setPreSearchHistory on a
 * hit. onPostExecute passes the outcome string to showResultView. The task fills mPoiItems, which
 * showResultView then hands to PoiItemListAdapter. initView has to run before searchNumber, and
 * onActivityCreated calls them in that order.
 */
package com.baidu.yellowpage.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.yellowpage.adapter.PoiItemListAdapter;
import com.baidu.yellowpage.db.DbHelper;
import com.baidu.yellowpage.model.ItemBean;
import com.baidu.yellowpage.utils.ImageDownloader;
import com.baidu.yellowpage.utils.YPUtils;
import com.baidu.yellowpage.view.DXLoadingInside;
import com.daldato.common.ui2.view.BaseFragment;
import com.daldato.optimizer.ui.AppResources.DrawableResources;
import com.daldato.optimizer.ui.AppResources.IdResources;
import com.daldato.optimizer.ui.AppResources.LayoutResources;
import com.daldato.optimizer.utils.ExceptionLogger;
import com.daldato.optimizer.utils2.DebugConfig;

import java.util.ArrayList;

/**
 * 查号搜索结果界面
 */
@SuppressLint("NewApi")
public class SearchResultFragment extends BaseFragment {
    public static final String TAG = "YP_SearchNumberFragment";
    public static final boolean DEBUG = DebugConfig.DEBUG;
    /**
     * 搜索界面的输入框
     */
    private EditText mSearchInoutEt;
    
    private static final String SEARCH_NUMBER = "number";
    private static final String SEARCH_CHINESE = "chinese";
    /**
     * The result strings are compared in showResultView; doInBackground returns only
     * SEARCH_CHINESE or SEARCH_FAILED.
     */
    private static final String SEARCH_FAILED = "failed";

    private String mPhoneLocation;
    /**
     * POI结果Itembean列表
     */
    private ArrayList<ItemBean> mPoiItems;
    /**
     * 查号搜索结果任务
     */
    private SearchResultTask mSearchResultTask;

    /**
     * 正在搜索动画加载图
     */
    private DXLoadingInside mLoadingInside;
    /**
     * 结果为空时要显示的View
     */
    private LinearLayout mEmptyView;
    /**
     * 搜索结果列表
     */
    private ListView mSearchResultLv;

    private RelativeLayout mResultPhoneInfo;
    private TextView mResultPhoneLocation;
    private ImageView mResultPhoneIcon;
    private TextView mResultPhoneNumber;
    private TextView mResultPhoneLabel;
    /**
     * 图片加载器
     */
    private ImageDownloader mImageDownloader;
    private View mDivider;

    /**
     * 当数据正在加载时，显示正在加载界面
     */
    private void showLoadingView() {
        // Leaves mResultPhoneInfo untouched; only showResultView changes it.
        mLoadingInside.setVisibility(View.VISIBLE);
        mEmptyView.setVisibility(View.GONE);
        mSearchResultLv.setVisibility(View.GONE);
    }

    /**
     * 显示结果界面
     * 
     * @param result
     */
    private void showResultView(String result) {
        // A null result, an empty result or SEARCH_FAILED all lead to the empty view, with every
        // other part hidden.
        if (TextUtils.isEmpty(result) || result.equals(SEARCH_FAILED)) {
            mLoadingInside.setVisibility(View.GONE);
            mEmptyView.setVisibility(View.VISIBLE);
            mResultPhoneInfo.setVisibility(View.GONE);
            mSearchResultLv.setVisibility(View.GONE);

        } else {
            // Any other non-empty string matches neither branch, so the views keep their current
            // visibility and the loading view stays shown.
            if (result.equals(SEARCH_CHINESE)) {// 中文搜索
                mLoadingInside.setVisibility(View.GONE);
                mEmptyView.setVisibility(View.GONE);
                mSearchResultLv.setVisibility(View.VISIBLE);
                mResultPhoneInfo.setVisibility(View.GONE);
                // A fresh adapter is built over the mPoiItems that the finished task just stored,
                // sharing the one image downloader.
                mSearchResultLv.setAdapter(new PoiItemListAdapter(mActivity, mPoiItems, mImageDownloader));
            }
        } 
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // Only inflates here; the views are looked up later in onActivityCreated, once the host
        // activity that owns the search box has been created.
        mMainView = inflater.inflate(LayoutResources.yellow_page_search_result_fragment, container, false);

        return mMainView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        
        // 初始化View，并同时初始化图片加载器mImageDownLoader
        initView();
        if (DEBUG) {
            ExceptionLogger.log(TAG, "onActivityCreated（）！");
        }
        
        // Starts a first search at once, using whatever text the activity's search box already
        // holds.
        searchNumber();
    }

    /**
     * 根据搜索框中的内容开始搜索
     */
    public void searchNumber() {
        // When the fragment is not added, the call does nothing, so the host activity may call it
        // at any time.
        if (isAdded()) {
            String searchStr = mSearchInoutEt.getText().toString();
            if (DEBUG) {
                ExceptionLogger.log(TAG, "searchNumber()-->searchStr:" + searchStr);
            }
            
            // With empty text, no task is started and the screen is left as it is.
            if (!TextUtils.isEmpty(searchStr)) {
                // Only one task runs at a time: a call made while a task is pending is dropped,
                // not queued, until onPostExecute clears the field.
                if (mSearchResultTask != null) {
                    if (DEBUG) {
                        ExceptionLogger.log(TAG, "mSearchResultTask != null");
                    }
                } else {
                    mSearchResultTask = new SearchResultTask();
                    mSearchResultTask.execute(searchStr);
                }
            }
        }
    }

    /**
     * 初始化View，并且初始化图片加载器
     */
    private void initView() {
        // Taken from the activity, like the history fragment, so both fragments read and write the
        // same search box.
        mSearchInoutEt = (EditText) getActivity().findViewById(IdResources.search_edit);
        mEmptyView = (LinearLayout) findViewById(IdResources.search_empty);
        mSearchResultLv = (ListView) findViewById(IdResources.search_result);
        mLoadingInside = (DXLoadingInside) findViewById(IdResources.search_loading);

        mResultPhoneInfo = (RelativeLayout) findViewById(IdResources.search_phone_info);
        mResultPhoneLocation = (TextView) findViewById(IdResources.search_result_item_location);
        mResultPhoneIcon = (ImageView) findViewById(IdResources.search_result_item_img);
        mResultPhoneNumber = (TextView) findViewById(IdResources.search_result_lv_item_number);
        mResultPhoneLabel = (TextView) findViewById(IdResources.search_result_item_tag);
        mDivider = findViewById(IdResources.search_result_item_divider);

        // The downloader is given the yellow_page_no_photo drawable and is passed to each adapter
        // built in showResultView.
        mImageDownloader = new ImageDownloader(getActivity().getApplicationContext(), DrawableResources.yellow_page_no_photo);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Runs on the background thread with the search text as its only parameter and returns one of
     * the result strings, which onPostExecute delivers back on the UI thread.
     */
    private class SearchResultTask extends AsyncTask<String, Integer, String> {
        @Override
        protected String doInBackground(String[] params) {
            // Starts as failed, so every path that does not find POI items reports failure.
            String result = SEARCH_FAILED;

            // With no argument, or with the fragment detached, it returns failed without touching
            // the database.
            if (params == null || params.length < 1 || isDetached()) {
                return result;
            }

            String searchStr = params[0];

            // Text such as a Chinese place name takes this branch; isDetached is checked again
            // because the fragment may detach after the first check.
            if (YPUtils.isChineseStr(searchStr) && !isDetached()) {// 要搜索的是中文
                mPoiItems = DbHelper.getInstance(mActivity).queryPoiIem(searchStr);
                // A null or empty result counts as failure, and the text is then not recorded as
                // history; only searches with hits are saved.
                if (mPoiItems != null && mPoiItems.size() > 0) {
                    YPUtils.setPreSearchHistory(searchStr);
                    result = SEARCH_CHINESE;
                } else {
                    result = SEARCH_FAILED;
                }

            } else if (YPUtils.isPhoneNum(searchStr) && !isDetached()) {// 暂不支持电话号码搜索
                // Phone-number input gets the same failed result as input that cannot be searched
                // at all.
                result = SEARCH_FAILED;
            } else {// 既不是中文，也不是电话号码
                if (DEBUG) {
                    ExceptionLogger.log(TAG, "searchNumber()-->searchStr can not search!");
                }
                result = SEARCH_FAILED;
            }

            return result;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // Runs on the UI thread before doInBackground starts, so the loading view appears
            // before the query begins.
            showLoadingView();
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            showResultView(result);
            // Cleared after the views are updated; only then will searchNumber accept a new
            // search.
            mSearchResultTask = null;
        }
    }
}
