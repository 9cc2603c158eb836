/*
 * Replacement for ViewPagerIndicator's TabPageIndicator (the served 2.4.1 does not compile on
 * SDK 35), written from the app's calls: one tab per page of a ViewPager, titled by the adapter's
 * getPageTitle. It becomes the pager's page-change listener and passes page events on to its own
 * listener; a tap on a tab moves the pager, a tap on the selected tab is reported as a reselect.
 */
package com.viewpagerindicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public class TabPageIndicator extends LinearLayout {

	/** Told when the tab of the page already shown is tapped again. */
	public interface OnTabReselectedListener {
		void onTabReselected(int position);
	}

	private static final int SELECTED_COLOR = Color.rgb(0x33, 0x99, 0xcc);
	private static final int NORMAL_COLOR = Color.DKGRAY;

	private final Paint mBarPaint = new Paint();
	private final int mBarHeight;
	private final int mTabPadding;

	private ViewPager mViewPager;
	private ViewPager.OnPageChangeListener mListener;
	private OnTabReselectedListener mTabReselectedListener;
	private int mSelectedIndex;

	private final ViewPager.OnPageChangeListener mPagerListener = new ViewPager.OnPageChangeListener() {
		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			if (mListener != null) {
				mListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
			}
		}

		@Override
		public void onPageSelected(int position) {
			selectTab(position);
			if (mListener != null) {
				mListener.onPageSelected(position);
			}
		}

		@Override
		public void onPageScrollStateChanged(int state) {
			if (mListener != null) {
				mListener.onPageScrollStateChanged(state);
			}
		}
	};

	private final View.OnClickListener mTabClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			int index = indexOfChild(view);
			int old = mViewPager.getCurrentItem();
			mViewPager.setCurrentItem(index);
			if (old == index && mTabReselectedListener != null) {
				mTabReselectedListener.onTabReselected(index);
			}
		}
	};

	public TabPageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
		setWillNotDraw(false);
		float density = getResources().getDisplayMetrics().density;
		mBarHeight = Math.round(3 * density);
		mTabPadding = Math.round(10 * density);
		mBarPaint.setColor(SELECTED_COLOR);
	}

	/** Builds the tabs from the pager's adapter and listens to the pager's page changes. */
	public void setViewPager(ViewPager view) {
		PagerAdapter adapter = view.getAdapter();
		if (adapter == null) {
			throw new IllegalStateException("setViewPager needs a pager with an adapter");
		}
		mViewPager = view;
		view.setOnPageChangeListener(mPagerListener);
		removeAllViews();
		for (int i = 0; i < adapter.getCount(); i++) {
			CharSequence title = adapter.getPageTitle(i);
			TextView tab = new TextView(getContext());
			tab.setText(title == null ? "" : title);
			tab.setGravity(Gravity.CENTER);
			tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
			tab.setPadding(mTabPadding, mTabPadding, mTabPadding, mTabPadding);
			tab.setFocusable(true);
			tab.setOnClickListener(mTabClickListener);
			addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
		}
		selectTab(view.getCurrentItem());
	}

	/** Listener for the pager's page events, passed on by this indicator. */
	public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
		mListener = listener;
	}

	public void setOnTabReselectedListener(OnTabReselectedListener listener) {
		mTabReselectedListener = listener;
	}

	/** Moves the pager to the given page and selects its tab. */
	public void setCurrentItem(int item) {
		if (mViewPager == null) {
			throw new IllegalStateException("setCurrentItem called before setViewPager");
		}
		mViewPager.setCurrentItem(item);
		selectTab(item);
	}

	private void selectTab(int index) {
		mSelectedIndex = index;
		for (int i = 0; i < getChildCount(); i++) {
			TextView tab = (TextView) getChildAt(i);
			boolean selected = i == index;
			tab.setSelected(selected);
			tab.setTextColor(selected ? SELECTED_COLOR : NORMAL_COLOR);
		}
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		View tab = getChildAt(mSelectedIndex);
		if (tab != null) {
			canvas.drawRect(tab.getLeft(), getHeight() - mBarHeight, tab.getRight(), getHeight(),
					mBarPaint);
		}
	}
}
