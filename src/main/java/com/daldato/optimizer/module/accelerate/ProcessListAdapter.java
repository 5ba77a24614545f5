/*
 * Turns two process lists, normal and system, into a grouped list with one header per group
 * showing its child count, one row per process and an action footer. Each row shows the label,
 * icon, memory and an optional suggestion mark. Its check area flips the ProcessInfo protected
 * flag, tells the registered listener and redraws. The caller keeps the lists and calls
 * notifyDataSetChanged after changing them.
 */
package com.daldato.optimizer.module.accelerate;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.daldato.common.ui2.view.GroupList;
import com.daldato.common.ui2.view.GroupedListAdapter;
import com.daldato.common.ui2.view.ItemActionView;
import com.daldato.optimizer.ui.AppResources;

import com.daldato.optimizer.module.space.utils.SpaceDataFormat;

import java.util.List;

public class ProcessListAdapter extends GroupedListAdapter {
    /**
     * Set by the fragment: true while CPU monitoring is on, false when it is off.
     */
    public boolean enabled = false;

    /**
     * Told after every checkbox toggle; while null, a toggle only updates the row.
     */
    private OnProcessCheckListener listener;

    public ProcessListAdapter(Context context, List<ProcessInfo> normalProcesses, List<ProcessInfo> systemProcesses) {
        super(context);
        // Titles and lists are paired by index: normal processes under the first title, system
        // processes under the second.
        setGroups(new int[]{AppResources.StringResources.normal_process, AppResources.StringResources.sys_process},
                new List[]{normalProcesses, systemProcesses}, true);
    }

    /**
     * Caches a row's child views so that a bind does not have to look them up again.
     */
    private class ProcessViewHolder implements GroupedListAdapter.ViewHolder {
        /**
         * Holds the whole inflated row and is returned as the root view; the check area itself is
         * checkContainerView.
         */
        View checkContainer;

        TextView processNameView;

        TextView suggestionView;

        ImageView iconView;

        View checkContainerView;

        CheckBox checkBox;

        TextView memorySizeView;

        View bodyView;

        public ProcessViewHolder() {
        }

        @Override
        public View getCheckContainer() {
            return checkContainerView;
        }

        @Override
        public View getRootView() {
            return checkContainer;
        }

        @Override
        public View getBodyView() {
            return bodyView;
        }
    }

    public void setListener(OnProcessCheckListener listener) {
        this.listener = listener;
    }

    @Override
    protected View createGroupView(Context context, int groupIndex, GroupList.Group group, ViewGroup parent) {
        return mInflater.inflate(AppResources.LayoutResources.dx_list_header, parent, false);

    }

    @Override
    protected void bindGroupView(View groupView, int groupIndex, GroupList.Group group) {
        // Header text is the title plus the live child count, so a group holding 3 entries shows
        // as its title followed by (3).
        String formatLabel = group.getTitle() + " (" + group.getChildCount() + ")";
        TextView labelView = (TextView)groupView.findViewById(AppResources.IdResources.list_header);
        labelView.setText(formatLabel);
    }

    @Override
    protected View createHeaderView(Context context, ViewGroup parent) {
        return mInflater.inflate(AppResources.LayoutResources.dx_list_header, parent, false);
    }

    @Override
    protected void bindHeaderView(View headerView, CharSequence text) {
        CharSequence formatText = text;
        // Matches the pinned header text to a group by title to append that group's count; if no
        // title matches, the text is shown unchanged.
        for (GroupList.Group group : mGroups) {
            if (group.getTitle().equals(text)) {
                formatText = TextUtils.concat(text, " (" + group.getChildCount() + ")");
                break;
            }
        }
        TextView labelView = (TextView)headerView.findViewById(AppResources.IdResources.list_header);
        labelView.setText(formatText);
    }

    @Override
    protected int getGroupCount() {
        return 1;
    }

    @Override
    protected int getItemBackground() {
        return AppResources.DrawableResources.dx_list_item_bkg;
    }

    @Override
    protected int getSelectedItemBackground() {
        // Same drawable as the normal background, so selecting a row does not change how it looks.
        return AppResources.DrawableResources.dx_list_item_bkg;
    }

    @Override
    protected GroupedListAdapter.ViewHolder createViewHolder(View view) {
        ProcessViewHolder holder = new ProcessViewHolder();
        holder.processNameView = (TextView)view.findViewById(AppResources.IdResources.process_name);
        holder.suggestionView = (TextView)view.findViewById(AppResources.IdResources.suggestion);
        holder.iconView = (ImageView)view.findViewById(AppResources.IdResources.process_image);
        holder.checkContainerView = view.findViewById(AppResources.IdResources.item_check);
        holder.checkBox = (CheckBox)view.findViewById(AppResources.IdResources.item_checkbox);
        holder.memorySizeView = (TextView)view.findViewById(AppResources.IdResources.memory_size);
        holder.bodyView = view.findViewById(AppResources.IdResources.process_body);
        holder.checkContainer = view;
        return holder;
    }

    @Override
    protected void bindItemView(GroupedListAdapter.ViewHolder holder, GroupedListAdapter.Item group) {
        ProcessViewHolder processHolder = (ProcessViewHolder)holder;
        final ProcessInfo processInfo = (ProcessInfo)group;

        processHolder.processNameView.setText(processInfo.getLabel());

        // INVISIBLE rather than GONE keeps the row layout the same whether or not the mark shows.
        if (processInfo.isSuggestionHidden()) {
            processHolder.suggestionView.setVisibility(View.INVISIBLE);
        }
        else {
            processHolder.suggestionView.setVisibility(View.VISIBLE);
        }
        // After the icon, the memory text multiplies the KB value by 1024L, so the product is a
        // long: 3000 KB becomes 3,072,000 bytes before formatting.
        processHolder.iconView.setImageDrawable(processInfo.getIcon());
        // memory size is kept in KB
        processHolder.memorySizeView.setText(mContext.getString(AppResources.StringResources.app_memory,
                SpaceDataFormat.spaceFormatBytes(processInfo.getMemorySize() * 1024L, true)));
        // Bound last so the checkbox and its click handler match this row's current item.
        bindCheckBox(processHolder.checkContainerView, processHolder.checkBox, processInfo);
    }

    private void bindCheckBox(View container, final CheckBox checkBox, final ProcessInfo processInfo) {
        // Rows are recycled, so the checked state is read from the item on each bind, and
        // setOnClickListener replaces the handler left by the row's previous item.
        checkBox.setChecked(processInfo.isProtected());
        container.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The flag is flipped before the listener runs, so the listener sees the new
                // state; the fragment's onItemChecked relies on that order.
                processInfo.setProtected(!processInfo.isProtected());
                checkBox.setChecked(processInfo.isProtected());
                if (listener != null) {
                    listener.onItemChecked(processInfo);
                }
                // Redraws every row so text that depends on the flag is refreshed.
                notifyDataSetChanged();
            }
        });

    }

    @Override
    protected int getItemLayoutRes() {
        return AppResources.LayoutResources.process_item;
    }

    @Override
    protected View createFooterView(GroupedListAdapter.Item footerGroup) {
        // Footer action view with the stop-process label and a cancel icon.
        return ItemActionView.create(mContext, AppResources.StringResources.stop_process,
                AppResources.DrawableResources.dx_action_cancel2);
    }

    /**
     * Implemented by the fragment to report protect changes to ProcessManager and refresh its stop
     * button.
     */
    public interface OnProcessCheckListener {
        void onItemChecked(ProcessInfo processInfo);
    }
}
