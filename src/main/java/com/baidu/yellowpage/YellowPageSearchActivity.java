/*
 * Search screen with a text field, a search button that becomes a clear button once text exists,
 * and a fragment container below. The container starts with a SearchHistoryFragment and switches
 * to a SearchResultFragment on the first search. Both the keyboard's search action and the search
 * button call searchNum, and only for non-empty text; later searches ask the resumed result
 * fragment to search again. The switch goes on the back stack, so back returns to the history
 * before leaving the screen.
 */
package com.baidu.yellowpage;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.baidu.yellowpage.fragment.SearchHistoryFragment;
import com.baidu.yellowpage.fragment.SearchResultFragment;
import com.daldato.optimizer.ui.AppResources;
import com.daldato.optimizer.utils.ExceptionLogger;
import com.daldato.optimizer.utils2.DebugConfig;

@SuppressLint("NewApi")
public class YellowPageSearchActivity extends FragmentActivity implements
        View.OnClickListener {

    public static final String TAG = "YP_NumberSearchActivity";
    public static final boolean DEBUG = DebugConfig.DEBUG;

    private FrameLayout mBackBtnContainer;
    private View mSearchBtn;
    private View mClearBtn;


    private EditText mSearchInoutEt;

    private SearchHistoryFragment mSearchHistoryFragment;
    private SearchResultFragment mSearchResultFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(AppResources.LayoutResources.yellow_page_search_activity);

        initView();
    }

    private void initView() {
        mBackBtnContainer = (FrameLayout) findViewById(AppResources.IdResources.back_container);
        mBackBtnContainer.setOnClickListener(this);

        mSearchBtn = findViewById(AppResources.IdResources.search_btn);
        mSearchBtn.setOnClickListener(this);

        mClearBtn = findViewById(AppResources.IdResources.search_clear_btn);
        mClearBtn.setOnClickListener(this);

        mSearchInoutEt = (EditText) findViewById(AppResources.IdResources.search_edit);
        // New fragment instances are made on every create; the history one is added only to an
        // empty container, so after recreation the restored fragment stays and this instance is
        // never attached.
        mSearchHistoryFragment = new SearchHistoryFragment();
        mSearchResultFragment = new SearchResultFragment();

        if (getSupportFragmentManager().findFragmentById(
                AppResources.IdResources.yellow_page_search_fragment_container) == null) {
            getSupportFragmentManager()
                    .beginTransaction()
                    .add(AppResources.IdResources.yellow_page_search_fragment_container,
                            mSearchHistoryFragment).commit();
        }

        mSearchInoutEt
                .setOnEditorActionListener(new TextView.OnEditorActionListener() {

                    @Override
                    public boolean onEditorAction(TextView v, int actionId,
                                                  KeyEvent event) {
                        if (actionId == EditorInfo.IME_ACTION_SEARCH) { // 判断键盘为‘搜索’
                            if (!TextUtils.isEmpty(mSearchInoutEt.getText().toString())) {
                                if (DEBUG) {
                                    ExceptionLogger.log(TAG,
                                            "onEditorAction()-->searchNum()");
                                }
                                searchNum();
                            }
                        }
                        // Returning true consumes every editor action, including non-search
                        // actions and searches with empty text.
                        return true;
                    }
                });

        mSearchInoutEt.addTextChangedListener(new TextWatcher() {
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
            }

            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            // Exactly one of the two buttons shows: clear when there is text, search when the
            // field is empty.
            public void afterTextChanged(Editable s) {
                if (!TextUtils.isEmpty(s.toString())) {
                    mClearBtn.setVisibility(View.VISIBLE);
                    mSearchBtn.setVisibility(View.GONE);
                } else {
                    mClearBtn.setVisibility(View.GONE);
                    mSearchBtn.setVisibility(View.VISIBLE);
                }

            }
        });
    }

    public void searchNum() {
        // Not resumed means the history is showing, so replace it with the result fragment; once
        // resumed, searchNumber reruns the search in place.
        if (!mSearchResultFragment.isResumed()) {
            if (DEBUG) {
                ExceptionLogger
                        .log(TAG,
                                "searchNum()-->!mSearchResultFragment.isResumed()");
            }
            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(AppResources.IdResources.yellow_page_search_fragment_container, mSearchResultFragment)
                    .addToBackStack(null).commit();
        } else {
            mSearchResultFragment.searchNumber();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void finish() {
        super.finish();
        // Applied right after finish, so every way of leaving, including back, plays the exit
        // animation.
        overridePendingTransition(AppResources.AnimResources.dx_exit_in_anim,
                AppResources.AnimResources.dx_exit_out_anim);
    }

    @Override
    public void onClick(View v) {
        if (v == mSearchBtn) {
            if (!TextUtils.isEmpty(mSearchInoutEt.getText().toString())) {
                searchNum();
                if (DEBUG) {
                    ExceptionLogger.log(TAG, "mSearchBtn onClick()-->searchNum!");
                }
            }
        } else if (v == mBackBtnContainer) {
            onBackPressed();
        } else if (v == mClearBtn) {
            // Clearing the text triggers afterTextChanged, which hides the clear button and shows
            // the search button again.
            mSearchInoutEt.setText("");
        }
    }
}
