/*
 * A LinearLayout that detects horizontal swipes and reports them to a FlingListener when the
 * finger lifts. onInterceptTouchEvent watches gestures headed for children and takes them over
 * once a move passes the touch slop horizontally but not vertically. onTouchEvent then tracks the
 * offset from the down position and calls onFling with it on ACTION_UP. Both methods share the
 * motion fields, the touch state and the active pointer id, and either one can start the swipe.
 */
package com.belnevia.shnu.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

public class TouchLayout extends LinearLayout {

	private static final int INVALID_POINTER = -1;
	/**
	 * 滑动距离及坐标
	 */
	private float mFirstMotionX;

	private float mFirstMotionY;

	private float mLastMotionX;

	private float mLastMotionY;

	public interface FlingListener {
		public void onFling(float offsetX);
	}

	/**
	 * 该View所使用的VelocityTracker
	 */
	private VelocityTracker mVelocityTracker;

	/**
	 * 当前处于活动状态的触摸手指的pointer id
	 */
	private int mActivePointerId = INVALID_POINTER;

	/**
	 * 触摸状态
	 */
	private int mTouchState = TOUCH_STATE_IDLE;

	/**
	 * 触摸左右滑动的偏移量
	 */
	private float mTouchXOffset;

	/**
	 * 空闲状态
	 */
	private static final int TOUCH_STATE_IDLE = 0;

	/**
	 * 水平滑动状态
	 */
	private static final int TOUCH_STATE_X_MOVING = 1;

	/**
	 * This may be null; onTouchEvent checks for null before calling it.
	 */
	private FlingListener mFlingListener;
	private int mTouchSlop;

	public TouchLayout(Context context) {
		this(context, null);
	}

	public TouchLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public void init(Context context) {
		final ViewConfiguration configuration = ViewConfiguration.get(context);
		// The slop is the system's scaled distance, in pixels, that a finger must move before it
		// counts as a drag.
		mTouchSlop = configuration.getScaledTouchSlop();
	}

	/**
	 * 水平滑动超过阈值后拦截触摸事件，交给onTouchEvent处理
	 */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		final int action = ev.getAction();

		// Already moving horizontally: keep intercepting
		if ((action == MotionEvent.ACTION_MOVE)
				&& (mTouchState != TOUCH_STATE_IDLE)) {
			return true;
		}

		// The tracker is fed here and also in onTouchEvent.
		acquireVelocityTrackerAndAddMovement(ev);

		switch (action & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN: {
			/*
			 * Remember location of down touch. ACTION_DOWN always refers to
			 * pointer index 0.
			 */
			final float x = ev.getX();
			final float y = ev.getY();
			mFirstMotionX = x;
			mFirstMotionY = y;
			mLastMotionX = x;
			mLastMotionY = y;

			// The first finger down becomes the tracked pointer.
			mActivePointerId = ev.getPointerId(0);
			mTouchState = TOUCH_STATE_IDLE;
			break;
		}

		case MotionEvent.ACTION_MOVE: {
			final int pointerIndex = ev.findPointerIndex(mActivePointerId);
			final float x = ev.getX(pointerIndex);
			final float y = ev.getY(pointerIndex);
			// Neither last position is updated by a move until a swipe is recognised, so both
			// distances are measured from the down point. With a slop of 16, moving 20 px right
			// and 5 px down gives xMoved alone and starts a swipe. Moving 20 right and 20 down
			// leaves the state idle.
			final int xDiff = (int) Math.abs(x - mLastMotionX);
			final int yDiff = (int) Math.abs(y - mLastMotionY);
			final int touchSlop = mTouchSlop;


			// Strictly greater: a move of exactly the slop does not count. The int cast drops
			// fractions first.
			final boolean xMoved = xDiff > touchSlop;
			final boolean yMoved = yDiff > touchSlop;

			if (xMoved || yMoved) {
				Log.v("dsd", "---------------xMoved-----------:"
						+ xMoved + " yMoved:" + yMoved);
				if (xMoved && !yMoved) {
					mTouchState = TOUCH_STATE_X_MOVING;
					mLastMotionX = x;
					// The offset starts again from zero when a swipe is recognised.
					mTouchXOffset = 0;
				}
			}
			break;
		}

		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_UP:
			// Release the drag.
			mTouchState = TOUCH_STATE_IDLE;
			mActivePointerId = INVALID_POINTER;
			releaseVelocityTracker();
			break;
		case MotionEvent.ACTION_POINTER_UP:
			onSecondaryPointerUp(ev);
			break;
		} // end switch(action)

		// Returning true makes the children receive ACTION_CANCEL, and the rest of the gesture
		// goes to onTouchEvent.
		return mTouchState != TOUCH_STATE_IDLE;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		acquireVelocityTrackerAndAddMovement(ev);

		final int action = ev.getAction();
		switch (action & MotionEvent.ACTION_MASK){
		case MotionEvent.ACTION_DOWN:
			mLastMotionX = ev.getX();
			mActivePointerId = ev.getPointerId(0);
			break;
		case MotionEvent.ACTION_MOVE:
			// no child took the down, so no move passed onInterceptTouchEvent: the swipe starts here
			if (mTouchState == TOUCH_STATE_IDLE) {
				onInterceptTouchEvent(ev);
			}
			if (mTouchState == TOUCH_STATE_X_MOVING) {
				final int pointerIndex = ev.findPointerIndex(mActivePointerId);
				final float x = ev.getX(pointerIndex);
				// The offset is positive when the finger has moved left of where it went down. For
				// example, down at 300 and now at 180 gives 120. It is measured from the down
				// point, not from where the swipe was recognised.
				float deltaX = mFirstMotionX - x;
				mTouchXOffset = deltaX;
				mLastMotionX = x;
				Log.v("dsd", "---------------deltaX-----------:"+deltaX);
			}
			break;
		case MotionEvent.ACTION_UP:
			if (mTouchState == TOUCH_STATE_X_MOVING) {
				// onFling is called only for a recognised horizontal swipe. A plain tap or a
				// vertical drag reports nothing.
				if (mFlingListener != null) {
					mFlingListener.onFling(mTouchXOffset);
				}
			}

			// Release the drag.
			mTouchState = TOUCH_STATE_IDLE;
			mActivePointerId = INVALID_POINTER;
			releaseVelocityTracker();
			break;

		case MotionEvent.ACTION_CANCEL:
			mTouchState = TOUCH_STATE_IDLE;
			mActivePointerId = INVALID_POINTER;
			releaseVelocityTracker();
			break;
		case MotionEvent.ACTION_POINTER_UP:
			onSecondaryPointerUp(ev);
			break;
		}
		
		
		// Always returning true makes this layout keep an ACTION_DOWN that no child took, so it
		// receives the rest of that gesture.
		return true;
	}

	private void onSecondaryPointerUp(MotionEvent ev) {
		// The index of the finger that lifted is taken from the action's pointer-index bits.
		final int pointerIndex = (ev.getAction() & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
		final int pointerId = ev.getPointerId(pointerIndex);
		if (pointerId == mActivePointerId) {
			// This was our active pointer going up. Choose a new
			// active pointer and adjust accordingly
			final int newPointerIndex = pointerIndex == 0 ? 1 : 0;
			mLastMotionX = ev.getX(newPointerIndex);
			mLastMotionY = ev.getY(newPointerIndex);
			mActivePointerId = ev.getPointerId(newPointerIndex);
			if (mVelocityTracker != null) {
				mVelocityTracker.clear();
			}
		}
	}
	
	private void acquireVelocityTrackerAndAddMovement(MotionEvent ev) {
		if (mVelocityTracker == null) {
			// The tracker is obtained lazily and reused until releaseVelocityTracker runs.
			mVelocityTracker = VelocityTracker.obtain();
		}
		mVelocityTracker.addMovement(ev);
	}
	
	private void releaseVelocityTracker(){
		if (mVelocityTracker != null) {
			// recycle returns the tracker to the shared pool. The field is nulled so the next
			// event obtains a fresh one.
			mVelocityTracker.recycle();
			mVelocityTracker = null;
		}
	}

	public void setFlingListener(FlingListener flingListener) {
		this.mFlingListener = flingListener;
	}
}
