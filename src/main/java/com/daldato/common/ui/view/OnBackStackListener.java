package com.daldato.common.ui.view;

/**
 * Told when the user leaves a screen backwards: the back key, or the back button of its title bar.
 */
public interface OnBackStackListener {

    void onBackStack();
}
