package com.daldato.common.ui2.view;

/**
 * The parts of a grouped list: groups with a title, each holding children.
 */
public final class GroupList {

    private GroupList() {
    }

    /** A row of a group. */
    public interface Child {
    }

    public interface Group {
        CharSequence getTitle();

        int getChildCount();
    }
}
