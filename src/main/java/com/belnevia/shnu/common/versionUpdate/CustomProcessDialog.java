/*
 * show() starts a background thread that streams apkUrl into update.apk. The file goes in the
 * app's external files directory, or in the cache directory when that is unavailable. Progress and
 * the outcome are posted to the main thread through mHandler. The cancel button sets mCancelled,
 * which the download loop checks before each read, so a cancelled download stops and reports
 * nothing more. On success the dialog closes, onOK fires and the installer is started, in that
 * order.
 */
package com.belnevia.shnu.common.versionUpdate;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.belnevia.shnu.R;
import com.belnevia.shnu.util.LogUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads the update from apkUrl while showing its progress, then offers it to the installer.
 * Reports onOK(flag) when the file is complete, onError(flag) when the download fails and
 * onCancle(flag) when the user stops it.
 */
public class CustomProcessDialog extends Dialog {

	private final IDialogClickCaller mCaller;
	private final String mApkUrl;
	private final int mFlag;
	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private final ProgressBar mProgress;
	private final TextView mPercent;
	/**
	 * Written on the main thread by cancel and read by the download thread; volatile makes the
	 * write visible there.
	 */
	private volatile boolean mCancelled;

	public CustomProcessDialog(Context context, IDialogClickCaller caller, String apkUrl, int flag) {
		super(context, R.style.CustomDialog);
		mCaller = caller;
		mApkUrl = apkUrl;
		mFlag = flag;
		setContentView(R.layout.custom_process_dialog);
		setCancelable(false);
		mProgress = (ProgressBar) findViewById(R.id.update_process_bar);
		mPercent = (TextView) findViewById(R.id.update_process_percent);
		((Button) findViewById(R.id.update_process_cancel))
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						mCancelled = true;
						dismiss();
						mCaller.onCancle(mFlag);
					}
				});
	}

	@Override
	public void show() {
		super.show();
		new Thread(new Runnable() {
			@Override
			public void run() {
				download();
			}
		}).start();
	}

	private void download() {
		// getExternalFilesDir returns null when external storage is unavailable, hence the
		// cache-dir fallback.
		File dir = getContext().getExternalFilesDir(null);
		final File apk = new File(dir != null ? dir : getContext().getCacheDir(), "update.apk");
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(mApkUrl).openConnection();
			// Any status but 200 is thrown into the catch below and so reported through onError.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				throw new Exception("HTTP " + conn.getResponseCode());
			}
			// getContentLength is -1 when the length is unknown, and then the percent stays 0. For
			// example, 4,096,000 of 8,192,000 bytes gives 4,096,000 * 100 / 8,192,000 = 50.
			long total = conn.getContentLength();
			long done = 0;
			InputStream in = conn.getInputStream();
			OutputStream out = new FileOutputStream(apk);
			try {
				byte[] buffer = new byte[8192];
				int n;
				// mCancelled is checked before each read, so a cancel takes effect at most one
				// buffer later; a read already waiting on the network is not interrupted by it.
				while (!mCancelled && (n = in.read(buffer)) != -1) {
					out.write(buffer, 0, n);
					done += n;
					publish(total > 0 ? (int) (done * 100 / total) : 0);
				}
			} finally {
				out.close();
				in.close();
				conn.disconnect();
			}
			// A cancelled download ends silently, because cancel has already dismissed the dialog
			// and sent onCancle.
			if (mCancelled) {
				return;
			}
			// Posted so that dismiss, the callback and the install all run on the main thread.
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					publish(100);
					dismiss();
					mCaller.onOK(mFlag);
					install(apk);
				}
			});
		} catch (Exception e) {
			LogUtil.getLogger().e(e);
			// Errors after a cancel are not reported, because onCancle has already gone out.
			if (!mCancelled) {
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						mCaller.onError(mFlag);
					}
				});
			}
		}
	}

	/**
	 * Called from the download thread for every buffer; each call posts its own UI update.
	 */
	private void publish(final int percent) {
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				mProgress.setProgress(percent);
				mPercent.setText(percent + "%");
			}
		});
	}

	private void install(File apk) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try {
			getContext().startActivity(intent);
		} catch (Exception e) {
			// No installer takes the file (or file URIs are refused); the download stays.
			LogUtil.getLogger().e(e);
		}
	}
}
