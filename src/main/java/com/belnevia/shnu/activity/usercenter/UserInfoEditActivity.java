/*
 * Edits one profile value chosen by the integer extra "whichItem": 1 nickname, 2 signature, 3
 * major, 4 QQ, 5 email, 6 phone. onCreate binds the views and reads the extra. fillView then
 * prefills the field from the matching static string on UserInfoActivity and sets maxLength. Only
 * after that does addListener attach the handlers, so the watcher does not fire for the prefill.
 * The finish button runs validate, which writes the text back to that same static string and
 * closes the page only when the value passes its check; the back key and back button both ask for
 * confirmation through dialog 0 and leave without saving.
 */
package com.belnevia.shnu.activity.usercenter;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.belnevia.shnu.R;
import com.belnevia.shnu.common.activity.UMActivity;
import com.belnevia.shnu.common.widget.CustomDialog;
import com.belnevia.shnu.common.widget.CustomToast;
import com.belnevia.shnu.util.StringStyleCheck;
import com.belnevia.shnu.util.TextLengthUtil;

/**
 * Edited values are passed back by assigning static fields on UserInfoActivity, not through
 * setResult.
 */
public class UserInfoEditActivity extends UMActivity {
	private TextView title;
	private Button titleLeft, titleRight;
	private EditText groupIntroduce;
	private Button groupIntroduceDel;
	/**
	 * Units left before the limit: maxLength minus TextLengthUtil.count of the current text; the
	 * watcher writes it into the counter label.
	 */
	private int restLength;
	/**
	 * Limit for the current item: 5, 140 or 20 for items 1 to 3, and left at 0 for items 4 to 6.
	 */
	private int maxLength;
	private int whichItem;// 要编辑的是哪个
	/**
	 * Used by validate to hide the soft keyboard before the value is checked.
	 */
	private InputMethodManager im;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_info_edit_group_page);
		acceptCommentShowDisable();
		findView();
		// A missing extra gives 0, which matches no case in fillView or validate. The page then
		// opens empty, and the finish button only hides the keyboard.
		whichItem = getIntent().getIntExtra("whichItem", 0);
		im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// fillView must run after findView and after whichItem is read, since it switches on
		// whichItem and writes into the bound views.
		fillView();
		addListener();
	}

	private void findView() {
		titleLeft = (Button) findViewById(R.id.tv_left);
		titleRight = (Button) findViewById(R.id.tv_right);
		title = (TextView) findViewById(R.id.tv_mid);
		title.setText(getResources().getString(R.string.info_edit_title));
		groupIntroduce = (EditText) findViewById(R.id.group_introduce);
		groupIntroduceDel = (Button) findViewById(R.id.group_introduce_del);
		titleLeft.setBackgroundResource(R.drawable.com_bt_ttb_back);
		titleRight.setBackgroundResource(R.drawable.com_bt_ttb_finish);
	}

	private void fillView() {
		switch (whichItem) {
		case 1:// 昵称
			groupIntroduce.setHint("编辑昵称");
			groupIntroduce.setText(UserInfoActivity.userNameStr);
			// The label starts at the full limit, not at the limit minus the prefilled text,
			// because the watcher is attached later in addListener; the first edit replaces it
			// with the real remaining count.
			groupIntroduceDel.setText("5");
			maxLength = 5;
			break;
		case 2:// 签名
			groupIntroduce.setHint("编辑签名");
			groupIntroduce.setText(UserInfoActivity.userNoteStr);
			groupIntroduceDel.setText("140");
			maxLength = 140;
			break;
		case 3:// 专业
			groupIntroduce.setHint("编辑专业");
			groupIntroduce.setText(UserInfoActivity.userObjectStr);
			groupIntroduceDel.setText("20");
			maxLength = 20;
			break;
		// QQ, email and phone set no maxLength, so it stays 0 and the watcher computes negative
		// counts. The counter is hidden for these items, so nothing is shown.
		case 4:// QQ
			groupIntroduce.setHint("编辑QQ");
			groupIntroduce.setText(UserInfoActivity.userQQStr);
			groupIntroduce.setInputType(InputType.TYPE_CLASS_NUMBER);
			groupIntroduceDel.setVisibility(View.GONE);
			break;
		case 5:// E-mail
			groupIntroduce.setHint("编辑Email");
			groupIntroduce.setText(UserInfoActivity.userEmailStr);
			groupIntroduce
					.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
			groupIntroduceDel.setVisibility(View.GONE);
			break;
		case 6:// 电话
			groupIntroduce.setHint("编辑手机号码");
			groupIntroduce.setText(UserInfoActivity.userPhoneStr);
			groupIntroduce.setInputType(InputType.TYPE_CLASS_PHONE);
			groupIntroduceDel.setVisibility(View.GONE);
			break;

		default:
			break;
		}
	}

	private void addListener() {
		titleLeft.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Same confirm-before-leaving path as the back key in onKeyDown.
				showDialog(0);
			}
		});
		titleRight.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				validate();
			}
		});

		groupIntroduce.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// This value is only kept in the field; afterTextChanged runs next, recomputes
				// from the final text and sets the label. Example: with a nickname limit of 5,
				// going from a count of 3 to 2 makes the label end on 3.
				if (restLength > 0) {
					restLength = maxLength
							- TextLengthUtil.count(groupIntroduce.getText()
									.toString());
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				// Runs with the text as it was before the edit, so at this point the label shows
				// the old remaining count.
				restLength = maxLength
						- TextLengthUtil.count(groupIntroduce.getText()
								.toString());
				groupIntroduceDel.setText("" + restLength);
			}

			@Override
			public void afterTextChanged(Editable s) {
				restLength = maxLength
						- TextLengthUtil.count(groupIntroduce.getText()
								.toString());
				groupIntroduceDel.setText("" + restLength);
			}
		});

		// The counter label doubles as a clear button. Clearing fires the watcher, which resets
		// the label to maxLength.
		groupIntroduceDel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				groupIntroduce.setText("");
			}
		});
	}

	private void validate() {
		// The keyboard is hidden first so it closes whether the value is accepted or rejected.
		im.hideSoftInputFromWindow(groupIntroduce.getWindowToken(), 0);
		switch (whichItem) {
		case 1:// 昵称
			// A nickname must count between 2 and 5 inclusive by TextLengthUtil.count, so an empty
			// or one-unit nickname is rejected.
			if (TextLengthUtil.count(groupIntroduce.getText().toString()) >= 2
					&& TextLengthUtil.count(groupIntroduce.getText().toString()) <= 5) {
				UserInfoActivity.userNameStr = groupIntroduce.getText()
						.toString();
				finish();
			} else {
				String msg = getString(R.string.name_length_error);
				CustomToast.ShowToast(this, msg, Gravity.BOTTOM, 0, 50);
			}
			break;
		case 2:// 签名
			// Signature and major only have an upper bound, so an empty value is accepted and
			// stored.
			if (TextLengthUtil.count(groupIntroduce.getText().toString()) <= 140) {
				UserInfoActivity.userNoteStr = groupIntroduce.getText()
						.toString();
				finish();
			} else {
				String msg = getString(R.string.note_length_error);
				CustomToast.ShowToast(this, msg, Gravity.BOTTOM, 0, 50);
			}
			break;
		case 3:// 专业
			if (TextLengthUtil.count(groupIntroduce.getText().toString()) <= 20) {
				UserInfoActivity.userObjectStr = groupIntroduce.getText()
						.toString();
				finish();
			} else {
				String msg = getString(R.string.object_length_error);
				CustomToast.ShowToast(this, msg, Gravity.BOTTOM, 0, 50);
			}
			break;
		case 4:// QQ
			// For QQ, email and phone, an empty field is accepted and stores an empty string,
			// clearing the value; only non-empty text is checked against a pattern.
			if (groupIntroduce.getText().toString().length() > 0) {
				if (StringStyleCheck.checkStringStyle(groupIntroduce.getText()
						.toString(), "^[1-9]{1}[0-9]{4,11}")) {
					UserInfoActivity.userQQStr = groupIntroduce.getText()
							.toString();
					finish();
				} else {
					String msg = getString(R.string.qq_error);
					CustomToast.ShowToast(this, msg, Gravity.BOTTOM, 0, 50);
				}
			} else {
				UserInfoActivity.userQQStr = "";
				finish();
			}

			break;
		case 5:// Email
			if (groupIntroduce.getText().toString().length() > 0) {
				// The pattern wants letters, digits, underscore, dot or hyphen before the @, then
				// one or more labels that each end in a dot, then a final part of at least two
				// letters or digits, because the 2-to-4 group may repeat.
				if (StringStyleCheck.checkStringStyle(groupIntroduce.getText()
						.toString(),
						"^([a-zA-Z0-9_\\.\\-])+\\@(([a-zA-Z0-9\\-])+\\.)+([a-zA-Z0-9]{2,4})+$")) {
					UserInfoActivity.userEmailStr = groupIntroduce.getText()
							.toString();
					finish();
				} else {
					String msg = getString(R.string.email_error);
					CustomToast.ShowToast(this, msg, Gravity.BOTTOM, 0, 50);
				}
			} else {
				UserInfoActivity.userEmailStr = "";
				finish();
			}

			break;
		case 6:// 电话
			if (groupIntroduce.getText().toString().length() > 0) {
				// Accepts 11 digits starting with 13, 15 or 18; a number with any other prefix,
				// such as 17, is rejected.
				if (StringStyleCheck.checkStringStyle(groupIntroduce.getText()
						.toString(), "^(13[0-9]|15[0-9]|18[0-9])\\d{8}$")) {
					UserInfoActivity.userPhoneStr = groupIntroduce.getText()
							.toString();
					finish();
				} else {
					String msg = getString(R.string.phone_error);
					CustomToast.ShowToast(this, msg, Gravity.BOTTOM, 0, 50);
				}
			} else {
				UserInfoActivity.userPhoneStr = "";
				finish();
			}
			break;

		default:
			break;
		}
	}

	@Override
	public Dialog onCreateDialog(int id) {
		// showDialog(0) calls this the first time only; the activity keeps the dialog and reuses
		// it, so dismissDialog hides it. Any other id returns null.
		Dialog dialog = null;
		switch (id) {
		case 0:
			CustomDialog.Builder builder = new CustomDialog.Builder(
					UserInfoEditActivity.this);
			builder.setTitle(getResources().getString(R.string.info_quit));
			builder.setMessage(getResources().getString(R.string.info_cancel));
			builder.setPositiveButton(
					getResources().getString(R.string.button_confirm),
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,
								int whichButton) {
							// Confirming leaves without writing anything back to UserInfoActivity,
							// so the edits are discarded.
							dismissDialog(0);
							finish();
						}
					});

			builder.setNegativeButton(
					getResources().getString(com.wisedu.service.R.string.cancel),
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,
								int whichButton) {
							dismissDialog(0);
						}
					});
			dialog = builder.create();
			break;

		default:
			break;
		}
		return dialog;
	}

	/**
	 * 返回一级页面
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning true consumes the back key and stops the default finish, so leaving goes
		// through the confirmation dialog; other keys keep their normal handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			showDialog(0);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
