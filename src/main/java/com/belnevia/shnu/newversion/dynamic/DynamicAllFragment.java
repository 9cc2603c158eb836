/*
 * Shows a pull-to-refresh list of dynamic entries for scope 0, taken first from the local cache
 * and then from the network. On a first start, queryDbDate asks LocalDataManager for request 104.
 * DataTransmitResponse then shows the cached rows and calls getData(0). getData records the action
 * in the static field, builds the request URL from scope, action and an anchor entry, and sends
 * it. onHttpRequestSuccess passes the matching reply to dynamicList, which parses it and merges it
 * through addView. Replies to a first load or a full refresh (action 0 or 3) are written back to
 * the cache as request 103.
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
import com.belnevia.shnu.common.data.localstorage.DataTransmit;
import com.belnevia.shnu.common.data.localstorage.LocalDataEntity;
import com.belnevia.shnu.common.data.localstorage.LocalDataManager;
import com.belnevia.shnu.newversion.Define;
import com.belnevia.shnu.util.BaseApplication;
import com.belnevia.shnu.util.LogUtil;
import com.belnevia.shnu.util.Time;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class DynamicAllFragment extends UMFragment implements DataTransmit {

    private PullToRefreshListView mPullToRefreshListView;
    /**
     * Both fields are static, so every instance of this class shares them. action selects how
     * addView merges rows: 1 appends on pull-up, 2 prepends on pull-down, 0 and 3 replace, and 4
     * marks rows restored from saved state, which no merge branch handles.
     */
    public static int scope = 0, action = 0;
    /**
     * Anchor row sent with each request: the first shown row on pull-down, the last on pull-up,
     * and null after refreshData. Other calls reuse whatever value it last held.
     */
    private DynamicParentEntity mDynamicParentEntity = null;
    private List<DynamicParentEntity> mDynamicParentEntityList = null;

    private DynamicListAdapter dAdapter;
    /**
     * URL of the latest list request. A reply whose URL differs is not passed to dynamicList, so
     * only the newest request's rows are merged.
     */
    private String getDynamicListUrl;

    public DynamicAllFragment() {

    }

    private View mEmptyView;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        mPullToRefreshListView.setEmptyView(mEmptyView);

        // A non-empty saved list is shown directly with action 4, which skips both the cache read
        // and the network request. A missing or empty list falls back to init.
        if (savedInstanceState != null) {

            mDynamicParentEntityList = (List<DynamicParentEntity>) savedInstanceState
                    .getSerializable("mDynamicParentEntityList");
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
        // A null list is stored as null, which later sends onActivityCreated down the init path.
        // The cast relies on the runtime list type being Serializable.
        outState.putSerializable("mDynamicParentEntityList",
                (Serializable) mDynamicParentEntityList);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.dynamic_listview, null);
        // Inflated without a parent and handed to the list as its empty view in onActivityCreated,
        // which runs after this method.
        mEmptyView = inflater.inflate(R.layout.bbs_empty_layout, null);
        findView(v);
        setListener();

        return v;
    }

    private void init() {
        queryDbDate();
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

                    // Pull-down anchors on the first shown row and uses action 2, so addView
                    // prepends the reply. With no rows shown, the anchor keeps its previous value.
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

                    // Example: with 20 rows shown, the anchor is the row at index 19 and the
                    // action is 1, so the reply is appended below it.
                    if (dAdapter != null && dAdapter.getCount() > 0) {
                        mDynamicParentEntity = dAdapter.ldpe.get(dAdapter
                                .getCount() - 1);
                    }

                    getData(1);
                }
            }

        });

    }

    public void addView(List<DynamicParentEntity> ldpe) {
        if (null != getActivity()) {
            mDynamicParentEntityList = ldpe;
            // Merging runs when either the reply has rows or rows are already shown. An empty
            // reply to an empty list changes nothing, and the empty view stays in place.
            if ((null != ldpe && ldpe.size() != 0)
                    || (dAdapter != null && dAdapter.getCount() != 0)) {
                if (dAdapter != null
                        && dAdapter.getCount() != 0) {
                    // When rows are already shown, the static action picks the merge. Action 4
                    // matches no branch, so the rows stay as they are and only the change
                    // notification runs.
                    if (DynamicAllFragment.action == 1) {
                        dAdapter.addMore(ldpe);
                    } else if (DynamicAllFragment.action == 2) {
                        dAdapter.addHead(ldpe);
                    } else if (DynamicAllFragment.action == 3 || DynamicAllFragment.action == 0) {
                        dAdapter.replaceData(ldpe);
                    }


                    dAdapter.notifyDataSetChanged();

                    // Rebinds when the list view has no adapter or an empty one, such as after the
                    // view is inflated again while this instance still holds dAdapter.
                    if (mPullToRefreshListView.getRefreshableView().getAdapter() == null
                            || mPullToRefreshListView.getRefreshableView().getAdapter().getCount() <= 0) {
                        mPullToRefreshListView.setAdapter(dAdapter);
                    }
                } else {
                    // First rows for this instance: a new adapter wraps them and is bound to the
                    // list.
                    dAdapter = new DynamicListAdapter(
                            getActivity(), ldpe, ImageLoader.getInstance(),
                            Define.roundOptions, Define.circularOptions,
                            Define.options, null);
                    Log.v("ddd", "ldpe:" + ldpe.size());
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
                // The list is resolved twice. The two-argument call only checks whether "list" has
                // entries; when it has none, ldpe stays null.
                if (DynamicUtil.resolveDynamicList(json, "list").size() > 0) {
                    ldpe = DynamicUtil.resolveDynamicList(json, "list",
                            false);
                }

                addView(ldpe);
                // Only a first load or a full refresh is written to the cache, so pull-up and
                // pull-down slices never reach it.
                if (DynamicAllFragment.action == 3 || DynamicAllFragment.action == 0) {
                    if (ldpe != null && ldpe.size() > 0) {
                        //调用通讯接口，把数据传输到主框架，然后插入数据库
                        insertData(ldpe);
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Runs after a failed state or a parse error too, so the pull header is reset whatever the
        // reply held.
        mPullToRefreshListView.onRefreshComplete();
    }

    private void getData(int mAction) {
        if (null != getActivity()) {
            DynamicAllFragment.action = mAction;
            getDynamicListUrl = DynamicUtil.appendRequestUrl(scope,action, mDynamicParentEntity);
            get(getDynamicListUrl);
        }
    }

    /*
     *刷新数据
     */
    public void refreshData(){
        if (null != getActivity()) {
            BaseApplication.getInstance().showProgressDialog(getActivity());
            LogUtil.getLogger().d("------DynamicAllFragment------");
            // Clearing the anchor sends no reference row, and action 3 makes addView replace every
            // shown row with the reply.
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
                // 请求校内动态
                dynamicList(state, msg, data);
            }
            BaseApplication.getInstance().dismissProgressDialog();
            // Checked after every reply, matching or not, so a load that leaves no rows shows the
            // empty view.
            if (dAdapter == null || dAdapter.getCount() == 0) {
                LogUtil.getLogger().d("-------no dAdapter-------");
                mEmptyView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 查询本地缓存的动态数据，结果在DataTransmitResponse中返回
     */
    private void queryDbDate() {
        if (null != getActivity()) {
            LocalDataManager.getInstance(getActivity()).getSaveData().execData(
                    104, this);
        }
    }

    private void insertData(List<DynamicParentEntity> ldpe) {
        if (null != getActivity() && ldpe != null && ldpe.size() > 0) {
            // Request 103 hands the parsed rows to the local store. Any response it sends carries
            // a different ID than 104 and is ignored by DataTransmitResponse.
            LocalDataManager.getInstance(getActivity()).getSaveData().execData(
                    103, this, (Serializable) ldpe);
        }
    }

    @Override
    public void DataTransmitResponse(Serializable data, int requestID) {
        if (null != getActivity()) {
            if (requestID == 104) {
                try {
                    // A failed cast or any other error is only printed; the finally block still
                    // sends the network request.
                    LocalDataEntity list = (LocalDataEntity) data;
                    List<DynamicParentEntity> ldpe = list.getlistDynamicParentEntity();
                    if (ldpe == null) {
                        ldpe = new ArrayList<DynamicParentEntity>();
                    } else {
                        // Cached rows merge under the current static action, which is whatever the
                        // last getData call or restore set.
                        addView(ldpe);
                        if (ldpe.size() > 0) {
                            mPullToRefreshListView
                                    .setVisibility(View.VISIBLE);
                        }

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // Runs even when the cache is empty or unreadable, so a network load follows
                    // every cache read.
                    getData(0);
                }
            }
        }
    }

}
