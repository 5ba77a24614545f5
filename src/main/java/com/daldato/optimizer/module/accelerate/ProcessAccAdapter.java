package com.daldato.optimizer.module.accelerate;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.daldato.optimizer.module.space.utils.SpaceDataFormat;
import com.daldato.optimizer.ui.PinnedHeaderExpandableListView;
import com.daldato.optimizer.ui.R;

import java.util.List;

/**
 * The list of the acceleration screen: one group, either the user processes (with check boxes,
 * and a last row that opens the core processes, whose clicks go to the screen) or the core
 * processes (group 1).
 */
public class ProcessAccAdapter extends BaseExpandableListAdapter {

    public interface OnCheckChangedListerner {
        void onCheckChanged(ProcessManagerItem item);
    }

    private final Context mContext;

    private final LayoutInflater mInflater;

    private final PinnedHeaderExpandableListView mListView;

    private final List<ProcessManagerItem> mUserList;

    private final List<ProcessManagerItem> mCoreList;

    private final int[] mTitleRes;

    private boolean mUserProcess = true;

    private OnCheckChangedListerner mListener;

    public ProcessAccAdapter(Context context, PinnedHeaderExpandableListView listView, List<ProcessManagerItem> userList,
            List<ProcessManagerItem> coreList, int[] titleRes) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        mListView = listView;
        mUserList = userList;
        mCoreList = coreList;
        mTitleRes = titleRes;
    }

    public void setOnCheckChangedListerner(OnCheckChangedListerner listener) {
        mListener = listener;
    }

    public boolean isUserProcess() {
        return mUserProcess;
    }

    /** Shows group 0 (user processes) or 1 (core processes), from the top. */
    public void notifyDataSetChanged(int group) {
        mUserProcess = group == 0;
        notifyDataSetChanged();
        mListView.setSelection(0);
    }

    private List<ProcessManagerItem> shown() {
        return mUserProcess ? mUserList : mCoreList;
    }

    private boolean hasFooter() {
        return mUserProcess && !mCoreList.isEmpty();
    }

    @Override
    public int getGroupCount() {
        return 1;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return shown().size() + (hasFooter() ? 1 : 0);
    }

    @Override
    public Object getGroup(int groupPosition) {
        return shown();
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return childPosition < shown().size() ? shown().get(childPosition) : null;
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    @Override
    public int getChildTypeCount() {
        return 2;
    }

    @Override
    public int getChildType(int groupPosition, int childPosition) {
        return childPosition < shown().size() ? 0 : 1;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView : mInflater.inflate(R.layout.process_item_header, parent, false);
        TextView title = (TextView) view.findViewById(R.id.group_title);
        title.setText(mContext.getString(mTitleRes[mUserProcess ? 0 : 1]) + " (" + shown().size() + ")");
        view.findViewById(R.id.group_scanning).setVisibility(View.GONE);
        return view;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (getChildType(groupPosition, childPosition) == 1) {
            View footer = convertView != null ? convertView
                    : mInflater.inflate(R.layout.superacc_footer_process_item, parent, false);
            ((TextView) footer.findViewById(R.id.super_phone_acc_footer)).setText(
                    mContext.getString(R.string.superacc_pro_count, mCoreList.size()));
            if (mContext instanceof View.OnClickListener) {
                footer.findViewById(R.id.super_phone_acc_footer).setOnClickListener((View.OnClickListener) mContext);
            }
            return footer;
        }
        View view = convertView != null ? convertView : mInflater.inflate(R.layout.process_item, parent, false);
        final ProcessManagerItem item = shown().get(childPosition);
        ((TextView) view.findViewById(R.id.process_name)).setText(item.getLabel());
        ((ImageView) view.findViewById(R.id.process_image)).setImageDrawable(item.getmProcessItem().icon);
        ((TextView) view.findViewById(R.id.memory_size)).setText(mContext.getString(R.string.app_memory,
                SpaceDataFormat.spaceFormatBytes(item.getMemory() * 1024L, true)));
        view.findViewById(R.id.suggestion).setVisibility(View.GONE);
        final CheckBox checkBox = (CheckBox) view.findViewById(R.id.item_checkbox);
        View check = view.findViewById(R.id.item_check);
        check.setVisibility(mUserProcess ? View.VISIBLE : View.GONE);
        checkBox.setChecked(item.isChecked());
        check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                item.setChecked(!item.isChecked());
                checkBox.setChecked(item.isChecked());
                if (mListener != null) {
                    mListener.onCheckChanged(item);
                }
            }
        });
        return view;
    }
}
