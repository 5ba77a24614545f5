package com.baidu.mobads;

import android.content.Context;
import android.view.View;

/**
 * Stand-in for the ad SDK's banner view (stubs/, see README). No ad service is reachable here: it
 * shows nothing, and once on screen it tells its listener that no ad came.
 */
public class AdView extends View {

    private AdViewListener mListener;

    public AdView(Context context, String placeId) {
        super(context);
    }

    public void setListener(AdViewListener listener) {
        mListener = listener;
    }

    /** No ad, no height. */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), 0);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mListener != null) {
            mListener.onAdFailed("no ad");
        }
    }
}
