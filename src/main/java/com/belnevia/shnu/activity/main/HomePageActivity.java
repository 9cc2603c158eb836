/*
 * Loads two replies for a fresh view: the user detail fills the title, header and comment views,
 * and the feed reply builds UserDetailListAdapter with those views as row 0. load(null) sends both
 * requests, load(last) only the feed page. onHttpRequestSuccess tells the replies apart by
 * comparing the url with DETAIL_URL plus codeUser and with the latest feedUrl. last follows the
 * oldest row, so each pull up continues where the list ends.
 */
package com.belnevia.shnu.activity.main;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.belnevia.shnu.R;
import com.belnevia.shnu.activity.activities.DynamicUtil;
import com.belnevia.shnu.activity.entity.DynamicParentEntity;
import com.belnevia.shnu.activity.userdetail.MedalListEntity;
import com.belnevia.shnu.activity.userdetail.UserDetailCommentView;
import com.belnevia.shnu.activity.userdetail.UserDetailHeaderView;
import com.belnevia.shnu.activity.userdetail.UserDetailListAdapter;
import com.belnevia.shnu.common.activity.UMActivity;
import com.belnevia.shnu.newversion.Define;
import com.belnevia.shnu.util.BaseApplication;
import com.belnevia.shnu.util.LogUtil;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A user's home page, opened by DynamicUtil.startActivity with the extras codeUser, source and
 * idObject (no codeUser: the signed-in user); ManyUtils keeps it when going home. Row 0 shows the
 * user (/sid/findPersonService/vid/userDetail) with the latest comments, the other rows the
 * user's feed (/sid/feedService/vid/userFeed, scope 3 of DynamicUtil); pulling down reloads,
 * pulling up appends the older page.
 */
public class HomePageActivity extends UMActivity {
	private static final String DETAIL_URL = "/sid/findPersonService/vid/userDetail?codeUser=";
	private String codeUser;
	private String feedUrl;
	private TextView title;
	private PullToRefreshListView listView;
	private UserDetailHeaderView headerView;
	private UserDetailCommentView commentView;
	private UserDetailListAdapter adapter;
	/** The oldest row shown, the anchor of the next older page. */
	private DynamicParentEntity last;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.screen_plain);
		title = (TextView) findViewById(R.id.plain_title);
		title.setText(R.string.user_detail_title);
		codeUser = getIntent().getStringExtra("codeUser");
		// An empty or missing extra falls back to the signed-in user's token.
		if (TextUtils.isEmpty(codeUser)) {
			codeUser = BaseApplication.getInstance().getUserToken();
		}
		getLayoutInflater().inflate(R.layout.dynamic_list_fragment, (ViewGroup) findViewById(R.id.plain_content));
		listView = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
		// BOTH lets pull down reload everything and pull up fetch older rows.
		listView.setMode(PullToRefreshBase.Mode.BOTH);
		headerView = new UserDetailHeaderView(this);
		commentView = new UserDetailCommentView(this);
		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				load(null);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// While last is null, before the first feed reply or after an empty fresh page,
				// this reloads the newest page and the user detail too.
				load(last);
			}
		});
		load(null);
	}

	/** With no anchor the user and the newest page, else the page older than anchor. */
	private void load(DynamicParentEntity anchor) {
		// A fresh load also refreshes the user detail; paging asks only for the feed.
		if (anchor == null) {
			get(DETAIL_URL + codeUser);
		}
		// feedUrl keeps only the latest request, so a slower earlier feed reply no longer matches
		// and is dropped.
		feedUrl = DynamicUtil.appendRequestUrl(3, anchor == null ? 0 : 1, anchor) + "&codeUser=" + codeUser;
		get(feedUrl);
	}

	@Override
	protected void onHttpRequestSuccess(Object obj, String url, String state, String status,
			String data, String msg) {
		super.onHttpRequestSuccess(obj, url, state, status, data, msg);
		if (url.equals(feedUrl)) {
			// Stops the spinner before the state check, so a failed feed reply still ends it; a
			// detail reply never touches it.
			listView.onRefreshComplete();
		}
		if (!"1".equals(state)) {
			return;
		}
		try {
			JSONObject json = new JSONObject(data);
			// The detail url is rebuilt from codeUser, which stays fixed after onCreate, so it
			// equals the url sent.
			if (url.equals(DETAIL_URL + codeUser)) {
				title.setText(json.getString("nameUser"));
				headerView.setUser(json, new MedalListEntity().getMedalList(json, "medalList"));
				commentView.setComments(json.getJSONArray("commentList"));
			} else if (url.equals(feedUrl)) {
				List<DynamicParentEntity> rows = DynamicUtil.resolveDynamicList(json, "list", false);
				boolean older = url.contains("action=more");
				// Worked case: an empty older page keeps last, so the next pull up retries from
				// the same anchor; an empty fresh page sets last to null.
				if (!rows.isEmpty() || !older) {
					last = rows.isEmpty() ? null : rows.get(rows.size() - 1);
				}
				// Older rows are appended; a fresh page, or an older page with no adapter yet,
				// builds a new adapter that is told whether the page is empty.
				if (older && adapter != null) {
					adapter.addMoreItem(rows);
					adapter.notifyDataSetChanged();
				} else {
					adapter = new UserDetailListAdapter(this, rows, headerView, commentView,
							ImageLoader.getInstance(), Define.roundOptions, Define.circularOptions,
							Define.options, rows.isEmpty(), "", null);
					listView.setAdapter(adapter);
				}
			}
		} catch (JSONException e) {
			// JSON errors are only logged; any step before the failing key has already been
			// applied.
			LogUtil.getLogger().e(e);
		}
	}
}
