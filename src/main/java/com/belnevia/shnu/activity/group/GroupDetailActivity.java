package com.belnevia.shnu.activity.group;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.belnevia.shnu.R;
import com.belnevia.shnu.activity.activities.DynamicListAdapter;
import com.belnevia.shnu.activity.activities.DynamicUtil;
import com.belnevia.shnu.activity.entity.CircleReadState;
import com.belnevia.shnu.activity.entity.DynamicParentEntity;
import com.belnevia.shnu.activity.entity.GroupHomeEntity;
import com.belnevia.shnu.common.activity.UMActivity;
import com.belnevia.shnu.common.data.localstorage.DataTransmit;
import com.belnevia.shnu.common.data.localstorage.LocalDataManager;
import com.belnevia.shnu.common.widget.CustomToast;
import com.belnevia.shnu.newversion.circle.CircleMyCircleFragment;
import com.belnevia.shnu.newversion.circle.adapter.MyCircleAdapter;
import com.belnevia.shnu.util.Constants;
import com.belnevia.shnu.util.LogUtil;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.io.Serializable;
import java.util.List;

import org.json.JSONObject;

/**
 * Circle detail (extras idCircle, and flagNoRead from my circles): the circle as my circles show
 * it, a join / leave / apply button and its posts as feed rows (pull down reloads, pull up adds
 * older ones). Opening it marks the circle read, here and on the backend.
 */
public class GroupDetailActivity extends UMActivity implements DataTransmit {
	/** The post screen writes "2" after joining the circle and "4" after leaving it. */
	public static String memberState = "";
	/**
	 * Request code for the apply form, checked in onActivityResult.
	 */
	private static final int APPLY = 1;
	private String idCircle;
	/**
	 * Each holds only the last url sent, so a reply is handled only if it matches the latest
	 * request; an earlier info reply that arrives after a newer load is ignored.
	 */
	private String infoUrl = "";
	private String joinUrl = "";
	/** The circle's "typeCircle" (my role, "0" none) and "rangeCircle" ("2" private). */
	private JSONObject circle;
	/**
	 * Holds the single circle row built by MyCircleAdapter, rebuilt on every info reply.
	 */
	private ViewGroup head;
	private Button join;
	private PullToRefreshListView posts;
	/**
	 * Null until the first info reply; made anew for a fresh page and reused when older rows are
	 * appended.
	 */
	public DynamicListAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.screen_plain);
		((TextView) findViewById(R.id.plain_title)).setText(R.string.plain_title_group_detail);
		View v = getLayoutInflater().inflate(R.layout.group_detail,
				(ViewGroup) findViewById(R.id.plain_content));
		idCircle = getIntent().getStringExtra("idCircle");
		head = (ViewGroup) v.findViewById(R.id.group_detail_head);
		join = (Button) v.findViewById(R.id.group_detail_join);
		join.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				join();
			}
		});
		posts = (PullToRefreshListView) v.findViewById(R.id.group_detail_posts);
		// BOTH enables pull down for the newest page and pull up for the next older one.
		posts.setMode(PullToRefreshBase.Mode.BOTH);
		posts.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				load(null);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// With no rows yet a pull up falls back to a fresh load; otherwise the last row of
				// adapter.ldpe is the anchor.
				load(adapter == null || adapter.getCount() == 0 ? null
						: adapter.ldpe.get(adapter.getCount() - 1));
			}
		});
		CircleReadState read = new CircleReadState();
		read.setCircleId(idCircle);
		read.setReadflag("1");
		// Request 318 stores the read flag; DataTransmitResponse does nothing with what comes
		// back.
		LocalDataManager.getInstance(this).getSaveData().execData(318, this, read);
		load(null);
	}

	/** The newest page of posts when older is null, else the page older than that row. */
	private void load(DynamicParentEntity older) {
		// Mode 0 asks for the newest page and 1 for the page after older; show treats the reply as
		// older rows when this url contains "action=more".
		infoUrl = DynamicUtil.appendRequestUrl("/sid/circleService/vid/circleInfo", older == null ? 0 : 1, older)
				+ "&idCircle=" + idCircle;
		get(infoUrl);
	}

	private void join() {
		String role = circle.optString("typeCircle");
		// Worked case: typeCircle "0" with rangeCircle "2" opens the apply form; typeCircle "0"
		// with rangeCircle "1" joins directly; any other role leaves.
		if ("0".equals(role) && "2".equals(circle.optString("rangeCircle"))) {
			startActivityForResult(new Intent(this, GroupApplyTextActivity.class).putExtra(
					"idCircle", idCircle).putExtra("flagWhich", "0"), APPLY);
			return;
		}
		// The action word in this url is what the reply handler reads later to tell a join from a
		// leave.
		joinUrl = "/sid/circleService/vid/postJoinCircle?action="
				+ ("0".equals(role) ? "join" : "exit") + "&idCircle=" + idCircle;
		get(joinUrl);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only ApplyOk "1" locks the button as applied; a cancelled form returns "0" and leaves it
		// alone. The next show enables it again.
		if (requestCode == APPLY && data != null && "1".equals(data.getStringExtra("ApplyOk"))) {
			join.setText(R.string.group_detail_applied);
			join.setEnabled(false);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Picks up joins or leaves made on other screens while this one was hidden.
		reloadIfChanged();
	}

	/** After a join or leave here or on another screen: reload, and my circles reload too. */
	private void reloadIfChanged() {
		// Either signal causes one reload; both are cleared first, so the next resume does not
		// repeat it.
		if (memberState.length() > 0 || Constants.refreshCircleHomePage) {
			memberState = "";
			Constants.refreshCircleHomePage = false;
			CircleMyCircleFragment.isRefresh = true;
			load(null);
		}
	}

	@Override
	protected void onHttpRequestSuccess(Object obj, String url, String state, String status,
			String data, String msg) {
		super.onHttpRequestSuccess(obj, url, state, status, data, msg);
		if (url.equals(infoUrl)) {
			// Ends the pull animation even when the reply reports failure.
			posts.onRefreshComplete();
			if ("1".equals(state)) {
				try {
					// Parse or layout errors are only logged; whatever was shown before stays.
					show(new JSONObject(data), url.contains("action=more"));
				} catch (Exception e) {
					LogUtil.getLogger().e("circle detail: " + e);
				}
			}
		} else if (url.equals(joinUrl) && "1".equals(state)) {
			CustomToast.ShowToast(this, msg, Gravity.BOTTOM, 0, 50);
			// "2" after a join and "4" after a leave, the same codes the post screen writes;
			// reloadIfChanged clears it again at once.
			memberState = url.contains("action=join") ? "2" : "4";
			Constants.refreshCircleHomePage = true;
			reloadIfChanged();
		}
	}

	private void show(JSONObject json, boolean older) throws Exception {
		List<GroupHomeEntity> one = new GroupHomeEntity().getHomePageData("circleList", json);
		// Only the first circleList entry is used; an empty array throws and lands in the catch of
		// onHttpRequestSuccess.
		circle = json.getJSONArray("circleList").getJSONObject(0);
		head.removeAllViews();
		// MyCircleAdapter is used only to build the row at position 0, so the head looks like a
		// my-circles row.
		head.addView(new MyCircleAdapter(this, one).getView(0, null, head));
		String role = circle.optString("typeCircle");
		// Role "1" hides the button; "0" shows join or apply by range; any other role shows leave.
		join.setVisibility("1".equals(role) ? View.GONE : View.VISIBLE);
		join.setEnabled(true);
		join.setText(!"0".equals(role) ? R.string.group_detail_exit
				: "2".equals(circle.optString("rangeCircle")) ? R.string.group_detail_apply
						: R.string.group_detail_join);
		List<DynamicParentEntity> rows = DynamicUtil.resolveDynamicList(json, "postList", false);
		// An older page that arrives with no adapter yet is treated as a fresh page.
		if (older && adapter != null) {
			adapter.addMore(rows);
			adapter.notifyDataSetChanged();
		} else {
			adapter = new DynamicListAdapter(this, rows, imageLoader, roundOptions,
					circularOptions, options, null);
			posts.setAdapter(adapter);
		}
	}

	/**
	 * The read-state write under 318 needs no follow-up here.
	 */
	@Override
	public void DataTransmitResponse(Serializable data, int requestID) {
	}
}
