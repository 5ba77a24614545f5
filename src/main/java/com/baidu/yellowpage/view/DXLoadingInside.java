/*
 * Puts a spinning DxLoadingView and a line of text below it in one frame, inflated from a layout
 * when the view is built. After that, callers change only the text, either as a percentage or as a
 * message they pass in.
 */
package com.baidu.yellowpage.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.daldato.optimizer.ui.R;

/**
 * 内部加载View，加载中...
 */
public class DXLoadingInside extends FrameLayout {

    private Context mContext;

    private DxLoadingView mLoadingView;
    private TextView mMsgBelowView;

    public DXLoadingInside(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    @SuppressLint("ResourceAsColor")
    private void initViews(Context context) {
        // Attaching to this frame means both child views exist before the lookups below.
        LayoutInflater.from(context).inflate(R.layout.dx_loading_inside, this, true);
        mContext = context;
        mMsgBelowView = (TextView) findViewById(R.id.dx_loading_inside_msg_below);
        mLoadingView = (DxLoadingView) findViewById(R.id.dx_loading_view);
        // Replaces the default dialog colour that DxLoadingView sets in its own constructor.
        mLoadingView.setLoadingCircleColor(R.color.yp_common_dark_grey);
    }

    public void setProgress(int progress) {
        // Progress is passed as a string format argument, so 45 puts "45" into the loading text's
        // placeholder; the value is not range-checked.
        mMsgBelowView.setText(mContext.getString(R.string.common_loading_with_percent, String.valueOf(progress)));
    }

    public void updateBelowMessage(int msgResId) {
        mMsgBelowView.setText(msgResId);
    }

    public void updateBelowMessage(CharSequence msg) {
        mMsgBelowView.setText(msg);
    }
}
