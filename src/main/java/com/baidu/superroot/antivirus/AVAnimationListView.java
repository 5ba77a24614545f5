/*
 * Wraps the given adapter in `AdapterWrapper` and lets callers change the wrapped adapter through
 * `Manipulator` objects. Rows move, slide in and slide out as each change is shown. `manipulate`
 * takes a snapshot of each row's Y position and of which ids lie above or below the window, holds
 * adapter notifications, runs the change, and then plays the pre-layout animation for rows that
 * were removed or moved off screen. After that it releases one notification, waits for the next
 * pre-draw, and moves the remaining rows from their old Y to their new one. Three busy flags make
 * calls that arrive mid-animation queue up, and `manipulatePending` replays them afterwards. Items
 * are matched across the change only by `getItemId`.
 */
package com.baidu.superroot.antivirus;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.view.ViewHelper;
import com.nineoldandroids.view.animation.AnimatorProxy;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class AVAnimationListView extends ListView {

	protected static final int MAX_ANIM_DURATION = 900;
	protected static final int MIN_ANIM_DURATION = 500;
	protected static final int ALPHA_ANIM_DURATION = 300;

	/**
	 * Maps item id to the Y of its row before the change. Entries are removed as rows are handled,
	 * so after the pre-layout phase only rows that stay on screen remain.
	 */
	protected final Map<Long, Float> mYMap = new HashMap<Long, Float>();
	protected final Map<Long, Integer> mPositionMap = new HashMap<Long, Integer>();
	/**
	 * Ids above and below the visible window before the change; they decide which edge a newly
	 * visible row slides in from.
	 */
	protected final Collection<Long> mBeforeVisible = new HashSet<Long>();
	protected final Collection<Long> mAfterVisible = new HashSet<Long>();

	/**
	 * Both lists are filled only while a flag is set. `manipulatePending` replays the no-animation
	 * list before the animated one.
	 */
	private final List<Manipulator> mPendingManipulations = new ArrayList<Manipulator>();
	private final List<Manipulator> mPendingManipulationsWithoutAnimation = new ArrayList<Manipulator>();

	private AdapterWrapper mAdapter;
	/**
	 * `mAnimating` runs from `manipulate` to the end of the pre-layout phase, `mWithoutAnimating`
	 * until its posted runnable runs, and `mLayoutAnimating` from `doAnimation` to
	 * `finishAnimation`. While any one is true, new calls queue.
	 */
	private boolean mAnimating = false;
	private boolean mWithoutAnimating = false;
	private boolean mLayoutAnimating = false;
	/**
	 * Multiplies every duration, so 0.5 halves each animation; the 500 ms start delay for new rows
	 * is not scaled.
	 */
	private float mAnimationDurationFactor = 1;
	private Interpolator mTranslateInterpolater = new OvershootInterpolator(1.1f);

	public void setmAnimationDurationFactor(float mAnimationDurationFactor) {
		this.mAnimationDurationFactor = mAnimationDurationFactor;
	}

	public float getmAnimationDurationFactor() {
		return mAnimationDurationFactor;
	}

	public void setInterpolater(Interpolator pInterpolater) {
		this.mTranslateInterpolater = pInterpolater;
	}

	public Interpolator getInterpolater() {
		return this.mTranslateInterpolater;
	}

	public AVAnimationListView(Context context) {
		super(context);
		init();
	}

	public AVAnimationListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public AVAnimationListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// Manipulators are handed the inner adapter, while the list only sees the wrapper, so
		// notifications can be held during an animation.
		mAdapter = new AdapterWrapper(adapter);
		super.setAdapter(mAdapter);
	}

	public static interface Manipulator<T extends ListAdapter> {
		void manipulate(T adapter);
	}

	@SuppressWarnings("unchecked")
	public <T extends ListAdapter> void manipulate(Manipulator<T> manipulator) {
		if (mAnimating || mWithoutAnimating || mLayoutAnimating) {
			mPendingManipulations.add(manipulator);
		} else {
			mAnimating = true;
			// Must run before the manipulator, because it records the old layout and turns
			// notifications off so the rows keep showing old data.
			prepareAnimation();
			manipulator.manipulate((T) mAdapter.adapter);
			doAnimation();
		}
	}

	@SuppressWarnings("unchecked")
	public <T extends ListAdapter> void manipulateWithoutAnimation(Manipulator<T> manipulator) {
		if (mAnimating || mWithoutAnimating || mLayoutAnimating) {
			mPendingManipulationsWithoutAnimation.add(manipulator);
		} else {
			mWithoutAnimating = true;
			manipulator.manipulate((T) mAdapter.adapter);
			// `mayNotify` is still true on this path, so this forces a refresh even if the inner
			// adapter did not notify. Clearing the flag in a posted runnable keeps later calls
			// queued until the next message-loop pass.
			mAdapter.notifyDataSetChanged();
			post(new Runnable() {
				@Override
				public void run() {
					mWithoutAnimating = false;
					manipulatePending();
				}
			});
		}
	}

	/**
	 * Runs every queued no-animation change as one batch with a single refresh, then re-enters
	 * through `post`. Only when that list is empty does it run all queued animated changes under
	 * one shared animation.
	 */
	private void manipulatePending() {
		if (!mPendingManipulationsWithoutAnimation.isEmpty()) {
			mWithoutAnimating = true;
			for (Manipulator manipulator : mPendingManipulationsWithoutAnimation) {
				manipulator.manipulate(mAdapter.adapter);
			}
			mPendingManipulationsWithoutAnimation.clear();
			mAdapter.notifyDataSetChanged();
			post(new Runnable() {
				@Override
				public void run() {
					mWithoutAnimating = false;
					manipulatePending();
				}
			});
		} else if (!mPendingManipulations.isEmpty()) {
			mAnimating = true;
			prepareAnimation();
			for (Manipulator manipulator : mPendingManipulations) {
				manipulator.manipulate(mAdapter.adapter);
			}
			mPendingManipulations.clear();
			doAnimation();
		}
	}

	private void prepareAnimation() {
		mYMap.clear();
		mPositionMap.clear();
		mBeforeVisible.clear();
		mAfterVisible.clear();

		mAdapter.setMayNotify(false);
		// Child i shows adapter position first + i.
		final int childCount = getChildCount();
		final int first = getFirstVisiblePosition();
		for (int i = 0; i < childCount; i++) {
			final View child = getChildAt(i);
			final long id = mAdapter.getItemId(first + i);
			mYMap.put(id, ViewHelper.getY(child));
			mPositionMap.put(id, first + i);
		}

		// Walks every adapter position outside the window, so the cost grows with the adapter's
		// count.
		for (int i = 0; i < first; i++) {
			final long id = mAdapter.getItemId(i);
			mBeforeVisible.add(id);
		}
		final int count = mAdapter.getCount();
		for (int i = first + childCount; i < count; i++) {
			final long id = mAdapter.getItemId(i);
			mAfterVisible.add(id);
		}
	}

	private void doAnimation() {
		setEnabled(false);
		mLayoutAnimating = true;
		// Milliseconds per pixel, scaled so crossing the full height takes 900 ms; for a height of
		// 1800 px the unit is 0.5.
		final float durationUnit = (float) MAX_ANIM_DURATION / getHeight();


		animatePreLayout(durationUnit, new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				// The notify below triggers a layout. This one-shot pre-draw listener runs after
				// that layout but before drawing, so `animatePostLayout` can read the new Y values
				// and offset rows back before the first frame.
				AVAnimationListView.this.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
					@Override
					public boolean onPreDraw() {
						AVAnimationListView.this.getViewTreeObserver().removeOnPreDrawListener(this);
						animatePostLayout(durationUnit);
						return true;
					}
				});
				// Cleared because this call notifies directly. `mayNotify` stays false, so changes
				// arriving during the post-layout phase are still held until `finishAnimation`.
				mAdapter.changedWhileHeld = false;
				mAdapter.notifyDataSetChanged();
				// `mLayoutAnimating` is still true, so new calls keep queuing.
				mAnimating = false;
			}
		});
	}

	@Override
	public void onTouchModeChanged(boolean isInTouchMode) {
		// Touch-mode and focus changes are dropped while `mAnimating` is set.
		if (!mAnimating) {
			super.onTouchModeChanged(isInTouchMode);
		}
	}

	@Override
	protected void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
		if (!mAnimating) {
			super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
		}
	}

	@Override
	public void onWindowFocusChanged(boolean hasWindowFocus) {
		if (!mAnimating) {
			super.onWindowFocusChanged(hasWindowFocus);
		}
	}

	private void animatePreLayout(final float durationUnit, final Animator.AnimatorListener listener) {
		final AnimatorSet anim = new AnimatorSet();
		final int first = getFirstVisiblePosition();
		final int childCount = getChildCount();

		for (Iterator<Map.Entry<Long, Float>> it = mYMap.entrySet().iterator(); it.hasNext(); ) {
			final Map.Entry<Long, Float> entry = it.next();
			final long id = entry.getKey();
			// The layout has not changed yet, so the child index comes from the old position.
			final View child = getChildAt(mPositionMap.get(id) - first);

			final int newPosition = getPositionForId(id);
			// The item is gone, so its row slides out to the right; it is dropped from both maps
			// so the post-layout pass ignores it.
			if (newPosition == -1) {
				anim.play(animateX(child, false));
				it.remove();
				mPositionMap.remove(id);
			} else if (newPosition < first || newPosition >= first + childCount) {
				final float translationY;
				if (newPosition < first) {
					translationY = -getHeight();
				} else {
					translationY = getHeight();
				}
				final AnimatorProxy proxy = AnimatorProxy.wrap(child);
				final ObjectAnimator translate = ObjectAnimator.ofFloat(proxy, "translationY", 0, translationY);
				// The duration is based on half the height while the distance is the full height;
				// with height 1800 and unit 0.5 that gives 450 ms.
				final int duration = getDuration(0, getHeight() / 2, durationUnit);
				translate.setInterpolator(new AccelerateInterpolator());
				translate.setDuration((long) (duration * mAnimationDurationFactor));
				// Translation is reset after the whole set ends, so the recycled view is not left
				// off screen.
				anim.addListener(new AnimatorListenerAdapter() {
					@Override
					public void onAnimationEnd(Animator animation) {
						child.post(new Runnable() {
							@Override
							public void run() {
								proxy.setTranslationY(0);
							}
						});
					}
				});
				anim.play(translate);
				it.remove();
				mPositionMap.remove(id);
			}
		}
		// With nothing to animate, the listener is called directly so the flow continues
		// synchronously.
		if (!anim.getChildAnimations().isEmpty()) {
			anim.addListener(listener);
			anim.start();
		} else {
			listener.onAnimationEnd(anim);
		}
	}

	private void animatePostLayout(float durationUnit) {
		final AnimatorSet anim = new AnimatorSet();
		for (int i = 0; i < getChildCount(); i++) {
			final View child = getChildAt(i);
			final long id = getItemIdAtPosition(getFirstVisiblePosition() + i);
			ViewHelper.setAlpha(child, 1f);
			final ObjectAnimator animator;
			// A row seen before moves from its old Y. A row that came from above starts one row
			// height above the top, one from below starts at the bottom edge, and any other row is
			// treated as new and slides in from the left after the moves.
			if (mYMap.containsKey(id)) {
				float y = mYMap.remove(id);
				final float afterY = ViewHelper.getY(child);
				if (y != afterY) {
					animator = animateY(child, y, afterY, durationUnit);
				} else {
					animator = null;
				}
			} else if (mBeforeVisible.contains(id)) {
				float afterY = ViewHelper.getY(child);
				animator = animateY(child, -child.getHeight(), afterY, durationUnit);
			} else if (mAfterVisible.contains(id)) {
				float afterY = ViewHelper.getY(child);
				animator = animateY(child, getHeight(), afterY, durationUnit);
			} else {
				// Placed off to the left before the delay, so it stays hidden until its slide
				// starts.
				ViewHelper.setTranslationX(child, -getWidth());
				animator = animateX(child, true);
				animator.setStartDelay(MIN_ANIM_DURATION);
			}
			if (animator != null) anim.play(animator);
		}
		anim.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				finishAnimation();
			}
		});
		anim.start();
	}



	/**
	 * `setMayNotify(true)` sends one notification for any change held during the post-layout
	 * phase, and then the queue is drained.
	 */
	private void finishAnimation() {
		mAdapter.setMayNotify(true);
		setEnabled(true);
		mLayoutAnimating = false;
		this.manipulatePending();
	}

	/**
	 * Linear scan that returns the first position with this id, or -1 when none has it.
	 */
	protected int getPositionForId(long id) {
		for (int i = 0; i < mAdapter.getCount(); i++) {
			if (mAdapter.getItemId(i) == id) {
				return i;
			}
		}
		return -1;
	}

	protected ObjectAnimator animateAlpha(View view, boolean visible) {
		final ObjectAnimator anim = ObjectAnimator.ofFloat(view, "alpha", visible ? new float[]{0f, 1f} : new float[]{1f, 0f});
		anim.setDuration((long) (ALPHA_ANIM_DURATION * mAnimationDurationFactor));

		return anim;
	}

	/**
	 * Slides in from -width to 0 or out from 0 to width, then resets translationX to 0 at the end
	 * so reused views are not left offset.
	 */
	protected ObjectAnimator animateX(final View view, final boolean slideIn) {
		final ObjectAnimator anim = ObjectAnimator.ofFloat(view, "translationX", slideIn ? new float[]{-getWidth(), 0} : new float[]{0, getWidth()});
		anim.setDuration((long) (ALPHA_ANIM_DURATION * mAnimationDurationFactor));
		anim.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				ViewHelper.setTranslationX(view, 0);
			}
		});
		return anim;
	}

	/**
	 * Animates translationY from beforeY − afterY to 0, so the row first draws at its old Y and
	 * settles at its laid-out Y. The time is clamped to 500–900 ms before scaling; for example,
	 * 200 px at 0.5 ms per px gives 100 ms, which becomes 500.
	 */
	protected ObjectAnimator animateY ( final View view, final float beforeY, final float afterY,
	final float durationUnit){
		final int duration = getDuration(beforeY, afterY, durationUnit);
		final ObjectAnimator anim = ObjectAnimator.ofFloat(AnimatorProxy.wrap(view), "translationY", new float[]{beforeY - afterY, 0f});
		anim.setDuration((long) (Math.min(Math.max(duration, MIN_ANIM_DURATION), MAX_ANIM_DURATION) * mAnimationDurationFactor));
		anim.setInterpolator(mTranslateInterpolater);

		return anim;
	}

	/**
	 * Truncates toward zero.
	 */
	protected static int getDuration(final float from, final float to, final float durationUnit) {
		return (int) (Math.abs(to - from) * durationUnit);
	}



	/**
	 * Returns true for positions first through first + childCount inclusive.
	 */
	protected boolean isPositionVisible(int position) {
		final int first = getFirstVisiblePosition();
		final int last = first + getChildCount();
		return position >= first && position <= last;
	}

	/**
	 * Forwards to the wrapped adapter. onChanged is held while mayNotify is false and passed on
	 * once it is set back to true.
	 * onInvalidated is always passed on.
	 */
	private static class AdapterWrapper extends BaseAdapter {

		private final ListAdapter adapter;
		private boolean mayNotify = true;
		/**
		 * Set when onChanged arrives while held; any number of held changes produce one
		 * notification when `setMayNotify(true)` is called.
		 */
		private boolean changedWhileHeld = false;

		private final DataSetObserver observer = new DataSetObserver() {
			@Override
			public void onChanged() {
				if (mayNotify) {
					notifyDataSetChanged();
				} else {
					changedWhileHeld = true;
				}
			}

			@Override
			public void onInvalidated() {
				notifyDataSetInvalidated();
			}
		};

		public AdapterWrapper(ListAdapter adapter) {
			this.adapter = adapter;
			adapter.registerDataSetObserver(observer);
		}

		public void setMayNotify(boolean mayNotify) {
			this.mayNotify = mayNotify;
			if (mayNotify && changedWhileHeld) {
				changedWhileHeld = false;
				notifyDataSetChanged();
			}
		}

		@Override
		public int getCount() {
			return adapter.getCount();
		}

		@Override
		public Object getItem(int position) {
			return adapter.getItem(position);
		}

		@Override
		public long getItemId(int position) {
			return adapter.getItemId(position);
		}

		@Override
		public boolean hasStableIds() {
			return adapter.hasStableIds();
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			return adapter.getView(position, convertView, parent);
		}
	}
}
