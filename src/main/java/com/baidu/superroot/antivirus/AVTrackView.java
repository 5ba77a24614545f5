/*
 * Builds a strip of ImageViews whose staggered, endlessly repeating animators move each icon from
 * the right edge across the view while it grows, shrinks and fades. startAnim picks the icon
 * source, loading installed apps on a background thread and handing the list back through
 * mHandler, whose message creates the views and starts their animators. Each time a view's
 * horizontal animator starts or repeats, it takes the next icon from a shared index, so
 * neighbouring views show consecutive icons. release must be called to cancel the animators and
 * drop the views; it also sets mStoped so a late app list does not start a new strip.
 */
package com.baidu.superroot.antivirus;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.baidu.superroot.R;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.ObjectAnimator;

import dxsu.ak.InstalledApp;
import dxsu.ak.InstalledApps;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * Shows a row of icons that slide right to left while pulsing in scale and alpha. The icons come
 * from the caller when FLAG_CUSTOM is set, otherwise from InstalledApps.get(context).getApps().
 */
public class AVTrackView extends FrameLayout implements
        Animator.AnimatorListener {
    public static final int FLAG_ALL = 1;
    public static final int FLAG_THIRD_APP = 1 << 1;
    public static final int FLAG_CUSTOM = 1 << 2;// 抽取

    /**
     * One horizontal pass and one full scale and alpha pulse each last this long, and the per-view
     * start delays split it evenly.
     */
    private int ANIMATORTIME = 3000;// 动画转圈圈时间
    private List<Drawable> mDrawables = new ArrayList<Drawable>();
    private List<InstalledApp> mAppInfos = new ArrayList<InstalledApp>();
    private Context mContext;
    /**
     * Shared by all views; setNextIcon pre-increments it and wraps it at mIconSize.
     */
    private int mCurrentIndex;
    /**
     * Read by the runnable posted from the loading thread, so a release during loading keeps the
     * strip from starting.
     */
    private volatile boolean mStoped = false;
    private int mFlag = FLAG_THIRD_APP;
    /**
     * Number of icons in the active source; 0 makes setNextIcon leave the views unchanged.
     */
    private int mIconSize = 0;
    /**
     * Holds every animator started, so cancelAllAnim can stop them.
     */
    private Set<Animator> mAnimSet = new HashSet<Animator>();

    /**
     * Built with the no-argument Handler constructor, so it uses the looper of the thread that
     * creates the view and its messages run there.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            int size = (int) mContext.getResources().getDimension(R.dimen.av_trackview_icon_size);
            // One view per icon width across the scan area, plus one more so the strip stays full;
            // e.g. width 300 and icon 48 give 300 / 48 + 1 = 7 views, started 3000 / 7 * i = 428 *
            // i ms apart.
            int num = (int) getResources().getDimension(R.dimen.av_progress_scan_status_width)
                    / size + 1;
            for (int i = 0; i < num; i++) {
                ImageView iv = new ImageView(mContext);
                addView(iv, 0);
                LayoutParams lp = (LayoutParams) iv
                        .getLayoutParams();
                lp.width = size;
                lp.height = size;
                // Right gravity rests each view at the right edge, and translationX moves it from
                // there.
                lp.gravity = Gravity.CENTER_VERTICAL | Gravity.RIGHT;
                iv.setLayoutParams(lp);
                // Stays hidden until its delayed animator starts, so views still waiting do not
                // sit at the edge.
                iv.setVisibility(View.GONE);
                startAnimator(iv, ANIMATORTIME / num * i);
            }
        };
    };

    public AVTrackView(Context context) {
        super(context);
        mContext = context;
    }

    public AVTrackView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }


    /**
     * 开始图标滚动动画，flag 含 FLAG_CUSTOM 且 drawbales 不为空时使用传入的图标，否则使用应用图标
     *
     * @param flag
     * @param drawbales
     */
    public void startAnim(final int flag, Drawable[] drawbales) {
        setVisibility(View.VISIBLE);
        mStoped = false;
        mFlag = flag;
        // With FLAG_CUSTOM and a non-null array, the given icons are used directly; Arrays.asList
        // gives a fixed-size list backed by that array.
        if ((flag & FLAG_CUSTOM) == FLAG_CUSTOM && drawbales != null) {
            mIconSize = drawbales.length;
            mDrawables = Arrays.asList(drawbales);
            mHandler.sendEmptyMessage(1);
        } else {
            new Thread() {
                public void run() {
                    List<InstalledApp> infos = InstalledApps
                            .get(mContext).getApps();
                    boolean sytemSkip = false;
                    // When the FLAG_ALL bit is set, system apps are left out; any other flag keeps
                    // every installed app.
                    if ((flag & FLAG_ALL) == FLAG_ALL) {
                        sytemSkip = true;
                    } else if ((flag & FLAG_THIRD_APP) == FLAG_THIRD_APP) {
                        sytemSkip = false;
                    } else {
                        sytemSkip = false;
                    }
                    // Emptied so that when FLAG_CUSTOM is set but no array was passed, setNextIcon
                    // falls back to mAppInfos.
                    mDrawables = new ArrayList<Drawable>();
                    final List<InstalledApp> apps = new ArrayList<InstalledApp>();
                    for (InstalledApp app : infos) {
                        if (sytemSkip && app.isSystemApp()) {
                            continue;
                        }
                        apps.add(app);
                    }
                    // Hands the list to the handler's thread, so mAppInfos and mIconSize are set
                    // on the thread that creates the views and runs their animators.
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            mAppInfos = apps;
                            mIconSize = apps.size();
                            // Skips building the strip if release ran while the apps were loading.
                            if (!mStoped) {
                                mHandler.sendEmptyMessage(1);
                            }
                        }
                    });
                }

                ;
            }.start();

        }
    }


    // 必须清空
    public void release() {
        setVisibility(View.GONE);
        cancelAllAnim();
        // removeAllViews runs later from the view's message queue, after this call returns.
        post(new Runnable() {

            @Override
            public void run() {
                removeAllViews();
            }
        });
        mStoped = true;
    }

    @Override
    public void onAnimationCancel(Animator animation) {

    }

    @Override
    public void onAnimationEnd(Animator animation) {

    }

    /**
     * Only the translationX animator has this listener, so a view changes icon once per pass, when
     * it restarts at the right edge.
     */
    @Override
    public void onAnimationRepeat(Animator animation) {
        setNextIcon((ImageView) ((ObjectAnimator) animation)
                .getTarget());
    }

    @Override
    public void onAnimationStart(Animator animation) {
        ImageView iv = (ImageView) ((ObjectAnimator) animation)
                .getTarget();
        // Called when the start delay ends; the view becomes visible here and gets its first icon.
        iv.setVisibility(View.VISIBLE);
        setNextIcon(iv);
    }

    private void setNextIcon(ImageView tagView) {
        if (mIconSize == 0) {
            return;
        }
        mCurrentIndex++;
        // E.g. with 3 icons and the index at 0, successive calls show icons 1, 2, 0, 1.
        if (mCurrentIndex >= mIconSize) {
            mCurrentIndex = 0;
        }
        Drawable drawable = null;
        if ((mFlag & FLAG_CUSTOM) == FLAG_CUSTOM && !mDrawables.isEmpty()) {
            drawable = mDrawables.get(mCurrentIndex);
        } else {
            drawable = mAppInfos.get(mCurrentIndex).getIcon();
        }
        tagView.setImageDrawable(drawable);
    }


    private void startAnimator(View tagView, int delay) {
        // Moves from one icon width right of the resting spot to the full scan width left of it,
        // so the icon enters from beyond the right edge and leaves past the left.
        ObjectAnimator oa = ObjectAnimator.ofFloat(tagView, "translationX", new
                float[]{(int) mContext.getResources().getDimension(R.dimen.av_trackview_icon_size),
                -(int) mContext.getResources().getDimension(
                        R.dimen.av_progress_scan_status_width)});
        oa.setDuration(ANIMATORTIME);
        oa.setStartDelay(delay);
        oa.addListener(this);
        oa.setRepeatCount(ObjectAnimator.INFINITE);
        oa.start();
        mAnimSet.add(oa);

        // Scale and alpha share the move's duration, delay and repeat, so each icon is largest and
        // most opaque halfway through its pass.
        oa = ObjectAnimator.ofFloat(tagView, "scaleY", new
                float[]{0.7f, 1.5f, 0.7f});
        oa.setDuration(ANIMATORTIME);
        oa.setStartDelay(delay);
        oa.setRepeatCount(ObjectAnimator.INFINITE);
        oa.start();
        mAnimSet.add(oa);

        oa = ObjectAnimator.ofFloat(tagView, "scaleX", new
                float[]{0.7f, 1.5f, 0.7f});
        oa.setDuration(ANIMATORTIME);
        oa.setStartDelay(delay);
        oa.setRepeatCount(ObjectAnimator.INFINITE);
        oa.start();
        mAnimSet.add(oa);

        oa = ObjectAnimator.ofFloat(tagView, "alpha", new float[]{0.3f, 1f, 0.3f});
        oa.setDuration(ANIMATORTIME);
        oa.setRepeatCount(ObjectAnimator.INFINITE);
        oa.setStartDelay(delay);
        oa.start();
        mAnimSet.add(oa);
    }

    private void cancelAllAnim() {
        // Removing through the iterator empties mAnimSet while cancelling, so the next strip
        // starts with an empty set.
        Iterator<Animator> anims = mAnimSet.iterator();
        if (anims != null) {
            while (anims.hasNext()) {
                Animator anim = anims.next();
                anim.cancel();
                anims.remove();
            }
        }
    }


}
