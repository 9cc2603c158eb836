// Replacement of the customised afinal library's AjaxCallBack, written from the app's callers.
// Receives the hooks of one request on the main thread: onStart, onLoading while the reply is
// read, then exactly one onSuccess with the reply split into state, status, data and msg.
package net.tsz.afinal.http;

public abstract class AjaxCallBack<T> {

	/** Called before the request is sent. */
	public void onStart(Object obj, String url) {
	}

	/** Called while the reply is read: count is its length (-1 if unknown), current the bytes read. */
	public void onLoading(Object obj, String url, long count, long current) {
	}

	/**
	 * Called once per request. obj is the object given with the request, url the url exactly as the
	 * caller passed it; none of the strings is null. A transport failure arrives as state "0".
	 */
	public void onSuccess(Object obj, String url, String state, String status,
			String data, String msg) {
	}
}
