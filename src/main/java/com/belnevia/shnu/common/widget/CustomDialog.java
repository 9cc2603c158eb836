/*
 * Builder collects the title, the message and the two buttons' texts and listeners, and create()
 * inflates the layout and binds all of them in one pass. The setters return the Builder, so they
 * can be chained in any order before create. Each create() builds a new dialog from the current
 * values.
 */
package com.belnevia.shnu.common.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.belnevia.shnu.R;

/**
 * The app's confirm dialog: a title, a message and up to two buttons, built by Builder.
 */
public class CustomDialog extends Dialog {

	public CustomDialog(Context context, int theme) {
		super(context, theme);
	}

	public static class Builder {
		private Context context;
		private String title;
		private String message;
		private String positiveText;
		private String negativeText;
		private DialogInterface.OnClickListener positiveListener;
		private DialogInterface.OnClickListener negativeListener;

		public Builder(Context context) {
			this.context = context;
		}

		public Builder setTitle(String title) {
			this.title = title;
			return this;
		}

		public Builder setMessage(String message) {
			this.message = message;
			return this;
		}

		public Builder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
			positiveText = text;
			positiveListener = listener;
			return this;
		}

		public Builder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
			negativeText = text;
			negativeListener = listener;
			return this;
		}

		/**
		 * A button without a listener just closes the dialog; one without text is hidden.
		 */
		public CustomDialog create() {
			// The theme is always R.style.CustomDialog here, whatever theme the public constructor
			// would accept.
			final CustomDialog dialog = new CustomDialog(context, R.style.CustomDialog);
			dialog.setContentView(R.layout.custom_dialog);
			((TextView) dialog.findViewById(R.id.custom_dialog_title)).setText(title);
			((TextView) dialog.findViewById(R.id.custom_dialog_message)).setText(message);
			// Both buttons go through bind and differ only in the which value that reaches their
			// listener.
			bind(dialog, (Button) dialog.findViewById(R.id.custom_dialog_positive),
					positiveText, positiveListener, DialogInterface.BUTTON_POSITIVE);
			bind(dialog, (Button) dialog.findViewById(R.id.custom_dialog_negative),
					negativeText, negativeListener, DialogInterface.BUTTON_NEGATIVE);
			return dialog;
		}

		private void bind(final CustomDialog dialog, Button button, String text,
				final DialogInterface.OnClickListener listener, final int which) {
			// Only null hides a button; an empty string still shows it, blank.
			if (text == null) {
				button.setVisibility(View.GONE);
				return;
			}
			button.setText(text);
			button.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// When a listener is given, closing is left to it: the dialog stays open
					// unless the listener dismisses it.
					if (listener != null) {
						// which is BUTTON_POSITIVE or BUTTON_NEGATIVE, the values DialogInterface
						// listeners use to tell the buttons apart.
						listener.onClick(dialog, which);
					} else {
						dialog.dismiss();
					}
				}
			});
		}
	}
}
