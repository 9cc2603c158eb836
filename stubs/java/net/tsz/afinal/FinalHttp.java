// Replacement of the customised afinal library's FinalHttp, written from the app's callers.
// Sends GET and POST requests with HttpURLConnection on background threads and hands the reply
// to the AjaxCallBack on the main thread. The backend answers a JSON object
// {"state", "status", "data", "msg"}; the callback gets state, status, data (as JSON text) and msg,
// with "" for a missing field and "{}" for missing data. A request that fails on the way (no
// connection, an HTTP error, a reply that is not such an object) arrives as state "0", status "0",
// data "" and a message.
package net.tsz.afinal;

import android.os.Handler;
import android.os.Looper;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.Charset;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class FinalHttp {

	/**
	 * Where requests go: relative urls are appended to the base URL, absolute ones are used as
	 * they are. Cookies go through the platform's CookieHandler, as for any HttpURLConnection.
	 */
	public static class HttpConfig {
		private final String baseUrl;
		private int connectTimeout = 10000;
		private int readTimeout = 30000;

		public HttpConfig(String baseUrl) {
			this.baseUrl = baseUrl == null ? "" : baseUrl;
		}

		public String getBaseUrl() {
			return baseUrl;
		}

		public int getConnectTimeout() {
			return connectTimeout;
		}

		public int getReadTimeout() {
			return readTimeout;
		}
	}

	/**
	 * Implemented by the Application that gives FinalActivity and FinalFragment their config
	 * when a subclass does not override onHttpConfig().
	 */
	public interface HttpConfigProvider {
		HttpConfig getHttpConfig();
	}

	private static final ThreadPoolExecutor POOL = new ThreadPoolExecutor(4, 4, 30,
			TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>(), new ThreadFactory() {
				@Override
				public Thread newThread(Runnable r) {
					Thread t = new Thread(r, "FinalHttp");
					t.setDaemon(true);
					return t;
				}
			});

	static {
		POOL.allowCoreThreadTimeOut(true);
	}

	private static volatile Executor executor = POOL;

	/** Runs the requests on the given executor instead of the shared pool (null restores it). */
	public static void setExecutor(Executor e) {
		executor = e != null ? e : POOL;
	}

	private final HttpConfig config;

	private FinalHttp(HttpConfig config) {
		this.config = config != null ? config : new HttpConfig("");
	}

	public static FinalHttp create(HttpConfig config) {
		return new FinalHttp(config);
	}

	public void get(String url, AjaxCallBack<? extends Object> callBack) {
		send(false, null, url, null, callBack);
	}

	public void get(String url, AjaxParams params, AjaxCallBack<? extends Object> callBack) {
		send(false, null, url, params, callBack);
	}

	public void post(String url, AjaxParams params, AjaxCallBack<? extends Object> callBack) {
		send(true, null, url, params, callBack);
	}

	/** Like get; obj is handed back unchanged to the callback. */
	public void getObj(Object obj, String url, AjaxParams params,
			AjaxCallBack<? extends Object> callBack) {
		send(false, obj, url, params, callBack);
	}

	/** Like post; obj is handed back unchanged to the callback. */
	public void postObj(Object obj, String url, AjaxParams params,
			AjaxCallBack<? extends Object> callBack) {
		send(true, obj, url, params, callBack);
	}

	private void send(final boolean post, final Object obj, final String url,
			final AjaxParams params, final AjaxCallBack<? extends Object> callBack) {
		if (callBack != null) {
			onMain(new Runnable() {
				@Override
				public void run() {
					callBack.onStart(obj, url);
				}
			});
		}
		executor.execute(new Runnable() {
			@Override
			public void run() {
				String[] reply;
				try {
					reply = split(request(post, obj, url, params, callBack));
				} catch (JSONException e) {
					reply = new String[] { "0", "0", "",
							"Request failed: the reply is not a JSON object" };
				} catch (Exception e) {
					String msg = e.getMessage();
					reply = new String[] { "0", "0", "",
							"Request failed: " + (msg != null ? msg : e.getClass().getSimpleName()) };
				}
				final String[] r = reply;
				if (callBack != null) {
					onMain(new Runnable() {
						@Override
						public void run() {
							callBack.onSuccess(obj, url, r[0], r[1], r[2], r[3]);
						}
					});
				}
			}
		});
	}

	private String request(boolean post, final Object obj, final String url, AjaxParams params,
			final AjaxCallBack<? extends Object> callBack) throws IOException {
		String target = resolve(url);
		if (!post && params != null && params.getParamString().length() > 0) {
			target += (target.indexOf('?') >= 0 ? "&" : "?") + params.getParamString();
		}
		URL u = new URL(escape(target));
		HttpURLConnection conn = (HttpURLConnection) u.openConnection();
		try {
			conn.setConnectTimeout(config.getConnectTimeout());
			conn.setReadTimeout(config.getReadTimeout());
			conn.setUseCaches(false);
			conn.setRequestMethod(post ? "POST" : "GET");
			if (post) {
				AjaxParams body = params != null ? params : new AjaxParams();
				conn.setDoOutput(true);
				conn.setRequestProperty("Content-Type", body.getContentType());
				OutputStream out = conn.getOutputStream();
				try {
					body.writeTo(out);
				} finally {
					out.close();
				}
			}
			int code = conn.getResponseCode();
			if (code < 200 || code >= 300) {
				throw new IOException("HTTP " + code);
			}
			final long count = conn.getContentLengthLong();
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			try {
				byte[] buf = new byte[8192];
				long last = System.currentTimeMillis();
				int n;
				while ((n = in.read(buf)) != -1) {
					bytes.write(buf, 0, n);
					if (callBack != null && System.currentTimeMillis() - last >= 1000) {
						last = System.currentTimeMillis();
						loading(callBack, obj, url, count, bytes.size());
					}
				}
			} finally {
				in.close();
			}
			if (callBack != null) {
				loading(callBack, obj, url, count, bytes.size());
			}
			return new String(bytes.toByteArray(), charset(conn.getContentType()));
		} finally {
			conn.disconnect();
		}
	}

	private static void loading(final AjaxCallBack<? extends Object> callBack, final Object obj,
			final String url, final long count, final long current) {
		onMain(new Runnable() {
			@Override
			public void run() {
				callBack.onLoading(obj, url, count, current);
			}
		});
	}

	/** Splits the reply object into state, status, data and msg. */
	private static String[] split(String body) throws JSONException {
		JSONObject json = new JSONObject(body);
		Object data = json.opt("data");
		return new String[] { field(json, "state"), field(json, "status"),
				data == null || data == JSONObject.NULL ? "{}" : data.toString(),
				field(json, "msg") };
	}

	private static String field(JSONObject json, String name) {
		Object v = json.opt(name);
		return v == null || v == JSONObject.NULL ? "" : v.toString();
	}

	private String resolve(String url) {
		String u = url != null ? url : "";
		if (u.matches("(?s)^[a-zA-Z][a-zA-Z0-9+.-]*://.*")) {
			return u;
		}
		String base = config.getBaseUrl();
		if (base.endsWith("/") && u.startsWith("/")) {
			return base + u.substring(1);
		}
		return base + u;
	}

	/** Percent-encodes the characters a URL cannot carry (spaces, non-ASCII, quotes...). */
	private static String escape(String url) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < url.length();) {
			int cp = url.codePointAt(i);
			i += Character.charCount(cp);
			if (cp <= 0x20 || cp >= 0x7f || "\"<>\\^`{|}".indexOf(cp) >= 0) {
				for (byte b : new String(Character.toChars(cp)).getBytes(Charset.forName("UTF-8"))) {
					sb.append('%').append(String.format("%02X", b & 0xff));
				}
			} else {
				sb.appendCodePoint(cp);
			}
		}
		return sb.toString();
	}

	private static Charset charset(String contentType) {
		if (contentType != null) {
			for (String part : contentType.split(";")) {
				part = part.trim();
				if (part.toLowerCase().startsWith("charset=")) {
					try {
						return Charset.forName(part.substring(8).replace("\"", "").trim());
					} catch (Exception e) {
						break;
					}
				}
			}
		}
		return Charset.forName("UTF-8");
	}

	private static void onMain(Runnable r) {
		new Handler(Looper.getMainLooper()).post(r);
	}
}
