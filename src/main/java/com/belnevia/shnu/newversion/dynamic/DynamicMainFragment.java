/*
 * Runs the dynamic feed screen: a title bar, an ad banner and a three-page ViewPager (all, friend,
 * mine) tied to a TabPageIndicator. onCreateView binds the views. onActivityCreated then adds the
 * listeners, posts fillView to build the pager and requests the banner, whose response comes back
 * through onHttpRequestSuccess into requestAD. The scope field tracks the selected page so
 * refreshes reach the matching page, and the adapter writes its live pages back into allFragment,
 * friendFragment and mineFragment. New-post markers follow onMessageReceivedNotify, and dismissing
 * the banner is remembered in shared preferences for each image path.
 */
package com.belnevia.shnu.newversion.dynamic;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.slidingmenu.lib.SlidingMenu;
import com.viewpagerindicator.TabPageIndicator;
import com.wisedu.service.util.config.IConfig;
import com.belnevia.shnu.R;
import com.belnevia.shnu.activity.activities.ADEntity;
import com.belnevia.shnu.activity.activities.DynamicDetailsForListActivity;
import com.belnevia.shnu.activity.activities.DynamicUtil;
import com.belnevia.shnu.newversion.Define;
import com.belnevia.shnu.newversion.MainActivity;
import com.belnevia.shnu.util.BaseApplication;
import com.belnevia.shnu.util.LogUtil;
import com.belnevia.shnu.util.ManyUtils;
import com.belnevia.shnu.util.PreferencesUtil;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalFragment;

import org.json.JSONObject;

public class DynamicMainFragment extends FinalFragment {

	private ManagementAdapter adapter;
	private ViewPager viewpager;
	private DynamicAllFragment allFragment;
	private DynamicFriendFragment friendFragment;
	private DynamicMineFragment mineFragment;
	private TabPageIndicator indicator;
	private Button leftBtn, rightBtn, refreshBtn;
	private TextView middleText, leftBadge;
	private ImageView mNewTip;
	/**
	 * Index of the selected page: 0 all, 1 friend, 2 mine. It starts at 0 and is set by
	 * onPageSelected, and by fillView when showMain is true.
	 */
	private int scope = 0;
	/**
	 * When true, fillView opens on page 2. Only the one-argument constructor sets it; a fragment
	 * the system re-creates goes through the no-argument constructor, so it is false then.
	 */
	private boolean showMain = false;
	private SharedPreferences prefs;
	private ImageButton adDelBtn;
	private ImageView adImage;
	private RelativeLayout adLayout;
	/**
	 * Last banner parsed by requestAD; it is null until a successful response, and clicking the
	 * banner does nothing while it is null.
	 */
	private ADEntity mADEntity;

	public DynamicMainFragment(boolean showMain) {
		this.showMain = showMain;
	}

	public DynamicMainFragment() {
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
		// support-v4 r7's setAdapter adds the pages to the activity's fragment manager at once, and
		// that manager is still running the transaction that shows this fragment: fill it after.
		viewpager.post(new Runnable() {
			@Override
			public void run() {
				// The runnable can run after the fragment has been detached, so fillView is
				// skipped then.
				if (getActivity() != null) {
					fillView();
				}
			}
		});
		addListener();
		get("/sid/feedService/vid/adImage");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_dynamic_main, null);
		findView(v);
		return v;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		if (adapter != null) {
			// Hands the pager's current pages to ManyUtils along with this fragment; this is
			// skipped when fillView never ran and no adapter exists.
			ManyUtils.removeTabsWithSection(this, adapter.mFragments);
		}
	}

	private void findView(View view) {
		viewpager = (ViewPager) view.findViewById(R.id.fragment_dynamic_pager);
		indicator = (TabPageIndicator) view
				.findViewById(R.id.fragment_dynamic_indicator);
		leftBtn = (Button) view.findViewById(R.id.rew_left_btn);
		rightBtn = (Button) view.findViewById(R.id.rew_right_btn);
		refreshBtn = (Button) view.findViewById(R.id.rew_refresh_btn);
		middleText = (TextView) view.findViewById(R.id.rew_center_text);
		mNewTip = (ImageView) view.findViewById(R.id.rew_center_tip);

		leftBadge = (TextView) view.findViewById(R.id.dynamic_badage);

		adImage = (ImageView) view.findViewById(R.id.dynamic_activity_banner);
		adDelBtn = (ImageButton) view
				.findViewById(R.id.dynamic_activity_delete_btn);
		adLayout = (RelativeLayout) view.findViewById(R.id.ad_image);
		
		//屏蔽右侧刷新按钮
		refreshBtn.setVisibility(View.INVISIBLE);
		
		leftBtn.setBackgroundResource(R.drawable.com_bt_ttb_option);
		refreshBtn.setBackgroundResource(R.drawable.com_bt_ttb_refresh);
		rightBtn.setBackgroundResource(R.drawable.com_ic_shortcuton_ttb);
		middleText.setText(getResources().getString(R.string.label_dynamic));
	}

	private void addListener() {
		rightBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					MainActivity.show(v, getActivity());
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		leftBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The menu comes from the hosting MainActivity, so this cast requires that host; a
				// null menu is ignored.
				if(getActivity()!=null){
				SlidingMenu menu = ((MainActivity) getActivity())
						.getSlidingMenuInstance();
				if (menu != null) {
					menu.toggle();
				}
				}
			}
		});
		refreshBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Refreshes whichever page scope points at; any value outside 0 to 2 does nothing.
				// The button itself is made invisible in findView.
				switch (scope) {
				case 0:
					allFragment.refreshData();
					break;
				case 1:
					friendFragment.refreshData();
					break;
				case 2:
					mineFragment.refreshData();
					break;
				}
			}
		});

		indicator.setOnTabReselectedListener(new TabPageIndicator.OnTabReselectedListener() {
			@Override
			public void onTabReselected(int position) {
				// Tapping the tab that is already selected refreshes that page, using the same
				// mapping as the refresh button.
				switch (position) {
				case 0:
					allFragment.refreshData();
					break;
				case 1:
					friendFragment.refreshData();
					break;
				case 2:
					mineFragment.refreshData();
					break;
				}
			}

		});

		indicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				if (getActivity() != null) {
					LogUtil.getLogger().d(
							"---------------------position:" + position);
					// Records the page so the refresh button targets it. Only page 0 lets the
					// sliding menu take full-screen touches; pages 1 and 2 set its touch mode to
					// NONE.
					scope = position;
					if (position == 0) {
						((MainActivity) getActivity())
								.getSlidingMenuInstance().setTouchModeAbove(
										SlidingMenu.TOUCHMODE_FULLSCREEN);
					} else if (position == 2) {
						// Entering the mine page sends the isShow=false broadcast, the same one
						// the mine page sends through its callback on pull-down.
						sendBroadcast();
						((MainActivity) getActivity())
								.getSlidingMenuInstance().setTouchModeAbove(
										SlidingMenu.TOUCHMODE_NONE);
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
		adDelBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Writes "0" as the close flag; requestAD keeps the banner hidden for this same
				// image path while the flag is not "1".
				PreferencesUtil.isCloseAD(prefs, "0");
				adLayout.setVisibility(View.GONE);
			}
		});
		adImage.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				try {
					// Needs a parsed banner with a non-empty url and type. Type "1" opens the post
					// detail with the url as idPost, "2" and "3" hand the url to DynamicUtil, "9"
					// opens the url with ACTION_VIEW, and any other type does nothing.
					if (mADEntity != null && mADEntity.getUrl().length() > 0
							&& mADEntity.getType().length() > 0) {
						if (mADEntity.getType().equals("1")) {
							Intent intent = new Intent();
							intent.setClass(getActivity(),
									DynamicDetailsForListActivity.class);
							intent.putExtra("idPost", mADEntity.getUrl());
							startActivity(intent);
						} else if (mADEntity.getType().equals("2")) {
							DynamicUtil.startMovementActivity(getActivity(), mADEntity.getUrl());
						} else if (mADEntity.getType().equals("3")) {
							DynamicUtil.startCircleActivity(getActivity(), mADEntity.getUrl());
						} else if (mADEntity.getType().equals("9")) {
							Uri uri = Uri.parse(mADEntity.getUrl());
							Intent it = new Intent(Intent.ACTION_VIEW, uri);
							startActivity(it);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	private void fillView() {
		// The adapter constructor creates the three pages and assigns the page fields, so
		// refreshes can reach the pages only after this runs.
		adapter = new ManagementAdapter(getActivity());
		viewpager.setAdapter(adapter);
		indicator.setViewPager(viewpager);

		if (showMain) {
			// Opening on the mine page sets scope and the menu touch mode here as well, matching
			// what onPageSelected does for page 2.
			indicator.setCurrentItem(2);
			scope = 2;
			((MainActivity) getActivity()).getSlidingMenuInstance()
					.setTouchModeAbove(SlidingMenu.TOUCHMODE_NONE);
		}
	}

	/**
	 * Shows the new-post tip in the title; the left badge shows only when the stored new-dynamic
	 * count is above zero. Nothing changes once the fragment is detached.
	 */
	public void showNew() {
		if (getActivity() != null) {
			mNewTip.setVisibility(View.VISIBLE);
			if (PreferencesUtil.getNewDynamic(prefs) > 0) {
				leftBadge.setVisibility(View.VISIBLE);
			} else {
				leftBadge.setVisibility(View.GONE);
			}
		}
	}

	private void sendBroadcast() {
		Log.v("ddd", "sendBroadcast");
		// Any receiver registered for this action gets isShow set to false; selecting page 2 and
		// the mine page's IClearNewFlag callback both send it.
		Intent intentcomment = new Intent(
				"shnuorgandroid.intent.action.COMMENT_ACTION");
		intentcomment.putExtra("isShow", false);
		getActivity().sendBroadcast(intentcomment);
	}

	public void hideNew() {
		LogUtil.getLogger().d("----------------public void hideNew()----------");
		if (getActivity() != null) {
			mNewTip.setVisibility(View.GONE);
			if (leftBadge != null) {
				leftBadge.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public void onMessageReceivedNotify(int num) {
		LogUtil.getLogger().d("------num-------" + num);
		// A positive count shows the markers and zero hides them. A negative count defers to the
		// stored NEW_FLAG, which defaults to false and so hides them.
		if (num > 0) {
			showNew();
		} else if (num == 0) {
			hideNew();
		} else {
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

	@Override
	protected void onHttpRequestSuccess(Object object, String url,
			String state, String status, String data, String msg) {
		if (getActivity() != null) {
			super.onHttpRequestSuccess(object, url, state, status,
					data, msg);
			// Only the banner request is handled here; other URLs get only the base class
			// handling.
			if (url.equals("/sid/feedService/vid/adImage")) {
				requestAD(state, data);
			}
		}
	}

	private void requestAD(String state, String data) {
		LogUtil.getLogger().d("request back");
		// A state other than "1", a JSON error or an empty image all hide the banner.
		if ("1".equals(state)) {
			try {
				JSONObject item = new JSONObject(data);
				mADEntity = DynamicUtil.resolveAD(item);
				if (mADEntity.getImage().length() > 0) {
					adLayout.setVisibility(View.VISIBLE);
					adImage.setTag(mADEntity.getImage());
					// The close flag is kept per image. For the image already saved, "1" shows it
					// and anything else, such as the "0" the delete button writes, hides it. A new
					// image path is saved with its flag reset to "1", so a dismissed banner
					// returns when the image changes. Example: saved path A with flag "0"; a
					// response with A stays hidden, while a response with B shows B and stores B
					// with "1".
					if (PreferencesUtil.getADPath(prefs).equals(
							mADEntity.getImage())) {
						if (PreferencesUtil.getIsCloseAD(prefs).equals("1")) {
							if (mADEntity.getImage().length() > 0) {
								ImageLoader.getInstance().displayImage(
										mADEntity.getImage(), adImage, -1,
										Define.options);
							}
						} else {
							adLayout.setVisibility(View.GONE);
						}
					} else {
						if (mADEntity.getImage().length() > 0) {
							ImageLoader.getInstance().displayImage(
									mADEntity.getImage(), adImage, -1,
									Define.options);
						}
						PreferencesUtil.saveADPath(prefs, mADEntity.getImage());
						PreferencesUtil.isCloseAD(prefs, "1");
					}
				} else {
					adLayout.setVisibility(View.GONE);
				}
			} catch (Exception e) {
				adLayout.setVisibility(View.GONE);
				e.printStackTrace();
			}
		} else {
			adLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * Builds all three fragments up front and stores them in the outer fields; instantiateItem
	 * keeps the fields on the pages the pager shows, so refresh calls reach them.
	 */
	class ManagementAdapter extends FragmentStatePagerAdapter {
		/**
		 * Pages in tab order; getItem and getCount read it, and instantiateItem swaps in the pages
		 * the pager actually shows.
		 */
		public ArrayList<Fragment> mFragments = new ArrayList<Fragment>();
		public List<String> tabs = new ArrayList<String>();
		FragmentActivity activity;

		public ManagementAdapter(FragmentActivity activity) {
			super(activity.getSupportFragmentManager());
			this.activity = activity;
			addFragment();
		}

		// 增加fragment
		public void addFragment() {
			// Order matters: positions 0, 1 and 2 must hold the all, friend and mine pages,
			// because instantiateItem casts by position and the tab titles are added in the same
			// order. The mine page gets a callback that sends this fragment's broadcast.
			allFragment = new DynamicAllFragment();
			friendFragment = new DynamicFriendFragment();
			mineFragment = new DynamicMineFragment(new DynamicMineFragment.IClearNewFlag() {
				@Override
				public void doSomething() {
					sendBroadcast();
				}
			});
			addTab(allFragment);
			addTab(friendFragment);
			addTab(mineFragment);
			tabs.add(getActivity().getResources().getString(
					R.string.tab_dynamic_all));
			tabs.add(getActivity().getResources().getString(
					R.string.tab_dynamic_friend));
			tabs.add(getActivity().getResources().getString(
					R.string.tab_dynamic_mine));
		}

		@Override
		public Fragment getItem(int position) {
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
			mFragments.set(position, fragment);
			allFragment = (DynamicAllFragment) mFragments.get(0);
			friendFragment = (DynamicFriendFragment) mFragments.get(1);
			mineFragment = (DynamicMineFragment) mFragments.get(2);
			return fragment;
		}

		@Override
		public int getCount() {
			return mFragments.size();
		}

		public void addTab(Fragment fragment) {
			mFragments.add(fragment);
			// Notifies once for each page added; while the constructor runs, no pager has been
			// given this adapter yet.
			this.notifyDataSetChanged();
		}

		@Override
		public int getItemPosition(Object object) {
			// POSITION_NONE makes the pager drop and re-instantiate every page on each
			// notifyDataSetChanged instead of keeping the existing ones.
			return POSITION_NONE;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			try {
				// Exceptions from the base removal are printed and dropped, so paging carries on.
				super.destroyItem(container, position, object);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		@Override
		public Parcelable saveState() {
			Parcelable state = null;
			try {
				// If the base state cannot be written, an empty Bundle is returned in its place,
				// so saving still yields a state.
				state = super.saveState();
			} catch (Exception e) {
				e.printStackTrace();
				state = new Bundle();
			}
			return state;
		}

		@Override
		public void restoreState(Parcelable state, ClassLoader loader) {
			try {
				if (activity != null) {
					// The check looks at the activity's center_frame container, not at this pager.
					List<Fragment> fragments = this.activity.getSupportFragmentManager()
							.findFragmentById(R.id.center_frame) == null ? null : mFragments;
					// Base restore runs only when the activity's fragment manager holds a
					// fragment; otherwise the saved state is ignored.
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

}
