package com.daldato.optimizer.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.daldato.common.ui.view.OnBackStackListener;

/**
 * A screen's title bar: the back button and the title, on the bar's own background (which a
 * screen may change).
 */
public class DxTitleBar extends FrameLayout {

    private final TextView mTitle;

    public DxTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.common_title_bar, this, true);
        getChildAt(0).setBackgroundDrawable(null);
        mTitle = (TextView) findViewById(R.id.tab_top_sigle_tv);
    }

    public void setTitle(int titleRes) {
        mTitle.setText(titleRes);
    }

    public void setOnBackListener(final OnBackStackListener listener) {
        findViewById(R.id.title_back_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onBackStack();
            }
        });
    }
}
