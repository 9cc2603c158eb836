package com.belnevia.shnu.common.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;

import com.belnevia.shnu.R;

/**
 * Action sheet at the bottom of the screen: option rows button1 to button7 and a cancel row
 * button8. The buttons are bound when the dialog is created, which show() does.
 */
public class CommonDialog extends Dialog {

	public Button button1;
	public Button button2;
	public Button button3;
	public Button button4;
	public Button button5;
	public Button button6;
	public Button button7;
	public Button button8;

	public CommonDialog(Context context, int theme) {
		super(context, theme);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.common_dialog);
		Window window = getWindow();
		window.setGravity(Gravity.BOTTOM);
		window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		setCanceledOnTouchOutside(true);
		button1 = (Button) findViewById(R.id.common_dialog_button1);
		button2 = (Button) findViewById(R.id.common_dialog_button2);
		button3 = (Button) findViewById(R.id.common_dialog_button3);
		button4 = (Button) findViewById(R.id.common_dialog_button4);
		button5 = (Button) findViewById(R.id.common_dialog_button5);
		button6 = (Button) findViewById(R.id.common_dialog_button6);
		button7 = (Button) findViewById(R.id.common_dialog_button7);
		button8 = (Button) findViewById(R.id.common_dialog_button8);
	}
}
