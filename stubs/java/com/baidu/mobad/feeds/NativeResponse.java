package com.baidu.mobad.feeds;

import android.view.View;

/**
 * Stand-in for one native ad of the ad SDK (stubs/, see README); the stand-in request never
 * brings one.
 */
public interface NativeResponse {
    String getIconUrl();

    String getTitle();

    String getDesc();

    void recordImpression(View view);

    void handleClick(View view);
}
