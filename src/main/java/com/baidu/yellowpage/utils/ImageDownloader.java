package com.baidu.yellowpage.utils;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.androidquery.AQuery;

/**
 * Loads an icon from its URL into an ImageView (android-query, cached in memory and on file); the
 * default picture shows while there is none.
 */
public class ImageDownloader {

    private final Context mContext;
    private final int mDefaultRes;

    public ImageDownloader(Context context, int defaultRes) {
        mContext = context;
        mDefaultRes = defaultRes;
    }

    public void download(String url, ImageView view) {
        if (TextUtils.isEmpty(url)) {
            view.setImageResource(mDefaultRes);
            return;
        }
        new AQuery(mContext).id(view).image(url, true, true, 0, mDefaultRes);
    }
}
