/*
 * Shows the running processes, lets the user mark some and stop them, and samples per-process CPU
 * use for the rows on screen. onStart shows a loading view and starts a thread that scans through
 * ProcessManager. The scan callbacks only post messages, and handleMessage fills the normal and
 * system lists, sorts them by memory and refreshes the status line, stop button and empty view.
 * Stopping marks the selected entries killed and posts a message that removes them and credits
 * their memory. While resumed, an update-stats message starts a worker thread that reads CPU
 * counters for the visible rows and re-posts itself every 2 seconds until paused.
 */
package com.daldato.optimizer.module.accelerate;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Process;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.TextView;
import android.widget.Toast;

import com.daldato.common.ui2.view.BaseFragment;
import com.daldato.common.ui2.view.GroupedListAdapter;
import com.daldato.common.ui2.view.ItemActionView;
import com.daldato.common.ui2.view.PinnedHeaderListView;
import com.daldato.optimizer.base.CallbackHandler;
import com.daldato.optimizer.ui.AppResources;
import com.daldato.widgets.DXEmptyView;
import com.baidu.yellowpage.view.DXLoadingInside;
import com.daldato.optimizer.ui.DXPageBottomButton;
import com.daldato.optimizer.ui.DxPageTips;
import com.daldato.optimizer.ui.LoadingDialog;
import com.daldato.optimizer.utils.ExceptionLogger;
import com.daldato.optimizer.utils.MemoryUtil;
import com.daldato.optimizer.utils2.DebugConfig;
import com.daldato.optimizer.utils2.ProcStatReader;
import com.daldato.optimizer.wrapper.IntentHelper;
import com.daldato.optimizer.wrapper.StatsHelper;
import com.daldato.optimizer.wrapper.ToastHelper;

import com.daldato.optimizer.engine.processmgr.IProcessKillListener;
import com.daldato.optimizer.engine.processmgr.IProcessScanListener;
import com.daldato.optimizer.engine.processmgr.ProcessItem;
import com.daldato.optimizer.engine.processmgr.ProcessManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ProcessListFragment extends BaseFragment
implements View.OnClickListener, AbsListView.OnScrollListener, GroupedListAdapter.OnItemActionListener,
CallbackHandler.MessageCallback, ProcessListAdapter.OnProcessCheckListener {
    private static final boolean DEBUG = DebugConfig.DEBUG;

    /**
     * Orders by memory, largest first: with 300 and 100 KB, compare returns 100 - 300 = -200, so
     * the 300 KB entry sorts ahead.
     */
    private Comparator<ProcessInfo> memoryComparator = new Comparator<ProcessInfo>() {
        @Override
        public int compare(ProcessInfo lhs, ProcessInfo rhs) {
            return compareByMemory(lhs, rhs);
        }

        public int compareByMemory(ProcessInfo lhs, ProcessInfo rhs) {
            return rhs.getMemorySize() - lhs.getMemorySize();
        }
    };

    /**
     * These list objects are handed to the adapter; the fragment changes them in place and calls
     * notifyDataSetChanged after each change.
     */
    private List<ProcessInfo> normalProcesses = new ArrayList<ProcessInfo>();
    private List<ProcessInfo> systemProcesses = new ArrayList<ProcessInfo>();

    /**
     * Share of memory in use, computed as (memoryStats[1] - memoryStats[0]) / memoryStats[1] in
     * refreshMemoryUsage.
     */
    float usageRatio;
    /**
     * Index 0 grows by the KB of each stopped process and index 1 is the divisor of the usage
     * ratio; the status line shows both divided by 1024.
     */
    private int[] memoryStats = new int[2];


    private int screenWidth;

    private ProcessManager processManager;

    private Handler handler;

    private ProcessListAdapter adapter;

    private PinnedHeaderListView listView;

    private TextView statusView;

    private DxPageTips tipsView;

    private DXEmptyView emptyView;

    private DXPageBottomButton stopButton;

    private LoadingDialog dialog;

    private DXLoadingInside loadingView;

    private View coverLayout;

    /**
     * True when the launching intent carries the extra_from_91 flag; populateLists then leaves out
     * the PROTECTED_PACKAGES entries.
     */
    private boolean fromNotification = false;

    /**
     * Last scroll position and visible row count reported by onScroll; together they pick the rows
     * to sample.
     */
    private int firstVisibleItem;

    private int visibleItemCount;

    private boolean stopped;

    private boolean paused;

    /**
     * System-wide CPU time between the last two snapshots, used as the divisor for each row's CPU
     * share.
     */
    private long cpuTimeDelta;

    private ProcStatReader.SystemCpuStat lastCpuSnapshot;

    /**
     * Written by onPause and read and cleared by the next sampling pass on its worker thread,
     * hence volatile.
     */
    private volatile boolean resetBaseline;

    /**
     * Replaced as a whole by handleMessage before each sampling thread starts; the worker reads
     * the reference only once.
     */
    private volatile List<ProcessInfo> visibleProcesses = new ArrayList<ProcessInfo>();

    private Runnable statsRunnable = new Runnable() {
        // The method is synchronized on this one runnable, so two sampling threads started close
        // together run their passes one after the other over the shared snapshots and stat arrays.
        @Override
        public synchronized void run() {
            Thread.currentThread().setPriority(Thread.MIN_PRIORITY);
            // Drops any pending stats message, so only the one scheduled at the end of this pass
            // remains.
            handler.removeMessages(MSG_UPDATE_STATS);

            // With cpuTimeDelta at 0 no percentage is written, and an empty previousStats makes
            // every row's delta 0 for this pass.
            if (resetBaseline) {
                resetBaseline = false;
                cpuTimeDelta = 0;
                lastCpuSnapshot = null;
                previousStats.clear();
            }

            ProcStatReader.SystemCpuStat snapshot = ProcStatReader.readSystemStat();
            // On the first run after start or resume there is no baseline, so cpuTimeDelta keeps
            // its earlier value; the reset requested by onPause sets it to 0. No percentage is
            // computed until a second snapshot exists.
            if (lastCpuSnapshot != null) {
                // For example, snapshot totals of 5000 and 5200 give a cpuTimeDelta of 200.
                cpuTimeDelta = snapshot.getTotalTime() - lastCpuSnapshot.getTotalTime();
            }
            lastCpuSnapshot = snapshot;

            // Reads the volatile list once, so a swap made while this loop runs has no effect on
            // this pass.
            List<ProcessInfo> visible = visibleProcesses;

            SparseArray<ProcStatReader.ProcessCpuStat> current = currentStats;
            // currentStats is reused by every pass, so it is emptied before this pass's per-pid
            // stats are collected.
            current.clear();
            for (int index = 0; index < visible.size(); index++) {
                ProcessInfo processInfo = visible.get(index);
                if (processInfo != null) {
                    // One stat per pid of the process; null entries are skipped.
                    ProcStatReader.ProcessCpuStat[] stats =
                            ProcStatReader.readProcessStats(processInfo.getPids().toArray(new Integer[0]));
                    long total = 0L;
                    for (int i = 0; i < stats.length; i++) {
                        ProcStatReader.ProcessCpuStat stat = stats[i];
                        if (stat != null) {
                            // A pid counts only when it also appears in previousStats, so a new
                            // pid adds nothing until its second sample.
                            if (previousStats.size() > 0) {
                                ProcStatReader.ProcessCpuStat before = previousStats.get(stat.pid);
                                if (before != null) {
                                    total += stat.systemTime + stat.userTime
                                            - (before.systemTime + before.userTime);
                                }
                            }
                            current.append(stat.pid, stat);
                        }
                    }
                    // For example, 50 ticks for this row while the system advanced 1000 gives
                    // 10000 * 50 / 1000 = 500, that is 5.00%; the 10000L keeps the product a long,
                    // and with no interval the old value stays.
                    if (cpuTimeDelta > 0) {
                        // usage in hundredths of a percent
                        int percent = (int)(10000L * total / cpuTimeDelta);
                        processInfo.cpuPercent = percent;
                    }
                }
            }

            // Copies the entries instead of aliasing currentStats, because that same object is
            // cleared at the start of the next pass.
            previousStats.clear();
            int size = current.size();
            for (int k = 0; k < size; k++) {
                previousStats.append(current.keyAt(k), current.valueAt(k));
            }
            // Unless paused, redraws now and schedules the next pass 2000 ms later; while paused
            // the loop ends here until onResume posts MSG_UPDATE_STATS again.
            if (!paused) {
                handler.sendEmptyMessage(MSG_UPDATE_VIEWS);
                handler.sendEmptyMessageDelayed(MSG_UPDATE_STATS, 2000);
            }
        }
    };

    private SparseArray<ProcStatReader.ProcessCpuStat> previousStats =
            new SparseArray<ProcStatReader.ProcessCpuStat>(10);

    private SparseArray<ProcStatReader.ProcessCpuStat> currentStats =
            new SparseArray<ProcStatReader.ProcessCpuStat>(10);

    /**
     * Package names left out of the list when fromNotification is set.
     */
    private static final String[] PROTECTED_PACKAGES = {"com.nd.android.pandahome2", "com.nd.android.smarthome"};

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_LOAD_COMPLETE:
                // msg.obj carries the scan result posted by onScanFinish.
                populateLists((List<ProcessItem>)msg.obj);
                if (DEBUG) {
                    ExceptionLogger.logDebug("ProcessActivity", "load. pro size : " + ((List<ProcessItem>)msg.obj).size());
                }
                updateStatusText();
                adapter.setDataLoaded(true);
                adapter.notifyDataSetChanged();

                // Swaps the loading view for the content once the lists are filled.
                loadingView.setVisibility(View.GONE);
                coverLayout.setVisibility(View.VISIBLE);
                updateViews();
                break;
            case MSG_CLEAN_COMPLETE:
                int totalMemory = 0;
                // Walks each list from the end, so removing index i leaves the indices still to
                // visit unchanged.
                List<ProcessInfo>[] lists = new List[] {normalProcesses, systemProcesses};
                for (List<ProcessInfo> list : lists) {
                    for (int i = list.size() - 1; i >= 0; i--) {
                        ProcessInfo processInfo = list.get(i);
                        if (processInfo.killed) {
                            totalMemory += processInfo.getMemorySize();
                            list.remove(i);
                        }
                    }
                }

                adapter.notifyDataSetChanged();
                // Credits the freed KB to memoryStats[0]; refreshMemoryUsage re-reads only when
                // index 0 is 0, so the adjusted figure is what updateViews shows.
                memoryStats[0] += totalMemory;
                updateViews();
                // msg.arg2 is the number of packages a kill was requested for.
                showKillToast(mActivity, totalMemory, msg.arg2);
                break;
            case MSG_CLEAN_CLEARED:
                // Posted when a scan starts: both lists are emptied and the memory figures are
                // re-read, so the coming scan result starts from a clean state.
                normalProcesses.clear();
                systemProcesses.clear();
                adapter.notifyDataSetChanged();
                adapter.setDataLoaded(false);
                memoryStats[0] = 0;
                // The forced re-read is still skipped while paused or stopped.
                refreshMemoryUsage(true);
                updateStatusText();
                break;
            case MSG_LOADING_PROGRESS:
                int pro = msg.arg1;
                loadingView.setProgress(pro);
                break;
            case MSG_UPDATE_STATS:
                // With monitoring on, the visible rows are captured here and sampled on a new
                // thread; with it off nothing re-posts MSG_UPDATE_STATS, so the loop stops.
                if (AccelerateConfig.isCpuMonitorEnabled(mActivity)) {
                    adapter.enabled = true;
                    visibleProcesses = collectVisibleProcesses();
                    new Thread(statsRunnable).start();
                } else {
                    adapter.enabled = false;
                    adapter.notifyDataSetChanged();
                }
                break;
            case MSG_UPDATE_VIEWS:
                adapter.notifyDataSetChanged();
            default:
                break;
        }
    }

    /**
     * Memory arrives in KB and is shown divided by 1024. Any non-zero count shows at least 1: 500
     * KB for 2 processes is raised to 1024 and shows 1, while a count of 0 forces 0.
     */
    private void showKillToast(Context context, int memory, int count) {
        if (count == 0) {
            memory = 0;
        } else {
            if (memory < 1024) {
                memory = 1024;
            }
        }

        String toastMessage = context.getString(
                AppResources.StringResources.tk_process_kill_toast,
                Integer.valueOf(count), Integer.valueOf(memory / 1024));
        ToastHelper.makeIconlessToast(context, toastMessage, Toast.LENGTH_SHORT);
    }

    private void populateLists(List<ProcessItem> processes) {
        // A null or empty result leaves both lists as they are, already emptied by the scan-start
        // message.
        if (processes == null || processes.size() == 0) {
            return;
        }
        for (ProcessItem process : processes) {
            if (process != null) {
                // Only when fromNotification is set is each package checked against
                // PROTECTED_PACKAGES and skipped on a match.
                if (fromNotification) {
                    boolean isProtected = false;
                    for (String str : PROTECTED_PACKAGES) {
                        if (str.equals(process.pkgName)) {
                            isProtected = true;
                            break;
                        }
                    }
                    if (isProtected) {
                        continue;
                    }
                }
                ProcessInfo processInfo = new ProcessInfo(process);
                // Each item goes to exactly one list, chosen by its system flag.
                if (processInfo.isSystem()) {
                    systemProcesses.add(processInfo);
                } else if (!processInfo.isSystem()) {
                    normalProcesses.add(processInfo);
                }
            }
        }
        // Sorted once after filling, largest memory first.
        Collections.sort(normalProcesses, memoryComparator);
        Collections.sort(systemProcesses, memoryComparator);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment is the handler's callback, so messages posted here are processed in
        // handleMessage.
        handler = new CallbackHandler(this);
        // Read once from the launching intent, defaulting to false.
        fromNotification = IntentHelper.getBooleanExtraSafe(mActivity.getIntent(), "extra_from_91", false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mMainView = inflater.inflate(AppResources.LayoutResources.process_list, container, false);
        return mMainView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews();
    }

    private void initViews() {
        screenWidth = ((WindowManager) mActivity.getSystemService("window")).getDefaultDisplay().getWidth();

        tipsView = (DxPageTips)findViewById(AppResources.IdResources.authority_tips_container);

        loadingView = (DXLoadingInside)findViewById(AppResources.IdResources.loading);
        coverLayout = findViewById(AppResources.IdResources.cover_layout);

        listView = (PinnedHeaderListView)findViewById(AppResources.IdResources.process_listview);
        // The adapter gets the fragment's own list objects; the fragment receives both item
        // actions and checkbox toggles.
        adapter = new ProcessListAdapter(mActivity, normalProcesses, systemProcesses);
        adapter.setOnItemActionListener(this);
        adapter.setListener(this);

        Resources res = getResources();
        listView.setHeaderValidHeight(res.getDimensionPixelSize(AppResources.DimenResources.common_list_header_height));
        listView.setAdapter(adapter);
        listView.setOnScrollListener(this);
        listView.setOnItemLongClickListener(adapter);
        listView.setOnItemClickListener(adapter);

        statusView = (TextView)findViewById(AppResources.IdResources.process_status);

        emptyView = (DXEmptyView)findViewById(AppResources.IdResources.notify_process);
        emptyView.setTips(AppResources.StringResources.process_notify);

        stopButton = (DXPageBottomButton)findViewById(AppResources.IdResources.stop_process_button);
        stopButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (view == stopButton) {
            // With no rows the button reads as back (see updateStopButton) and closes the screen
            // instead of stopping anything.
            if (adapter.getCount() == 0) {
                mActivity.finish();
            } else {
                stopSelectedProcesses();
                StatsHelper.getInstance(mActivity).recordNumber("tsk_mgr", "tsk_kill", 1);
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Each start rescans from scratch: the loading view shows and the content stays hidden
        // until MSG_LOAD_COMPLETE.
        loadingView.setVisibility(View.VISIBLE);
        coverLayout.setVisibility(View.GONE);
        processManager = ProcessManager.getInstance(getActivity());
        new LoadProcessesThread().start();
    }

    private void showProgressDialog(int count) {
        // Only one dialog at a time: one that is still showing is dismissed and replaced, and
        // updateViews dismisses the last one.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        if (count > 0) {
            dialog = new LoadingDialog(mActivity, count);
        } else {
            dialog = new LoadingDialog(mActivity, true);
        }
        dialog.setCancelable(false);
        dialog.show();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onResume() {
        super.onResume();
        paused = false;
        // Starts the sampling loop at once; each pass posts the next.
        handler.sendEmptyMessage(MSG_UPDATE_STATS);
        tipsView.setVisibility(View.GONE);
    }

    @Override
    public void onPause() {
        super.onPause();
        paused = true;
        // Resetting the CPU baseline means the first sample after resume starts fresh. Otherwise
        // the time spent paused would be counted as a single interval.
        resetBaseline = true;
        // Cancels a pending pass; a pass already running sees paused and schedules no further one.
        handler.removeMessages(MSG_UPDATE_STATS);
        ItemActionView.setShown(false);
    }

    /**
     * Runs the blocking scan off the calling thread; each callback only posts a message, so all
     * list and view changes happen in handleMessage.
     */
    private class LoadProcessesThread extends Thread implements IProcessScanListener {
        @Override
        public void run() {
            if (processManager != null) {
                processManager.scanRunningProcessesForUI(this);
            }
        }

        @Override
        public void onScanStart() {
            // Scan start empties the lists before any result arrives.
            handler.obtainMessage(MSG_CLEAN_CLEARED).sendToTarget();
        }

        @Override
        public void onProcessListInit(List<ProcessItem> items) {
        }

        @Override
        public void onProgressUpdate(ProcessItem item, int progress) {
            // Progress goes in arg1 and the scanned item in obj.
            handler.obtainMessage(MSG_LOADING_PROGRESS, progress, 0, item).sendToTarget();
        }

        @Override
        public void onScanFinish(List<ProcessItem> processes) {
            handler.obtainMessage(MSG_LOAD_COMPLETE, processes).sendToTarget();
        }
    }

    private void updateViews() {
        // Does nothing once the activity is finishing.
        if (mActivity.isFinishing()) {
            return;
        }
        refreshMemoryUsage(false);
        updateStatusText();
        // Shows the empty view instead of the list when there are no rows.
        if (adapter.getCount() == 0) {
            listView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        } else {
            listView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
            adapter.notifyDataSetChanged();
        }
        // Ends any progress dialog shown by stopSelectedProcesses.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            dialog = null;
        }
    }

    /**
     * Selection is the isProtected flag that the checkbox toggles. The lists are walked from the
     * end, so the result holds normal entries and then system entries, each in reverse list order.
     */
    private ArrayList<ProcessInfo> getSelectedProcesses() {
        ArrayList<ProcessInfo> selected = new ArrayList<ProcessInfo>();
        for (List<ProcessInfo> list : new List[]{normalProcesses, systemProcesses}) {
            for (int i = list.size() - 1; i >= 0; i--) {
                ProcessInfo processInfo = list.get(i);
                if (processInfo.isProtected()) {
                    selected.add(processInfo);
                }
            }
        }
        return selected;
    }

    @SuppressLint("HandlerLeak")
    private void stopSelectedProcesses() {
        if (processManager == null) {
            processManager = ProcessManager.getInstance(getActivity());
        }
        ArrayList<ProcessInfo> selected = getSelectedProcesses();

        if (selected.size() == 0) {
            ToastHelper.makeHtmlToastVariant(mActivity, AppResources.StringResources.process_empty, Toast.LENGTH_SHORT);
        } else {
            showProgressDialog(AppResources.StringResources.taskman_stop_tip);
            final int before = MemoryUtil.getMemoryInfo()[0];

            int count = 0;
            // Each kill is requested and the entry is marked killed at once, without waiting for
            // onKilled, and counted for the toast.
            for ( ProcessInfo processInfo : selected) {
                if (processInfo.isProtected()) {
                    processManager.killPackage(processInfo.getInfo(), new IProcessKillListener() {
                        @Override
                        public void onKilled(ProcessItem processInfo) {

                        }
                    });

                    count++;
                    processInfo.killed = true;
                }
            }

            // Removal of the marked entries and the toast happen when MSG_CLEAN_COMPLETE is
            // handled, after this loop has finished.
            Message msg = new Message();
            msg.arg1 = before;
            msg.arg2 = count;
            msg.what = MSG_CLEAN_COMPLETE;
            handler.sendMessage(msg);
        }
    }

    private void killProcess(ProcessInfo processInfo) {
        if (processManager == null) {
            processManager = ProcessManager.getInstance(getActivity());
        }
        // For this app itself the code kills its own pid instead of calling killPackage.
        if (!processInfo.isCurrentApp()) {
            processManager.killPackage(processInfo.getInfo(), new IProcessKillListener() {
                @Override
                public void onKilled(ProcessItem processInfo) {

                }
            });
        } else {
            Process.killProcess(Process.myPid());
        }

        String toastMsg = getString(AppResources.StringResources.stop_succeed) + "\"" + processInfo.getLabel() + "\"";
        ToastHelper.makeIconlessToast(mActivity, toastMsg, Toast.LENGTH_SHORT);
        // Removed from both lists, since the entry is in one of them and removing an absent
        // element changes nothing.
        normalProcesses.remove(processInfo);
        systemProcesses.remove(processInfo);
        adapter.notifyDataSetChanged();
        // Credits the freed KB to memoryStats[0], as a batch stop does.
        memoryStats[0] += processInfo.getMemorySize();
        updateViews();
    }

    private void updateStatusText() {
        if (mActivity != null && mActivity.isFinishing()) {
            return;
        }
        // getString needs the fragment to be attached; when it is not, the status line, stop
        // button and pinned header are all left alone.
        if (isAdded()) {
            // The status line holds the total process count, then memoryStats[0] and [1] in MB:
            // 524288 KB shows as 512.
            statusView.setText(
                getString(AppResources.StringResources.running_status,
                            Integer.valueOf(normalProcesses.size() + systemProcesses.size()),
                            Integer.valueOf(memoryStats[0] / 1024),
                            Integer.valueOf(memoryStats[1] / 1024))
            );
            updateStopButton();
            listView.updatePinnedHeader();
        }
    }

    private void updateStopButton() {
        // Three labels: back with no rows, stop with the selected count, and plain stop when
        // nothing is selected.
        if (adapter.getCount() == 0) {
            stopButton.setText(AppResources.StringResources.back);
        } else {
            int count = getSelectedProcesses().size();
            if (count > 0) {
                stopButton.setText(getString(AppResources.StringResources.stop_with_count, count));
            } else {
                stopButton.setText(AppResources.StringResources.stop_process_text);
            }
        }
    }

    private void refreshMemoryUsage(boolean force) {
        if (stopped || paused) {
            return;
        }
        // Re-reads system memory only when index 0 is still 0 or on force; otherwise the locally
        // adjusted figure is kept, so memory freed by stops stays counted.
        if (memoryStats[0] == 0 || force) {
            memoryStats = MemoryUtil.getMemoryInfo();
        }

        // For example, a total of 2,000,000 with 500,000 available gives 0.75.
        usageRatio = 1.f * (memoryStats[1] - memoryStats[0]) / memoryStats[1];
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Hiding or showing the fragment pauses or resumes the sampling loop and memory refresh,
        // just as the lifecycle calls do.
        if (hidden) {
            onPause();
        } else {
            onResume();
        }
    }

    @Override
    public void onItemAction(GroupedListAdapter.Item item) {
        // Closes the action view before stopping the single process.
        ItemActionView.setShown(false);
        killProcess((ProcessInfo) item);
    }

    @Override
    public void onItemChecked(ProcessInfo processInfo) {
        // Called after the toggle. Now checked gives -1 (to stop), now unchecked gives 2 (protected).
        int diff = processInfo.isProtected() ? -1 : 2;
        if (processManager == null) {
            processManager = ProcessManager.getInstance(getActivity());
        }
        // Reports the change to ProcessManager, then shows a toast that matches the new state.
        processManager.updateProcessProtectType(processInfo.getPackageName(), diff);
        if (!processInfo.isProtected()) {
            ToastHelper.makeIconlessToast(mActivity, getString(AppResources.StringResources.msg_protect, processInfo.getLabel()), Toast.LENGTH_SHORT);
        } else {
            ToastHelper.makeIconlessToast(mActivity, getString(AppResources.StringResources.tk_msg_unprotect, processInfo.getLabel()), Toast.LENGTH_SHORT);
        }
        // Refreshes the count on the stop button for the new selection.
        updateStopButton();
    }

    private static final int MSG_LOAD_COMPLETE = 0;
    private static final int MSG_CLEAN_COMPLETE = 1;
    private static final int MSG_CLEAN_CLEARED = 3;
    private static final int MSG_LOADING_PROGRESS = 4;
    private static final int MSG_UPDATE_STATS = 20;
    private static final int MSG_UPDATE_VIEWS = 21;

    private List<ProcessInfo> collectVisibleProcesses() {
        List<ProcessInfo> visible = new ArrayList<ProcessInfo>();
        // Clamped to the adapter's count, so a stale scroll range after items are removed does not
        // read past the end.
        int end = Math.min(firstVisibleItem + visibleItemCount, adapter.getCount());
        for (int index = firstVisibleItem; index < end; index++) {
            ProcessInfo processInfo = (ProcessInfo) adapter.getItem(index);
            if (processInfo != null) {
                visible.add(processInfo);
            }
        }
        return visible;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
        // Only records the range; the next sampling pass reads it through collectVisibleProcesses.
        this.firstVisibleItem = firstVisibleItem;
        this.visibleItemCount = visibleItemCount;
    }
}
