/*
 * Shows the user's circle list with pull-to-refresh and a footer button that opens
 * GroupCreateActivity. With a network, init sends local request 317 and fetches the list from the
 * server. Without one, it sends request 316 for a list, which DataTransmitResponse shows, and
 * toasts. A server list is parsed in resolveData, gets read flags from FinalDb, and then triggers
 * a second request whose new-feed flags are merged into the same list by circle id. The shown list
 * is handed to the local data manager on stop. The static isRefresh flag makes the next onResume
 * reload once.
 */
package com.belnevia.shnu.newversion.circle;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.belnevia.shnu.R;
import com.belnevia.shnu.activity.entity.CircleReadState;
import com.belnevia.shnu.activity.entity.GroupHomeEntity;
import com.belnevia.shnu.activity.group.GroupCreateActivity;
import com.belnevia.shnu.activity.group.GroupDetailActivity;
import com.belnevia.shnu.common.activity.UMFragment;
import com.belnevia.shnu.common.data.localstorage.DataTransmit;
import com.belnevia.shnu.common.data.localstorage.LocalDataManager;
import com.belnevia.shnu.common.widget.CustomToast;
import com.belnevia.shnu.newversion.circle.adapter.MyCircleAdapter;
import com.belnevia.shnu.util.BaseApplication;
import com.belnevia.shnu.util.LogUtil;
import com.belnevia.shnu.util.ManyUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalDb;

import org.json.JSONException;
import org.json.JSONObject;

public class CircleMyCircleFragment extends UMFragment implements
		DataTransmit {

	private MyCircleAdapter myCircleAdapter;
	private PullToRefreshListView mPullToRefreshListView;
	private ListView mListView;
	private View mFootView;
	private RelativeLayout emptyLayout;

	/**
	 * onHttpRequestSuccess tells the two responses apart by comparing the url with these paths, so
	 * they must stay distinct.
	 */
	private String GET_HOMEPAGE_NEWFEED = "/sid/circleService/vid/getCircleFlagNewFeed";
	private String getMyCircleUrl = "/sid/circleService/vid/newIndex";

	/**
	 * Used only for its parsing methods.
	 */
	private GroupHomeEntity jsonData = new GroupHomeEntity();

	/**
	 * gridViewData is the list the adapter shows and the one saved on stop; gridViewDataNewFeed
	 * only holds the flags from the second request while they are merged.
	 */
	private List<GroupHomeEntity> gridViewDataNewFeed = new ArrayList<GroupHomeEntity>();
	private List<GroupHomeEntity> gridViewData = new ArrayList<GroupHomeEntity>();

	/**
	 * Static, so it is shared by every instance. onResume clears it before fetching, so one set
	 * produces one reload.
	 */
	public static boolean isRefresh = false;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		init();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.group_home, null);
		// The footer must exist before findView, which adds it to the list before any adapter is
		// set.
		mFootView = footView();
		findView(view);
		setListener();
		return view;
	}

	private void init() {
		if (getActivity() != null) {
			if (ManyUtils.hasNetWork(getActivity())) {
				LocalDataManager.getInstance(getActivity()).getSaveData()
						.execData(317, this);
				getData(false);
			} else {
				LocalDataManager.getInstance(getActivity()).getSaveData()
						.execData(316, this);
				CustomToast.ShowToast(getActivity(),
						getString(R.string.toast_have_no_network), Gravity.BOTTOM, 0, 50);
			}
		}
	}

	private void findView(View view) {
		mPullToRefreshListView = (PullToRefreshListView) view
				.findViewById(R.id.listView);
		mListView = mPullToRefreshListView.getRefreshableView();
		mListView.addFooterView(mFootView);
		mFootView.setVisibility(View.GONE);// 目的，进来就是一开始不出现fooview
		mPullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_DOWN_TO_REFRESH);
		emptyLayout = (RelativeLayout) view.findViewById(R.id.empty_layout);
		// Until data arrives from the server or the local store, the empty layout is shown and the
		// list hidden.
		emptyLayout.setVisibility(View.VISIBLE);
		mPullToRefreshListView.setVisibility(View.GONE);
	}

	private void setListener() {

		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position,
					long arg3) {
				Intent intent = new Intent(getActivity(),
						GroupDetailActivity.class);
				// Position counts the list's header row, so position - 1 indexes the adapter.
				// Tapping the first circle gives position 1 and index 0.
				intent.putExtra("idCircle", myCircleAdapter.getIdCircle(position - 1));
				intent.putExtra("flagNoRead", myCircleAdapter.getFlagNoRead(position - 1));
				startActivity(intent);
				Message msg = new Message();
				msg.what = 0;
				msg.arg1 = position - 1;
				// After 1500 ms, mHandler case 0 calls setInvisible on the adapter at the same
				// index and redraws.
				mHandler.sendMessageDelayed(msg, 1500);
			}
		});

		mPullToRefreshListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// Both pull directions run the same full reload of the list.
						getData(false);
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						getData(false);
					}
				});
	}

	/**
	 * With isShow true, the app-wide progress dialog is shown; it is dismissed when the
	 * circle-list response arrives in onHttpRequestSuccess. With no activity, the call only logs.
	 */
	public void getData(boolean isShow) {
		if (getActivity() == null) {
			LogUtil.getLogger().d("---------getData()----getActivity() == null-------");
		} else {
			if (isShow) {
				BaseApplication.getInstance().showProgressDialog(getActivity());
			}
			get(getMyCircleUrl);
		}
	}

	private void getNewFeed() {
		get(GET_HOMEPAGE_NEWFEED);
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onStop() {
		super.onStop();
		// The current list is handed to the local data manager as request 315.
		LocalDataManager.getInstance(getActivity()).getSaveData()
				.execData(315, this, (Serializable) gridViewData);
	}

	@Override
	protected void onHttpRequestSuccess(Object object, String url,
			String state, String status, String data, String msg) {
		if (getActivity() != null) {
			// Responses that arrive after detach are dropped entirely, including the superclass
			// handling.
			super.onHttpRequestSuccess(object, url, state, status, data, msg);
			if (url.equals(getMyCircleUrl)) {
				BaseApplication.getInstance().dismissProgressDialog();
				resolveData(data, status, object);
			} else if (url.equals(GET_HOMEPAGE_NEWFEED)) {
				try {
					// Only status "1" is processed; any other status leaves the list unchanged.
					if (status.equals("1")) {
						JSONObject json = new JSONObject(data);
						gridViewDataNewFeed = jsonData.getHomePageData(json,
								"flagNewFeedList");
						if (gridViewDataNewFeed != null
								&& gridViewDataNewFeed.size() > 0) {
							int length = gridViewDataNewFeed.size();
							// Every shown circle whose id matches a new-feed entry gets
							// flagNewFeed "0" if that entry's flag is "0", otherwise "1". For
							// example, an entry with flag "2" becomes "1". An id that appears
							// twice is applied in order, so the later entry wins.
							for (int k = 0; k < length; k++) {
								Log.v("ddd","gridViewDataNewFeed:"+gridViewDataNewFeed.get(k)
										.getFlagNewFeed()+" k:"+k+" "+gridViewDataNewFeed.get(k).getIdCircle());
								int size = gridViewData.size();
								for (int i = 0; i < size; i++) {
									if (gridViewDataNewFeed.get(k)
											.getIdCircle()
											.equals(gridViewData.get(i)
													.getIdCircle())) {
										if ("0".equals(gridViewDataNewFeed
												.get(k).getFlagNewFeed())) {
											gridViewData.get(i)
													.setFlagNewFeed("0");
										} else {
											gridViewData.get(i)
													.setFlagNewFeed("1");
										}
									}
								}
							}
							// resolveData normally creates the adapter first. In the other branch
							// an adapter is built here, and a footer is added only while the list
							// reports at most one footer.
							if (myCircleAdapter != null) {
								myCircleAdapter.refreshData(gridViewData);
								myCircleAdapter.notifyDataSetChanged();
							} else {
								myCircleAdapter = new MyCircleAdapter(getActivity(),
										gridViewData);
								mListView.setAdapter(myCircleAdapter);
								if (mListView.getFooterViewsCount() <= 1) {
									mListView.addFooterView(footView());
								}
							}
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	private void resolveData(String data, String status, Object object) {
		try {
			if (status.equals("1")) {
				JSONObject json = new JSONObject(data);
				// Each successful load replaces the list and builds a new adapter rather than
				// updating the old one.
				gridViewData = jsonData.getHomePageData("circleList", json);
				myCircleAdapter = new MyCircleAdapter(getActivity(), gridViewData);
				LogUtil.getLogger().d("mListView.gridViewData():"+gridViewData.size());
				mListView.setAdapter(myCircleAdapter);
				mFootView.setVisibility(View.VISIBLE);

				for(GroupHomeEntity entity : gridViewData) {
					FinalDb mFinalDb = FinalDb.create(BaseApplication.getInstance()
							.getDaoConfig());
					// A stored read state for the circle id overrides the parsed flagNoRead;
					// circles with no stored row keep the server value.
					CircleReadState state = mFinalDb.findById(entity.getIdCircle(), CircleReadState.class);
					if (state!=null) {
						Log.v("ddd","state:"+state.getCircleId()+" "+state.getReadflag());
						entity.setFlagNoRead(state.getReadflag());
					}
				}
				Log.v("ddd","end flag load");

				// The new-feed request is sent only after a successful parse, so its flags merge
				// into the fresh list.
				getNewFeed();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		// Runs even when the status is not "1" or parsing fails, so the empty layout is hidden and
		// the refresh indicator stops in every case.
		emptyLayout.setVisibility(View.GONE);
		mPullToRefreshListView.setVisibility(View.VISIBLE);
		mPullToRefreshListView.onRefreshComplete();
	}

	//创建footview
	private View footView() {
		// Inflated without a parent; findView adds it as the list footer.
		View view = LayoutInflater.from(getActivity()).inflate(
				R.layout.group_myjoincircle_listitem_footview, null);
		Button btn = (Button) view.findViewById(R.id.bt);
		btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(),
						GroupCreateActivity.class);
				intent.putExtra("type", "formHome");
				startActivity(intent);
			}
		});
		return view;
	}

	@Override
	public void DataTransmitResponse(Serializable data, int requestID) {
		// Only request 316 is handled. A null list keeps the previous data but still hides the
		// empty layout and shows the list.
		if (requestID == 316) {
			List<GroupHomeEntity> entitys = (List<GroupHomeEntity>) data;
			if(entitys!=null) {
				LogUtil.getLogger().d("DataTransmitResponse entitys.size:"+entitys.size());
				gridViewData = entitys;
				myCircleAdapter = new MyCircleAdapter(getActivity(), entitys);
				mListView.setAdapter(myCircleAdapter);
				mFootView.setVisibility(View.VISIBLE);
			}
			emptyLayout.setVisibility(View.GONE);
			mPullToRefreshListView.setVisibility(View.VISIBLE);
		}
	}

	Handler mHandler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				// arg1 is the adapter index captured by the item click.
				myCircleAdapter.setInvisible(msg.arg1);
				myCircleAdapter.notifyDataSetChanged();
				break;
			default:
				break;
			}
		}
	};

	public void setGTalkFlag(String idCircle, boolean noReadMiss) {
		try {
			Log.d("ddd","idCircle="+idCircle+" noReadMiss:"+noReadMiss+" myCircleAdapter:"+myCircleAdapter);
			// Before the first adapter exists the call does nothing.
			if (myCircleAdapter!=null) {
				myCircleAdapter.setFlag(idCircle, noReadMiss);
				myCircleAdapter.notifyDataSetChanged();
			}
		} catch (Exception e) {
				e.printStackTrace();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		LogUtil.getLogger().d("-----CircleMyCircleFragment------onResume------------------onResume:"+isRefresh);
		// The flag is cleared before fetching, so one set produces exactly one reload.
		if (isRefresh) {
			isRefresh = false;
			getData(false);
		}
	}
}
