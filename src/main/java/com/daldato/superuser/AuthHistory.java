/*
 * Shows the root authorization history in two parts: three top slots for per-app summaries from
 * getAppSummaries, and an expandable list of raw records from getHistories, grouped by day. Every
 * onResume, and every completed clear, starts a LoadTask that rebuilds authList, groups and
 * childLists off the UI thread and then calls updateViews on the UI thread. updateViews fills the
 * slots and creates a fresh AppAuthAdapter, which copies the day lists. The clear button asks for
 * confirmation, clears the store on a worker thread and sends message 1 to the handler to reload.
 * Tapping a slot or a list row opens AuthHistoryDetail with that entry's uid.
 */
package com.daldato.superuser;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.superroot.BaseActivity;
import com.baidu.superroot.common.CommonMethods;
import com.baidu.superroot.common.RootLog;
import com.daldato.optimizer.utils.ExceptionLogger;
import com.daldato.optimizer.utils2.DebugConfig;
import com.daldato.widgets.CommonDialog;
import com.daldato.widgets.DXEmptyView;
import com.baidu.yellowpage.view.DXLoadingInside;

import dxsu.history.AuthHistoryStore;
import dxsu.history.AuthRecord;
import dxsu.bwlist.UidEntry;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AuthHistory extends BaseActivity implements View.OnClickListener {

    private static final boolean DEBUG = DebugConfig.DEBUG;
    private RelativeLayout titleBackLayout;
    private RelativeLayout titleRightLayout;
    /**
     * Three fixed slots. Slots 1 to 3 show authList entries 0 to 2, both in updateViews and in
     * onClick.
     */
    private RelativeLayout appIconLayout1, appIconLayout2, appIconLayout3;
    private TextView authNum1, authNum2, authNum3;
    private TextView appName1, appName2, appName3;
    private ImageView appIcon1, appIcon2, appIcon3, clearButton;
    private ExpandableListView listView;
    private TextView titleText, topTipText;
    private DXEmptyView emptyView;
    private DXLoadingInside loadingView;
    /**
     * Day headers in display order, kept parallel to childLists: index i of both lists describes
     * the same day.
     */
    private List<DayGroup> groups;
    private List<List<AuthEntry>> childLists;
    /**
     * Volatile because LoadTask replaces the whole list from a background thread while the click
     * handlers read it on the UI thread.
     */
    private volatile List<AuthEntry> authList;
    /**
     * Replaced by each setupList call.
     */
    AppAuthAdapter adapter;

    /**
     * Built while the activity is constructed on the main thread, so a message sent from the
     * clearing thread is handled on the UI thread. The value 1 starts a reload.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case 1:
                new LoadTask().execute();
                break;

            default:
                break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // setContentView and initViews run before super.onCreate here, and requestWindowFeature
        // has to come before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.auth_history);
        initViews();
        super.onCreate(savedInstanceState);
    }

    /**
     * Looks up the views and wires clicks on back, clear and the three slots. It hides the empty
     * view until a load finds nothing, and creates the lists that later loads fill.
     */
    private void initViews() {
        titleBackLayout = (RelativeLayout) findViewById(R.id.title_back_layout);
        titleRightLayout = (RelativeLayout) findViewById(R.id.title_right_layout);
        titleText = (TextView) findViewById(R.id.tab_top_sigle_tv);
        titleText.setText(getString(R.string.history_title, getString(R.string.app_name)));
        clearButton = (ImageView) findViewById(R.id.title_right);
        clearButton.setVisibility(View.VISIBLE);
        clearButton.setImageResource(R.drawable.ic_clear);
        clearButton.setPadding(10, 0, 10, 0);
        titleRightLayout.setOnClickListener(this);
        titleRightLayout.setEnabled(true);

        topTipText = (TextView) findViewById(R.id.top3_tv);
        loadingView = (DXLoadingInside)findViewById(R.id.loading);
        appIconLayout1 = (RelativeLayout) findViewById(R.id.app_icon_layout1);
        appIconLayout2 = (RelativeLayout) findViewById(R.id.app_icon_layout2);
        appIconLayout3 = (RelativeLayout) findViewById(R.id.app_icon_layout3);
        appIconLayout1.setOnClickListener(this);
        appIconLayout2.setOnClickListener(this);
        appIconLayout3.setOnClickListener(this);

        authNum1 = (TextView) findViewById(R.id.app_auth_num1);
        authNum2 = (TextView) findViewById(R.id.app_auth_num2);
        authNum3 = (TextView) findViewById(R.id.app_auth_num3);

        appName1 = (TextView) findViewById(R.id.app_name1);
        appName2 = (TextView) findViewById(R.id.app_name2);
        appName3 = (TextView) findViewById(R.id.app_name3);

        appIcon1 = (ImageView) findViewById(R.id.app_icon1);
        appIcon2 = (ImageView) findViewById(R.id.app_icon2);
        appIcon3 = (ImageView) findViewById(R.id.app_icon3);
        titleBackLayout.setOnClickListener(this);
        emptyView = (DXEmptyView) findViewById(R.id.empty_view);
        emptyView.setVisibility(View.GONE);
        listView = (ExpandableListView) findViewById(R.id.list);

        // Created once; later loads clear and refill groups and childLists, and replace authList.
        groups = new ArrayList<AuthHistory.DayGroup>();
        childLists = new ArrayList<List<AuthEntry>>();
        authList = new ArrayList<AuthHistory.AuthEntry>();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume, so coming back from the detail screen shows current data.
        new LoadTask().execute();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.title_back_layout: {
            finish();
            break;
        }
        case R.id.app_icon_layout1: {
            // The size checks ignore a tap on a slot that has no entry. For example, with two apps
            // the third slot is hidden and authList has no index 2.
            if (authList != null && authList.size() > 0) {
                AuthEntry authEntry = authList.get(0);
                openDetail(authEntry.uid);
            }
            break;
        }
        case R.id.app_icon_layout2: {
            if (authList != null && authList.size() > 1) {
                AuthEntry authEntry = authList.get(1);
                openDetail(authEntry.uid);
            }
            break;
        }
        case R.id.app_icon_layout3: {
            if (authList != null && authList.size() > 2) {
                AuthEntry authEntry = authList.get(2);
                openDetail(authEntry.uid);
            }
            break;
        }
        case R.id.title_right_layout: {
            showClearDialog();
            break;
        }
        default:
            break;
        }
    }

    /**
     * Cancel only closes the dialog. Confirm closes it first and then clears on a worker thread.
     */
    private void showClearDialog() {
        final CommonDialog dialog = new CommonDialog(this);
        dialog.setDialogTitle(getString(R.string.dialog_title));
        dialog.setDialogMessage(getString(R.string.real_clear_all_app_auth_log));
        dialog.setNegativeButton(R.string.cancel, null);
        dialog.setPositiveButton(R.string.confirm, new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                dialog.dismiss();
                // Clearing runs off the UI thread. If the store throws IllegalStateException, it
                // is logged and no reload is sent, so the screen keeps showing the old data.
                new Thread() {
                    @Override
                    public void run() {
                        try {
                            AuthHistoryStore.clearHistories(AuthHistory.this, 0);
                            if (handler != null) {
                                handler.sendEmptyMessage(1);
                            }
                        } catch (IllegalStateException e) {
                            ExceptionLogger.log(e);
                        }
                    }
                }.start();
            }
        });

        dialog.show();
    }

    /**
     * Builds a new adapter on every load instead of notifying the old one, and opens the first day
     * group. It is called only from the non-empty branches of updateViews.
     */
    private void setupList() {
        adapter = new AppAuthAdapter();
        adapter.refresh();
        listView.setAdapter(adapter);
        listView.setGroupIndicator(null);
        listView.expandGroup(0);
    }

    /**
     * Runs on the UI thread from onPostExecute. 0 shows the empty view and disables clearing, 1 and
     * 2 fill that many slots, and 3 or more fill all three slots.
     */
    private void updateViews() {
        if (loadingView != null) {
            loadingView.setVisibility(View.GONE);
        }
        if (authList.size() == 0) {
            appIconLayout1.setVisibility(View.GONE);
            appIconLayout2.setVisibility(View.GONE);
            appIconLayout3.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
            topTipText.setVisibility(View.GONE);
            // setupList is not called in this branch, so any earlier adapter stays attached but
            // hidden.
            listView.setVisibility(View.GONE);
            // With nothing to clear, the clear button is disabled; every non-empty branch enables
            // it again.
            titleRightLayout.setEnabled(false);
        } else if (authList.size() == 1) {
            appIconLayout1.setVisibility(View.VISIBLE);
            appIconLayout2.setVisibility(View.GONE);
            appIconLayout3.setVisibility(View.GONE);
            emptyView.setVisibility(View.GONE);
            topTipText.setVisibility(View.VISIBLE);
            listView.setVisibility(View.VISIBLE);
            titleRightLayout.setEnabled(true);
            AuthEntry authEntry = authList.get(0);
            if (authEntry != null) {
                if (authEntry.icon != null) {
                    appIcon1.setImageDrawable(authEntry.icon);
                } else {
                    appIcon1.setImageDrawable(getResources().getDrawable(R.drawable.default_app_icon));
                }
                appName1.setText(authEntry.appName);
                // Appending "" turns the count into text. Passing the int itself to setText would
                // be treated as a string resource id.
                authNum1.setText(authEntry.authCount + "");
            }
            setupList();
        } else if (authList.size() == 2) {
            appIconLayout1.setVisibility(View.VISIBLE);
            appIconLayout2.setVisibility(View.VISIBLE);
            appIconLayout3.setVisibility(View.GONE);
            emptyView.setVisibility(View.GONE);
            topTipText.setVisibility(View.VISIBLE);
            listView.setVisibility(View.VISIBLE);
            titleRightLayout.setEnabled(true);
            AuthEntry authEntry = authList.get(0);
            if (authEntry != null) {
                if (authEntry.icon != null) {
                    appIcon1.setImageDrawable(authEntry.icon);
                } else {
                    appIcon1.setImageDrawable(getResources().getDrawable(R.drawable.default_app_icon));
                }
                appName1.setText(authEntry.appName);
                authNum1.setText(authEntry.authCount + "");
            }

            AuthEntry authEntry2 = authList.get(1);
            if (authEntry2 != null) {
                if (authEntry2.icon != null) {
                    appIcon2.setImageDrawable(authEntry2.icon);
                } else {
                    appIcon2.setImageDrawable(getResources().getDrawable(R.drawable.default_app_icon));
                }
                appName2.setText(authEntry2.appName);
                authNum2.setText(authEntry2.authCount + "");
            }
            setupList();
        } else if (authList.size() >= 3) {
            appIconLayout1.setVisibility(View.VISIBLE);
            appIconLayout2.setVisibility(View.VISIBLE);
            appIconLayout3.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
            topTipText.setVisibility(View.VISIBLE);
            listView.setVisibility(View.VISIBLE);
            titleRightLayout.setEnabled(true);
            AuthEntry authEntry = authList.get(0);
            if (authEntry != null) {
                if (authEntry.icon != null) {
                    appIcon1.setImageDrawable(authEntry.icon);
                } else {
                    appIcon1.setImageDrawable(getResources().getDrawable(R.drawable.default_app_icon));
                }
                appName1.setText(authEntry.appName);
                authNum1.setText(authEntry.authCount + "");
            }

            AuthEntry authEntry2 = authList.get(1);
            if (authEntry2 != null) {
                if (authEntry2.icon != null) {
                    appIcon2.setImageDrawable(authEntry2.icon);
                } else {
                    appIcon2.setImageDrawable(getResources().getDrawable(R.drawable.default_app_icon));
                }
                appName2.setText(authEntry2.appName);
                authNum2.setText(authEntry2.authCount + "");
            }

            AuthEntry authEntry3 = authList.get(2);
            if (authEntry3 != null) {
                if (authEntry3.icon != null) {
                    appIcon3.setImageDrawable(authEntry3.icon);
                } else {
                    appIcon3.setImageDrawable(getResources().getDrawable(R.drawable.default_app_icon));
                }
                appName3.setText(authEntry3.appName);
                authNum3.setText(authEntry3.authCount + "");
            }
            setupList();
        }

    }

    /**
     * Builds the day groups from the raw history. Records are sorted with RecordComparator, each
     * time is formatted as "yyyy-MM-dd HH:mm", and the result is split at the space into a day key
     * and a time. Consecutive records on the same day share one DayGroup and one child list, and a
     * change of day adds the finished group. Example: three valid records on days A, A, B give
     * groups [A with 2 entries, B with 1], with the allow and deny counts tallied per record.
     */
    private void loadGroups() {
        if (groups != null)
            groups.clear();
        if (childLists != null)
            childLists.clear();
        ArrayList<AuthRecord> systemHistories = AuthHistoryStore.getHistories(this, 0);
        String lastDate = null;
        // use the legacy merge sort, which tolerates inconsistent comparators
        System.setProperty("java.util.Arrays.useLegacyMergeSort", "true");
        if (systemHistories != null && systemHistories.size() > 0) {
            // Sorts the returned list in place.
            Collections.sort(systemHistories, new AuthRecord.RecordComparator());
            DayGroup lastGroup = null;
            List<AuthEntry> lastList = null;
            for (int i = 0; i < systemHistories.size(); i++) {
                AuthEntry authEntry = new AuthEntry();
                AuthRecord system2Entry = systemHistories.get(i);
                String date = CommonMethods.getFormatData(system2Entry.time, "yyyy-MM-dd HH:mm");
                if (DEBUG)
                    RootLog.d("date:" + date);
                // A record whose time formats to an empty string is skipped and counts in no
                // group.
                if (!TextUtils.isEmpty(date)) {
                    String[] dates = date.split(" ");
                    if (TextUtils.isEmpty(lastDate)) {
                        lastDate = dates[0];
                        lastGroup = new DayGroup();
                        // lastDate stays null until the first valid record, so records skipped at
                        // the start never open a group.
                        lastList = new ArrayList<AuthHistory.AuthEntry>();
                        lastGroup.date = lastDate;
                        if (system2Entry.allowed)
                            lastGroup.allowCount++;
                        else
                            lastGroup.denyCount++;
                    } else {
                        // The grouping depends on the sort putting equal days next to each other.
                        // A day that reappears after a different day starts a second group with
                        // the same date.
                        if (!lastDate.equals(dates[0])) {
                            groups.add(lastGroup);
                            childLists.add(lastList);
                            lastDate = dates[0];
                            lastList = new ArrayList<AuthHistory.AuthEntry>();
                            lastGroup = new DayGroup();
                            lastGroup.date = lastDate;
                            if (system2Entry.allowed)
                                lastGroup.allowCount++;
                            else
                                lastGroup.denyCount++;
                        } else {
                            if (system2Entry.allowed)
                                lastGroup.allowCount++;
                            else
                                lastGroup.denyCount++;
                        }
                    }
                    // The part after the space, hour and minute, becomes the row's time text.
                    authEntry.time = dates[1];
                    authEntry.appName = system2Entry.appName;
                    // The icon is looked up through UidEntry. A uid without app info leaves icon
                    // null, and the views then fall back to the default app icon.
                    UidEntry uidEntry = new UidEntry(system2Entry.uid);
                    if (uidEntry.getAppInfo() != null) {
                        authEntry.icon = uidEntry.getAppInfo().getIcon();
                    }
                    authEntry.allowed = system2Entry.allowed;
                    authEntry.uid = system2Entry.uid;
                    lastList.add(authEntry);
                }

                // This runs at the final index even when that record was skipped, and adds the
                // group still open. If every record was skipped, lastGroup is null and nothing is
                // added.
                if (i == systemHistories.size() - 1 && lastGroup != null) {
                    groups.add(lastGroup);
                    childLists.add(lastList);
                }
            }
        }
    }

    /**
     * Fills a new list and assigns it in a single step, so the UI thread sees either the old list
     * or the complete new one, never a partly filled one. Entries keep the order returned by
     * getAppSummaries.
     */
    public void loadAuthList() {
        List<AuthEntry> newList = new ArrayList<AuthHistory.AuthEntry>();
        ArrayList<AuthRecord> system2Histories = AuthHistoryStore.getAppSummaries(this, 0);
        if (system2Histories != null && system2Histories.size() > 0) {
            for (int i = 0; i < system2Histories.size(); i++) {
                AuthRecord system2Entry = system2Histories.get(i);
                AuthEntry authEntry = new AuthEntry();
                authEntry.appName = system2Entry.appName;
                UidEntry uidEntry = new UidEntry(system2Entry.uid);
                if (uidEntry.getAppInfo() != null) {
                    authEntry.icon = uidEntry.getAppInfo().getIcon();
                }
                authEntry.authCount = system2Entry.authCount;
                authEntry.uid = system2Entry.uid;
                newList.add(authEntry);
            }
        }
        authList = newList;
    }

    private void openDetail(int uid) {
        Intent intent = new Intent(this, AuthHistoryDetail.class);
        intent.putExtra("uid", uid);
        startActivity(intent);
    }

    /**
     * doInBackground delegates to loadAll, which runs both store queries off the UI thread.
     * onPostExecute delegates to showResult, which updates the views on the UI thread.
     */
    public class LoadTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        protected Void loadAll(Void... arg0) {
            // loadGroups clears and refills the activity's shared lists in place. The adapter
            // keeps its own copies from refresh, so a later load does not change rows that are
            // already bound.
            loadAuthList();
            loadGroups();
            return null;
        }

        protected void showResult(Void result) {
            // Any exception from the view update is logged and swallowed, so a failed refresh does
            // not crash the activity.
            try {
                updateViews();
                super.onPostExecute(result);
            } catch (Exception e) {
                ExceptionLogger.log(e);
            }
        }

        @Override
        protected Void doInBackground(Void... params) {
            return loadAll(params);
        }

        @Override
        protected void onPostExecute(Void result) {
            showResult(result);
        }

    }

    /**
     * Serves the day groups and their entries to the ExpandableListView from copies taken in
     * refresh. A group row shows the date with allow and deny counts. A child row shows the time,
     * app name, icon and an allow or deny badge.
     */
    public class AppAuthAdapter extends BaseExpandableListAdapter {

        private List<DayGroup> groups;
        private List<List<AuthEntry>> children;
        private LayoutInflater groupInflater;
        private LayoutInflater childInflater;
        class ChildHolder {
            TextView hourView;
            TextView appNameView;
            TextView recommendView;
            ImageView iconView;
        }

        public AppAuthAdapter() {
            groups = new ArrayList<DayGroup>();
            children = new ArrayList<List<AuthEntry>>();
            groupInflater = (LayoutInflater) AuthHistory.this.getSystemService(LAYOUT_INFLATER_SERVICE);
            childInflater = (LayoutInflater) AuthHistory.this.getSystemService(LAYOUT_INFLATER_SERVICE);
        }

        /**
         * Copies only the outer lists. The inner per-day lists are shared with the activity, but a
         * load never alters them, because loadGroups creates new inner lists each time.
         */
        public void refresh() {
            if (groups != null) {
                groups.clear();
                groups.addAll(AuthHistory.this.groups);
            }
            if (children != null) {
                children.clear();
                children.addAll(childLists);
            }
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            return children.get(groupPosition).get(childPosition);
        }

        /**
         * Ids are the child positions. hasStableIds returns false, so they only have to be unique
         * within a group.
         */
        @Override
        public long getChildId(int arg0, int arg1) {
            return arg1;
        }

        @Override
        public View getChildView(int groupPosition, int childPosition, boolean arg2, View convertView, ViewGroup arg4) {

            ChildHolder holder;
            AuthEntry authEntry = children.get(groupPosition).get(childPosition);
            // Rows are recycled. A new view keeps its subviews in a ChildHolder tag and a reused
            // view reads them back, so every field below must be set on each bind.
            if (convertView == null) {
                convertView = childInflater.inflate(R.layout.child_row, null, false);
                holder = new ChildHolder();
                holder.hourView = (TextView) convertView.findViewById(R.id.hour);
                holder.appNameView = (TextView) convertView.findViewById(R.id.apk_name);
                holder.recommendView = (TextView) convertView.findViewById(R.id.auth_recomd);
                holder.iconView = (ImageView) convertView.findViewById(R.id.icon);
                convertView.setTag(holder);
            } else {
                holder = (ChildHolder) convertView.getTag();
            }
            holder.hourView.setText(authEntry.time);
            holder.appNameView.setText(authEntry.appName);
            if (authEntry.icon != null) {
                holder.iconView.setImageDrawable(authEntry.icon);
            } else {
                holder.iconView.setImageDrawable(getResources().getDrawable(R.drawable.default_app_icon));
            }
            if (authEntry.allowed) {
                holder.recommendView.setText(R.string.allow);
                holder.recommendView.setBackgroundResource(R.color.access_bg);
            } else {
                holder.recommendView.setText(R.string.deny);
                holder.recommendView.setBackgroundResource(R.color.warning_bg);
            }
            // Copied into a final local for the listener. The listener is replaced on every bind,
            // so a recycled row opens the uid of its current entry.
            final int uid = authEntry.uid;
            convertView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    openDetail(uid);
                }
            });

            return convertView;
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            return children != null ? children.get(groupPosition).size() : 0;
        }

        @Override
        public Object getGroup(int arg0) {
            // Returns the position itself, not the DayGroup.
            return arg0;
        }

        @Override
        public int getGroupCount() {
            return groups != null ? groups.size() : 0;
        }

        @Override
        public long getGroupId(int arg0) {
            return arg0;
        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup arg3) {
            // Group rows keep no holder, so their subviews are looked up on every bind.
            DayGroup dayGroup = groups.get(groupPosition);

            if (convertView == null) {
                convertView = groupInflater.inflate(R.layout.group_row, null, false);
            }
            TextView dateView = (TextView) convertView.findViewById(R.id.auth_day);
            TextView confirmNumView = (TextView) convertView.findViewById(R.id.auth_confirm_num);
            TextView rejectNumView = (TextView) convertView.findViewById(R.id.auth_reject_num);
            ImageView arrowView = (ImageView) convertView.findViewById(R.id.group_arrow);
            TextView splitView = (TextView) convertView.findViewById(R.id.auth_split);
            LinearLayout confirmNumLayout = (LinearLayout) convertView.findViewById(R.id.confirm_num_layout);
            LinearLayout rejectNumLayout = (LinearLayout) convertView.findViewById(R.id.reject_num_layout);

            // The arrow follows the expansion state and is set on each bind, because recycled
            // views keep the previous state.
            if (isExpanded) {
                arrowView.setBackgroundResource(R.drawable.appmanager_up_icon);
            } else {
                arrowView.setBackgroundResource(R.drawable.appmanager_down_icon);
            }
            dateView.setText(dayGroup.date);

            // With both counts nonzero, both badges and the separator are shown; otherwise only
            // the nonzero badge is shown. Every group has at least one nonzero count, since each
            // record adds to one of them, so these branches cover every group.
            if (dayGroup.allowCount > 0 && dayGroup.denyCount > 0) {
                confirmNumLayout.setVisibility(View.VISIBLE);
                rejectNumLayout.setVisibility(View.VISIBLE);
                splitView.setVisibility(View.VISIBLE);
                confirmNumView.setText(dayGroup.allowCount + "");
                rejectNumView.setText(dayGroup.denyCount + "");
            } else if (dayGroup.denyCount > 0) {
                confirmNumLayout.setVisibility(View.GONE);
                rejectNumLayout.setVisibility(View.VISIBLE);
                splitView.setVisibility(View.GONE);
                rejectNumView.setText(dayGroup.denyCount + "");
            } else if (dayGroup.allowCount > 0) {
                confirmNumLayout.setVisibility(View.VISIBLE);
                rejectNumLayout.setVisibility(View.GONE);
                splitView.setVisibility(View.GONE);
                confirmNumView.setText(dayGroup.allowCount + "");
            }
            return convertView;
        }

        @Override
        public boolean hasStableIds() {
            return false;
        }

        @Override
        public boolean isChildSelectable(int arg0, int arg1) {
            return true;
        }

        @Override
        public void onGroupExpanded(int groupPosition) {
            super.onGroupExpanded(groupPosition);
        }

    }

    /**
     * One day's header: the day key taken from the formatted time, plus how many of that day's
     * records were allowed and how many denied.
     */
    class DayGroup {
        public String date;
        int allowCount;
        int denyCount;

    }

    /**
     * Used by both parts of the screen. List rows fill time, appName, icon, allowed and uid;
     * summary entries fill appName, icon, authCount and uid.
     */
    class AuthEntry {
        public String time;
        public String appName;
        public Drawable icon;
        public boolean allowed;
        public int authCount;
        public int uid;
    }
}
