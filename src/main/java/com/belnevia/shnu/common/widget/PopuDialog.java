/*
 * An alert dialog in the common dialog style that shows a sheet of four buttons. The buttons are
 * public so callers can attach their own handlers. The fields stay null until onCreate runs when
 * the dialog is first created or shown, so callers must show the dialog before using item1 to
 * item4.
 */
package com.belnevia.shnu.common.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.Button;

import com.belnevia.shnu.R;

public class PopuDialog extends AlertDialog  {

	public Button item1;
	public Button item2;
	public Button item3;
	public Button item4;
	
	public PopuDialog(Context context) {
		super(context, R.style.dialog_common_style);
	}

	
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.item_sheet_action);
        findView();
        // A tap outside the sheet dismisses the dialog.
        setCanceledOnTouchOutside(true);
    }



	private void findView() {
		 item1 = (Button) findViewById(R.id.sheet_item1);
		 item2 = (Button) findViewById(R.id.sheet_item2);
		 item3 = (Button) findViewById(R.id.sheet_item3);
		 item4 = (Button) findViewById(R.id.sheet_item4);


	}




}
