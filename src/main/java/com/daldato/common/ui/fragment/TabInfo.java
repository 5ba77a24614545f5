package com.daldato.common.ui.fragment;

import android.support.v4.app.Fragment;

/**
 * One tab of a {@link DxFragmentActivity}: its id, its title and the class of the fragment it shows.
 * The fragment is filled in once the pager has made it.
 */
public class TabInfo {

    final int id;
    final String title;
    final Class<?> fragmentClass;
    Fragment fragment;

    public TabInfo(int id, String title, Class<?> fragment) {
        this.id = id;
        this.title = title;
        this.fragmentClass = fragment;
    }
}
