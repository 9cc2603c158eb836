/*
 * Displays and edits the signed-in user's profile: a GET fills the rows, row taps open pickers or
 * other screens, and a POST saves the whole form. Each HTTP reply arrives in onHttpRequestSuccess
 * and is routed by URL. fillView copies server values into the views, into private snapshot fields
 * and into public static fields. The snapshots are what exitShowDialog compares against when
 * leaving. The statics are copied back into the views in onRestart, so values set while another
 * screen is on top appear on return. A successful save refreshes the snapshots and, if the save
 * came from the leave prompt, closes the screen.
 */
package com.belnevia.shnu.activity.usercenter;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.belnevia.shnu.R;
import com.belnevia.shnu.activity.registerAndlogin.IAdapter;
import com.belnevia.shnu.activity.registerAndlogin.ScienceListActivity;
import com.belnevia.shnu.common.activity.UMActivity;
import com.belnevia.shnu.common.widget.CustomDialog;
import com.belnevia.shnu.common.widget.CustomToast;
import com.belnevia.shnu.util.BaseApplication;
import com.belnevia.shnu.util.Constants;
import com.belnevia.shnu.util.LogUtil;
import com.belnevia.shnu.util.ManyUtils;
import com.belnevia.shnu.util.PreferencesUtil;

import java.util.Calendar;

import net.tsz.afinal.http.AjaxParams;

import org.json.JSONObject;

/**
 * 个人资料
 */
public class UserInfoActivity extends UMActivity {
	/** 返回 */
	private Button titleLeft;
	/** 保存 */
	private Button titleRight;
	/** 标题 */
	private TextView title;
	/** 用户名 */
	private TextView userName;
	/** 用户真实姓名 */
	private TextView realName;
	/** 用户介绍 */
	private TextView userIntroduce;
	/** 所在院系 */
	private TextView userSchool;
	/** 入学年份 */
	private TextView userYear;
	/** 主修专业 */
	private TextView userObject;
	/** 家乡 */
	private TextView userHome;
	/** 生日 */
	private TextView userBirthday;
	/** 性别 */
	private TextView userSex;
	/** QQ */
	private TextView userQQ;
	/** 邮箱 */
	private TextView userEmail;
	/** 电话 */
	private TextView userPhone;
	/** 保存后的信息 */
	private String userNameS;
	/**
	 * Snapshots of the last loaded or saved values; exitShowDialog compares the visible text
	 * against them, and a successful save overwrites them.
	 */
	private String userQQS;
	private String userNoteS;
	private String userObjectS;
	private String userEmailS;
	private String userPhoneS;
	/**
	 * Public static copies of the editable fields; onRestart writes them back into the views, so
	 * any code that sets them while this screen is covered decides what shows on return.
	 */
	public static String userNameStr;
	public static String userNoteStr;
	private String userSchoolStr;
	public static String userObjectStr;
	public static String userQQStr;
	public static String userEmailStr;
	public static String userPhoneStr;
	private String userHomeStr;
	private String userBirthdayStr;
	private String userSexStr;
	/**
	 * Hometown code and name shared statically: the code is always posted as districtCode, and the
	 * name is shown in onRestart only when non-empty.
	 */
	public static String codeHometown = "";
	public static String nameHometown = "";
	/** 个人资料结构 */
	private UserInfoEntity ui;
	/** 用于保存用户名 */
	private SharedPreferences prefs;
	/** 用来区分修改项 */
	private LinearLayout name, school, hometown, birth, sex, year, note,
			object, QQ, email, phone;
	/**
	 * Application object; this class uses it only to show and dismiss the shared progress dialog.
	 */
	private BaseApplication base;
	/** 生日对话框控件 */
	DatePicker datePicker;
	/** 设置出生日期 */
	private String birthday = "";
	/** 性别 */
	Dialog sexDialog = null;
	/** 院系编号 */
	private String codeSchool = "";
	/** 院系名称 */
	private String nameSchool = "";
	/** 性别编号 */
	private String codeSex = "";
	/** 修改完成后退出 */
	private boolean dialogToExit = false;
	/**
	 * Built on the first tap on the entry-year row and kept for later taps; its currentYear()
	 * turns a list position into a year.
	 */
	private IAdapter iAdapter;
	/** 学年对话框 */
	private Dialog instituteDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.themeb_usercenter_user_info);
		acceptCommentShowAble();
		prefs = PreferenceManager.getDefaultSharedPreferences(UserInfoActivity.this);
		// Views must be bound and base set before getData and addListener, which both use them.
		findView();
		base = (BaseApplication) getApplication();
		getData();
		addListener();
	}
	
	/**
	 * 从服务器获取数据
	 */
	private void getData() {
		// The progress dialog stays up until onHttpRequestSuccess handles the getUserInfo reply.
		base.showProgressDialog(this);		
		get("/sid/userCenterService/vid/getUserInfo");
	}
	/**
	 * 更新服务器数据
	 */
	private void getDataUpdate() {
		base.showProgressDialog(this);
		// Sends the current text of every row, not only the changed ones, so empty fields are
		// posted as empty strings.
		AjaxParams params = new AjaxParams();
		params.put("introduction", userIntroduce.getText().toString());
		// The department code is posted only when set, either by fillView or by the department
		// picker result.
		if (codeSchool.length() > 0) {
			params.put("codeDepartment", codeSchool);
		}
		params.put("nameUser", userName.getText().toString());
		params.put("major", userObject.getText().toString());
		params.put("districtCode", codeHometown);
		params.put("birthday", userBirthday.getText().toString());
		params.put("codeSex", codeSex);
		params.put("qq", userQQ.getText().toString());
		params.put("mail", userEmail.getText().toString());
		params.put("mobile", userPhone.getText().toString());
		// Entry year is posted only when the row holds non-empty text.
		if(ManyUtils.isNotEmpty(userYear.getText().toString())){
			params.put("schoolYear", userYear.getText().toString());
		}
		post("/sid/userCenterService/vid/saveUserInfo", params);
	}

	private void findView() {
		titleLeft = (Button) findViewById(R.id.ib_edit_textForButton_left);
		titleRight = (Button) findViewById(R.id.ib_edit_textForButton_right);
		title = (TextView) findViewById(R.id.tv_edit_title);
		titleLeft.setBackgroundResource(R.drawable.com_bt_ttb_back);
		userName = (TextView) findViewById(R.id.userName);
		realName = (TextView) findViewById(R.id.realName);
		userIntroduce = (TextView) findViewById(R.id.userIntroduce);
		userSchool = (TextView) findViewById(R.id.userSchool);
		userYear = (TextView) findViewById(R.id.userEnrollYear);
		userObject = (TextView) findViewById(R.id.onMajorText);
		userHome = (TextView) findViewById(R.id.userHome);
		userBirthday = (TextView) findViewById(R.id.userBirthday);
		userSex = (TextView) findViewById(R.id.userSex);
		userQQ = (TextView) findViewById(R.id.userQQ);
		userEmail = (TextView) findViewById(R.id.userEmail);
		userPhone = (TextView) findViewById(R.id.userPhone);
		school = (LinearLayout) findViewById(R.id.user_info_school);
		hometown = (LinearLayout) findViewById(R.id.user_info_hometown);
		birth = (LinearLayout) findViewById(R.id.user_info_birth);
		year = (LinearLayout) findViewById(R.id.user_info_enrolYear);
		sex = (LinearLayout) findViewById(R.id.user_info_sex);
		name = (LinearLayout) findViewById(R.id.user_info_name);
		note = (LinearLayout) findViewById(R.id.user_info_note);
		object = (LinearLayout) findViewById(R.id.user_info_major);
		QQ = (LinearLayout) findViewById(R.id.user_info_QQ);
		email = (LinearLayout) findViewById(R.id.user_info_email);
		phone = (LinearLayout) findViewById(R.id.user_info_phone);
		titleRight.setBackgroundResource(R.drawable.com_bt_ttb_save);
		title.setText(getString(R.string.userinfo_title));
		
		
	}

	/**
	 * 填充数据
	 */
	private void fillView() {
		// Called only after a successful profile load; sets views, snapshots and statics from the
		// same entity so that exitShowDialog starts out false.
		userName.setText(ui.getNameUser());
		realName.setText(ui.getNameSchUser());
		userNameS = ui.getNameUser();
		userNameStr = ui.getNameUser();
		
		userNoteStr = ui.getIntroduce();
		userNoteS = ui.getIntroduce();
		// An empty introduction leaves the text empty and shows a hint, so the empty snapshot
		// still matches the visible text.
		if (userNoteStr.length() > 0) {
			userIntroduce.setText(ui.getIntroduce());
		} else {
			userIntroduce.setHint(getString(R.string.userinfo_note_hint));
		}
		userSchool.setText(ui.getNameDepartment());
		userYear.setText(ui.getSchoolYear());
		userObject.setText(ui.getSpecial());
		userObjectStr = ui.getSpecial();
		userObjectS = ui.getSpecial();
		userHome.setText(ui.getNameHometown());
		userBirthday.setText(ui.getDateBirth());
		// Codes are stored apart from the display names because getDataUpdate posts codes, not
		// names.
		codeHometown = ui.getCodeHometown();
		codeSchool = ui.getCodeDepartment();
		userQQ.setText(ui.getQq());
		userQQStr = ui.getQq();
		userQQS = ui.getQq();
		userEmail.setText(ui.getEmail());
		userEmailStr = ui.getEmail();
		userEmailS = ui.getEmail();
		userPhone.setText(ui.getMobile());
		userPhoneStr = ui.getMobile();
		userPhoneS = ui.getMobile();
		
		userSchoolStr = ui.getNameDepartment();
		userHomeStr = ui.getNameHometown();
		userBirthdayStr = ui.getDateBirth();
		// Server sex code "1" maps to the male label and "2" to the female label; the same codes
		// are posted back as codeSex.
		String sex = ui.getCodeSex();
		if ("1".equals(sex)) {
			userSex.setText(getString(R.string.userinfo_sex_man));
			userSexStr = getString(R.string.userinfo_sex_man);
			codeSex = "1";
		} else if ("2".equals(sex)) {
			userSex.setText(getString(R.string.userinfo_sex_woman));
			userSexStr = getString(R.string.userinfo_sex_woman);
			codeSex = "2";
		} else {
			// Any other code leaves the label blank and keeps codeSex as it was (empty on first
			// load).
			userSexStr = "";
		}
	}
	
	/**
	 * 比对数据看是否改动过
	 */
	private boolean exitShowDialog(){
		// True when any listed row differs from its snapshot; the entry-year row is not compared,
		// so changing only the year does not trigger the leave prompt.
		return ((!userName.getText().toString().equals(userNameS)) || (!userIntroduce.getText().toString().equals(userNoteS)) || (!userSchool.getText().toString().equals(userSchoolStr)) || (!userObject.getText().toString().equals(userObjectS)) || (!userHome.getText().toString().equals(userHomeStr)) || (!userBirthday.getText().toString().equals(userBirthdayStr)) || (!userSex.getText().toString().equals(userSexStr)) || (!userQQ.getText().toString().equals(userQQS)) || (!userEmail.getText().toString().equals(userEmailS)) || (!userPhone.getText().toString().equals(userPhoneS)));
	}
	
	/**
	 * 入学年份监听器
	 */
	private void schoolYearListener() {
		// The list shows years counting back from the adapter's current year, so position 0 is
		// that year and position 3 is three years earlier.
		AdapterView.OnItemClickListener yearItemClick = new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				userYear.setText(String.valueOf(iAdapter.currentYear() - position));
				instituteDialog.dismiss();
			}
		};
		View.OnClickListener clickListener = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Radio-button labels carry an extra character; every occurrence of it is removed
				// so the row holds only the year number.
				userYear.setText(((RadioButton) v).getText().toString()
						.replace("\u5e74", ""));
				instituteDialog.dismiss();
			}
		};

		year.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The adapter and dialog are created once and reused on every later tap.
				if (instituteDialog == null) {
					iAdapter = new IAdapter(UserInfoActivity.this,
							clickListener);
					instituteDialog = Constants.getInstituteDialog(
							UserInfoActivity.this, yearItemClick, iAdapter);
				}
				instituteDialog.show();
			}
		});
	}

	/**
	 * 添加监听器
	 */
	private void addListener() {
		// Leaving with unsaved differences shows dialog 0 instead of closing at once.
		titleLeft.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if(exitShowDialog()){
					showDialog(0);
				}else{
					finish();
				}
			}
		});
		titleRight.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// A save from the title button keeps the screen open after success.
				dialogToExit = false;
				getDataUpdate();
			}
		});
		school.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The progress dialog shown here is dismissed in onRestart when this screen comes
				// back.
				base.showProgressDialog(UserInfoActivity.this);
				Intent i = new Intent();
				i.setClass(UserInfoActivity.this, ScienceListActivity.class);
				// Request code 9 is the one onActivityResult handles to read the chosen
				// department.
				startActivityForResult(i, 9);
				overridePendingTransition(R.anim.com_next_in, R.anim.com_next_out);
			}
		});
		hometown.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(UserInfoActivity.this,
						UserHometownActivity.class);
				// No result is requested; the chosen hometown comes back through the static
				// hometown fields read in onRestart.
				startActivity(intent);
				overridePendingTransition(R.anim.com_next_in, R.anim.com_next_out);
			}
		});
		birth.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				createBirthdayDialog();
			}
		});
		sex.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				createSexDialog();
			}
		});
		// This empty listener is replaced when schoolYearListener runs at the end of this method,
		// so the year row opens the year dialog.
		year.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
			}
		});
		name.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(UserInfoActivity.this,
						UserInfoEditActivity.class);
				// whichItem picks the field to edit: 1 name, 2 introduction, 3 major, 4 QQ, 5
				// email, 6 phone.
				intent.putExtra("whichItem", 1);
				startActivity(intent);
				overridePendingTransition(R.anim.com_next_in, R.anim.com_next_out);
			}
		});
		note.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(UserInfoActivity.this,
						UserInfoEditActivity.class);
				intent.putExtra("whichItem", 2);
				startActivity(intent);
				overridePendingTransition(R.anim.com_next_in, R.anim.com_next_out);
			}
		});
		object.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(UserInfoActivity.this,
						UserInfoEditActivity.class);
				intent.putExtra("whichItem", 3);
				startActivity(intent);
				overridePendingTransition(R.anim.com_next_in, R.anim.com_next_out);
			}
		});
		QQ.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(UserInfoActivity.this,
						UserInfoEditActivity.class);
				intent.putExtra("whichItem", 4);
				startActivity(intent);
				overridePendingTransition(R.anim.com_next_in, R.anim.com_next_out);
			}
		});
		email.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(UserInfoActivity.this,
						UserInfoEditActivity.class);
				intent.putExtra("whichItem", 5);
				startActivity(intent);
				overridePendingTransition(R.anim.com_next_in, R.anim.com_next_out);
			}
		});
		phone.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(UserInfoActivity.this,
						UserInfoEditActivity.class);
				intent.putExtra("whichItem", 6);
				startActivity(intent);
				overridePendingTransition(R.anim.com_next_in, R.anim.com_next_out);
			}
		});
		// Must run after the empty year-row listener above so that its listener is the one kept.
		schoolYearListener();
	}

	/**
	 * 创建性别框
	 */
	private void createSexDialog() {
		// The sheet is inflated once; later calls only show it again with the same buttons.
		if (sexDialog == null) {
			sexDialog = new Dialog(this, R.style.ActionSheet);
			View view = LayoutInflater.from(this).inflate(
					R.layout.com_actionsheet, null);
			Button manBtn = (Button) view
					.findViewById(R.id.btn_addTopic_and_others);
			manBtn.setText(getResources().getString(
					R.string.userinfo_sex_man));
			manBtn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					userSex.setText(getString(R.string.userinfo_sex_man));
					// The label and code change together; the code is what getDataUpdate posts.
					codeSex = "1";
					sexDialog.dismiss();
				}
			});
			Button womanBtn = (Button) view
					.findViewById(R.id.btn_join_and_others);
			womanBtn.setText(getResources().getString(
					R.string.userinfo_sex_woman));
			womanBtn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					userSex.setText(getString(R.string.userinfo_sex_woman));
					codeSex = "2";
					sexDialog.dismiss();
				}
			});
			Button flagBtn = (Button) view
					.findViewById(R.id.btn_flag_and_others);
			// The shared action-sheet layout has four buttons; two are hidden so that only the two
			// sex choices and cancel remain.
			flagBtn.setVisibility(View.GONE);
			Button shareBtn = (Button) view
					.findViewById(R.id.btn_share_and_others);
			shareBtn.setVisibility(View.GONE);
			Button cancelBtn = (Button) view
					.findViewById(R.id.btn_cancel_addTopic);
			cancelBtn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					sexDialog.dismiss();
				}
			});
			sexDialog.setContentView(view);
		}
		sexDialog.show();
	}

	/**
	 * 创建生日选择对话框
	 */
	protected Dialog createBirthdayDialog() {
		// A new dialog and picker are built on every tap, so the picker never keeps an earlier
		// choice.
		View textEntryView = LayoutInflater.from(this).inflate(
				R.layout.register_person_birth, null);
		datePicker = (DatePicker) textEntryView
				.findViewById(R.id.register_person_birth_DatePicker);
		Calendar cal = Calendar.getInstance();
		// The picker starts at today's date, not at the stored birthday.
		datePicker.init(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH),
				cal.get(Calendar.DATE), new DateChangedListener());
		String tempMonth;
		// Calendar months are zero-based, so one is added and values below 10 get a leading zero.
		if (cal.get(Calendar.MONTH) + 1 < 10) {
			tempMonth = "0" + (cal.get(Calendar.MONTH) + 1);
		} else {
			tempMonth = String.valueOf(cal.get(Calendar.MONTH) + 1);
		}
		String tempDay;
		if (cal.get(Calendar.DATE) < 10) {
			tempDay = "0" + cal.get(Calendar.DATE);
		} else {
			tempDay = String.valueOf(cal.get(Calendar.DATE));
		}
		// birthday is preset to today, so confirming without touching the picker writes today's
		// date into the row.
		birthday = String.valueOf(cal.get(Calendar.YEAR)) + "-" + tempMonth
				+ "-" + tempDay;
		AlertDialog alert = new AlertDialog.Builder(this)
				.setTitle(getString(R.string.userinfo_sex_birthday))
				.setView(textEntryView)
				.setNegativeButton(
						getString(com.wisedu.service.R.string.cancel),
						new DialogInterface.OnClickListener() {

							public void onClick(DialogInterface dialog,
									int which) {
							}
						})
				.setPositiveButton(getString(R.string.search),
						new DialogInterface.OnClickListener() {

							public void onClick(DialogInterface dialog,
									int which) {
								// Only the confirm button copies the pending date into the row;
								// cancel leaves the row unchanged.
								userBirthday.setText(birthday);
							}
						}).show();
		return alert;
	}

	/**
	 * Keeps birthday in yyyy-MM-dd form while the user scrolls the picker.
	 */
	private class DateChangedListener implements DatePicker.OnDateChangedListener {

		@Override
		public void onDateChanged(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {
			String tempMonth;
			// For example, year 2001, monthOfYear 2 and day 5 give "03" and "05", so birthday
			// becomes "2001-03-05".
			if (monthOfYear + 1 < 10) {
				tempMonth = "0" + (monthOfYear + 1);
			} else {
				tempMonth = String.valueOf(monthOfYear + 1);
			}
			String tempDay;
			if (dayOfMonth < 10) {
				tempDay = "0" + dayOfMonth;
			} else {
				tempDay = String.valueOf(dayOfMonth);
			}
			birthday = String.valueOf(year) + "-" + tempMonth + "-" + tempDay;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled picker leaves codeSchool and the row unchanged.
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
				case 9:
					// Both extras come from the department list screen; the code is posted on save
					// and the name is shown.
					codeSchool = data.getStringExtra("scienceCode");
					nameSchool = data.getStringExtra("scienceName");
					LogUtil.getLogger().d("codeSchool="+codeSchool);
					userSchool.setText(nameSchool);
					break;

			}
		}
	}
	@Override
	public Dialog onCreateDialog(int id) {
		// Dialog 0 is the leave prompt; showDialog creates it once and reuses it afterwards.
		Dialog dialog = null;
		switch (id) {
		case 0:
			CustomDialog.Builder builder = new CustomDialog.Builder(this);
			builder.setTitle(getResources().getString(R.string.userinfo_edit_dialog_1));
			builder.setMessage(getResources().getString(R.string.userinfo_edit_dialog_2));
			builder.setPositiveButton(getResources().getString(R.string.search),
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog,
								int whichButton) {
							// Confirm saves before leaving: dialogToExit makes a successful save
							// reply call finish.
							dismissDialog(0);
							dialogToExit = true;
							getDataUpdate();
						}
					});
			builder.setNegativeButton(getResources().getString(
					com.wisedu.service.R.string.cancel),
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog,
								int whichButton) {
							// Cancel leaves right away and drops the changes.
							dismissDialog(0);
							finish();
						}
					});

			dialog = builder.create();
			break;
		}
		return dialog;
	}
	@Override
	protected void onRestart() {
		super.onRestart();
		// Closes the progress dialog opened before the department picker started.
		base.dismissProgressDialog();
		if (nameHometown.length() > 0) {
			userHome.setText(nameHometown);
		}
		// Overwrites these rows with the static copies every time the screen returns.
		userName.setText(userNameStr);
		userIntroduce.setText(userNoteStr);
		userObject.setText(userObjectStr);
		userQQ.setText(userQQStr);
		userEmail.setText(userEmailStr);
		userPhone.setText(userPhoneStr);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key behaves like the title back button.
		if(keyCode == KeyEvent.KEYCODE_BACK){
			if(exitShowDialog()){
				showDialog(0);
			}else{
				finish();
			}
			// Returning true consumes the key so the default back handling does not close the
			// screen as well.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onHttpRequestSuccess(Object t, String url, String status,
			String code, String strMsg, String extMsg) {
		super.onHttpRequestSuccess(t, url, status, code, strMsg, extMsg);
		// Replies are told apart by the request path they were sent to.
		if (url.equals("/sid/userCenterService/vid/getUserInfo")) {
			try {
				JSONObject json = new JSONObject(strMsg);
				UserInfoEntity info = new UserInfoEntity();
				// A parse failure is caught and only dismisses the progress dialog; the status
				// check below still runs.
				ui = info.getUserInfo(json);
			} catch (Exception e) {
				base.dismissProgressDialog();
				e.printStackTrace();
			}
			if ("0".equals(status)) {
				if (extMsg.length() > 0) {
					
				}
			} else if ("1".equals(status)) {
				// Views are filled only for status "1".
				fillView();
			}
			base.dismissProgressDialog();
			
		} else if (url.equals("/sid/userCenterService/vid/saveUserInfo")) {
			base.dismissProgressDialog();
			if ("0".equals(status)) {
				if (extMsg.length() > 0) {
					
				}
			} else if ("1".equals(status)) {
				if (extMsg.length() > 0) {
					CustomToast.ShowToast(this,extMsg,Gravity.BOTTOM, 0, 50);
				}
				// After a successful save the snapshots take the current text, so exitShowDialog
				// turns false until the next edit.
				userNameS = userName.getText().toString();
				userNoteS = userIntroduce.getText().toString();
				userSchoolStr = userSchool.getText().toString();
				Constants.USERNAME = userNameS;
				// The user name is written to preferences only when non-empty, while
				// Constants.USERNAME is always updated.
				if(ManyUtils.isNotEmpty(userNameS)){
					PreferencesUtil.saveUserName(prefs, userNameS);
				}
				Constants.USERNOTE = userNoteS;
				Constants.USERSCHOOL = userSchoolStr;
				userObjectS = userObject.getText().toString();
				userBirthdayStr = userBirthday.getText().toString();
				userQQS = userQQ.getText().toString();
				userEmailS = userEmail.getText().toString();
				userPhoneS = userPhone.getText().toString();
				userHomeStr = userHome.getText().toString();
				userSexStr = userSex.getText().toString();
				Constants.USERSEX = userSexStr;
				// Set only when the save came from the leave prompt; a save from the title button
				// stays on this screen.
				if (dialogToExit) {
					finish();
				}
			}
		}
	}
}
