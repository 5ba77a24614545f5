package com.daldato.common;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentActivity;

import com.daldato.common.ui.view.OnBackStackListener;

/**
 * A screen that shows one fragment in its layout (getMainViewResId). The back key goes to
 * onBackStack.
 */
public abstract class SingleFragmentActivity extends FragmentActivity implements OnBackStackListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!preCheck()) {
            finish();
            return;
        }
        setContentView(getMainViewResId());
    }

    /** Checks what the screen was started with; false closes it. */
    protected boolean preCheck() {
        return true;
    }

    @Override
    public abstract void onBackStack();

    protected abstract int getMainViewResId();

    protected abstract String getDefaultFragmentTag();

    /**
     * Returns the fragment under the tag, or puts a new one of the class into the container. The
     * new one is added when the transaction runs, so its arguments can still be set.
     */
    protected Fragment loadFragment(int containerId, String tag, Class<?> clazz) {
        FragmentManager fm = getSupportFragmentManager();
        Fragment f = fm.findFragmentByTag(tag);
        if (f == null) {
            f = Fragment.instantiate(this, clazz.getName());
            fm.beginTransaction().replace(containerId, f, tag).commit();
        }
        return f;
    }

    @Override
    public void onBackPressed() {
        onBackStack();
    }
}
