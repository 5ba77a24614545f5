/*
 * Scans running processes on a worker thread, splits them into a user list and a core list, lets
 * the user pick user processes to stop, stops them, and then plays a chain of header, light and
 * result animations. Worker tasks reach the UI only by posting to mHandler, so handleMessage is
 * where the shared lists change before the adapter is told. mSelectedProcesseMemory is rebuilt by
 * getSelectedProcesses and read by the kill button text, the big header number and the result
 * screen. onCreate must run initViews before initData, because initData reads the views and starts
 * the scan. Once a kill begins, mHeaderNotCollapsed blocks header-height reactions, further kills
 * and the post-scan collapse.
 */
package com.daldato.optimizer.module.accelerate;

import android.app.ActivityManager;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.graphics.drawable.ClipDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.daldato.common.ui.view.OnBackStackListener;
import com.daldato.optimizer.base.CallbackHandler;
import com.daldato.optimizer.base.SingleActivity;
import com.daldato.optimizer.engine.processmgr.IProcessKillListener;
import com.daldato.optimizer.engine.processmgr.IProcessScanListener;
import com.daldato.optimizer.engine.processmgr.ProcessItem;
import com.daldato.optimizer.engine.processmgr.ProcessManager;
import com.daldato.optimizer.module.space.utils.SpaceDataFormat;
import com.daldato.optimizer.threadpool2.DxOptThreadPool;
import com.daldato.optimizer.ui.ActionItem2;
import com.daldato.widgets.CommonDialog;
import com.daldato.optimizer.ui.LoadingDialog;
import com.daldato.optimizer.ui.DXPageBottomButton;
import com.daldato.optimizer.ui.DxTitleBar;
import com.daldato.optimizer.ui.PinnedHeaderExpandableListView;
import com.daldato.optimizer.ui.QuickAction2;
import com.daldato.optimizer.ui.R;
import com.daldato.optimizer.ui.StickyLayout;
import com.daldato.optimizer.utils2.DebugConfig;
import com.daldato.optimizer.utils.ActivityUtil;
import com.daldato.optimizer.utils.ExceptionLogger;
import com.daldato.optimizer.utils.MemoryUtil;
import com.daldato.optimizer.utils2.IntentUtils;
import com.daldato.optimizer.utils2.MobileInfo;
import com.daldato.optimizer.utils2.PackageUtils;
import com.daldato.optimizer.utils2.WidgetUtils;
import com.daldato.optimizer.wrapper.IntentHelper;
import com.daldato.optimizer.wrapper.StatsHelper;
import com.daldato.optimizer.wrapper.ToastHelper;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ArgbEvaluator;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.animation.ValueAnimator;
import com.nineoldandroids.view.ViewHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is its own listener for clicks, back-stack, handler callbacks, sticky-header drags,
 * pinned headers, check changes and child clicks. Those callbacks therefore share the same fields
 * directly instead of passing state between objects.
 */
public class SuperPhoneAccActivity extends SingleActivity implements View.OnClickListener, OnBackStackListener,
        CallbackHandler.MessageCallback, StickyLayout.OnGiveUpTouchEventListener,
        PinnedHeaderExpandableListView.OnHeaderUpdateListener, ProcessAccAdapter.OnCheckChangedListerner,
        ExpandableListView.OnChildClickListener, StickyLayout.OnHeaderHeightUpdateListener {

    private static final String TAG = "SuperPhoneAccActivity";

    private static final boolean DEBUG = DebugConfig.DEBUG;

    /**
     * Message code posted by onActivityResult when the process whose detail page was opened now
     * reports no memory. handleMessage then removes mToDetailPkgName from both lists.
     */
    public static final int MSG_PROCESS_ITEM_MEMORY_DONE = 11;

    /**
     * Message code posted by killProcess after a single item is stopped from the detail dialog.
     * The stopped ProcessManagerItem travels in Message.obj.
     */
    public static final int MSG_PROCESS_ITEM_KILL_DONE = 12;

    private static final int INDEX_WHITE_LIST = 0;

    private static final int INDEX_SETTINGS = 1;

    /**
     * Delivers every message from the scan, kill and detail tasks to handleMessage below. The
     * lists shared with the adapter are changed in that one place.
     */
    private Handler mHandler = new CallbackHandler(this);

    private TextView mAccResultTextView;

    private DxTitleBar mTitleBarLayout;

    private RelativeLayout mPageHeaderLayout;

    private LinearLayout mKillResultCountLayout;

    private ImageView mKillResultStarImg1;

    private ImageView mKillResultStarImg2;

    private ImageView mKillResultStarImg3;

    private TextView mKillResultPercentTextView;

    private TextView mKillProcessCountTextView;

    private Button mFinishButton;

    private DXPageBottomButton mKillBtn;

    private PinnedHeaderExpandableListView mListView;

    private ProcessAccAdapter mAdapter;

    /**
     * Shared by reference with mAdapter through its constructor in initViews. Any add or remove
     * here needs an adapter notify to show. Only this list is read by getSelectedProcesses, so
     * only user items can be selected for stopping.
     */
    private List<ProcessManagerItem> mUserProcessList = new ArrayList<ProcessManagerItem>();

    /**
     * Holds items whose isSys() is true. They are shown in the second group and in the detail
     * dialog, but they are never part of the selected total.
     */
    private List<ProcessManagerItem> mSysCoreProcessList = new ArrayList<ProcessManagerItem>();

    /**
     * Index 0 is the title of the user-process group and index 1 the title of the core group.
     * updatePinnedHeader picks between them by adapter mode, not by group position.
     */
    private int[] mGroupTitleResids = new int[] {
            R.string.superacc_list_header, R.string.superacc_core_process
    };

    /**
     * The six star animators live in fields rather than locals because applyStarAnim gives them
     * infinite repeats. onDestroy needs these references to cancel them.
     */
    private ObjectAnimator mStarAnimX1;

    private ObjectAnimator mStarAnimY1;

    private ObjectAnimator mStarAnimX2;

    private ObjectAnimator mStarAnimY2;

    private ObjectAnimator mStarAnimX3;

    private ObjectAnimator mStarAnimY3;

    private ProcessManager mProcessManager;

    private LoadingDialog mIOSProgressDialog;

    /**
     * Set in onLoadingEnd. After that, the start-up percent counter in updateProgressAnimation
     * stops writing into mAccResultTextView, so it cannot overwrite the selected-size text.
     */
    private boolean mProcessScanEnd;

    private TextView mCoreHeaderTextView;

    /**
     * The item whose app detail page was opened from showDetailDialog. onActivityResult
     * re-measures its memory and may drop it from the lists.
     */
    private ProcessManagerItem mToDetailPkgName;

    public static final int START_ACTIVITY_REQUEST_CODE_FOR_DETAIL = 101;

    /**
     * Read from the boolean extra "extra_from_91". When true, initProcessManagerItem drops any
     * process whose package appears in PhoneAccActivity.SKIP_LIST.
     */
    private boolean mExtraFrom91 = false;

    /**
     * Becomes true when the first half of the header flip in startScanEndAnimation finishes. From
     * then on, updateSelected also writes the selected size into the big header number instead of
     * leaving the percent.
     */
    private boolean mIsPrecentRotationEnd = false;

    /**
     * Turned on by killSelectedProcesses when a kill starts. It stops onHeaderHeightUpdate, a
     * second kill and the delayed collapse at the end of startScanEndAnimation.
     */
    private boolean mHeaderNotCollapsed = false;

    private String[] mMenuItems;

    private TextView mAccProcessResult;

    private ImageView mPhoneAccLight;

    private TextView mProcessUnit;

    private TextView mProcessResultDesc;

    private View mStarTraceBottom;

    private ImageView mStarTrace;

    private RelativeLayout mStarBackground;

    /**
     * Int extra "extra.from". It stays -1 when the intent does not carry it.
     */
    private int mExtraFrom = -1;

    private StickyLayout mStickyLayout;

    private RelativeLayout mListViewLayout;

    /**
     * Share of memory in use, 0 to 100, computed once in updateProgressAnimation. At 70 or more
     * the header is tinted red at start and turned back to blue during the kill animation.
     */
    private int mPercent = 0;

    /**
     * Sum of getMemory() over checked user items, rebuilt by getSelectedProcesses. Wherever it is
     * shown, it is multiplied by 1024L before formatting.
     */
    private int mSelectedProcesseMemory;

    private RelativeLayout mKillResultLayout;

    private ImageView mKillResultOkImg;

    private ImageView mSettingsBtn;

    /**
     * The ClipDrawable behind mKillResultOkImg. Each MSG_CLIP_DRAWABLE step raises its level by
     * 700 to reveal more of the image.
     */
    private ClipDrawable mOKView;

    /**
     * Message code for one reveal step of mOKView. applyOKViewAnim posts it 20 ms ahead and
     * handleMessage either steps again or starts the stars.
     */
    public static final int MSG_CLIP_DRAWABLE = 20;

    /**
     * Puts checked items before unchecked ones, and orders larger memory first within the same
     * check state. Example: a checked 300 sorts ahead of an unchecked 900, and among two checked
     * items 500 sorts ahead of 300.
     */
    private Comparator<ProcessManagerItem> mUserProcessComparator = new Comparator<ProcessManagerItem>() {

        @Override
        public int compare(ProcessManagerItem object1, ProcessManagerItem object2) {
            return object1.isChecked() == object2.isChecked() ? object2.getMemory() - object1.getMemory() : object1.isChecked() ? -1 : 1;
        }

    };

    /**
     * Orders core items by memory, largest first, by subtracting the first item's memory from the
     * second's.
     */
    private Comparator<ProcessManagerItem> mCoreProcessComparator = new Comparator<ProcessManagerItem>() {

        @Override
        public int compare(ProcessManagerItem object1, ProcessManagerItem object2) {
            return object2.getMemory() - object1.getMemory();
        }

    };

    /**
     * StickyLayout calls this as the header height changes during drags or smooth resizes. Once a
     * kill has started the method does nothing, so the kill animation fully owns the header.
     */
    @Override
    public void onHeaderHeightUpdate(int originalHeaderHeight, int headerHeight) {
        if (!mHeaderNotCollapsed) {
            Resources r = getResources();
            int collapsedHeight = r.getDimensionPixelOffset(R.dimen.superacc_collapsed_header_height);
            int expandHeight = r.getDimensionPixelOffset(R.dimen.space_header_height);
            // Reaching exactly the collapsed height makes the header sticky. In user mode it also
            // shows the one-line description under the number.
            if (headerHeight == collapsedHeight) {
                mStickyLayout.setSticky(true);
                if (mAdapter.isUserProcess()) {
                    mProcessResultDesc.setVisibility(View.VISIBLE);
                }
            }
            // Below the collapsed height the big header fades out, so the compact summary line is
            // made visible before its alpha is raised.
            if (headerHeight < collapsedHeight && mAccProcessResult.getVisibility() != View.VISIBLE) {
                mAccProcessResult.setVisibility(View.VISIBLE);
            }
            // cross-fade the header and the collapsed summary line
            float alpha = (float) (headerHeight - mStickyLayout.getMinHeight())
                    / (collapsedHeight - mStickyLayout.getMinHeight());
            // Alpha is 0 at the layout's min height and 1 at the collapsed height. Example: min
            // 100, collapsed 200 and a header of 150 give alpha 0.5, so each view is half faded.
            ViewHelper.setAlpha(mAccProcessResult, 1.0f - alpha);
            ViewHelper.setAlpha(mPageHeaderLayout, alpha);
            // shrink the result and unit text proportionally to the header height
            float factor = (float) (expandHeight - collapsedHeight)
                    / (r.getDimensionPixelSize(R.dimen.superacc_result_text_size)
                    - r.getDimensionPixelSize(R.dimen.trash_herder_text_sise));
            // Each factor is pixels of header travel per pixel of text-size change, which keeps
            // both texts shrinking linearly between the expanded and collapsed heights.
            float unitFactor = (float) (expandHeight - collapsedHeight)
                    / (r.getDimensionPixelSize(R.dimen.superacc_unit_textsize_expand)
                    - r.getDimensionPixelSize(R.dimen.superacc_unit_textsize_collapsed));
            // Example: expanded 300, collapsed 200, result sizes 60 and 40 give factor 100 / 20 =
            // 5. A header of 250 then sets the result text to 60 - 50 / 5 = 50 px.
            if (headerHeight >= collapsedHeight) {
                float change = r.getDimensionPixelSize(R.dimen.superacc_result_text_size)
                        - (expandHeight - headerHeight) / factor;
                float unitChange = r.getDimensionPixelSize(R.dimen.superacc_unit_textsize_expand)
                        - (expandHeight - headerHeight) / unitFactor;
                mAccResultTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, change);
                mProcessUnit.setTextSize(TypedValue.COMPLEX_UNIT_PX, unitChange);
            }
            // At or past the expanded height the formula above would exceed the full size, because
            // expandHeight - headerHeight turns negative. The sizes are therefore reset to the
            // resource values.
            if (headerHeight >= expandHeight) {
                mAccResultTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, r.getDimensionPixelSize(R.dimen.superacc_result_text_size));
                mProcessUnit.setTextSize(TypedValue.COMPLEX_UNIT_PX, r.getDimensionPixelSize(R.dimen.superacc_unit_textsize_expand));
            }
        }
    }

    /**
     * Runs for message 8, posted when the scan delivers its initial list. It fills and sorts the
     * lists, binds the adapter, opens each group and refreshes the selection texts. The list's
     * layout animation listener from initViews then starts startScanEndAnimation when that
     * animation ends.
     */
    private void processLoadInit(List<ProcessItem> processItemList) {
        initProcessManagerItem(processItemList);
        if (DEBUG) {
            ExceptionLogger.logDebug(TAG, "load. user pro size : " + processItemList.size());
        }
        mListView.setOnHeaderUpdateListener(this);
        mListView.setAdapter(mAdapter);
        // Each group is expanded here. The group-click listener in initViews consumes clicks, so
        // the groups cannot be collapsed afterwards.
        int N = mAdapter.getGroupCount();
        for (int i = 0; i < N; i++) {
            mListView.expandGroup(i);
        }
        updateSelected();
    }

    /**
     * A null or empty list leaves both lists unchanged and unsorted. Checked user items add to
     * mSelectedProcesseMemory on top of its current value; the next getSelectedProcesses call
     * resets and recomputes it.
     */
    private void initProcessManagerItem(List<ProcessItem> processList) {
        if (processList != null && processList.size() != 0) {
            for (ProcessItem processItem : processList) {
                if (processItem != null) {
                    if (mExtraFrom91) {
                        boolean skip = false;
                        // Linear search of the skip list for each scanned item, used only when the
                        // activity was opened with the "extra_from_91" flag.
                        for (String pkg : PhoneAccActivity.SKIP_LIST) {
                            if (pkg.equals(processItem.pkgName)) {
                                skip = true;
                                break;
                            }
                        }
                        if (skip) {
                            continue;
                        }
                    }
                    ProcessManagerItem processManagerItem = new ProcessManagerItem(processItem);
                    if (processManagerItem.isSys()) {
                        mSysCoreProcessList.add(processManagerItem);
                    } else {
                        mUserProcessList.add(processManagerItem);
                        if (processManagerItem.isChecked()) {
                            mSelectedProcesseMemory += processManagerItem.getMemory();
                        }
                    }
                }
            }
            // Both lists are sorted once after every item is placed, rather than on each insert.
            Collections.sort(mSysCoreProcessList, mCoreProcessComparator);
            Collections.sort(mUserProcessList, mUserProcessComparator);
        }
    }

    /**
     * Inflates the layout and wires the views and listeners. It must run before initData, which
     * reads mStickyLayout, mKillResultOkImg and other views found here. The adapter is built over
     * the two field lists, so later list edits reach it by reference.
     */
    private void initViews() {
        setContentView(R.layout.super_phone_accelerate);
        mTitleBarLayout = (DxTitleBar) findViewById(R.id.titlebar);
        WidgetUtils.setupMainHeader(this, R.id.titlebar, R.string.main_avtivity_phone_acc, this);

        mSettingsBtn = (ImageView) findViewById(R.id.acc_settings);
        mSettingsBtn.setImageResource(R.drawable.ic_more);
        mSettingsBtn.setOnClickListener(this);
        mPageHeaderLayout = (RelativeLayout) findViewById(R.id.page_header);
        mAccResultTextView = (TextView) findViewById(R.id.acc_result);
        mCoreHeaderTextView = (TextView) findViewById(R.id.corelist_header);
        mKillBtn = (DXPageBottomButton) findViewById(R.id.kill_process_button);
        mKillBtn.setText(R.string.stop_process_text);
        mKillBtn.setOnClickListener(this);

        mKillResultLayout = (RelativeLayout) findViewById(R.id.kill_result);
        mKillResultOkImg = (ImageView) findViewById(R.id.kill_result_ok);
        mKillResultStarImg1 = (ImageView) findViewById(R.id.kill_result_star_1);
        mKillResultStarImg2 = (ImageView) findViewById(R.id.kill_result_star_2);
        mKillResultStarImg3 = (ImageView) findViewById(R.id.kill_result_star_3);
        mKillResultCountLayout = (LinearLayout) findViewById(R.id.kill_result_count_layout);
        mKillResultPercentTextView = (TextView) findViewById(R.id.kill_result_percent);
        mKillProcessCountTextView = (TextView) findViewById(R.id.kill_process_count);

        mListViewLayout = (RelativeLayout) findViewById(R.id.sticky_content);
        mAccProcessResult = (TextView) findViewById(R.id.acc_process_result);
        mPhoneAccLight = (ImageView) findViewById(R.id.phone_acc_light);
        mProcessUnit = (TextView) findViewById(R.id.process_unit);
        mProcessResultDesc = (TextView) findViewById(R.id.process_result_desc);
        mStarBackground = (RelativeLayout) findViewById(R.id.phone_acc_star_bg);
        mStarTraceBottom = findViewById(R.id.star_trace_alpha);
        mStarTrace = (ImageView) findViewById(R.id.star_trace);
        mFinishButton = (Button) findViewById(R.id.finish_button);
        mFinishButton.setOnClickListener(this);

        mListView = (PinnedHeaderExpandableListView) findViewById(R.id.expandablelist);
        mListView.setFooterDividersEnabled(false);
        mAdapter = new ProcessAccAdapter(this, mListView, mUserProcessList, mSysCoreProcessList, mGroupTitleResids);
        mStickyLayout = (StickyLayout) findViewById(R.id.sticky_layout);
        mStickyLayout.setOnGiveUpTouchEventListener(this);
        mStickyLayout.setOnHeaderHeightUpdateListener(this);
        mStickyLayout.setSticky(false);
        mAdapter.setOnCheckChangedListerner(this);
        mListView.setOnChildClickListener(this);
        // Returning true consumes the click, so the groups expanded in processLoadInit stay open.
        mListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                return true;
            }
        }, false);

        // The list's layout animation ending is the trigger for the post-scan sequence: the kill
        // button fades in and the header flips from percent to selected size.
        mListView.setLayoutAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {}

            @Override
            public void onAnimationEnd(Animation animation) {
                startScanEndAnimation();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {}
        });

        // showPopupView reads indices 0 and 1, so this array needs at least two entries.
        mMenuItems = getResources().getStringArray(R.array.superacc_settings);

        // Loads the thin font from the app's assets on each create and applies it to the big
        // header number only.
        Typeface fontThin = Typeface.createFromAsset(getAssets(), "fonts/linotype_thin2.ttf");
        mAccResultTextView.setTypeface(fontThin);
    }

    /**
     * Reads the launch extras, sets the sticky layout's min height and the starting alphas, and
     * queues the process scan. It then starts the percent counter. The cast of the OK image's
     * drawable requires the layout to give that image a ClipDrawable.
     */
    private void initData() {
        mExtraFrom91 = IntentHelper.getBooleanExtraSafe(getIntent(), "extra_from_91", false);
        mExtraFrom = IntentHelper.getIntExtraSafe(getIntent(), "extra.from", -1);
        mStickyLayout.setMinHeight(getResources().getDimensionPixelSize(R.dimen.superacc_list_header_height));
        ViewHelper.setAlpha(mAccProcessResult, 0);
        ViewHelper.setAlpha(mStarTraceBottom, 0.89f);
        mOKView = (ClipDrawable) mKillResultOkImg.getDrawable();
        mProcessManager = ProcessManager.getInstance(this);
        // GetProcessListThread is a Thread subclass, but it is handed to the pool as a task. Its
        // scan callbacks post messages 3, 8, 4 and 0 back to mHandler.
        DxOptThreadPool.getInstance().addUiTask(new GetProcessListThread());
        StatsHelper.getInstance(this).recordNumber("superacc", "en_pa_cm", 1);
        updateProgressAnimation();
    }

    /**
     * Plays the kill button fade-in together with a 400 ms header turn from 0 to 90 degrees. At
     * the edge-on moment the text switches from percent to selected size, and a second 400 ms turn
     * from -90 to 0 brings the header face-on again. After that, unless a kill started, the header
     * collapses over 2500 ms.
     */
    private void startScanEndAnimation() {
        ObjectAnimator killLayoutAnim = ObjectAnimator.ofFloat(mKillBtn, "alpha", 0, 1);
        killLayoutAnim.setDuration(500);
        killLayoutAnim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                mKillBtn.setVisibility(View.VISIBLE);
            }
        });

        ObjectAnimator rotatePrecent = ObjectAnimator.ofFloat(mPageHeaderLayout, "rotationY", 0, 90);
        rotatePrecent.setDuration(400);
        rotatePrecent.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                mPageHeaderLayout.clearAnimation();
                mIsPrecentRotationEnd = true;
                // The L suffix makes the product a long, so large kilobyte totals do not wrap
                // before formatting. The returned array holds the number at 0 and the unit at 1.
                String processSizeAndUnit[] = SpaceDataFormat.getSpaceFormatSizeAndUnit(mSelectedProcesseMemory * 1024L, true);
                mAccResultTextView.setText(processSizeAndUnit[0]);
                mProcessUnit.setText(processSizeAndUnit[1]);
            }

        });

        ObjectAnimator rotateNum = ObjectAnimator.ofFloat(mPageHeaderLayout, "rotationY", -90, 0);
        rotateNum.setInterpolator(new LinearInterpolator());
        rotateNum.setDuration(400);

        AnimatorSet set0 = new AnimatorSet();
        AnimatorSet set1 = new AnimatorSet();
        set0.playTogether(killLayoutAnim, rotatePrecent);
        set1.playSequentially(set0, rotateNum);
        set1.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                mKillBtn.clearAnimation();
                mPageHeaderLayout.clearAnimation();
                if (!mHeaderNotCollapsed) {
                    mStickyLayout.smoothSetHeaderHeight(mStickyLayout.getHeight(), getResources().getDimensionPixelOffset(R.dimen.superacc_collapsed_header_height),
                            2500, true);
                }

            }
        });
        set1.start();

    }

    /**
     * initViews must come before initData, which uses the views it finds.
     */
    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        initViews();
        initData();
    }

    /**
     * Handles the kill button, the overflow menu, the footer that switches to core-process mode
     * and the finish button on the result screen. The footer branch passes 1 to the adapter and
     * hides the user-only header parts. onBackStack and onBackPressed undo this by passing 0.
     */
    @Override
    public void onClick(View v) {
        if (v == mKillBtn) {
            killSelectedProcesses();
            StatsHelper.getInstance(this).recordNumber("superacc", "pa_kl", 1);
        } else if (v == mSettingsBtn) {
            StatsHelper.getInstance(this).recordNumber("superacc", "pa_mr", 1);
            showPopupView(mSettingsBtn);
        } else if (v.getId() == R.id.super_phone_acc_footer) {
            mPageHeaderLayout.clearAnimation();
            mTitleBarLayout.setTitle(R.string.superacc_core_process);
            mAdapter.notifyDataSetChanged(1);
            mKillBtn.setVisibility(View.GONE);
            mAccResultTextView.setVisibility(View.GONE);
            mProcessUnit.setVisibility(View.GONE);
            mProcessResultDesc.setVisibility(View.GONE);
            mStarBackground.setVisibility(View.GONE);
            ViewHelper.setAlpha(mStarTraceBottom, 1.0f);
            mCoreHeaderTextView.setVisibility(View.VISIBLE);
            mStickyLayout.setHeaderHeight(getResources().getDimensionPixelOffset(R.dimen.common_page_header_animator_height));
            StatsHelper.getInstance(this).recordNumber("superacc", "pa_sy_ps", 1);
        } else if (v == mFinishButton) {
            finish();
        }
    }

    /**
     * Ignored once a kill has started. An empty selection only shows a toast. Otherwise the flag
     * is set and the animation starts on the UI thread while a pool task stops each item. The task
     * then sends message 1 with the first figure from MemoryUtil.getMemoryInfo() taken before
     * stopping in arg1 and the stop count in arg2.
     */
    private void killSelectedProcesses() {
        if (!mHeaderNotCollapsed) {
            final ArrayList<ProcessManagerItem> checkedProcessList = getSelectedProcesses();
            if (checkedProcessList.size() == 0) {
                ToastHelper.makeHtmlToastVariant(this, R.string.process_empty, 0);
            } else {
                mHeaderNotCollapsed = true;
                showProcessKillAnimation();
                DxOptThreadPool.getInstance().addUiTask(new Runnable() {
                    @Override
                    public void run() {
                        int oldAvailMem = MemoryUtil.getMemoryInfo()[0];
                        int count = 0;
                        for (ProcessManagerItem item : checkedProcessList) {
                            // The check state is read again when the task runs, so an item
                            // unchecked after the list was captured is skipped.
                            if (item.isChecked()) {
                                mProcessManager.killPackage(item.getmProcessItem(), new IProcessKillListener() {
                                    @Override
                                    public void onKilled(ProcessItem processItem) {}
                                });
                                count++;
                                // Marked rather than removed here, because handleMessage case 1
                                // removes marked items from mUserProcessList and sums their memory
                                // for the stats.
                                item.killed = true;
                            }
                        }
                        Message message = mHandler.obtainMessage();
                        message.arg1 = oldAvailMem;
                        message.arg2 = count;
                        message.what = 1;
                        mHandler.sendMessage(message);
                    }
                });
            }
        }
    }

    /**
     * Expands the header to full height over 1500 ms and slides the list down by the sticky
     * layout's height over 500 ms. Next, the number counts down to zero, with the red-to-blue tint
     * when mPercent is 70 or more, and the light sweep follows. At the end the result layout
     * appears and showResultViewAnimator runs. setKillResult runs right away, while the selection
     * still holds the items being stopped.
     */
    private void showProcessKillAnimation() {
        mStickyLayout.setOriginalHeaderHeight(getResources().getDimensionPixelOffset(R.dimen.space_header_height));
        mStickyLayout.smoothSetHeaderHeight(mStickyLayout.getHeight(), getResources().getDimensionPixelOffset(R.dimen.space_header_height), 1500);
        ObjectAnimator stickyTransAnim = ObjectAnimator.ofFloat(mListViewLayout, "translationY", mStickyLayout.getHeight());
        stickyTransAnim.setDuration(500);

        // Counts from the selected total down to 0 over 1500 ms, formatting each frame the same
        // way as the header number.
        ValueAnimator numAnim = ValueAnimator.ofInt(mSelectedProcesseMemory, 0);
        numAnim.setDuration(1500);
        numAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                int processMem = (Integer) valueAnimator.getAnimatedValue();
                String processSizeAndUnit[] = SpaceDataFormat.getSpaceFormatSizeAndUnit(processMem * 1024L, true);
                mAccResultTextView.setText(processSizeAndUnit[0]);
                mProcessUnit.setText(processSizeAndUnit[1]);
            }
        });
        AnimatorSet lightAnim = applyLightAnimation();

        AnimatorSet set1 = new AnimatorSet();
        // The same 70 threshold used in updateProgressAnimation: a header tinted red at start is
        // turned back to blue while the number counts down.
        if (mPercent >= 70) {
            ValueAnimator colorAnim = applyBackgroundColorAnim(getResources().getColor(R.color.common_red), getResources().getColor(R.color.common_blue), 500);
            AnimatorSet ncAnim = new AnimatorSet();
            ncAnim.playTogether(colorAnim, numAnim);

            set1.playSequentially(ncAnim, lightAnim);
        } else {
            set1.playSequentially(numAnim, lightAnim);
        }

        AnimatorSet contentOutAnim = new AnimatorSet();
        contentOutAnim.playSequentially(stickyTransAnim, set1);
        contentOutAnim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                ViewHelper.setAlpha(mPageHeaderLayout, 1);
                mAccProcessResult.clearAnimation();
                mAccProcessResult.setVisibility(View.GONE);
                mKillBtn.setVisibility(View.GONE);
                mProcessResultDesc.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationEnd(Animator arg0) {
                mPageHeaderLayout.clearAnimation();
                mStickyLayout.clearAnimation();
                mKillBtn.clearAnimation();
                mKillBtn.setVisibility(View.GONE);
                mPhoneAccLight.setVisibility(View.GONE);
                mKillResultLayout.setVisibility(View.VISIBLE);
                showResultViewAnimator();
            }
        });
        contentOutAnim.start();
        setKillResult();
    }

    /**
     * The shown figure is selected memory divided by the first MemoryUtil figure, times 100, plus
     * 10, plus a random 0 to 9. Example: 200000 over 1000000 gives 0.2, so 20 + 10 + 4 shows 34
     * when the random part is 4. (Math.random() * 100) % 10 yields that 0 to 9 part.
     */
    private void setKillResult() {
        float percent = mSelectedProcesseMemory / (float) (MemoryUtil.getMemoryInfo()[0]);
        int random = (int) (Math.random() * 100) % 10;
        // Taken after the percent, because getSelectedProcesses rewrites mSelectedProcesseMemory.
        // The kill task only marks items, so the count still matches the selection.
        int count = getSelectedProcesses().size();
        mKillResultPercentTextView.setText(getString(R.string.superacc_acc_speed_up, (int) (percent * 100 + 10 + random)));
        mKillProcessCountTextView.setText(getString(R.string.superacc_clean_process_count, count));
    }

    /**
     * Stops one item chosen in the detail dialog on a pool task. The item is then sent back as
     * MSG_PROCESS_ITEM_KILL_DONE so both lists drop it and the texts refresh.
     */
    private void killProcess(final ProcessManagerItem item) {
        DxOptThreadPool.getInstance().addUiTask(new Runnable() {
            @Override
            public void run() {
                mProcessManager.killPackage(item.getmProcessItem(), new IProcessKillListener() {
                    @Override
                    public void onKilled(ProcessItem processItem) {}
                });
                item.killed = true;
                Message message = mHandler.obtainMessage();
                message.obj = item;
                message.what = MSG_PROCESS_ITEM_KILL_DONE;
                mHandler.sendMessage(message);
            }
        });
    }

    /**
     * Codes 3, 8, 4 and 0 come from GetProcessListThread for scan start, initial list, progress
     * and finish. Code 1 comes from killSelectedProcesses, and the named codes come from
     * killProcess, onActivityResult and applyOKViewAnim.
     */
    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                onLoadingEnd();
                break;
            case 1:
                int memdeleted = 0;
                // Walks backwards so that removing by index does not shift items that are still to
                // be visited.
                for (int i = mUserProcessList.size() - 1; i >= 0; --i) {
                    ProcessManagerItem item = mUserProcessList.get(i);
                    if (item.killed) {
                        memdeleted += item.getMemory();
                        mUserProcessList.remove(i);
                    }
                }
                mAdapter.notifyDataSetChanged();
                updateViews();
                JSONObject json = null;
                try {
                    json = new JSONObject();
                    json.put("pa_rst_m", memdeleted);
                    // Freed memory divided by arg1, the first memory figure captured before
                    // stopping. Example: 50000 freed against 1000000 records 0.05.
                    json.put("pa_rst_p", Float.valueOf(memdeleted) / Float.valueOf(msg.arg1));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (json != null) {
                    StatsHelper.getInstance(this).recordJsonAlt("pa_rst", json);
                }

                break;
            case 3:
                // Scan start clears only the user list. The core list keeps its items.
                mUserProcessList.clear();
                mAdapter.notifyDataSetChanged();
                break;
            case 4:
                ProcessItem processItem = (ProcessItem) msg.obj;
                // Searches the list matching the item's isSys flag for the same package, and drops
                // that entry when its memory is zero or less. The break right after the removal
                // ends the for-each loop before its iterator is advanced, so the removal does not
                // disturb it.
                for (ProcessManagerItem item : processItem.isSys ? mSysCoreProcessList : mUserProcessList) {
                    if (processItem.pkgName.equals(item.getPkgName())) {
                        if (processItem.memory <= 0) {
                            if (processItem.isSys) {
                                mSysCoreProcessList.remove(item);
                            } else {
                                mUserProcessList.remove(item);
                            }
                        }
                        break;
                    }
                }
                mAdapter.notifyDataSetChanged();
                break;
            case 8:
                processLoadInit((List<ProcessItem>) msg.obj);
                break;
            case MSG_PROCESS_ITEM_MEMORY_DONE:
                mUserProcessList.remove(mToDetailPkgName);
                mSysCoreProcessList.remove(mToDetailPkgName);
                updateSelected();
                mAdapter.notifyDataSetChanged();
            case MSG_PROCESS_ITEM_KILL_DONE:
                ProcessManagerItem item = (ProcessManagerItem) msg.obj;
                mUserProcessList.remove(item);
                mSysCoreProcessList.remove(item);
                updateSelected();
                mAdapter.notifyDataSetChanged();
                updateViews();
                break;
            // Each step adds 700 to the level, and drawable levels top out at 10000. From 0, the
            // fifteenth step reaches 10500, and the next message starts the star animation
            // instead.
            case MSG_CLIP_DRAWABLE:
                if (mOKView.getLevel() < 10000) {
                    mOKView.setLevel(mOKView.getLevel() + 700);
                    applyOKViewAnim();
                } else {
                    applyStarAnim();

                }
                break;
        }
    }

    /**
     * Bridges the ProcessManager scan to the UI by posting each callback to mHandler as a message.
     * The lists are changed only in handleMessage, never from these callbacks.
     */
    private class GetProcessListThread extends Thread implements IProcessScanListener {
        @Override
        public void run() {
            mProcessManager.scanRunningProcessesForUI(this);
        }

        @Override
        public void onScanStart() {
            mHandler.obtainMessage(3).sendToTarget();
        }

        @Override
        public void onProcessListInit(List<ProcessItem> processItems) {
            mHandler.obtainMessage(8, processItems).sendToTarget();
        }

        @Override
        public void onProgressUpdate(ProcessItem processItem, int percent) {
            if (processItem != null) {
                // The progress percent travels in arg1 and the updated ProcessItem in obj. Null
                // items are not posted.
                mHandler.obtainMessage(4, percent, 0, processItem).sendToTarget();
            }
        }

        @Override
        public void onScanFinish(List<ProcessItem> processItems) {
            mHandler.obtainMessage(0, processItems).sendToTarget();
        }

    }

    /**
     * Dismisses the loading dialog if it is showing and the activity is not finishing, then drops
     * the reference.
     */
    private void updateViews() {
        if (!isFinishing() && mIOSProgressDialog != null && mIOSProgressDialog.isShowing()) {
            mIOSProgressDialog.dismiss();
            mIOSProgressDialog = null;
        }
    }

    /**
     * Runs for message 0 when the scan finishes. It stops the start-up counter from writing,
     * recomputes the selection, resorts both lists after the progress updates, and records a stats
     * snapshot of memory use and selection before stopping.
     */
    private void onLoadingEnd() {
        mProcessScanEnd = true;
        updateSelected();
        Collections.sort(mSysCoreProcessList, mCoreProcessComparator);
        Collections.sort(mUserProcessList, mUserProcessComparator);
        mAdapter.notifyDataSetChanged();

        int[] memoryInfo = MemoryUtil.getMemoryInfo();
        float memoryPercentBeforeClean = memoryInfo[0] / (float) memoryInfo[1];
        JSONObject json = null;
        try {
            json = new JSONObject();
            json.put("pa_b_p", 1 - memoryPercentBeforeClean);
            json.put("pa_b_cm", mSelectedProcesseMemory);
            json.put("pa_b_cp", getSelectedProcesses().size());
            json.put("pa_b_rp", mUserProcessList.size());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        StatsHelper.getInstance(this).recordJson("pa_ba", json);
    }

    /**
     * Back from the title bar. In core mode it restores user mode with the same steps as
     * onBackPressed; in user mode it closes the activity.
     */
    @Override
    public void onBackStack() {
        if (!mAdapter.isUserProcess()) {
            mTitleBarLayout.setTitle(R.string.main_avtivity_phone_acc);
            mAdapter.notifyDataSetChanged(0);
            mKillBtn.setVisibility(View.VISIBLE);
            mProcessResultDesc.setVisibility(View.VISIBLE);
            mProcessUnit.setVisibility(View.VISIBLE);
            mAccResultTextView.setVisibility(View.VISIBLE);
            mStarBackground.setVisibility(View.VISIBLE);
            mCoreHeaderTextView.setVisibility(View.GONE);
            ViewHelper.setAlpha(mStarTraceBottom, 0.89f);
            mStickyLayout.setHeaderHeight(getResources().getDimensionPixelOffset(R.dimen.common_page_header_animator_height));

        } else {
            finish();
        }
    }

    /**
     * Lets StickyLayout take the drag to resize the header only when the list is scrolled to its
     * very top: the first visible position is 0 and that row's top is not above the list. With no
     * rows shown it returns false.
     */
    @Override
    public boolean giveUpTouchEvent(MotionEvent motionEvent) {
        return mListView.getFirstVisiblePosition() == 0 && mListView.getChildAt(0) != null && mListView.getChildAt(0).getTop() >= 0;
    }

    @Override
    public View getPinnedHeader() {
        // Inflated without attaching to the sticky layout and set to alpha 0, so it takes up the
        // pinned-header role without being visible.
        View headerView = (View) getLayoutInflater().inflate(R.layout.process_item_header, mStickyLayout, false);
        headerView.findViewById(R.id.group_title).setVisibility(View.VISIBLE);
        headerView.findViewById(R.id.group_scanning).setVisibility(View.GONE);
        ViewHelper.setAlpha(headerView, 0);
        return headerView;
    }

    @Override
    public void updatePinnedHeader(View headerView, int firstVisibleGroupPos) {
        // -1 means no group is visible. The title depends on the adapter's mode rather than on
        // firstVisibleGroupPos.
        if (mAdapter != null && firstVisibleGroupPos != -1) {
            TextView groupTitle = (TextView) headerView.findViewById(R.id.group_title);
            if (mAdapter.isUserProcess()) {
                groupTitle.setText(mGroupTitleResids[0]);
            } else {
                groupTitle.setText(mGroupTitleResids[1]);
            }
        }
    }

    @Override
    public void onCheckChanged(ProcessManagerItem ProcessManagerItem) {
        updateProcessWhiteType(ProcessManagerItem);
    }

    /**
     * childPosition indexes whichever list the adapter currently shows, so each branch reads the
     * list for that mode. Returning false leaves the click unconsumed.
     */
    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        if (mAdapter.isUserProcess()) {
            showDetailDialog(mUserProcessList.get(childPosition));
            StatsHelper.getInstance(this).recordNumber("pa_ps", mUserProcessList.get(childPosition).getPkgName(), 1);
        } else {
            showDetailDialog(mSysCoreProcessList.get(childPosition));
        }
        return false;
    }

    /**
     * Re-reads the protect type of each user item on every resume, for example after coming back
     * from the protected list. It then recomputes the selection and refreshes the list.
     */
    @Override
    protected void onResume() {
        super.onResume();
        getProcessWhiteListType(mUserProcessList);
        updateSelected();
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }

    }

    /**
     * A checked item is stored with type -1 and an unchecked one with type 2. getProcessWhiteType
     * later reads -1 back as kill-suggested and 2 as not.
     */
    private void updateProcessWhiteType(ProcessManagerItem ProcessManagerItem) {
        final int type = ProcessManagerItem.isChecked() ? -1 : 2;
        mProcessManager.updateProcessProtectType(ProcessManagerItem.getPkgName(), type);
        if (!ProcessManagerItem.isChecked()) {
            ToastHelper.makeIconlessToast(this, getString(R.string.msg_protect, ProcessManagerItem.getLabel()), 0);
        } else {
            ToastHelper.makeIconlessToast(this, getString(R.string.tk_msg_unprotect, ProcessManagerItem.getLabel()), 0);
        }
        updateSelected();
    }

    private void getProcessWhiteListType(List<ProcessManagerItem> ProcessManagerItems) {
        if (ProcessManagerItems != null && ProcessManagerItems.size() > 0) {
            for (ProcessManagerItem rmPi : ProcessManagerItems) {
                getProcessWhiteType(rmPi.getmProcessItem());
            }
        }
    }

    /**
     * Maps the stored protect type onto isKillSuggested: 1 or 2 give false, -1 gives true, and any
     * other value uses the opposite of isProtectSuggested. The manager is fetched here if initData
     * has not set it yet.
     */
    private void getProcessWhiteType(ProcessItem pi) {
        if (pi != null) {
            if (mProcessManager == null) {
                mProcessManager = ProcessManager.getInstance(this);
            }
            int whiteType = mProcessManager.getProcessProtectType(pi.pkgName);
            if (whiteType == 1 || whiteType == 2) {
                pi.isKillSuggested = false;
            } else if (whiteType == -1) {
                pi.isKillSuggested = true;
            } else {
                pi.isKillSuggested = !pi.isProtectSuggested;
            }
        }
    }

    /**
     * Three states: with nothing checked the button is disabled with the default texts; with a
     * positive total it shows the formatted size; with checked items totalling zero it stays
     * enabled but shows the default texts. The big number is only written after the header flip,
     * so the start-up percent is not replaced early.
     */
    private void updateSelected() {
        ArrayList<ProcessManagerItem> checkedProcessList = getSelectedProcesses();
        if (checkedProcessList.size() > 0) {
            mKillBtn.setEnabled(true);
            if (mSelectedProcesseMemory > 0) {
                String processSizeAndUnit[] = SpaceDataFormat.getSpaceFormatSizeAndUnit(mSelectedProcesseMemory * 1024L, true);
                mKillBtn.setText(getString(R.string.superacc_kill_with_count, processSizeAndUnit[0] + processSizeAndUnit[1]));
                mAccProcessResult.setText(getString(R.string.superacc_total_selected_process, processSizeAndUnit[0] + processSizeAndUnit[1]));
                if (mIsPrecentRotationEnd) {
                    mAccResultTextView.setText(processSizeAndUnit[0]);
                    mProcessUnit.setText(processSizeAndUnit[1]);
                }

            } else {
                mKillBtn.setText(R.string.superacc_kill_process_normal_text);
                mAccProcessResult.setText(R.string.superacc_no_process_kill);
                if (mIsPrecentRotationEnd) {
                    mAccResultTextView.setText(String.valueOf(0));
                    mProcessUnit.setText("B");
                }

            }
        } else {
            mKillBtn.setEnabled(false);
            mKillBtn.setText(R.string.superacc_kill_process_normal_text);
            mAccProcessResult.setText(R.string.superacc_no_process_kill);
            if (mIsPrecentRotationEnd) {
                mAccResultTextView.setText(String.valueOf(0));
                mProcessUnit.setText("B");
            }

        }

    }

    /**
     * Resets and recomputes mSelectedProcesseMemory as a side effect, which updateSelected reads
     * right after calling it. Iterating backwards returns the checked items in reverse list order.
     */
    private ArrayList<ProcessManagerItem> getSelectedProcesses() {
        mSelectedProcesseMemory = 0;
        ArrayList<ProcessManagerItem> checkedProcessList = new ArrayList<ProcessManagerItem>();
        for (int i = mUserProcessList.size() - 1; i >= 0; i--) {
            ProcessManagerItem ProcessManagerItem = mUserProcessList.get(i);
            if (ProcessManagerItem.isChecked()) {
                checkedProcessList.add(ProcessManagerItem);
                mSelectedProcesseMemory += ProcessManagerItem.getMemory();
            }
        }
        return checkedProcessList;
    }

    /**
     * Builds the per-process dialog. A memory of zero or less is shown as a fixed "1KB". In user
     * mode it offers a protect toggle and a clean button that stops only this item; in core mode
     * it offers just a cancel button. The detail link stores the item for onActivityResult before
     * opening the system page.
     */
    private void showDetailDialog(final ProcessManagerItem process) {
        final CommonDialog dlg = new CommonDialog(this);

        LayoutInflater layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View msgView = layoutInflater.inflate(R.layout.superacc_dialog_msg, null);
        TextView summery = (TextView) msgView.findViewById(R.id.summary);
        TextView memory = (TextView) msgView.findViewById(R.id.memory_info);
        TextView detail = (TextView) msgView.findViewById(R.id.detail);
        final ImageView whiteListIcon = (ImageView) msgView.findViewById(R.id.white_list_icon);
        final TextView protectTextView = (TextView) msgView.findViewById(R.id.protection_list);

        dlg.setContentView(msgView);
        summery.setVisibility(View.GONE);

        if (process.getMemory() > 0) {
            memory.setText(getString(R.string.superacc_dialog_app_memory, SpaceDataFormat.spaceFormatBytes(process.getMemory() * 1024L, true)));
        } else {
            memory.setText(getString(R.string.superacc_dialog_app_memory, "1KB"));
        }
        dlg.setDialogTitle(process.getLabel());

        if (mAdapter.isUserProcess()) {
            // Flips the item's check state and swaps the label and icon to match. It then persists
            // the type, refreshes the totals and invalidates the adapter so every row redraws.
            View.OnClickListener mAddWhiteListClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (process.isChecked()) {
                        synchronized (process) {
                            process.setChecked(false);
                            protectTextView.setText(R.string.superacc_dialog_remove_white);
                            whiteListIcon.setImageResource(R.drawable.phone_acc_remove);
                        }
                        StatsHelper.getInstance(SuperPhoneAccActivity.this).recordNumber("pa_ps_wl", process.getPkgName(), 1);
                    } else {
                        synchronized (process) {
                            process.setChecked(true);
                            protectTextView.setText(R.string.superacc_dialog_add_white);
                            whiteListIcon.setImageResource(R.drawable.phone_acc_add);
                        }
                    }
                    updateProcessWhiteType(process);
                    updateSelected();

                    mAdapter.notifyDataSetInvalidated();
                }
            };

            // The label and icon reflect the current check state. Both branches attach the same
            // toggle listener.
            if (process.isChecked()) {
                protectTextView.setText(R.string.superacc_dialog_add_white);
                whiteListIcon.setImageResource(R.drawable.phone_acc_add);
                protectTextView.setOnClickListener(mAddWhiteListClickListener);
            } else {
                protectTextView.setText(R.string.superacc_dialog_remove_white);
                whiteListIcon.setImageResource(R.drawable.phone_acc_remove);
                protectTextView.setOnClickListener(mAddWhiteListClickListener);
            }

            dlg.setPositiveButton(R.string.superacc_dialog_clean, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    killProcess(process);
                    StatsHelper.getInstance(SuperPhoneAccActivity.this).recordNumber("pa_ps_kl", process.getPkgName(), 1);
                }
            });
            dlg.setNegativeButton(R.string.common_cancel, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    StatsHelper.getInstance(SuperPhoneAccActivity.this).recordNumber("superacc", "pa_ps_cl", 1);
                }
            });
        } else {
            protectTextView.setVisibility(View.GONE);
            whiteListIcon.setVisibility(View.GONE);
            dlg.setPositiveButton(R.string.common_cancel, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    StatsHelper.getInstance(SuperPhoneAccActivity.this).recordNumber("superacc", "pa_ps_cl", 1);
                }
            });
        }

        detail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mToDetailPkgName = process;
                startAppDetailPage(process.getPkgName());
                dlg.dismiss();
                StatsHelper.getInstance(SuperPhoneAccActivity.this).recordNumber("pa_ps_dt", process.getPkgName(), 1);
            }
        });

        dlg.show();
    }

    /**
     * Launches only when some activity resolves the intent, so a missing settings screen does
     * nothing instead of throwing.
     */
    private void startAppDetailPage(final String packageName) {
        final Intent intent = PackageUtils.getAppDetailsIntent(packageName);
        if (IntentUtils.isActivityAvailable(this, intent)) {
            startActivityForResult(intent, START_ACTIVITY_REQUEST_CODE_FOR_DETAIL);
        }
    }

    /**
     * After the detail page returns, re-measures the stored item's memory on a background task,
     * whatever the result code. A total of zero or less, including when no ActivityManager is
     * available, posts MSG_PROCESS_ITEM_MEMORY_DONE.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case START_ACTIVITY_REQUEST_CODE_FOR_DETAIL:
                DxOptThreadPool.getInstance().addBkgTask(new Runnable() {
                    @Override
                    public void run() {
                        if (mToDetailPkgName != null) {
                            int memory = 0;
                            ActivityManager am = ActivityUtil.getActivityManager(SuperPhoneAccActivity.this);
                            if (am != null) {
                                memory = getMemoryByPids(am, mToDetailPkgName.getmProcessItem().pids);
                            }
                            if (memory <= 0) {
                                mHandler.obtainMessage(MSG_PROCESS_ITEM_MEMORY_DONE).sendToTarget();
                            }
                        }
                    }
                });
                break;
            default:
                break;
        }
    }

    /**
     * Copies the pid list into an int array and sums what MemoryUtil reports for those pids.
     * Example: pids 120 and 340 with usages 3000 and 500 give 3500. Null pids give 0.
     */
    private int getMemoryByPids(ActivityManager am, List<Integer> pids) {
        int memory = 0;
        if (pids != null) {
            int count = pids.size();
            int[] pidss = new int[pids.size()];
            for (int i = 0; i < count; i++) {
                pidss[i] = pids.get(i);
            }
            int[] memUsage = MemoryUtil.getProcessMemUsage(am, pidss);
            for (int i = 0; i < memUsage.length; i++) {
                memory += memUsage[i];
            }
        }
        return memory;
    }

    /**
     * The hardware back key follows the same rule as onBackStack, except that user mode defers to
     * the default back handling.
     */
    @Override
    public void onBackPressed() {
        if (!mAdapter.isUserProcess()) {
            mTitleBarLayout.setTitle(R.string.main_avtivity_phone_acc);
            mAdapter.notifyDataSetChanged(0);
            mKillBtn.setVisibility(View.VISIBLE);
            mAccResultTextView.setVisibility(View.VISIBLE);
            mProcessUnit.setVisibility(View.VISIBLE);
            mProcessResultDesc.setVisibility(View.VISIBLE);
            mStarBackground.setVisibility(View.VISIBLE);
            mCoreHeaderTextView.setVisibility(View.GONE);
            ViewHelper.setAlpha(mStarTraceBottom, 0.89f);
            mStickyLayout.setHeaderHeight(getResources().getDimensionPixelOffset(R.dimen.common_page_header_animator_height));

        } else {
            super.onBackPressed();
        }
    }

    /**
     * The star animators repeat without end once started, so they are cancelled here. The fields
     * are null if the result screen was never reached.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mStarAnimX1 != null) {
            mStarAnimX1.cancel();
        }
        if (mStarAnimY1 != null) {
            mStarAnimY1.cancel();
        }
        if (mStarAnimX2 != null) {
            mStarAnimX2.cancel();
        }
        if (mStarAnimY2 != null) {
            mStarAnimY2.cancel();
        }
        if (mStarAnimX3 != null) {
            mStarAnimX3.cancel();
        }
        if (mStarAnimY3 != null) {
            mStarAnimY3.cancel();
        }
    }

    /**
     * Builds a two-entry menu anchored to the settings button. The first entry opens
     * TaskManTabActivity on the protected-list fragment and the second on the settings fragment.
     * Each entry dismisses the menu and records a stat.
     */
    private void showPopupView(View view) {
        final Intent i = new Intent();
        final QuickAction2 popMenu = new QuickAction2(view);
        ActionItem2 popItem = new ActionItem2();
        // add item
        popItem.setTitle(mMenuItems[0]);
        popItem.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                Intent intent = new Intent(SuperPhoneAccActivity.this, TaskManTabActivity.class);
                intent.putExtra("fragment_name", "ProtectedList");
                intent.putExtra("protected_direct_finish", true);
                startActivityWithAnim(intent);
                popMenu.dismiss();
                StatsHelper.getInstance(SuperPhoneAccActivity.this).recordNumber("superacc", "pa_mr_cp", 1);
            }
        });
        popMenu.addActionItem(popItem);
        // add item
        ActionItem2 popItem1 = new ActionItem2();
        popItem1.setTitle(mMenuItems[1]);
        popItem1.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                i.setClass(SuperPhoneAccActivity.this, TaskManTabActivity.class);
                i.putExtra("fragment_name", "SettingsFragment");
                i.putExtra("setting_fragment_title", R.string.common_settings);
                startActivityWithAnim(i);
                popMenu.dismiss();
                StatsHelper.getInstance(SuperPhoneAccActivity.this).recordNumber("superacc", "pa_mr_st", 1);
            }
        });
        popMenu.addActionItem(popItem1);
        popMenu.show();

    }

    /**
     * First fades out the header and star trace while fully revealing the bottom layer. At the end
     * it hides the sticky layout and starts the OK-image reveal through the handler. Then the
     * result counts fade in, and the finish button rises into view. The OK reveal runs on its own
     * timing, apart from this animator set.
     */
    private void showResultViewAnimator() {
        if (DEBUG) {
            ExceptionLogger.logDebug(TAG, "showResultView...");
        }

        ObjectAnimator pageHeaderAlphaAnim = ObjectAnimator.ofFloat(mPageHeaderLayout, "alpha", 0);
        pageHeaderAlphaAnim.setDuration(300);
        ObjectAnimator starBackgroundAnim = ObjectAnimator.ofFloat(mStarTrace, "alpha", 0);
        starBackgroundAnim.setDuration(500);
        ObjectAnimator starTraceBottomAnim = ObjectAnimator.ofFloat(mStarTraceBottom, "alpha", 1.0f);
        starTraceBottomAnim.setDuration(500);

        ObjectAnimator percentAnim = ObjectAnimator.ofFloat(mKillResultCountLayout, "alpha", 0, 1);
        percentAnim.setDuration(300);
        percentAnim.setInterpolator(new LinearInterpolator());
        percentAnim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                mKillResultCountLayout.setVisibility(View.VISIBLE);
            }
        });

        AnimatorSet animSet1 = new AnimatorSet();
        animSet1.playTogether(pageHeaderAlphaAnim, starBackgroundAnim, starTraceBottomAnim);
        animSet1.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                mPageHeaderLayout.clearAnimation();
                mStarBackground.clearAnimation();
                mStickyLayout.setVisibility(View.GONE);
                mKillResultOkImg.setVisibility(View.VISIBLE);
                applyOKViewAnim();
            }
        });

        AnimatorSet finishBtnAnim = applyPushupAnim(mFinishButton, new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                mFinishButton.setVisibility(View.VISIBLE);
            }
        });

        AnimatorSet animSet = new AnimatorSet();
        animSet.playSequentially(animSet1, percentAnim, finishBtnAnim);
        animSet.start();
    }

    /**
     * Any pending step is removed before posting, so at most one reveal step is queued at a time.
     */
    private void applyOKViewAnim() {
        if (mHandler.hasMessages(MSG_CLIP_DRAWABLE)) {
            mHandler.removeMessages(MSG_CLIP_DRAWABLE);
        }
        mHandler.sendEmptyMessageDelayed(MSG_CLIP_DRAWABLE, 20);
    }

    /**
     * Star 1 grows from 0.7 to 1 while stars 2 and 3 shrink from 1 to 0.7. Reverse repeats make
     * them pulse in opposite phase, 500 ms per leg, until onDestroy cancels them.
     */
    private void applyStarAnim() {
        mStarAnimX1 = ObjectAnimator.ofFloat(mKillResultStarImg1, "scaleX", 0.7f, 1.0f);
        mStarAnimY1 = ObjectAnimator.ofFloat(mKillResultStarImg1, "scaleY", 0.7f, 1.0f);
        mStarAnimX2 = ObjectAnimator.ofFloat(mKillResultStarImg2, "scaleX", 1.0f, 0.7f);
        mStarAnimY2 = ObjectAnimator.ofFloat(mKillResultStarImg2, "scaleY", 1.0f, 0.7f);
        mStarAnimX3 = ObjectAnimator.ofFloat(mKillResultStarImg3, "scaleX", 1.0f, 0.7f);
        mStarAnimY3 = ObjectAnimator.ofFloat(mKillResultStarImg3, "scaleY", 1.0f, 0.7f);

        mStarAnimX1.setRepeatCount(ValueAnimator.INFINITE);
        mStarAnimY1.setRepeatCount(ValueAnimator.INFINITE);
        mStarAnimX2.setRepeatCount(ValueAnimator.INFINITE);
        mStarAnimY2.setRepeatCount(ValueAnimator.INFINITE);
        mStarAnimX3.setRepeatCount(ValueAnimator.INFINITE);
        mStarAnimY3.setRepeatCount(ValueAnimator.INFINITE);

        mStarAnimX1.setRepeatMode(ValueAnimator.REVERSE);
        mStarAnimY1.setRepeatMode(ValueAnimator.REVERSE);
        mStarAnimX2.setRepeatMode(ValueAnimator.REVERSE);
        mStarAnimY2.setRepeatMode(ValueAnimator.REVERSE);
        mStarAnimX3.setRepeatMode(ValueAnimator.REVERSE);
        mStarAnimY3.setRepeatMode(ValueAnimator.REVERSE);

        AnimatorSet set0 = new AnimatorSet();
        set0.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                mKillResultStarImg1.setVisibility(View.VISIBLE);
                mKillResultStarImg2.setVisibility(View.VISIBLE);
                mKillResultStarImg3.setVisibility(View.VISIBLE);
                ViewHelper.setAlpha(mKillResultStarImg3, 0.7f);
            }
        });
        set0.playTogether(mStarAnimX1, mStarAnimY1, mStarAnimX2, mStarAnimY2, mStarAnimX3, mStarAnimY3);
        set0.setDuration(500);
        set0.start();
    }

    /**
     * Moves the light along a circle centred horizontally on the screen at circlePointY, with
     * radius r. The first leg goes from the point where the circle meets the screen's side edges
     * up to the top of the circle, and the second goes down the right side. Because 825 - 629 =
     * 196, the 196 dp target is the circle's top point, where x is half the screen width.
     */
    private AnimatorSet applyLightAnimation() {
        final int circlePointY = (int) MobileInfo.dp2px(this, 825);
        final int r = (int) MobileInfo.dp2px(this, 629);
        final int screenWidth = MobileInfo.getScreenMetrics(this).widthPixels;
        // startY is the circle's height at the screen edge: circlePointY - sqrt(r² - (w/2)²).
        // Example at 3 px per dp with w = 1080: 2475 - sqrt(1887² - 540²), about 2475 - 1808 =
        // 667.
        int startY = (int) (circlePointY - Math.sqrt(r * r - screenWidth / 2 * screenWidth / 2));
        ValueAnimator lightAnim = ValueAnimator.ofInt(startY, (int) MobileInfo.dp2px(this, 196)).setDuration(300);
        lightAnim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                mPhoneAccLight.setVisibility(View.VISIBLE);
            }
        });
        lightAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                int y = (Integer) ((Integer) valueAnimator.getAnimatedValue());
                // The left half of the circle: x = w/2 - sqrt(r² - dy²). At y = 196 dp, dy equals
                // r, so x is exactly w/2.
                int x = screenWidth / 2 - (int) Math.sqrt(r * r - (circlePointY - y) * (circlePointY - y));
                // Puts the view's right edge on the curve and pivots it at its right-middle, so
                // the rotation below turns it about that point.
                ViewHelper.setX(mPhoneAccLight, x - mPhoneAccLight.getWidth());
                ViewHelper.setY(mPhoneAccLight, mPhoneAccLight.getHeight() / 2 + y);
                ViewHelper.setPivotX(mPhoneAccLight, mPhoneAccLight.getWidth());
                ViewHelper.setPivotY(mPhoneAccLight, mPhoneAccLight.getHeight() / 2);
                // The horizontal distance from screen centre to the view's left edge, divided by
                // r, gives the arc angle through acos. A fixed 78 degrees is subtracted before
                // rotating.
                double cosX = screenWidth / 2 - (x - mPhoneAccLight.getWidth());
                double angleA = Math.acos((cosX / r));
                double degree = Math.toDegrees(angleA) - 78;
                ViewHelper.setRotation(mPhoneAccLight, (float) degree);
            }
        });

        // asin(w / 2r) is the circle's angle at the screen edge, so the cosine of lightEndDegree
        // equals w / 2r. Example: 540 / 1887 is about 0.286, and 0.286 × 198 gives an
        // extraYDistance of 56.
        double lightEndDegree = 90 - Math.toDegrees(Math.asin(screenWidth / (double) 2 / r));
        final int extraYDistance = Math.abs((int) (Math.cos(Math.toRadians(lightEndDegree)) * 198));

        // The second leg ends 56 px (in the example) below the edge point. On the right arc that
        // lands past the screen's right side.
        ValueAnimator lightAnim2 = ValueAnimator.ofInt((int) MobileInfo.dp2px(this, 196), startY + extraYDistance).setDuration(300);
        lightAnim2.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int y = (Integer) animation.getAnimatedValue();
                // The right half of the circle: the same root as the first leg, added to w/2
                // instead of subtracted.
                int x = screenWidth / 2 + (int) Math.sqrt(r * r - (circlePointY - y) * (circlePointY - y));
                ViewHelper.setX(mPhoneAccLight, x - mPhoneAccLight.getWidth());
                ViewHelper.setY(mPhoneAccLight, mPhoneAccLight.getHeight() / 2 + y);

                ViewHelper.setPivotX(mPhoneAccLight, mPhoneAccLight.getWidth());
                ViewHelper.setPivotY(mPhoneAccLight, mPhoneAccLight.getHeight() / 2);

                double cosX = screenWidth / 2 - (x - mPhoneAccLight.getWidth());

                double angle = Math.acos((cosX / r));
                double degree = Math.toDegrees(angle) - 78;
                ViewHelper.setRotation(mPhoneAccLight, (float) degree);
            }
        });

        AnimatorSet set = new AnimatorSet();
        set.setInterpolator(new LinearInterpolator());
        set.playSequentially(lightAnim, lightAnim2);
        return set;
    }

    /**
     * Fades the view in while lifting it 50 px into place over 300 ms. The caller's listener is
     * attached to the whole set.
     */
    private AnimatorSet applyPushupAnim(View view, Animator.AnimatorListener listener) {
        AnimatorSet set = new AnimatorSet();
        ObjectAnimator alpha = ObjectAnimator.ofFloat(view, "alpha", 0, 1);
        ObjectAnimator translationY = ObjectAnimator.ofFloat(view, "translationY", 50, 0);
        set.playTogether(alpha, translationY);
        set.setDuration(300);
        set.setInterpolator(new LinearInterpolator());
        set.addListener(listener);
        return set;
    }

    /**
     * ArgbEvaluator blends each colour channel separately instead of interpolating the packed int
     * as a number. Each frame paints the bottom layer, the star background and the title bar.
     */
    private ValueAnimator applyBackgroundColorAnim(int startColor, int endColor, int duration) {
        ValueAnimator colorAnim = ValueAnimator.ofInt(startColor, endColor);
        colorAnim.setEvaluator(new ArgbEvaluator());
        colorAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                int currentColor = (Integer) valueAnimator.getAnimatedValue();
                mStarTraceBottom.setBackgroundColor(currentColor);
                mStarBackground.setBackgroundColor(currentColor);
                mTitleBarLayout.setBackgroundColor(currentColor);
            }
        });
        colorAnim.setDuration(duration);
        return colorAnim;
    }

    /**
     * Used share = 100 × (1 - first / second memory figure). Example: 1500 over 4000 gives 0.375,
     * so mPercent is 62, which is below 70 and only runs the counter. The list slide-up is posted
     * because the layout's height is only known after the first layout pass.
     */
    private void updateProgressAnimation() {
        int[] memoryInfo = MemoryUtil.getMemoryInfo();
        float memoryPercentBeforeClean = memoryInfo[0] / (float) memoryInfo[1];
        mPercent = (int) (100 * (1 - memoryPercentBeforeClean));
        int colorBlue = getResources().getColor(R.color.common_blue);
        int colorRed = getResources().getColor(R.color.common_red);

        mAccResultTextView.setVisibility(View.VISIBLE);
        mProcessUnit.setVisibility(View.VISIBLE);
        mProcessUnit.setText("%");

        mListViewLayout.post(new Runnable() {
            @Override
            public void run() {
                int height = mListViewLayout.getHeight();
                ObjectAnimator transAnim = ObjectAnimator.ofFloat(mListViewLayout, "translationY", height, 0);
                transAnim.setDuration(500);
                transAnim.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        mListViewLayout.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        mListViewLayout.clearAnimation();
                    }
                });
                transAnim.start();
            }
        });

        ValueAnimator num = ObjectAnimator.ofInt(0, mPercent);
        num.setDuration(1000);
        num.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Once the scan has finished, the counter keeps running but stops writing, so it
                // cannot overwrite the selected size.
                if (!mProcessScanEnd) {
                    mAccResultTextView.setText(String.valueOf(animation.getAnimatedValue()));
                }
            }
        });

        // At 70 percent or more, the counter and a 2500 ms blue-to-red tint of the header run
        // together.
        if (mPercent >= 70) {
            ValueAnimator colorAnim = applyBackgroundColorAnim(colorBlue, colorRed, 2500);
            AnimatorSet set = new AnimatorSet();
            set.playTogether(num, colorAnim);
            set.start();
        } else {
            num.start();
        }
    }

}
