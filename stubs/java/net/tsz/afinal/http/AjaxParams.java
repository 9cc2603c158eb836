// Replacement of the customised afinal library's AjaxParams, written from the app's callers.
// Request parameters: a query string for GET, a UTF-8 form body for POST, and a multipart body
// when files are added for an upload. Null keys and values are skipped.
package net.tsz.afinal.http;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

public class AjaxParams {

	private final Map<String, String> urlParams = new LinkedHashMap<String, String>();
	private final Map<String, File> fileParams = new LinkedHashMap<String, File>();
	private final String boundary = "----AjaxParams" + Long.toHexString(System.nanoTime());

	public AjaxParams() {
	}

	public void put(String key, String value) {
		if (key != null && value != null) {
			urlParams.put(key, value);
		}
	}

	/** Adds a file, sent as a multipart part under key with the file's name. */
	public void put(String key, File file) {
		if (key != null && file != null) {
			fileParams.put(key, file);
		}
	}

	public boolean hasFiles() {
		return !fileParams.isEmpty();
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
		return hasFiles() ? "multipart/form-data; boundary=" + boundary
				: "application/x-www-form-urlencoded; charset=UTF-8";
	}

	/** Writes the POST body that getContentType describes. */
	public void writeTo(OutputStream out) throws IOException {
		if (!hasFiles()) {
			out.write(getParamString().getBytes("UTF-8"));
			return;
		}
		for (Map.Entry<String, String> e : urlParams.entrySet()) {
			writeLine(out, "--" + boundary);
			writeLine(out, "Content-Disposition: form-data; name=\"" + e.getKey() + "\"");
			writeLine(out, "Content-Type: text/plain; charset=UTF-8");
			writeLine(out, "");
			writeLine(out, e.getValue());
		}
		for (Map.Entry<String, File> e : fileParams.entrySet()) {
			File file = e.getValue();
			String type = URLConnection.guessContentTypeFromName(file.getName());
			writeLine(out, "--" + boundary);
			writeLine(out, "Content-Disposition: form-data; name=\"" + e.getKey()
					+ "\"; filename=\"" + file.getName() + "\"");
			writeLine(out, "Content-Type: " + (type != null ? type : "application/octet-stream"));
			writeLine(out, "");
			InputStream in = new FileInputStream(file);
			try {
				byte[] buf = new byte[8192];
				int n;
				while ((n = in.read(buf)) != -1) {
					out.write(buf, 0, n);
				}
			} finally {
				in.close();
			}
			writeLine(out, "");
		}
		writeLine(out, "--" + boundary + "--");
	}

	private static void writeLine(OutputStream out, String s) throws IOException {
		out.write((s + "\r\n").getBytes("UTF-8"));
	}

	private static String encode(String s) {
		try {
			return URLEncoder.encode(s, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}
}
