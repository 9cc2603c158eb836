/*
 * Replacement for the SlidingMenu library (old package com.slidingmenu.lib), written from the
 * app's calls: a menu view lying behind the content view. Showing the menu slides the content to
 * the right, leaving the behind offset of it in view; a swipe on the content (when the touch mode
 * allows it) or a tap on the visible content edge moves it back.
 */
package com.slidingmenu.lib;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class SlidingMenu extends ViewGroup {

	/** A swipe anywhere on the content may open the menu. */
	public static final int TOUCHMODE_FULLSCREEN = 1;
	/** Swipes on the content never open the menu. */
	public static final int TOUCHMODE_NONE = 2;

	private static final int ANIMATION_MS = 250;

	private final FrameLayout mBehind;
	private final FrameLayout mAbove;
	private final int mTouchSlop;

	private int mBehindOffset;
	private int mShadowWidth;
	private Drawable mShadowDrawable;
	private float mFadeDegree;
	private int mTouchModeAbove = TOUCHMODE_FULLSCREEN;

	private boolean mMenuShowing;
	/** 0 = content covers the menu, 1 = menu fully shown. */
	private float mOpenFraction;
	private ValueAnimator mAnimator;

	private float mDownX;
	private float mDownY;
	private float mDownFraction;
	private boolean mDragging;

	public SlidingMenu(Context context) {
		super(context);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		mBehind = new FrameLayout(context);
		mAbove = new FrameLayout(context);
		addView(mBehind);
		addView(mAbove);
		applyOpenFraction(0);
	}

	/** Puts the content view above the menu, replacing any earlier one. */
	public void setContent(View view) {
		mAbove.removeAllViews();
		mAbove.addView(view, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT));
	}

	/** Puts the menu view behind the content, replacing any earlier one. */
	public void setMenu(View view) {
		mBehind.removeAllViews();
		mBehind.addView(view, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT));
	}

	public void setShadowWidthRes(int resId) {
		mShadowWidth = getResources().getDimensionPixelSize(resId);
		invalidate();
	}

	public void setShadowDrawable(int resId) {
		mShadowDrawable = getContext().getDrawable(resId);
		invalidate();
	}

	public void setBehindOffsetRes(int resId) {
		setBehindOffset(getResources().getDimensionPixelSize(resId));
	}

	/** The width in pixels of the content still in view while the menu shows. */
	public void setBehindOffset(int offset) {
		mBehindOffset = offset;
		requestLayout();
	}

	/** How much the menu is dimmed while closed, from 0 (not at all) to 1. */
	public void setFadeDegree(float degree) {
		mFadeDegree = Math.max(0f, Math.min(1f, degree));
		applyOpenFraction(mOpenFraction);
	}

	public void setTouchModeAbove(int mode) {
		mTouchModeAbove = mode;
	}

	public boolean isMenuShowing() {
		return mMenuShowing;
	}

	public void showMenu() {
		mMenuShowing = true;
		animateTo(1f);
	}

	public void showContent() {
		mMenuShowing = false;
		animateTo(0f);
	}

	public void toggle() {
		if (mMenuShowing) {
			showContent();
		} else {
			showMenu();
		}
	}

	private int behindWidth() {
		return Math.max(0, getWidth() - mBehindOffset);
	}

	private void animateTo(float target) {
		if (mAnimator != null) {
			mAnimator.cancel();
			mAnimator = null;
		}
		if (getWidth() == 0 || mOpenFraction == target) {
			applyOpenFraction(target);
			return;
		}
		mAnimator = ValueAnimator.ofFloat(mOpenFraction, target);
		mAnimator.setDuration(ANIMATION_MS);
		mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				applyOpenFraction((Float) animation.getAnimatedValue());
			}
		});
		mAnimator.start();
	}

	private void applyOpenFraction(float fraction) {
		mOpenFraction = fraction;
		mAbove.setTranslationX(fraction * behindWidth());
		mBehind.setVisibility(fraction > 0f ? VISIBLE : INVISIBLE);
		mBehind.setAlpha(1f - mFadeDegree * (1f - fraction));
		invalidate();
	}

	private float contentLeft() {
		return mAbove.getLeft() + mAbove.getTranslationX();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);
		setMeasuredDimension(width, height);
		int behind = Math.max(0, width - mBehindOffset);
		mBehind.measure(MeasureSpec.makeMeasureSpec(behind, MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
		mAbove.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		mBehind.layout(0, 0, mBehind.getMeasuredWidth(), mBehind.getMeasuredHeight());
		mAbove.layout(0, 0, mAbove.getMeasuredWidth(), mAbove.getMeasuredHeight());
		applyOpenFraction(mOpenFraction);
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (mShadowDrawable != null && mShadowWidth > 0 && mOpenFraction > 0f) {
			int left = (int) contentLeft();
			mShadowDrawable.setBounds(left - mShadowWidth, 0, left, getHeight());
			mShadowDrawable.draw(canvas);
		}
	}

	/** True when a horizontal move of dx may start dragging the content. */
	private boolean mayDrag(float dx) {
		if (mMenuShowing) {
			return dx < 0;
		}
		return dx > 0 && mTouchModeAbove == TOUCHMODE_FULLSCREEN;
	}

	private boolean startsDrag(MotionEvent ev) {
		float dx = ev.getX() - mDownX;
		float dy = ev.getY() - mDownY;
		return Math.abs(dx) > mTouchSlop && Math.abs(dx) > Math.abs(dy) && mayDrag(dx);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mDownX = ev.getX();
			mDownY = ev.getY();
			mDownFraction = mOpenFraction;
			mDragging = false;
			// While the menu shows, the content edge in view only brings the content back.
			return mMenuShowing && mDownX >= contentLeft();
		case MotionEvent.ACTION_MOVE:
			if (!mDragging && startsDrag(ev)) {
				mDragging = true;
			}
			return mDragging;
		default:
			return mDragging;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mDownX = ev.getX();
			mDownY = ev.getY();
			mDownFraction = mOpenFraction;
			mDragging = false;
			return mMenuShowing || mTouchModeAbove == TOUCHMODE_FULLSCREEN;
		case MotionEvent.ACTION_MOVE:
			if (!mDragging && startsDrag(ev)) {
				mDragging = true;
			}
			if (mDragging && behindWidth() > 0) {
				if (mAnimator != null) {
					mAnimator.cancel();
					mAnimator = null;
				}
				float fraction = mDownFraction + (ev.getX() - mDownX) / behindWidth();
				applyOpenFraction(Math.max(0f, Math.min(1f, fraction)));
			}
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (mDragging) {
				mDragging = false;
				if (mOpenFraction > 0.5f) {
					showMenu();
				} else {
					showContent();
				}
			} else if (mMenuShowing && ev.getX() >= contentLeft()) {
				showContent();
			}
			return true;
		default:
			return true;
		}
	}
}
