// Replacement of the customised afinal library's FinalFragment, written from the app's callers.
// A support Fragment that sends requests through FinalHttp with the config of onHttpConfig() and
// gets each reply on the main thread in onHttpRequestSuccess (see FinalHttp for the reply split),
// also after it was detached. The host tells it of new messages through onMessageReceivedNotify.
// The short request forms go through the long ones, so a subclass that overrides get/post/getObj/
// postObj sees every request.
package net.tsz.afinal;

import android.app.Application;
import android.support.v4.app.Fragment;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

public class FinalFragment extends Fragment {

	/** The config of the next request; asked at each request. By default the Application's. */
	protected FinalHttp.HttpConfig onHttpConfig() {
		Application app = getActivity() != null ? getActivity().getApplication() : null;
		return app instanceof FinalHttp.HttpConfigProvider
				? ((FinalHttp.HttpConfigProvider) app).getHttpConfig() : null;
	}

	/** The host tells of new messages: num is their count. Does nothing by default. */
	public void onMessageReceivedNotify(int num) {
	}

	/** The reply of a request sent with no callback of its own. */
	protected void onHttpRequestSuccess(Object obj, String url, String state, String status,
			String data, String msg) {
	}

	/** The callback that hands a request's reply to onHttpRequestSuccess. */
	protected AjaxCallBack<String> getHttpCallback() {
		return new AjaxCallBack<String>() {
			@Override
			public void onSuccess(Object obj, String url, String state, String status,
					String data, String msg) {
				onHttpRequestSuccess(obj, url, state, status, data, msg);
			}
		};
	}

	public void get(String url) {
		get(url, null, null);
	}

	public void get(String url, AjaxParams params) {
		get(url, params, null);
	}

	/** A null callBack means getHttpCallback(). */
	public void get(String url, AjaxParams params, AjaxCallBack<String> callBack) {
		send(false, null, url, params, callBack);
	}

	public void getObj(Object obj, String url) {
		getObj(obj, url, null, null);
	}

	public void getObj(Object obj, String url, AjaxParams params, AjaxCallBack<String> callBack) {
		send(false, obj, url, params, callBack);
	}

	public void post(String url, AjaxParams params) {
		post(url, params, null);
	}

	public void post(String url, AjaxParams params, AjaxCallBack<String> callBack) {
		send(true, null, url, params, callBack);
	}

	public void postObj(Object obj, String url, AjaxParams params) {
		postObj(obj, url, params, null);
	}

	public void postObj(Object obj, String url, AjaxParams params, AjaxCallBack<String> callBack) {
		send(true, obj, url, params, callBack);
	}

	private void send(boolean post, Object obj, String url, AjaxParams params,
			AjaxCallBack<String> callBack) {
		FinalHttp http = FinalHttp.create(onHttpConfig());
		AjaxCallBack<String> cb = callBack != null ? callBack : getHttpCallback();
		if (post) {
			http.postObj(obj, url, params, cb);
		} else {
			http.getObj(obj, url, params, cb);
		}
	}
}
