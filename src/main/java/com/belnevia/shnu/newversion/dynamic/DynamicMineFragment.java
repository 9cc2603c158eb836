/*
 * Shows the user's own posts (scope 2) in a pull-to-refresh list, fetched page by page. Each
 * request goes through getData, which stores the action in the static action field and keeps the
 * built URL. onHttpRequestSuccess parses only the response for that URL, and addView merges the
 * rows by action: 1 appends after a pull-up anchored at the last row, 2 prepends after a pull-down
 * anchored at the first row, and 0 and 3 replace the rows. The shown rows and the IClearNewFlag
 * callback are saved with the instance state, so a restored fragment can rebuild its list without
 * a request.
 */
package com.belnevia.shnu.newversion.dynamic;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.belnevia.shnu.R;
import com.belnevia.shnu.activity.activities.DynamicListAdapter;
import com.belnevia.shnu.activity.activities.DynamicUtil;
import com.belnevia.shnu.activity.entity.DynamicParentEntity;
import com.belnevia.shnu.common.activity.UMFragment;
import com.belnevia.shnu.newversion.Define;
import com.belnevia.shnu.util.BaseApplication;
import com.belnevia.shnu.util.LogUtil;
import com.belnevia.shnu.util.Time;

import java.io.Serializable;
import java.util.List;

import org.json.JSONObject;

public class DynamicMineFragment extends UMFragment {

	/**
	 * Both fields are static and shared by every instance: scope is the feed kind passed to
	 * appendRequestUrl, and action is the last request type, which addView reads when the response
	 * arrives.
	 */
	public static int scope = 2;
	public static int action = 0;
	/**
	 * Anchor row for paging: the first row on pull-down, the last row on pull-up, and null for
	 * refreshData. getData passes it to appendRequestUrl.
	 */
	private DynamicParentEntity mDynamicParentEntity = null;
	private List<DynamicParentEntity> mDynamicParentEntityList = null;
	private PullToRefreshListView mPullToRefreshListView;
	private DynamicListAdapter dAdapter;
	private String getDynamicListUrl;
	public IClearNewFlag iClearNewFlag;
	private View mEmptyView;

	public DynamicMineFragment(){
	}
	public DynamicMineFragment(IClearNewFlag iClearNewFlag){
		this.iClearNewFlag = iClearNewFlag;
	}
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		mPullToRefreshListView.setEmptyView(mEmptyView);
		// A restored list with rows is shown again under action 4, which addView's merge branches
		// skip, so it builds a new adapter when none exists. An empty or missing list triggers a
		// fresh load.
		if (savedInstanceState != null) {
			mDynamicParentEntityList = (List<DynamicParentEntity>) savedInstanceState
					.getSerializable("mDynamicParentEntityList");
			iClearNewFlag = (IClearNewFlag)savedInstanceState.getSerializable("iClearNewFlag");
			if (mDynamicParentEntityList == null
					|| mDynamicParentEntityList.size() == 0) {
				init();
			} else {
				action = 4;
				addView(mDynamicParentEntityList);
			}
		} else {
			init();
		}
	}

	@Override
	public void onSaveInstanceState(Bundle savedInstanceState) {
		super.onSaveInstanceState(savedInstanceState);
		// The cast requires the list object to be Serializable; a null list is stored as null.
		savedInstanceState.putSerializable("mDynamicParentEntityList",
				(Serializable) mDynamicParentEntityList);
		savedInstanceState.putSerializable("iClearNewFlag", iClearNewFlag);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.dynamic_list_fragment, null);
		mEmptyView = inflater.inflate(R.layout.empty_layout, null);
		findView(v);
		setListener();
		return v;
	}

	private void init() {
		getData(0);
	}

	private void findView(View view) {
		mPullToRefreshListView = (PullToRefreshListView) view
				.findViewById(R.id.pull_refresh_list);

	}

	
	private void setListener() {
		mPullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				if (getActivity() != null) {
					refreshView.setLastUpdatedLabel(Time
							.getUptateTime(getActivity()));
					Time.setUptateTime(getActivity());
					// A pull-down notifies the host through the callback when one was given; the
					// no-argument constructor leaves it null.
					if(iClearNewFlag != null){
						iClearNewFlag.doSomething();
					}
					if (dAdapter != null && dAdapter.getCount() > 0) {
						mDynamicParentEntity = dAdapter.ldpe.get(0);
					}
					getData(2);
				}
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				if (getActivity() != null) {
					Time.setUptateTime(getActivity());
					if (dAdapter != null && dAdapter.getCount() > 0) {
						mDynamicParentEntity = dAdapter.ldpe
								.get(dAdapter.getCount() - 1);
					}
					getData(1);
				}
			}

		});

		
	}

	private void addView(List<DynamicParentEntity> ldpe) {
		if (getActivity() != null) {
			mDynamicParentEntityList = ldpe;
			// Nothing happens when the response has no rows and the list is also empty.
			if ((ldpe != null && ldpe.size() != 0)
					|| (dAdapter != null && dAdapter.getCount() != 0)) {
				if (dAdapter != null && dAdapter.getCount() != 0) {
					Log.v("ddd",
							"ldpewwwwwwwwwwwwwww111111111:" + (ldpe == null ? 0 : ldpe.size()));
					if (action == 1) {
						dAdapter.addMore(ldpe);
					} else if (action == 2) {
						dAdapter.addHead(ldpe);
					} else if (action == 3 || action == 0) {
						dAdapter.replaceData(ldpe);
					}
					
					// The adapter is attached again when the list view has none or shows no rows.
					if (mPullToRefreshListView.getRefreshableView().getAdapter() == null||mPullToRefreshListView.getRefreshableView().getAdapter().getCount()<=0) {
						mPullToRefreshListView.setAdapter(dAdapter);
					}

					dAdapter.notifyDataSetChanged();
				} else {
					// For the first rows, a new adapter is built around them.
					dAdapter = new DynamicListAdapter(getActivity(), ldpe,
							ImageLoader.getInstance(), Define.roundOptions,
							Define.circularOptions, Define.options, null);
					mPullToRefreshListView.setAdapter(dAdapter);
				}
				// The saved state keeps every shown row, not only this page.
				mDynamicParentEntityList = dAdapter.ldpe;
			}
		}
	}

	private void dynamicList(String state, String msg, String data){
		LogUtil.getLogger().d("request back");
		List<DynamicParentEntity> ldpe = null;
		if ("1".equals(state)) {
			try {
				LogUtil.getLogger().d("data = " + data);
				JSONObject json = new JSONObject(data);

				// A list with no entries leaves ldpe null, and addView still runs.
				if (DynamicUtil.resolveDynamicList(json, "list").size() > 0) {
					ldpe = DynamicUtil.resolveDynamicList(json, "list", false);
				}
				addView(ldpe);
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
		// Runs for any state, so the pull indicator stops even after a failure or a parse error.
		mPullToRefreshListView.onRefreshComplete();

	}

	private void getData(int mAction) {
		if(getActivity() != null) {
			action = mAction;
			// The URL is kept so that onHttpRequestSuccess parses only the response to this latest
			// request.
			getDynamicListUrl = DynamicUtil.appendRequestUrl(scope, action,
					mDynamicParentEntity);
			get(getDynamicListUrl);
		}
	}

	public void refreshData() {
		LogUtil.getLogger().d("-----------DynamicMineFragment---------");
		if(getActivity() != null) {
			// The dialog is dismissed in onHttpRequestSuccess after any response that arrives
			// while the fragment is attached.
			BaseApplication.getInstance().showProgressDialog(getActivity());
			mDynamicParentEntity = null;
			getData(3);
		}	
	}

	@Override
	protected void onHttpRequestSuccess(Object object, String url,
			String state, String status, String data, String msg) {
		if (getActivity() != null) {
			super.onHttpRequestSuccess(object, url, state, status,
					data, msg);
			LogUtil.getLogger().d("--------url----" + url);
			LogUtil.getLogger().d("------data------" + data);
			if (url.equals(getDynamicListUrl)) {
				dynamicList(state, msg, data);
			}
			BaseApplication.getInstance().dismissProgressDialog();
			// With no rows after a response, the empty view is shown.
			if (dAdapter == null || dAdapter.getCount() == 0) {
				LogUtil.getLogger().d("-------no dAdapter-------");
				mEmptyView.setVisibility(View.VISIBLE);
			}
		}

	}


	/**
	 * Serializable, so the callback can be stored in the saved instance state.
	 */
	public interface IClearNewFlag extends Serializable{
		public void doSomething();
	}
}
