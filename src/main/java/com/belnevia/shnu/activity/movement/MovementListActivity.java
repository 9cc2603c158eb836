/*
 * Fetches the activity-type list once and builds one MovementFragment and one tab title per type,
 * in the reply's order, then hands both lists to a pager and its tab indicator. The two static
 * maps belong to the class, not to one screen, so what they hold outlives any single instance.
 */
package com.belnevia.shnu.activity.movement;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;

import com.belnevia.shnu.R;
import com.belnevia.shnu.activity.entity.MovementEntity;
import com.belnevia.shnu.common.widget.CustomToast;
import com.belnevia.shnu.newversion.Define;
import com.belnevia.shnu.util.BaseApplication;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.viewpagerindicator.TabPageIndicator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Movement lists by type: one MovementFragment per activity type of the backend, in a pager with
 * its tab indicator. MovementFragment caches each type's page in map (key type+"1") and its
 * next-page path in nextPageMap (key type+"2", "" on the last page). Nothing in the app starts it:
 * it is exported and opened by its intent.
 */
public class MovementListActivity extends FragmentActivity {
	/**
	 * Static: entries stay for the life of the process and are shared by every instance of this
	 * screen.
	 */
	public static Map<String, List<MovementEntity>> map = new HashMap<String, List<MovementEntity>>();
	public static Map<String, String> nextPageMap = new HashMap<String, String>();

	/**
	 * Index i of fragments and of tabs belong to the same type; fillView adds to both together.
	 */
	private final List<Fragment> fragments = new ArrayList<Fragment>();
	private final List<String> tabs = new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.movement_list_activity);
		BaseApplication base = (BaseApplication) getApplication();
		FinalHttp.create(base.getHttpConfig()).get("/sid/activityService/vid/activityTypeList",
				new AjaxCallBack<Object>() {
					@Override
					public void onSuccess(Object obj, String url, String state,
							String status, String data, String msg) {
						super.onSuccess(obj, url, state, status, data, msg);
						// Only state "1" builds the pager; otherwise the backend's message, if
						// any, is toasted and the screen stays empty.
						if ("1".equals(state)) {
							fillView(data);
						} else if (msg.length() > 0) {
							CustomToast.ShowToast(MovementListActivity.this, msg, Gravity.BOTTOM, 0, 50);
						}
					}
				});
	}

	private void fillView(String data) {
		try {
			// A parse error stops the loop, so the pager shows only the types read before it,
			// possibly none.
			JSONArray types = new JSONObject(data).getJSONArray("activityTypeList");
			for (int i = 0; i < types.length(); i++) {
				JSONObject type = types.getJSONObject(i);
				fragments.add(new MovementFragment(ImageLoader.getInstance(), Define.roundOptions,
						type.getString("codeActivityType")));
				tabs.add(type.getString("nameActivityType"));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		ViewPager pager = (ViewPager) findViewById(R.id.pager);
		// getItem hands back the fragment built above rather than a new one, and getCount follows
		// the list size, so the pages are fixed once this runs.
		pager.setAdapter(new FragmentStatePagerAdapter(getSupportFragmentManager()) {
			@Override
			public Fragment getItem(int position) {
				return fragments.get(position);
			}

			@Override
			public CharSequence getPageTitle(int position) {
				return tabs.get(position);
			}

			@Override
			public int getCount() {
				return fragments.size();
			}
		});
		((TabPageIndicator) findViewById(R.id.indicator)).setViewPager(pager);
	}
}
