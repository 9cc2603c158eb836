/*
 * Shows a pull-to-refresh list of dynamic entries for scope 1, loaded only from the network. init
 * calls getData(0). getData stores the action in the static field, builds the request URL from
 * scope, action and an anchor entry, and sends it. onHttpRequestSuccess passes the matching reply
 * to dynamicList, which parses it and merges it through addView. Pull-down prepends rows fetched
 * against the first shown row, pull-up appends rows fetched against the last, and refreshData
 * replaces them all.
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

public class DynamicFriendFragment extends UMFragment {

    private PullToRefreshListView mPullToRefreshListView;
    /**
     * Static, so all instances of this class share them, apart from DynamicAllFragment's fields.
     * scope 1 goes into every request URL. action picks the addView merge: 1 appends, 2 prepends,
     * 0 or 3 replace, and 4 marks restored rows.
     */
    public static int scope = 1, action = 0;
    private DynamicParentEntity mDynamicParentEntity = null;
    private List<DynamicParentEntity> mDynamicParentEntityList = null;

    private DynamicListAdapter dAdapter;
    /**
     * Holds the latest request URL. Only a reply with this exact URL reaches dynamicList.
     */
    private String getDynamicListUrl;

    public DynamicFriendFragment() {

    }

    private View mEmptyView;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        mPullToRefreshListView.setEmptyView(mEmptyView);

        if (savedInstanceState != null) {
            mDynamicParentEntityList = (List<DynamicParentEntity>) savedInstanceState
                    .getSerializable("mDynamicParentEntityList");
            // A non-empty saved list is shown with action 4 and no request; otherwise init loads
            // from the network.
            if (mDynamicParentEntityList != null
                    && mDynamicParentEntityList.size() != 0) {
                action = 4;
                addView(mDynamicParentEntityList);
            } else {
                init();
            }
        } else {
            init();
        }

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("mDynamicParentEntityList",
                (Serializable) mDynamicParentEntityList);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.dynamic_listview, null);
        // Inflated without a parent; it becomes the list's empty view in onActivityCreated, which
        // runs after this method.
        mEmptyView = inflater.inflate(R.layout.bbs_empty_layout, null);

        findView(v);
        setListener();
        return v;
    }

    private void init() {
        // No cache read here: the first load goes straight to the network with action 0 and the
        // current anchor, which is null on a fresh instance.
        getData(0);
    }

    private void findView(View v) {
        mPullToRefreshListView = (PullToRefreshListView) v
                .findViewById(R.id.dynamic_listview);
    }

    private void setListener() {
        mPullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(
                    PullToRefreshBase<ListView> refreshView) {
                if (null != getActivity()) {
                    refreshView
                            .setLastUpdatedLabel(Time
                                    .getUptateTime(getActivity()));
                    Time.setUptateTime(getActivity());

                    // Anchors on the first shown row with action 2, so the reply is prepended.
                    // With no rows shown, the anchor keeps its old value.
                    if (dAdapter != null && dAdapter.getCount() > 0) {
                        mDynamicParentEntity = dAdapter.ldpe.get(0);
                    }

                    getData(2);
                }
            }

            @Override
            public void onPullUpToRefresh(
                    PullToRefreshBase<ListView> refreshView) {
                if (null != getActivity()) {
                    Time.setUptateTime(getActivity());

                    // Example: with 15 rows shown, the anchor is the row at index 14 and action 1
                    // appends the reply after it.
                    if (dAdapter != null && dAdapter.getCount() > 0) {
                        mDynamicParentEntity = dAdapter.ldpe.get(dAdapter
                                .getCount() - 1);
                    }

                    getData(1);
                }
            }

        });

    }

    private void addView(List<DynamicParentEntity> ldpe) {
        if (null != getActivity()) {
            mDynamicParentEntityList = ldpe;
            // Nothing is merged when the reply is empty and no rows are shown yet.
            if ((null != ldpe && ldpe.size() != 0)
                    || (dAdapter != null && dAdapter.getCount() != 0)) {
                if (dAdapter != null
                        && dAdapter.getCount() != 0) {
                    // Action 4 matches none of these branches, so existing rows are kept and only
                    // the notification runs.
                    if (DynamicFriendFragment.action == 1)
                        dAdapter.addMore(ldpe);
                    else if (DynamicFriendFragment.action == 2)
                        dAdapter.addHead(ldpe);
                    else if (DynamicFriendFragment.action == 3 || DynamicFriendFragment.action == 0) {
                        dAdapter.replaceData(ldpe);
                    }

                    dAdapter.notifyDataSetChanged();
                    // A list view made again for this instance has no adapter yet.
                    if (mPullToRefreshListView.getRefreshableView().getAdapter() == null) {
                        mPullToRefreshListView.setAdapter(dAdapter);
                    }
                } else {
                    // First rows for this instance create the adapter and bind it to the list.
                    dAdapter = new DynamicListAdapter(
                            getActivity(), ldpe, ImageLoader.getInstance(),
                            Define.roundOptions, Define.circularOptions,
                            Define.options, null);
                    Log.v("ddd", "ldp1111111e:" + ldpe.size());
                    mPullToRefreshListView.setAdapter(dAdapter);
                }
                // The saved state keeps every shown row, not only this page.
                mDynamicParentEntityList = dAdapter.ldpe;
            }
        }
    }

    private void dynamicList(String state, String msg, String data) {
        LogUtil.getLogger().d("request back");
        if ("1".equals(state)) {
            try {
                LogUtil.getLogger().d("data = " + data);
                JSONObject json = new JSONObject(data);
                List<DynamicParentEntity> ldpe = null;
                // The first call only tests for entries under "list"; an empty reply leaves ldpe
                // null.
                if (DynamicUtil.resolveDynamicList(json, "list").size() > 0) {
                    ldpe = DynamicUtil.resolveDynamicList(json, "list",
                            false);
                }

                // Replies are never written to a local cache here, whatever the action.
                addView(ldpe);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Called on every path, including a bad state or a parse failure, so the pull header is
        // always reset.
        mPullToRefreshListView.onRefreshComplete();
    }

    private void getData(int mAction) {
        if (null != getActivity()) {
            DynamicFriendFragment.action = mAction;
            getDynamicListUrl = DynamicUtil.appendRequestUrl(scope, action, mDynamicParentEntity);
            get(getDynamicListUrl);
        }
    }

    /*
     *刷新数据
     */
    public void refreshData() {
        LogUtil.getLogger().d("-------DynamicFriendFragment-------");
        if (null != getActivity()) {
            BaseApplication.getInstance().showProgressDialog(getActivity());
            // A null anchor with action 3 makes addView replace all shown rows with the reply.
            mDynamicParentEntity = null;
            getData(3);
        }
    }


    @Override
    protected void onHttpRequestSuccess(Object object, String url,
                                        String state, String status, String data, String msg) {
        if (null != getActivity()) {
            super.onHttpRequestSuccess(object, url, state, status, data, msg);

            if (url.equals(getDynamicListUrl)) {
                // 请求我的关注
                BaseApplication.getInstance().dismissProgressDialog();
                dynamicList(state, msg, data);

            }
            BaseApplication.getInstance().dismissProgressDialog();
            // Runs after any reply, so a load that leaves no rows shows the empty view.
            if (dAdapter == null || dAdapter.getCount() == 0) {
                LogUtil.getLogger().d("-------no dAdapter-------");
                mEmptyView.setVisibility(View.VISIBLE);
            }
        }
    }
}
