/*
 * Replacement for the SlidingMenu library's fragment activity (old package com.slidingmenu.lib),
 * written from the app's calls. The activity's view is a SlidingMenu: setContentView fills the
 * content above, setBehindContentView the menu behind; both stay in the window, so findViewById
 * reaches the views of either.
 */
package com.slidingmenu.lib.app;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.slidingmenu.lib.SlidingMenu;

public class SlidingFragmentActivity extends FragmentActivity {

	private SlidingMenu mSlidingMenu;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mSlidingMenu = new SlidingMenu(this);
		super.setContentView(mSlidingMenu);
	}

	public SlidingMenu getSlidingMenu() {
		return mSlidingMenu;
	}

	@Override
	public void setContentView(int layoutResID) {
		mSlidingMenu.setContent(inflate(layoutResID));
	}

	public void setBehindContentView(int layoutResID) {
		mSlidingMenu.setMenu(inflate(layoutResID));
	}

	private View inflate(int layoutResID) {
		return getLayoutInflater().inflate(layoutResID, mSlidingMenu, false);
	}

	public void showMenu() {
		mSlidingMenu.showMenu();
	}

	public void toggle() {
		mSlidingMenu.toggle();
	}
}
