/*
 * Shows the latest posts of the user's circles in a pull-to-refresh list, fetched from the server
 * when a network is available and read from local storage otherwise. onCreateView inflates the
 * layout and wires the list, and onActivityCreated then calls init, which either requests the
 * first page or asks LocalDataManager for request 314, whose answer arrives in
 * DataTransmitResponse. Server replies come in through onHttpRequestSuccess, which passes replies
 * for the topic URL to resolveData to build a new adapter, add to it or append to it. The adapter
 * lives in a static field shared by every instance, and onStop saves its list under request 313
 * for the next offline start.
 */
package com.belnevia.shnu.newversion.circle;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.belnevia.shnu.R;
import com.belnevia.shnu.activity.activities.DynamicUtil;
import com.belnevia.shnu.activity.entity.DynamicParentEntity;
import com.belnevia.shnu.common.activity.UMFragment;
import com.belnevia.shnu.common.data.localstorage.DataTransmit;
import com.belnevia.shnu.common.data.localstorage.LocalDataManager;
import com.belnevia.shnu.common.widget.CustomToast;
import com.belnevia.shnu.newversion.Define;
import com.belnevia.shnu.newversion.choiceness.entity.RecentlyEntity;
import com.belnevia.shnu.newversion.circle.adapter.TopicListAdapter;
import com.belnevia.shnu.util.BaseApplication;
import com.belnevia.shnu.util.ManyUtils;
import com.belnevia.shnu.util.Time;

import java.io.Serializable;
import java.util.List;

import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;
import org.json.JSONObject;

public class CircleNewTopicFragment extends UMFragment implements
        DataTransmit {

    /**
     * Static, so it outlives this fragment; the pull handlers read its first and last times as
     * paging cursors, and onStop saves its list.
     */
    public static TopicListAdapter gAdapter;
    private PullToRefreshListView mPullToRefreshListView;// 最新动下拉列表
    private RelativeLayout emptyLayout; // 空view
    // 圈子最新动url
    private String getTopicUrl = "/sid/circleService/vid/myCirclePosts";

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // init needs the views created in onCreateView, which runs before onActivityCreated, as
        // well as an attached activity.
        this.init();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_circle_topic, null);
        findView(view);
        // Must run after findView, because it uses mPullToRefreshListView.
        setListener();
        return view;
    }

    /**
     * 获取最新列表
     */
    private void init() {
        if (getActivity() != null) {
            if (ManyUtils.hasNetWork(getActivity())) {
                // Timestamp "0" makes getData send the tag "refresh", so resolveData builds a new
                // adapter instead of adding to an existing one.
                getData("pre", "0");
            } else {
                // 314: read the locally saved recent topics
                LocalDataManager.getInstance(getActivity()).getSaveData()
                        .execData(314, this);
                CustomToast.ShowToast(getActivity(),
                        getString(R.string.circle_offline_showlocal), Gravity.BOTTOM, 0, 50);
            }
        }

    }

    private void findView(View view) {
        mPullToRefreshListView = (PullToRefreshListView) view
                .findViewById(R.id.listview);
        emptyLayout = (RelativeLayout) view.findViewById(R.id.empty_circle);
        // The list stays hidden behind the empty view until resolveData or DataTransmitResponse
        // swaps their visibility.
        emptyLayout.setVisibility(View.VISIBLE);
        mPullToRefreshListView.setVisibility(View.GONE);
    }

    private void setListener() {
        mPullToRefreshListView
                .setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

                    @Override
                    public void onPullDownToRefresh(
                            PullToRefreshBase<ListView> refreshView) {
                        if (getActivity() != null) {
                            // The label is read before setUptateTime stores the current time, so
                            // it shows the previous update; swapping the two calls would always
                            // show "now".
                            refreshView.setLastUpdatedLabel(Time
                                    .getUptateTime(getActivity()));
                            Time.setUptateTime(getActivity());
                            if (gAdapter != null) {
                                // Asks for posts newer than the adapter's first item; with no
                                // adapter yet, "0" reloads from scratch.
                                getData("pre",
                                        gAdapter.getFirstTime());
                            } else {
                                getData("pre", "0");
                            }
                        }
                    }

                    @Override
                    public void onPullUpToRefresh(
                            PullToRefreshBase<ListView> refreshView) {
                        if (getActivity() != null) {

                            Time.setUptateTime(getActivity());
                            if (gAdapter != null) {
                                // Asks for posts older than the last item; the "0" fallback is
                                // tagged "refresh" rather than "more", so its result replaces the
                                // list instead of appending.
                                getData("more",
                                        gAdapter.getLastTime());
                            } else {
                                getData("more", "0");
                            }
                        }
                    }
                });
    }

    public void getData(String action, String timestamp) {
        if (getActivity() != null) {
            AjaxParams params = new AjaxParams();
            params.put("action", action);
            params.put("timestamp", timestamp);
            // Tag choice: ("pre","0") sends "refresh", ("more","1234") sends "more",
            // ("pre","1234") sends "pre"; resolveData branches on this tag.
            postObj(timestamp.equals("0") ? "refresh" : action, getTopicUrl,
                    params);
        }
    }

    /**
     * Same request as the two-argument form, but can first show a progress dialog, which
     * onHttpRequestSuccess dismisses.
     */
    public void getData(String action, String timestamp, boolean isShow) {

        if (getActivity() != null) {
            if (isShow) {
                BaseApplication.getInstance().showProgressDialog(getActivity());
            }
            AjaxParams params = new AjaxParams();
            params.put("action", action);
            params.put("timestamp", timestamp);
            postObj(timestamp.equals("0") ? "refresh" : action, getTopicUrl,
                    params);
        }

    }

    @Override
    protected void onHttpRequestSuccess(Object object, String url,
                                        String state, String status, String data,
                                        String msg) {
        if (getActivity() != null) {
            super.onHttpRequestSuccess(object, url, state, status,
                    data, msg);
            // Replies for other URLs go only to the superclass handler.
            if (url.equals(getTopicUrl)) {
                // Dismissed on every topic reply, whether or not a dialog was shown.
                BaseApplication.getInstance().dismissProgressDialog();
                resolveData(data, status, object);
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();


    }

    @Override
    public void onStop() {
        super.onStop();
        if (gAdapter != null) {
            // Wraps the adapter's current list so request 313 can store it for the offline path in
            // init.
            RecentlyEntity mRecentlyEntity = new RecentlyEntity();
            mRecentlyEntity.setDynamics(gAdapter.getList());
            // 313: save the recent topics locally
            LocalDataManager.getInstance(getActivity()).getSaveData().execData(
                    313, this, mRecentlyEntity);
        }

    }

    /**
     * Only status "1" parses the "postList" array; any other status just ends the refresh. In
     * every case the list is shown and the empty view hidden afterwards.
     */
    private void resolveData(String data, String status, Object type) {
        try {
            if (status.equals("1")) {
                JSONObject object = new JSONObject(data);
                List<DynamicParentEntity> mDynamicParentEntities = DynamicUtil
                        .resolveDynamicList(object, "postList");
                // "more" appends the older posts to the existing adapter.
                if (type.toString().equals("more")) {// 更多动态
                    gAdapter.addMoreItem(mDynamicParentEntities);
                    gAdapter.notifyDataSetChanged();
                } else {
                    // A new adapter is built on the first load, or whenever a timestamp of "0"
                    // made the tag "refresh".
                    if (gAdapter == null || type.toString().equals("refresh")) {// 第一次进入
                        gAdapter = new TopicListAdapter(getActivity(),
                                mDynamicParentEntities,
                                ImageLoader.getInstance(), Define.options,
                                Define.circularOptions,
                                Define.roundOptions,
                                null);
                        mPullToRefreshListView.setAdapter(gAdapter);
                    } else {
                        // A "pre" reply with an existing adapter goes through addNewItem on that
                        // adapter.
                        gAdapter.addNewItem(mDynamicParentEntities);
                        gAdapter.notifyDataSetChanged();
                    }
                }
                // A new instance's list has no adapter yet when gAdapter is an earlier instance's.
                if (mPullToRefreshListView.getRefreshableView().getAdapter() == null) {
                    mPullToRefreshListView.setAdapter(gAdapter);
                }
            }
            // Stops the pull animation both after a parsed reply and after a status other than
            // "1".
            mPullToRefreshListView.onRefreshComplete();
        } catch (JSONException e) {
            e.printStackTrace();
            // Also stopped on a parse failure, so the spinner does not stay on screen.
            mPullToRefreshListView.onRefreshComplete();
        }
        emptyLayout.setVisibility(View.GONE);
        mPullToRefreshListView.setVisibility(View.VISIBLE);
    }

    @Override
    public void DataTransmitResponse(Serializable datas, int requestID) {
        // Only the load answer (314) is handled; a callback for the save request (313) is ignored.
        if (requestID == 314) {
            RecentlyEntity mRecentlyEntity = ((RecentlyEntity) datas);
            // A null result keeps whatever the static field already holds, which may be an adapter
            // from an earlier instance.
            if (mRecentlyEntity != null) {
                gAdapter = new TopicListAdapter(getActivity(),
                        mRecentlyEntity.getDynamics(), ImageLoader.getInstance(),
                        Define.options, Define.circularOptions,
                        Define.roundOptions
                );

            }
            mPullToRefreshListView.setAdapter(gAdapter);
            emptyLayout.setVisibility(View.GONE);
            mPullToRefreshListView.setVisibility(View.VISIBLE);
        }
    }

}
