/*
 * Builds a two-tab screen inside MainActivity: a pull-to-refresh headlines list and a plain list
 * of top users, switched by making one visible and the other gone. refresh requests the first
 * headline page and the user list through get. onHttpRequestSuccess tells the replies apart by
 * URL: it replaces the user adapter, creates a fresh headlines adapter for the first page, or
 * appends a later page to the existing one. The current headlines adapter carries the next page's
 * URL, so each pull-up depends on the previous headlines reply having set it.
 */
package com.belnevia.shnu.newversion.choiceness;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.slidingmenu.lib.SlidingMenu;
import com.belnevia.shnu.R;
import com.belnevia.shnu.activity.entity.SearchFriendEntity;
import com.belnevia.shnu.common.activity.UMFragment;
import com.belnevia.shnu.newversion.MainActivity;
import com.belnevia.shnu.newversion.choiceness.adapter.DarenAdapter;
import com.belnevia.shnu.newversion.choiceness.adapter.HeadLinesAdapter;
import com.belnevia.shnu.newversion.choiceness.entity.HeadLinesEntity;
import com.belnevia.shnu.util.BaseApplication;
import com.belnevia.shnu.util.ManyUtils;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 精选, MainActivity's default content: the headline pages (HeadLinesAdapter; pull down reloads,
 * pull up adds the page at the adapter's moreUrl) and the top users (DarenAdapter), one tab each.
 */
public class ChoicenessFragment extends UMFragment {

	/**
	 * These same strings are compared with the url handed back to onHttpRequestSuccess, so a
	 * changed path must stay identical in both places.
	 */
	private static final String HEADLINES_URL = "/sid/choicenessService/vid/headLines";
	private static final String DAREN_URL = "/sid/choicenessService/vid/darenList";

	private PullToRefreshListView headlinesList;
	private ListView darenList;
	private View newTip;
	/**
	 * Null until the first headlines reply succeeds; a pull-up before that only resets the
	 * indicator.
	 */
	private HeadLinesAdapter headLinesAdapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.choiceness_screen, container, false);
		headlinesList = (PullToRefreshListView) view.findViewById(R.id.choiceness_headlines);
		darenList = (ListView) view.findViewById(R.id.choiceness_daren);
		newTip = view.findViewById(R.id.choiceness_new_tip);
		view.findViewById(R.id.choiceness_menu).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Once the fragment is detached, getActivity is null and the tap is ignored; the
				// cast relies on the host being MainActivity.
				if (getActivity() != null) {
					SlidingMenu slidingMenu = ((MainActivity) getActivity())
							.getSlidingMenuInstance();
					if (slidingMenu != null) {
						slidingMenu.toggle();
					}
				}
			}
		});
		view.findViewById(R.id.choiceness_tab_headlines).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						headlinesList.setVisibility(View.VISIBLE);
						darenList.setVisibility(View.GONE);
					}
				});
		view.findViewById(R.id.choiceness_tab_daren).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						headlinesList.setVisibility(View.GONE);
						darenList.setVisibility(View.VISIBLE);
					}
				});
		// BOTH enables pull-down, which reloads, and pull-up, which fetches more.
		headlinesList.setMode(PullToRefreshBase.Mode.BOTH);
		headlinesList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				refresh();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				if (headLinesAdapter != null && ManyUtils.isNotEmpty(headLinesAdapter.moreUrl)) {
					get(headLinesAdapter.moreUrl);
				} else {
					// No further page: the indicator is reset after the pull has settled.
					headlinesList.post(new Runnable() {
						@Override
						public void run() {
							headlinesList.onRefreshComplete();
						}
					});
				}
			}
		});
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Passing -1 makes the tip follow the stored NEW_FLAG when the screen first appears.
		onMessageReceivedNotify(-1);
		refresh();
	}

	/**
	 * Loads the first headline page and the top users again. Before the fragment is attached it
	 * does nothing: the first load follows in onActivityCreated.
	 */
	public void refresh() {
		if (getActivity() != null) {
			get(HEADLINES_URL);
			get(DAREN_URL);
		}
	}

	@Override
	protected void onHttpRequestSuccess(Object obj, String url, String state, String status,
			String data, String msg) {
		// A reply that arrives after the fragment has been detached is dropped before any view is
		// touched.
		if (getActivity() == null) {
			return;
		}
		super.onHttpRequestSuccess(obj, url, state, status, data, msg);
		try {
			if (url.equals(DAREN_URL)) {
				// Only state "1" rebuilds the list; any other state leaves the previous users
				// shown.
				if ("1".equals(state)) {
					List<SearchFriendEntity> users = new Gson().fromJson(new JSONObject(data)
							.getJSONArray("darenList").toString(),
							new TypeToken<List<SearchFriendEntity>>() {
							}.getType());
					darenList.setAdapter(new DarenAdapter(getActivity(), users));
				}
			} else if (url.equals(HEADLINES_URL)
					|| (headLinesAdapter != null && url.equals(headLinesAdapter.moreUrl))) {
				// Reset before the state check, so the pull indicator stops for failed replies as
				// well as successful ones.
				headlinesList.onRefreshComplete();
				if ("1".equals(state)) {
					HeadLinesEntity entity = new Gson().fromJson(data, HeadLinesEntity.class);
					// Read from the raw JSON because HeadLinesEntity has no moreUrl field.
					// optString yields "" when the key is absent, and that makes the next pull-up
					// only reset the indicator.
					String moreUrl = new JSONObject(data).optString("moreUrl");
					// A first-page reply replaces the adapter and with it the paging state; a
					// reply from moreUrl is appended instead.
					if (url.equals(HEADLINES_URL)) {
						headLinesAdapter = new HeadLinesAdapter(getActivity(), entity, moreUrl);
						headlinesList.setAdapter(headLinesAdapter);
					} else {
						// The page is appended before moreUrl is overwritten. A later reply is
						// matched against this new value, so each further page URL is used only
						// after the previous page has arrived.
						headLinesAdapter.addMore(entity);
						headLinesAdapter.moreUrl = moreUrl;
						headLinesAdapter.notifyDataSetChanged();
					}
				}
			}
		} catch (JSONException e) {
			// Bad JSON leaves the lists unchanged; for headlines the indicator has already been
			// reset above.
			e.printStackTrace();
		}
	}

	/**
	 * num > 0 显示，num = 0 隐藏，num < 0 按本地保存的 NEW_FLAG 判断显示/隐藏
	 */
	@Override
	public void onMessageReceivedNotify(int num) {
		// Before onCreateView, newTip is null and the call does nothing.
		if (newTip == null) {
			return;
		}
		// Example: num 0 hides the tip even when NEW_FLAG is true, and -1 with no stored flag also
		// hides it.
		boolean show = num > 0 || (num < 0 && BaseApplication.getInstance()
				.getPreferenceConfig().getBoolean("NEW_FLAG", false));
		newTip.setVisibility(show ? View.VISIBLE : View.GONE);
	}
}
