package com.daldato.common.ui2.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * A list of groups: each group is a title row followed by its items, read from the caller's lists
 * as they are now (call notifyDataSetChanged after changing them). A tap on a killable item opens
 * its action strip (createFooterView) under it, a second tap closes it; a tap on the strip goes to
 * the OnItemActionListener. Subclasses make and bind the rows.
 */
public abstract class GroupedListAdapter extends BaseAdapter
        implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {

    /** An item of a group. */
    public interface Item {
        long getPid();

        int getPosition();

        void setPosition(int position);

        boolean isKillable();
    }

    public interface ViewHolder {
        View getCheckContainer();

        View getRootView();

        View getBodyView();
    }

    public interface OnItemActionListener {
        void onItemAction(Item item);
    }

    protected final Context mContext;

    protected final LayoutInflater mInflater;

    protected final List<GroupList.Group> mGroups = new ArrayList<GroupList.Group>();

    private boolean mHideEmptyGroups;

    private boolean mDataLoaded;

    private OnItemActionListener mActionListener;

    public GroupedListAdapter(Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
    }

    private static class ListGroup implements GroupList.Group {
        final CharSequence title;
        final List<?> children;

        ListGroup(CharSequence title, List<?> children) {
            this.title = title;
            this.children = children;
        }

        @Override
        public CharSequence getTitle() {
            return title;
        }

        @Override
        public int getChildCount() {
            return children.size();
        }
    }

    /** One group per title, holding the list of the same index; hideEmpty leaves out empty groups. */
    public void setGroups(int[] titles, List[] lists, boolean hideEmpty) {
        mGroups.clear();
        for (int i = 0; i < titles.length; i++) {
            mGroups.add(new ListGroup(mContext.getString(titles[i]), lists[i]));
        }
        mHideEmptyGroups = hideEmpty;
        notifyDataSetChanged();
    }

    /** Until the data is loaded the list shows nothing. */
    public void setDataLoaded(boolean loaded) {
        mDataLoaded = loaded;
        notifyDataSetChanged();
    }

    public void setOnItemActionListener(OnItemActionListener listener) {
        mActionListener = listener;
    }

    protected abstract View createGroupView(Context context, int groupIndex, GroupList.Group group, ViewGroup parent);

    protected abstract void bindGroupView(View groupView, int groupIndex, GroupList.Group group);

    /** The pinned header of a PinnedHeaderListView. */
    protected abstract View createHeaderView(Context context, ViewGroup parent);

    protected abstract void bindHeaderView(View headerView, CharSequence text);

    /** How many kinds of group rows there are (group i uses kind min(i, count - 1)). */
    protected abstract int getGroupCount();

    protected abstract int getItemBackground();

    /** The background of the item whose action strip is open. */
    protected abstract int getSelectedItemBackground();

    protected abstract ViewHolder createViewHolder(View view);

    protected abstract void bindItemView(ViewHolder holder, Item item);

    protected abstract int getItemLayoutRes();

    /** The action strip of an item. */
    protected abstract View createFooterView(Item item);

    private boolean shown(GroupList.Group group) {
        return !mHideEmptyGroups || group.getChildCount() > 0;
    }

    @Override
    public int getCount() {
        if (!mDataLoaded) {
            return 0;
        }
        int count = 0;
        for (GroupList.Group group : mGroups) {
            if (shown(group)) {
                count += 1 + group.getChildCount();
            }
        }
        return count;
    }

    /** {group index, child index or -1 for the group's title row}, or null past the end. */
    private int[] locate(int position) {
        for (int g = 0; g < mGroups.size(); g++) {
            GroupList.Group group = mGroups.get(g);
            if (!shown(group)) {
                continue;
            }
            if (position <= group.getChildCount()) {
                return new int[] {g, position - 1};
            }
            position -= 1 + group.getChildCount();
        }
        return null;
    }

    /** The item at the position, null for a title row. */
    @Override
    public Object getItem(int position) {
        int[] at = locate(position);
        if (at == null || at[1] < 0) {
            return null;
        }
        Item item = (Item) ((ListGroup) mGroups.get(at[0])).children.get(at[1]);
        item.setPosition(position);
        return item;
    }

    /** The title of the group the position belongs to. */
    CharSequence getGroupTitle(int position) {
        int[] at = locate(position);
        return at == null ? null : mGroups.get(at[0]).getTitle();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return 1 + getGroupCount();
    }

    @Override
    public int getItemViewType(int position) {
        int[] at = locate(position);
        return at[1] < 0 ? 1 + Math.min(at[0], getGroupCount() - 1) : 0;
    }

    @Override
    public boolean isEnabled(int position) {
        return getItemViewType(position) == 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int[] at = locate(position);
        GroupList.Group group = mGroups.get(at[0]);
        if (at[1] < 0) {
            View groupView = convertView != null ? convertView : createGroupView(mContext, at[0], group, parent);
            bindGroupView(groupView, at[0], group);
            return groupView;
        }
        final Item item = (Item) getItem(position);
        LinearLayout row = (LinearLayout) convertView;
        if (row == null) {
            row = new LinearLayout(mContext);
            row.setOrientation(LinearLayout.VERTICAL);
            View itemView = mInflater.inflate(getItemLayoutRes(), row, false);
            row.addView(itemView);
            row.setTag(createViewHolder(itemView));
        }
        ViewHolder holder = (ViewHolder) row.getTag();
        View footer = row.getChildCount() > 1 ? row.getChildAt(1) : null;
        if (footer == null || footer.getTag() != item) {
            if (footer != null) {
                if (ItemActionView.isShown(footer)) {
                    ItemActionView.setShown(false);
                }
                row.removeViewAt(1);
            }
            footer = createFooterView(item);
            footer.setTag(item);
            footer.setVisibility(View.GONE);
            footer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mActionListener != null) {
                        mActionListener.onItemAction(item);
                    }
                }
            });
            row.addView(footer);
        }
        holder.getRootView().setBackgroundResource(ItemActionView.isShown(footer)
                ? getSelectedItemBackground() : getItemBackground());
        bindItemView(holder, item);
        return row;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        toggleAction(view, false);
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        toggleAction(view, true);
        return true;
    }

    private void toggleAction(View row, boolean open) {
        if (!(row instanceof LinearLayout) || ((LinearLayout) row).getChildCount() < 2) {
            return;
        }
        View footer = ((LinearLayout) row).getChildAt(1);
        if (ItemActionView.isShown(footer) && !open) {
            ItemActionView.setShown(false);
        } else if (((Item) footer.getTag()).isKillable()) {
            ItemActionView.show(footer);
        }
        notifyDataSetChanged();
    }
}
