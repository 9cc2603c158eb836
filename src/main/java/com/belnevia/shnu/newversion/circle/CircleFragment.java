package com.belnevia.shnu.newversion.circle;

import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.slidingmenu.lib.SlidingMenu;
import com.viewpagerindicator.TabPageIndicator;
import com.wisedu.service.util.config.IConfig;
import com.belnevia.shnu.R;
import com.belnevia.shnu.newversion.MainActivity;
import com.belnevia.shnu.util.BaseApplication;
import com.belnevia.shnu.util.LogUtil;
import com.belnevia.shnu.util.ManyUtils;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalFragment;

/**
 * Hosts the circle section: a title bar and a two-page ViewPager with a TabPageIndicator. Page 0
 * is CircleNewTopicFragment and page 1 is CircleMyCircleFragment. onCreateView only looks up
 * views; onActivityCreated then fills them and attaches listeners, and the adapter is attached to
 * the pager in a posted runnable. ManagementAdapter keeps the two public page fields pointing at
 * the fragment instances the pager actually shows, which is what tab-reselect refreshes call into.
 * A small "new" badge is shown on setup and afterwards driven by onMessageReceivedNotify.
 */
public class CircleFragment extends FinalFragment {

	private ViewPager pager;
	private TabPageIndicator indicator;
	private ManagementAdapter adapter;
	private Button leftBtn;
	private Button rightBtn;
	private TextView middleText; // 中间标题

	private ImageView mNewTip;
	/**
	 * These two fields are assigned in ManagementAdapter.addFragment and reassigned in
	 * instantiateItem, so after a restore they name the restored pages.
	 */
	public CircleNewTopicFragment circleNewTopicFragment;
	public CircleMyCircleFragment circleMyCircleFragment;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View mContentView = inflater.inflate(R.layout.circle_fragment, null);
		pager = (ViewPager) mContentView.findViewById(R.id.pager);
		indicator = (TabPageIndicator) mContentView
				.findViewById(R.id.indicator);
		leftBtn = (Button) mContentView.findViewById(R.id.leftBtn);
		rightBtn = (Button) mContentView.findViewById(R.id.rightBtn);
		middleText = (TextView) mContentView.findViewById(R.id.middleText);
		mNewTip = (ImageView) mContentView.findViewById(R.id.new_tip);
		return mContentView;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		if (adapter != null) {
			// The adapter is created only in fillView, so the check covers a view torn down before
			// onActivityCreated ran.
			ManyUtils.removeTabsWithSection(this, adapter.mFragments);
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// fillView must run first, since it sets button backgrounds and the badge before any
		// listener can fire.
		fillView();
		addListener();
	}

	private void fillView() {
		leftBtn.setBackgroundResource(R.drawable.com_bt_ttb_option);
		rightBtn.setBackgroundResource(R.drawable.com_ic_shortcuton_ttb);
		middleText.setText(getResources().getString(R.string.circle));
		adapter = new ManagementAdapter(getActivity());
		// support-v4 r7's setAdapter adds the pages to the activity's fragment manager at once, and
		// that manager is still running the transaction that shows this fragment: set it after.
		pager.post(new Runnable() {
			@Override
			public void run() {
				pager.setAdapter(adapter);
				indicator.setViewPager(pager);
			}
		});
		// The badge starts visible on every fill; onMessageReceivedNotify may hide it later.
		showNew();
	}

	private void addListener() {
		rightBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				try {
					// Any exception from MainActivity.show is printed and swallowed, so a tap
					// never crashes the fragment.
					MainActivity.show(v, getActivity());
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		});

		leftBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (getActivity() != null) {
					// The cast requires the host activity to be MainActivity; any other host would
					// throw ClassCastException.
					SlidingMenu slidingMenu = ((MainActivity) getActivity())
							.getSlidingMenuInstance();
					if (slidingMenu != null) {
						slidingMenu.toggle();
					}
				}
			}
		});

		indicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				if (getActivity() != null) {
					// On page 0 the sliding menu can be dragged open from anywhere on the content.
					// On any other page touches above the content do not open it, so horizontal
					// swipes reach the pager.
					if (position == 0) {
						((MainActivity) getActivity())
								.getSlidingMenuInstance().setTouchModeAbove(
										SlidingMenu.TOUCHMODE_FULLSCREEN);
					} else {
						((MainActivity) getActivity())
								.getSlidingMenuInstance().setTouchModeAbove(
										SlidingMenu.TOUCHMODE_NONE);
					}
				}
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});

		indicator
				.setOnTabReselectedListener(new TabPageIndicator.OnTabReselectedListener() {
					@Override
					public void onTabReselected(int position) {
						LogUtil.getLogger().d("oldposition:" + position);
						// Reselecting the current tab reloads that page and passes true to its
						// getData. For page 1 that true shows the progress dialog.
						switch (position) {
						case 0:
							circleNewTopicFragment.getData("pre", "0", true);
							break;
						case 1:
							circleMyCircleFragment.getData(true);
							break;
						default:
							break;
						}
					}
				});
	}

	/**
	 * mFragments and tabs are parallel lists, index i being page i, so both must be extended in
	 * the same order.
	 */
	class ManagementAdapter extends FragmentStatePagerAdapter {

		public ArrayList<Fragment> mFragments = new ArrayList<Fragment>();
		public List<String> tabs = new ArrayList<String>();
		public FragmentActivity activity;

		public ManagementAdapter(FragmentActivity activity) {
			super(activity.getSupportFragmentManager());
			this.activity = activity;
			// Both pages are added in the constructor, so getCount is 2 before the pager ever sees
			// the adapter.
			addFragment();
		}

		public void addFragment() {
			circleNewTopicFragment = new CircleNewTopicFragment();
			circleMyCircleFragment = new CircleMyCircleFragment();
			addTab(circleNewTopicFragment);
			addTab(circleMyCircleFragment);
			tabs.add(getString(R.string.circle_new));
			tabs.add(getString(R.string.circle_my));
		}

		@Override
		public Fragment getItem(int position) {
			// FragmentStatePagerAdapter calls this only when it has no fragment for the position,
			// so after a restore the instance here may not be the one that is shown.
			return mFragments.get(position);
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return tabs.get(position);
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// After restoreState the pager shows the pages it restored, not the ones built above.
			Fragment fragment = (Fragment) super.instantiateItem(container, position);
			// The fragment returned by super replaces the list entry. The casts of entries 0 and 1
			// rely on the new-topic page being first and the my-circle page second.
			mFragments.set(position, fragment);
			circleNewTopicFragment = (CircleNewTopicFragment) mFragments.get(0);
			circleMyCircleFragment = (CircleMyCircleFragment) mFragments.get(1);
			return fragment;
		}

		@Override
		public int getCount() {
			return mFragments.size();
		}

		public void addTab(Fragment fragment) {
			mFragments.add(fragment);
			notifyDataSetChanged();
		}

		@Override
		public int getItemPosition(Object object) {
			// POSITION_NONE makes the pager treat every page as removed on each
			// notifyDataSetChanged, so the pages are destroyed and instantiated again.
			return POSITION_NONE;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			try {
				// Failures while removing a page are printed and ignored so paging continues.
				super.destroyItem(container, position, object);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		@Override
		public Parcelable saveState() {
			Parcelable parcelable;
			try {
				parcelable = super.saveState();
			} catch (Exception e) {
				e.printStackTrace();
				// If the superclass cannot save, an empty Bundle is returned instead of letting
				// the exception propagate.
				parcelable = new Bundle();
			}
			return parcelable;
		}

		@Override
		public void restoreState(Parcelable state, ClassLoader loader) {
			try {
				if (activity != null) {
					// The list is used only as a flag: it is null exactly when the activity's
					// fragment manager has nothing in R.id.center_frame.
					List<Fragment> fragments = activity.getSupportFragmentManager()
							.findFragmentById(R.id.center_frame) == null ? null : mFragments;
					// With no fragment in the manager, restoring is skipped and the pager
					// starts fresh.
					if (fragments == null) {
						Log.v("test", "fragments:" + fragments);
					} else {
						super.restoreState(state, loader);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	}

	public void showNew() {
		// Only touches the badge while attached to an activity.
		if (getActivity() != null) {
			mNewTip.setVisibility(View.VISIBLE);
		}
	}

	public void hideNew() {
		if (getActivity() != null) {
			mNewTip.setVisibility(View.GONE);
		}
	}

	/**
	 * num > 0 显示，num = 0 隐藏，num < 0 按本地保存的 NEW_FLAG 判断显示/隐藏
	 */
	@Override
	public void onMessageReceivedNotify(int num) {
		LogUtil.getLogger().d("------num-------" + num);
		if (num > 0) {
			showNew();
		} else if (num == 0) {
			hideNew();
		} else {
			// NEW_FLAG defaults to false, so with num = -1 and no saved flag the badge is hidden;
			// num = 3 shows it and num = 0 hides it.
			IConfig config = BaseApplication.getInstance()
					.getPreferenceConfig();
			boolean isNew = config.getBoolean("NEW_FLAG", false);
			LogUtil.getLogger().d("------isNew-------" + isNew);
			if (isNew) {
				showNew();
			} else {
				hideNew();
			}
		}
	}

}
