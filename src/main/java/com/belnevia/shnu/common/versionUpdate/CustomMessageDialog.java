/*
 * Builds the whole update prompt in the constructor from flag alone. The flag picks the title, the
 * message, both button texts, whether cancel is shown and whether back can close the dialog. Each
 * button dismisses the dialog before it reports to the caller.
 */
package com.belnevia.shnu.common.versionUpdate;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.belnevia.shnu.R;

/**
 * The update prompt. flag 0: an ordinary update; 1: an urgent one, which cannot be put off;
 * 2 and 3: the download of an ordinary or an urgent update failed. OK reports onOK(flag),
 * cancel onCancle(flag).
 */
public class CustomMessageDialog extends Dialog {

	private final TextView mContent;

	public CustomMessageDialog(Context context, final IDialogClickCaller caller, final int flag) {
		super(context, R.style.CustomDialog);
		setContentView(R.layout.custom_message_dialog);
		// Flags 1 and 3 make the dialog not cancelable, so back cannot close it without a choice.
		boolean urgent = flag == 1 || flag == 3;
		setCancelable(!urgent);
		boolean error = flag == 2 || flag == 3;
		((TextView) findViewById(R.id.update_dialog_title)).setText(
				error ? R.string.update_download_failed : R.string.update_title);
		mContent = (TextView) findViewById(R.id.update_dialog_content);
		// For flags 2 and 3 the retry text is set here; for 0 and 1 the content keeps the layout's
		// text until SetDialogUpdateContent fills it.
		if (error) {
			mContent.setText(R.string.update_download_retry);
		}
		Button ok = (Button) findViewById(R.id.update_dialog_ok);
		ok.setText(error ? R.string.retry : R.string.update_now);
		ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
				caller.onOK(flag);
			}
		});
		Button cancel = (Button) findViewById(R.id.update_dialog_cancel);
		// Flag 3 offers exit in place of later. Flag 1 hides cancel and is also not cancelable, so
		// OK is its only way out.
		cancel.setText(flag == 3 ? R.string.update_exit : R.string.update_later);
		cancel.setVisibility(flag == 1 ? View.GONE : View.VISIBLE);
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
				caller.onCancle(flag);
			}
		});
	}

	/**
	 * Overwrites the content, including the retry text of flags 2 and 3 if it is called for them.
	 */
	public void SetDialogUpdateContent(String versionName, String apkSize, String upgradeDesc) {
		mContent.setText(getContext().getString(R.string.update_content, versionName, apkSize,
				upgradeDesc));
	}
}
