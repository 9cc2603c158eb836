// Replacement of the customised afinal library's AjaxParams, written from the app's callers.
// Request parameters: a query string for GET, a UTF-8 form body for POST. Null keys and values
// are skipped.
package net.tsz.afinal.http;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

public class AjaxParams {

	private final Map<String, String> urlParams = new LinkedHashMap<String, String>();

	public AjaxParams() {
	}

	public void put(String key, String value) {
		if (key != null && value != null) {
			urlParams.put(key, value);
		}
	}

	/** The text parameters as k=v&k2=v2, UTF-8 url-encoded. */
	public String getParamString() {
		StringBuilder sb = new StringBuilder();
		for (Map.Entry<String, String> e : urlParams.entrySet()) {
			if (sb.length() > 0) {
				sb.append('&');
			}
			sb.append(encode(e.getKey())).append('=').append(encode(e.getValue()));
		}
		return sb.toString();
	}

	public String getContentType() {
		return "application/x-www-form-urlencoded; charset=UTF-8";
	}

	/** Writes the POST body that getContentType describes. */
	public void writeTo(OutputStream out) throws IOException {
		out.write(getParamString().getBytes("UTF-8"));
	}

	private static String encode(String s) {
		try {
			return URLEncoder.encode(s, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}
}
