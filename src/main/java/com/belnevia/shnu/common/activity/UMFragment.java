package com.belnevia.shnu.common.activity;

import android.view.Gravity;
import android.widget.Toast;

import com.belnevia.shnu.R;
import com.belnevia.shnu.common.widget.CustomToast;
import com.belnevia.shnu.util.LogUtil;
import com.belnevia.shnu.util.ManyUtils;

import net.tsz.afinal.FinalFragment;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

/**
 * Fragment 的基类。<br>
 * 1. 调用此类的 get / post 方法前，会进行网络检测。如果无网络连接，会直接以 state 为 "0" 回调 onHttpRequestSuccess。 <br>
 * 2. 继承此类时，如果不重写 onHttpRequestSuccess 方法，对于 "1" 之外的其他状态，会直接进行toast提示。<br>
 */
public class UMFragment extends FinalFragment {

	/**
	 * 如果没有网络，直接返回 state 为 "0"
	 */
	@Override
	public void post(String url, AjaxParams params,
			AjaxCallBack<String> ajaxCallBack) {
		LogUtil.getLogger().d("-----post------ ");

		if (ManyUtils.checkNetwork(getActivity())) {
			super.post(url, params, ajaxCallBack);
		} else {
			onHttpRequestSuccess(null, url, "0", "0", "", getString(R.string.err_network_unvaliable));
		}
	}

	/**
	 * 如果没有网络，直接返回 state 为 "0"
	 */
	@Override
	public void get(String url, AjaxParams params,
			AjaxCallBack<String> ajaxCallBack) {
		LogUtil.getLogger().d("-----get------ ");

		if (ManyUtils.checkNetwork(getActivity())) {
			super.get(url, params, ajaxCallBack);
		} else {
			onHttpRequestSuccess(null, url, "0", "0", "", getString(R.string.err_network_unvaliable));
		}
	}

	/**
	 * 数据请求完后的回调方法。<br>
	 * 如果数据请求的状态不为 "1"，且 obj 不是 Boolean，进行 toast 提示。 <br>
	 * 
	 * @param obj
	 *            请求附带的对象
	 * @param url
	 *            请求的url
	 * @param state
	 *            请求返回的状态
	 * @param status
	 *            接口特有状态
	 * @param data
	 *            请求返回的数据
	 * @param msg
	 *            接口返回的消息
	 */
	@Override
	protected void onHttpRequestSuccess(Object obj, String url, String state,
			String status, String data, String msg) {
		// 如果已经独立实现了onHttpRequestSuccess方法，则不再进行toast提示
		// Fragment 中，如果会出现 state 为 0 或者 2 的情况，请子类实现此方法，以免进行toast提示
		if (!"1".equals(state) && !(obj instanceof Boolean)) {
			CustomToast.ShowToast(getActivity(), msg, Gravity.BOTTOM, Toast.LENGTH_SHORT, 50);
		}
	}

}
