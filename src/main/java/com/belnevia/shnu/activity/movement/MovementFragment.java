/*
 * Shows a pull-to-refresh list of activities for one type, filled from the shared static cache
 * when an entry exists and otherwise from a first request. A pull-down reloads the first page and
 * replaces the cached list. A pull-up requests the path stored in nextPageMap and appends that
 * page to the same list. All three request callbacks handle the reply the same way: they parse
 * activityList and nextPage, show msg as a toast on state "0", and on state "1" store the list and
 * the next path. onCreateView must run before onActivityCreated, because fillView and addListener
 * use mPullToRefreshView, and both refresh tasks wait two seconds off the UI thread before sending
 * their request.
 */
package com.belnevia.shnu.activity.movement;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.belnevia.shnu.R;
import com.belnevia.shnu.activity.entity.MovementEntity;
import com.belnevia.shnu.common.widget.CustomToast;
import com.belnevia.shnu.newversion.Define;
import com.belnevia.shnu.util.BaseApplication;
import com.belnevia.shnu.util.Time;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONObject;

/**
 * Shows the activity list for one codeActivityType. Pages are cached in MovementListActivity.map
 * under listKey, and the next-page path is kept in MovementListActivity.nextPageMap under
 * nextPageKey. The cache lets a recreated fragment show the list again without a request.
 */
public class MovementFragment extends Fragment{

	//view
	private View view;
	private PullToRefreshListView mPullToRefreshView;
	
	private BaseApplication base;
	/**
	 * Static, so all fragment instances share these three paths; each request method sets its path
	 * just before sending.
	 */
	private static String GET_MOVEMENT_LIST = "";
	private static String GET_MOVEMENT_UPDATE_LIST = "";
	private static String GET_MOVEMENT_MORE_LIST = "";
	private MovementHotAdapter myAdapter;
	
	/**
	 * After a first load this is the same List object stored in MovementListActivity.map under
	 * listKey, so appending to it in getDataMore also changes the cached list.
	 */
	private List<MovementEntity> movementCurrentList = new ArrayList<MovementEntity>();
	private String codeActivityType = "";
	/**
	 * Holds the last parsed next-page path; it is "" when the reply has no nextPage or it is JSON
	 * null, because isNull covers both cases.
	 */
	private String nextPage = "";
	private String listKey = "";
	private String nextPageKey = "";
	
	
	private ImageLoader imageLoader ;
	private DisplayImageOptions roundOptions;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.movement_detail_fragment, null);
		
		mPullToRefreshView = (PullToRefreshListView) view.findViewById(R.id.fragmentList);
		
		return view;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

	    base =(BaseApplication) getActivity().getApplication();
	    // A fragment the system recreated has only its arguments, so the type comes from there.
	    codeActivityType = getArguments().getString("codeActivityType");
	    // Rebuilt here because the no-argument constructor built both keys from an empty type.
	    listKey = codeActivityType+"1";
	    nextPageKey = codeActivityType+"2";
		// A cache hit shows the stored list with no request and no progress dialog.
		if(MovementListActivity.map.get(listKey) != null)
		{
			movementCurrentList = MovementListActivity.map.get(listKey);
			fillView(movementCurrentList);
		}
		else
		{
			getData();
		}
		// Listeners are attached in both branches, so pull-to-refresh works whether or not the
		// list came from the cache.
		addListener();
	}
	/**
	 * The system recreates the fragment through this constructor, after a rotation or a restore.
	 */
	public MovementFragment()
	{
		// onActivityCreated takes the type from the arguments, not from this field.
		this(ImageLoader.getInstance(), Define.roundOptions, "");
	}
	/**
	 * @param codeActivityType 活动类型
	 */
	public MovementFragment(ImageLoader imageLoader ,DisplayImageOptions roundOptions,String codeActivityType)
	{
	   this.codeActivityType = codeActivityType;
	   // Both keys come from the type, so each type gets its own cache slots. For type "3",
	   // listKey is "31" and nextPageKey is "32".
	   this.listKey = codeActivityType+"1";
	   this.nextPageKey = codeActivityType+"2";
	   this.imageLoader = imageLoader;
	   this.roundOptions = roundOptions;
	   // Puts the type into the arguments bundle, which onActivityCreated reads back.
	   setArguments(new Bundle());
	   getArguments().putString("codeActivityType", codeActivityType);
	}



	/**
	 * 第一次进入获取数据
	 */
	private void getData()
	{
		base.showProgressDialog(getActivity());
		
		// Here the type goes in the query string; getDataUpdate sends it through AjaxParams
		// instead.
		GET_MOVEMENT_LIST = "/sid/activityService/vid/activityList?codeActivityType="+codeActivityType;

		FinalHttp finalHttp = FinalHttp.create(base.getHttpConfig());
		finalHttp.get(GET_MOVEMENT_LIST, new AjaxCallBack<Object>(){
			
			@Override
			public void onSuccess(Object obj, String url, String state,
					String status, String data, String msg) {
			super.onSuccess(obj, url, state, status, data, msg);
			// If parsing throws, this list stays empty and nextPage keeps its earlier value, but
			// the state checks below still run.
			List<MovementEntity> movementList = new ArrayList<MovementEntity>();
			try {
				JSONObject json = new JSONObject(data);
				movementList = MovementEntity.getMovementList(json, "activityList");
				nextPage = json.isNull("nextPage")? "":json.getString("nextPage");
				
			} catch (Exception e) {
				base.dismissProgressDialog();
				e.printStackTrace();
			}
			// A state "0" reply with a message only shows the toast; any other state leaves the
			// list as it was.
			if("0".equals(state) && msg.length()>0)
			{
				try {
					CustomToast.ShowToast(getActivity(), msg, Gravity.BOTTOM, 0, 50);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			else if("1".equals(state))
			{
				// The cache is written before fillView, so a recreated fragment with the same type
				// finds the list here.
				MovementListActivity.map.put(listKey, movementList);
				MovementListActivity.nextPageMap.put(nextPageKey, nextPage);
				
				movementCurrentList = movementList ;
				fillView(movementList);
			}
			// The dialog is dismissed whatever the state.
			base.dismissProgressDialog();
			}
			});
	}
	
	/**
	 * 下拉刷新
	 */
	private void getDataUpdate()
	{
		
		AjaxParams ajaxParams = new AjaxParams();
		ajaxParams.put("codeActivityType", codeActivityType);
		
		GET_MOVEMENT_UPDATE_LIST = "/sid/activityService/vid/activityList";

		FinalHttp finalHttp = FinalHttp.create(base.getHttpConfig());
		finalHttp.get(GET_MOVEMENT_UPDATE_LIST, ajaxParams, new AjaxCallBack<Object>(){
			
			@Override
			public void onSuccess(Object obj, String url, String state,
					String status, String data, String msg) {
			super.onSuccess(obj, url, state, status, data, msg);
			List<MovementEntity> movementList = new ArrayList<MovementEntity>();
			try {
				JSONObject json = new JSONObject(data);
				movementList = MovementEntity.getMovementList(json, "activityList");
				nextPage = json.isNull("nextPage")? "":json.getString("nextPage");
				
			} catch (Exception e) {
				mPullToRefreshView.onRefreshComplete();
				e.printStackTrace();
			}
			if("0".equals(state) && msg.length()>0)
			{
				try {
					CustomToast.ShowToast(getActivity(), msg, Gravity.BOTTOM, 0, 50);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			else if("1".equals(state))
			{
				// Replaces the cached list with the first page only, so any pages appended earlier
				// are dropped from the cache.
				MovementListActivity.map.put(listKey, movementList);
				MovementListActivity.nextPageMap.put(nextPageKey, nextPage);
				
				movementCurrentList = movementList ;
				fillView(movementList);
			}
			mPullToRefreshView.onRefreshComplete();
			}
			});
	}
	/**
	 * 加载更多
	 */
	private void getDataMore()
	{

		// The stored value is used as the whole request path; FooterRefreshTask calls this only
		// when the value is non-empty.
		GET_MOVEMENT_MORE_LIST = MovementListActivity.nextPageMap.get(nextPageKey);

		FinalHttp finalHttp = FinalHttp.create(base.getHttpConfig());
		finalHttp.get(GET_MOVEMENT_MORE_LIST, new AjaxCallBack<Object>(){
			
			@Override
			public void onSuccess(Object obj, String url, String state,
					String status, String data, String msg) {
			super.onSuccess(obj, url, state, status, data, msg);
			List<MovementEntity> movementListMore = new ArrayList<MovementEntity>();
			try {
				JSONObject json = new JSONObject(data);
				movementListMore = MovementEntity.getMovementList(json, "activityList");
				nextPage = json.isNull("nextPage")? "":json.getString("nextPage");
				
			} catch (Exception e) {
				mPullToRefreshView.onRefreshComplete();
				e.printStackTrace();
			}
			if("0".equals(state) && msg.length()>0)
			{
				try {
					CustomToast.ShowToast(getActivity(), msg, Gravity.BOTTOM, 0, 50);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			else if("1".equals(state))
			{
				// When the last page arrives, nextPage is "", so the next pull-up only closes the
				// footer.
				MovementListActivity.nextPageMap.put(nextPageKey, nextPage);
				
				// Appends to the shared list and hands the same reference back to the existing
				// adapter, so this path reuses myAdapter instead of building a new one.
				movementCurrentList.addAll(movementListMore);
				myAdapter.refreshData(movementCurrentList);
				myAdapter.notifyDataSetChanged();
				
				// Stores the combined list, so a recreated fragment shows every page loaded so
				// far.
				MovementListActivity.map.put(listKey, movementCurrentList);
				
			}
			mPullToRefreshView.onRefreshComplete();
			}
			});
	}
	
	private void fillView(List<MovementEntity> movementList)
	{
		// Each full load builds a new adapter around the given list.
		myAdapter = new MovementHotAdapter(getActivity(), movementList,imageLoader,roundOptions);
		mPullToRefreshView.setAdapter(null);
		mPullToRefreshView.setAdapter(myAdapter);
	}
	
	private void addListener()
	{
		mPullToRefreshView.setOnRefreshListener(new OnRefreshListener2<ListView>(){

			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
						// A pull-down sets the header label to the update time; a pull-up clears
						// it.
						refreshView.setLastUpdatedLabel(Time.getUptateTime(getActivity()));
						new HeaderRefreshTask().execute();
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {
						refreshView.setLastUpdatedLabel("");
						new FooterRefreshTask().execute();
			}
			
		});
	}
	/**
	 * Only a state "1" reply in getData or getDataUpdate writes the nextPageMap entry for
	 * nextPageKey. A missing or empty entry means there are no more pages, so the footer is
	 * just closed.
	 */
	private class FooterRefreshTask extends AsyncTask<Void, Void, String[]>
	{
		@Override
		protected String[] doInBackground(Void... params) {
		    try {
				// Waits two seconds on the background thread; the null result is not used by
				// onPostExecute.
				Thread.sleep(2000);
			} catch (InterruptedException e) {
			}
			return null;
		}
		@Override
		protected void onPostExecute(String[] result) {
			if(MovementListActivity.nextPageMap.get(nextPageKey) != null && MovementListActivity.nextPageMap.get(nextPageKey).length()>0)
			{

				getDataMore();
			}
			else
			{

				getActivity().runOnUiThread(new Runnable() {      
				     public void run() {
				    	 mPullToRefreshView.onRefreshComplete();

				     } 
				 }); 
			}
			super.onPostExecute(result);
		}
		
	}
	private class HeaderRefreshTask extends AsyncTask<Void, Void, String[]>
	{
		@Override
		protected String[] doInBackground(Void... params) {
		    try {
				Thread.sleep(2000);
			} catch (InterruptedException e) {
			}
			return null;
		}

		@Override
		protected void onPostExecute(String[] result) {
	    	// A pull-down always reloads the first page, even when a cached list exists.
	    	getDataUpdate();

			super.onPostExecute(result);
		}
		
	}
}
