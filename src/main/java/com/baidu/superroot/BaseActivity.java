package com.baidu.superroot;

import android.app.Activity;
import android.os.Bundle;

/**
 * Base of the app's screens. It sets no content, so subclasses may still request window features
 * before calling super.onCreate.
 */
public class BaseActivity extends Activity {

    /** True from onCreate until onDestroy: work that ends late checks it before touching views. */
    protected boolean isAlive;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isAlive = true;
    }

    @Override
    protected void onDestroy() {
        isAlive = false;
        super.onDestroy();
    }
}
