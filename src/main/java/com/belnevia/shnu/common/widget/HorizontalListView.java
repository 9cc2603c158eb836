/*
 * Lays all views of a ListAdapter out in one row and scrolls them sideways by shifting the whole
 * row left by mScrollX. onMeasure rebuilds the children from the adapter only when mDataChanged is
 * set, either by setAdapter or by the data observer. onLayout then places the children edge to
 * edge and records how far the row may scroll. Every touch is intercepted and passed to a
 * GestureDetector: its scroll callback moves mScrollX within 0..mMaxScrollX, and its tap callback
 * finds the child under the finger's x.
 */
package com.belnevia.shnu.common.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;

/**
 * A one-row list that scrolls sideways: every adapter view is laid left to right, a drag scrolls
 * the row and a tap on an item reaches the OnItemClickListener.
 */
public class HorizontalListView extends AdapterView<ListAdapter> {

	private ListAdapter mAdapter;
	/**
	 * Starts true so that the first measure pass builds the children.
	 */
	private boolean mDataChanged = true;
	private int mScrollX;
	/**
	 * Set in onLayout. It stays 0 until the first layout, so a drag before that cannot scroll.
	 */
	private int mMaxScrollX;
	private final GestureDetector mGesture;

	private final DataSetObserver mObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			mDataChanged = true;
			requestLayout();
		}

		@Override
		public void onInvalidated() {
			onChanged();
		}
	};

	public HorizontalListView(Context context) {
		this(context, null);
	}

	public HorizontalListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mGesture = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				// Claiming the down event is what makes the detector deliver the later scroll and
				// tap callbacks of the same gesture.
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
				// Stops an enclosing scrolling parent from taking over the drag once a sideways
				// scroll has started.
				getParent().requestDisallowInterceptTouchEvent(true);
				// distanceX is positive when the finger moves left. Example: mScrollX 10 with
				// distanceX -30 gives max(0, -20) = 0, so the row stops at its start.
				mScrollX = Math.max(0, Math.min(mMaxScrollX, mScrollX + (int) distanceX));
				requestLayout();
				return true;
			}

			@Override
			public boolean onSingleTapUp(MotionEvent e) {
				for (int i = 0; i < getChildCount(); i++) {
					View child = getChildAt(i);
					if (e.getX() >= child.getLeft() && e.getX() < child.getRight()) {
						// Child index i equals the adapter position, because onMeasure adds one
						// child per adapter item, in order.
						performItemClick(child, i, mAdapter.getItemId(i));
						return true;
					}
				}
				return false;
			}
		});
	}

	@Override
	public ListAdapter getAdapter() {
		return mAdapter;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		if (mAdapter != null) {
			mAdapter.unregisterDataSetObserver(mObserver);
		}
		mAdapter = adapter;
		if (mAdapter != null) {
			mAdapter.registerDataSetObserver(mObserver);
		}
		// A new adapter always starts at the left end of the row.
		mScrollX = 0;
		mDataChanged = true;
		requestLayout();
	}

	@Override
	public View getSelectedView() {
		return null;
	}

	@Override
	public void setSelection(int position) {
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (mDataChanged) {
			// The InLayout variants change the children without asking for another layout while
			// this measure pass is running.
			removeAllViewsInLayout();
			int count = mAdapter == null ? 0 : mAdapter.getCount();
			for (int i = 0; i < count; i++) {
				View child = mAdapter.getView(i, null, this);
				LayoutParams params = child.getLayoutParams();
				if (params == null) {
					params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				}
				addViewInLayout(child, -1, params, true);
			}
			mDataChanged = false;
		}
		int height = 0;
		int childHeightSpec = getChildMeasureSpec(heightMeasureSpec,
				getPaddingTop() + getPaddingBottom(), LayoutParams.WRAP_CONTENT);
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			// An UNSPECIFIED width lets each child take its natural width, whatever the row's own
			// width is.
			child.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), childHeightSpec);
			height = Math.max(height, child.getMeasuredHeight());
		}
		// The width is taken from the spec as given; the height is the tallest child plus padding,
		// resolved against the spec.
		setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec),
				resolveSize(height + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		// Starting left of the padding by mScrollX shifts every child by the same scroll amount.
		int x = getPaddingLeft() - mScrollX;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			child.layout(x, getPaddingTop(), x + child.getMeasuredWidth(),
					getPaddingTop() + child.getMeasuredHeight());
			x += child.getMeasuredWidth();
		}
		// Content width minus visible width. Example: no padding, a 300 px view and 500 px of
		// children give x + mScrollX = 500 and a maximum of 200. Content narrower than the view
		// gives 0.
		mMaxScrollX = Math.max(0, x + mScrollX - (right - left - getPaddingRight()));
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Children never receive touches themselves; taps reach them only through onSingleTapUp
		// and performItemClick.
		return true;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		return mGesture.onTouchEvent(ev);
	}
}
