/*
 * Lets the user write a paper-plane message, plays a throw animation and shows the reply, and can
 * also fetch a plane thrown by someone else. A throw runs as a chain of messages on mHandler. The
 * send button posts SEND_PLANE_FLY, and sendPlaneFly starts the zouni animation and a
 * RecordThread. ZOUNI_STYLE then broadcasts the message and starts the bottom flight, and
 * FLY_PLANE either ends the flight or, when IS_BLOW is set, hands over to a top flight that ends
 * in FLY_SENIOR_PLANE. Replies arrive through FeedBackReceiver into the field pfe, and
 * upFeedBackUI shows them only once ANIM_IS_OVER marks the flight as ended. isFeedBack decides
 * what the right title button does, isOperation locks sending during a flight, and onDestroy
 * unregisters the four receivers that onCreate registers.
 */
package com.belnevia.shnu.activity.friends.paperplane;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belnevia.shnu.R;
import com.belnevia.shnu.activity.activities.DynamicUtil;
import com.belnevia.shnu.activity.anim.FlyContainer;
import com.belnevia.shnu.activity.anim.PaperPlane;
import com.belnevia.shnu.activity.entity.PaperFlyEntity;
import com.belnevia.shnu.common.activity.UMActivity;
import com.belnevia.shnu.common.data.localstorage.DataTransmit;
import com.belnevia.shnu.common.data.localstorage.LocalDataManager;
import com.belnevia.shnu.common.widget.CustomDialog;
import com.belnevia.shnu.util.BaseApplication;
import com.belnevia.shnu.util.Constants;
import com.belnevia.shnu.util.LogUtil;
import com.belnevia.shnu.util.ManyUtils;
import com.belnevia.shnu.util.PreferencesUtil;

import java.io.Serializable;
import java.util.Date;

import org.json.JSONObject;

/**
 * 发送纸飞机的页面
 */
public class CreatePaperPlaneActivity extends UMActivity implements DataTransmit {

	/**
	 * Message codes for mHandler. One throw runs SEND_PLANE_FLY, then ZOUNI_STYLE, then FLY_PLANE,
	 * and FLY_SENIOR_PLANE only after a blow. SHOW_PAPER_PLANE_NOTICE opens dialog 2, and the
	 * literal 108 sent from onCreate loads the notice settings.
	 */
	public final int FLY_PLANE = 101;
	public final int FLY_SENIOR_PLANE = 102;
	public final int ZOUNI_STYLE = 104;
	public final int SEND_PLANE_FLY = 105;
	
	public final int SHOW_PAPER_PLANE_NOTICE = 106;
	
	public final int UPDATE_PAPER_RECEIVE= 107;//保存接收纸飞机的设置

	/**
	 * Static, so the value is shared by every instance; onDestroy clears it. blowHandler, FLY_PLANE
	 * and upFeedBackUI(true) also write it.
	 */
	public static boolean IS_BLOW = false;

	/**
	 * Guards the one-time load of the zouni AnimationDrawable in sendPlaneFly. It stays true even
	 * when that load failed, so a failed load is not retried and later throws run without the
	 * animation.
	 */
	private boolean is_add_anim = false;

	private RelativeLayout titleLayout;
	private Button leftBtn;
	private Button rightBtn;
	private TextView middleText;
	private Button delCountBtn;
	private TextView countText;

	private RelativeLayout editLayout;
	private EditText paperPlaneEdit;

	private RelativeLayout planeLayout;
	private TextView serverMsgText;
	private FlyContainer topAnimImg;
	private FlyContainer bottomAnimImg;

	private RelativeLayout zouniLayout;
	private ImageView zouniAnimImg;
	/**
	 * Null until sendPlaneFly loads it, and left null when loading throws; every use checks for
	 * null first.
	 */
	private AnimationDrawable zouniAnim = null;

	/**
	 * Delays in milliseconds. A throw without a blow takes 300 (send-button delay) + 3000 (zouni)
	 * + 2400 (bottom flight) = 5700 ms before the reply view; with a blow the top flight adds
	 * 3000, for 8700 ms.
	 */
	private int bottomAnimTime = 2400;
	private int topAnimTime = 3000;
	private int zouniAnimTime = 3000;
	/**
	 * Longest message allowed. The counter button shows 200 minus the current length, and the send
	 * button refuses anything longer.
	 */
	private int contextSize = 200;

	private InputMethodManager im;

	private RelativeLayout feedBackLayout;
	private Button interceptBtn;
	private Button historyBtn;

	private RelativeLayout msgLayout;
	private ImageView feedBackUserImg;
	private TextView feedBackUserNick;
	private TextView feedBackUserSchool;
	private TextView feedBackUserDis;
	private TextView feedBackUserMsg;
	private Button throwAgainBtn;
	/**
	 * Receivers are created with the activity and registered in register; onDestroy unregisters
	 * all four, so they live exactly as long as the page.
	 */
	private SendIsOkReceiver sior = new SendIsOkReceiver();
	private FeedBackReceiver fbr = new FeedBackReceiver();

	/**
	 * True while the reply view is up, when the right button goes home instead of sending.
	 * findView sets it and throwPaper clears it.
	 */
	boolean isFeedBack = false;
	boolean isUP = false;
	/**
	 * Latest reply from FeedBackReceiver, read by upFeedBackUI and by the avatar tap. throwPaper
	 * and the no-reply paths clear it.
	 */
	PaperFlyEntity pfe = null;
	/**
	 * Set when the flight ends and cleared at launch and once the reply card is shown.
	 */
	boolean ANIM_IS_OVER = false;
	/**
	 * A new one is started for each throw with blowHandler, and it is interrupted when the bottom
	 * flight ends or the page is destroyed.
	 */
	private RecordThread recordThread;
	InterceptPaperPlaneReceiver ipr = new InterceptPaperPlaneReceiver();
	PaperPlaneReceiver ppr = new PaperPlaneReceiver();
	/**
	 * Set by FeedBackReceiver whenever a reply broadcast arrives, cleared by throwPaper.
	 */
	boolean isBack = false;
	/**
	 * False from a valid send tap until the flight ends (FLY_PLANE without a blow, or
	 * FLY_SENIOR_PLANE). While it is false the right button and the back key do nothing.
	 */
	boolean isOperation = true;

	private BaseApplication base;

	private SharedPreferences sharedPrefs;
	private MediaPlayer mSoundPaperFly;
	private boolean isFromMain = false;//是否是点击主页发起的

	/**
	 * onHttpRequestSuccess tells responses apart by comparing the url with these strings, so they
	 * must match the paths passed to get.
	 */
	private String paperPlaneSetUrl = "/sid/userCenterService/vid/savePaperplaneSet?flagPaperplane=1";
	
	private String userCenterSetInfoUrl = "/sid/userCenterService/vid/getNoticeSetInfo";
	
	/**
	 * Builds the views, registers receivers and asks for the notice settings before any throw.
	 * findView must run before im is read from paperPlaneEdit and before setListener attaches to
	 * the buttons.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.createpaperplane_activity);
		base = (BaseApplication) this.getApplication();
		acceptCommentShowAble();
		sharedPrefs = PreferenceManager.getDefaultSharedPreferences(this);
		findView();
		setListener();
		// Used to hide the keyboard before sending, when a reply is shown and when leaving with
		// unsent text.
		im = (InputMethodManager) paperPlaneEdit.getContext().getSystemService(INPUT_METHOD_SERVICE);
		register();
		// Handled in mHandler as a plain 108: shows progress and requests userCenterSetInfoUrl,
		// whose reply may open dialog 2.
		mHandler.sendEmptyMessage(108);
		// When opened with isSendPaper true, the page skips the reply view and goes straight to
		// the editor; the flag is cleared once the user sends.
		isFromMain = getIntent().getBooleanExtra("isSendPaper",false);
		if(isFromMain){
			throwPaper();
		}
	}

	/**
	 * 注册监听
	 */
	private void register() {
		registerReceiver(fbr, new IntentFilter("shnuorgandroid.intent.action.ACTION_PAPER_PLANE_FEEDBACK"));
		registerReceiver(sior, new IntentFilter("shnuorgsend_paperfly_broadcast"));
		registerReceiver(ipr, new IntentFilter("shnuorgandroid.intent.action.INTERCEPT_PAPER_PLANE_RESULT_ACTION"));
		registerReceiver(ppr, new IntentFilter("shnuorgandroid.intent.action.REQUEST_PUBLIC_PAPERFLY_RESULT_ACTION"));
	}

	/**
	 * 找到所有页面元素
	 */
	private void findView() {
		serverMsgText = (TextView) findViewById(R.id.createpaperplane_servermsg);
		msgLayout = (RelativeLayout) findViewById(R.id.usermsg_layout);

		titleLayout = (RelativeLayout) findViewById(R.id.titlebar_layout);
		leftBtn = (Button) findViewById(R.id.titlebar_btn_left);
		rightBtn = (Button) findViewById(R.id.titlebar_btn_right);
		middleText = (TextView) findViewById(R.id.titlebar_text);
		paperPlaneEdit = (EditText) findViewById(R.id.createpaperplane_edittext);
		editLayout = (RelativeLayout) findViewById(R.id.createpaperplane_edit_layout);
		planeLayout = (RelativeLayout) findViewById(R.id.createpaperplane_planelayout);
		topAnimImg = (FlyContainer) findViewById(R.id.paper_plane_top_img);
		bottomAnimImg = (FlyContainer) findViewById(R.id.paper_plane_bottom_img);
		delCountBtn = (Button) findViewById(R.id.titlebar_btn_del);
		// Starts at 200, the number of characters left in an empty editor.
		delCountBtn.setText(String.valueOf(contextSize));
		middleText.setText(getResources().getString(R.string.createpaperplane_text));

		zouniAnimImg = (ImageView) findViewById(R.id.zouni_anim);
		zouniLayout = (RelativeLayout) findViewById(R.id.zouni_layout);
		zouniLayout.setVisibility(View.GONE);

		feedBackLayout = (RelativeLayout) findViewById(R.id.createpaperplane_feedbacklayout);
		feedBackUserImg = (ImageView) findViewById(R.id.paperplane_usermsg_icon);
		feedBackUserNick = (TextView) findViewById(R.id.paperplane_usermsg_nick);
		feedBackUserSchool = (TextView) findViewById(R.id.paperplane_usermsg_school);
		feedBackUserDis = (TextView) findViewById(R.id.paperplane_usermsg_dis);
		feedBackUserMsg = (TextView) findViewById(R.id.createpaperplane_usermsg);
		throwAgainBtn = (Button) findViewById(R.id.paperplane_throwagain_bt);
		interceptBtn = (Button) findViewById(R.id.createpaperplane_message_bt);
		historyBtn = (Button) findViewById(R.id.createpaperplane_history_bt);

		countText = (TextView) findViewById(R.id.paper_plane_count);
		// Badge of new planes; PaperPlaneReceiver refreshes it from the application object.
		showPaperPlaneCount(base.getNewPaperFlyCount());

		// The page opens in the reply state, with an empty card and the editor hidden; throwPaper
		// switches it to writing.
		isFeedBack = true;
		middleText.setText(getResources().getString(R.string.createpaperplane_feedback_text));
		editLayout.setVisibility(View.GONE);
		rightBtn.setBackgroundResource(R.drawable.com_bt_ttb_home);
		rightBtn.setVisibility(View.INVISIBLE);
		leftBtn.setBackgroundResource(R.drawable.com_bt_ttb_back);
		titleLayout.setBackgroundResource(R.drawable.user_ttb_bg);
		planeLayout.setVisibility(View.GONE);
		zouniLayout.setVisibility(View.GONE);
		feedBackUserNick.setVisibility(View.INVISIBLE);
		feedBackUserSchool.setVisibility(View.INVISIBLE);
		feedBackUserDis.setVisibility(View.INVISIBLE);
		msgLayout.setVisibility(View.INVISIBLE);
		feedBackLayout.setVisibility(View.VISIBLE);
	}

	/**
	 * 反馈界面UI
	 */
	private void upFeedBackUI(final boolean found) {
		// Posted to the UI thread, so callers on any thread can use it.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				im.hideSoftInputFromWindow(paperPlaneEdit.getWindowToken(), 0);
				LogUtil.getLogger().d("-------upFeedBackUI------" + found);
				if (found) {
					IS_BLOW = false;
					// Without ANIM_IS_OVER nothing else changes: a reply that arrives mid-flight
					// is only kept in pfe, and the end of the flight calls back here to show it.
					// IS_BLOW is cleared above even then, so a reply during the bottom flight
					// makes FLY_PLANE take the short path.
					if (ANIM_IS_OVER) {
						isFeedBack = true;
						middleText.setText(getResources().getString(R.string.createpaperplane_feedback_text));
						editLayout.setVisibility(View.GONE);
						rightBtn.setBackgroundResource(R.drawable.com_bt_ttb_home);
						rightBtn.setVisibility(View.INVISIBLE);
						leftBtn.setBackgroundResource(R.drawable.com_bt_ttb_back);
						planeLayout.setVisibility(View.GONE);
						zouniLayout.setVisibility(View.GONE);
						if (!isBack) {
							feedBackLayout.setVisibility(View.INVISIBLE);
						}
						
						if (pfe != null && ANIM_IS_OVER) {
							// Cleared once the card is shown, so a second call for the same flight
							// does not rebuild it.
							ANIM_IS_OVER = false;
							acceptCommentShowAble();
							feedBackLayout.setVisibility(View.VISIBLE);
							// A plane with a sender code shows the full profile; without one, only
							// the message appears beside a placeholder avatar.
							if (ManyUtils.isNotEmpty(pfe.getCodeUser())) {
								// "2" picks the girl avatar and icon; any other value, empty
								// included, picks the boy ones.
								if (pfe.getCodeSex().equals("2")) {
									imageLoader.displayImage(pfe.getIconUser(), feedBackUserImg, R.drawable.com_ic_defaultavatar_girl);
									feedBackUserNick.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.user_ic_girl, 0);
								} else {
									imageLoader.displayImage(pfe.getIconUser(), feedBackUserImg, R.drawable.com_ic_defaultavatar_boy);
									feedBackUserNick.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.user_ic_boy, 0);
								}
								feedBackUserNick.setVisibility(View.VISIBLE);
								feedBackUserSchool.setVisibility(View.VISIBLE);
								feedBackUserDis.setVisibility(View.VISIBLE);
								msgLayout.setVisibility(View.VISIBLE);

								feedBackUserNick.setText(pfe.getNameUser());
								feedBackUserSchool.setText(pfe.getNameDepartment());
								// An empty distance hides the distance field instead of showing a
								// blank.
								if (ManyUtils.isNotEmpty(pfe.getDistance())) {
									feedBackUserDis.setText(pfe.getDistance());
								} else {
									feedBackUserDis.setVisibility(View.INVISIBLE);
								}
								feedBackUserMsg.setText(pfe.getMessage());
								feedBackUserMsg.setVisibility(View.VISIBLE);

								feedBackUserImg.setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										// Reads the field pfe at click time, not when the listener
										// was set; once it is cleared the tap does nothing.
										if (pfe != null && ManyUtils.isNotEmpty(pfe.getCodeUser())) {
											DynamicUtil.startActivity(CreatePaperPlaneActivity.this, pfe.getCodeUser());
										}
									}
								});
							} else {
								feedBackUserImg.setImageResource(R.drawable.friends_icbg_headportrait);
								feedBackUserNick.setVisibility(View.INVISIBLE);
								feedBackUserSchool.setVisibility(View.INVISIBLE);
								feedBackUserDis.setVisibility(View.INVISIBLE);
								msgLayout.setVisibility(View.INVISIBLE);
								feedBackUserMsg.setText(pfe.getMessage());
								feedBackUserMsg.setVisibility(View.VISIBLE);
							}
						} else {
							// No reply yet when the flight ends, so the empty reply view is shown.
							// ANIM_IS_OVER stays true here, so a reply that arrives later passes
							// the check above and is shown at once.
							pfe = null;
							feedBackUserMsg.setText("");
							feedBackUserMsg.setVisibility(View.INVISIBLE);
							isFeedBack = true;
							middleText.setText(getResources().getString(R.string.createpaperplane_feedback_text));
							rightBtn.setBackgroundResource(R.drawable.com_bt_ttb_home);
							rightBtn.setVisibility(View.INVISIBLE);
							leftBtn.setBackgroundResource(R.drawable.com_bt_ttb_back);
							editLayout.setVisibility(View.GONE);
							planeLayout.setVisibility(View.GONE);
							zouniLayout.setVisibility(View.GONE);
							
							feedBackUserNick.setVisibility(View.INVISIBLE);
							feedBackUserSchool.setVisibility(View.INVISIBLE);
							feedBackUserDis.setVisibility(View.INVISIBLE);
							msgLayout.setVisibility(View.INVISIBLE);
							feedBackLayout.setVisibility(View.VISIBLE);
						}
					}
				} else {
					serverMsgText.setVisibility(View.VISIBLE);
					serverMsgText.setText(getResources().getString(R.string.paper_plane_send_no_find_people));
					
					feedBackUserMsg.setText("");
					feedBackUserMsg.setVisibility(View.INVISIBLE);
					isFeedBack = true;
					middleText.setText(getResources().getString(R.string.createpaperplane_feedback_text));
					rightBtn.setBackgroundResource(R.drawable.com_bt_ttb_home);
					rightBtn.setVisibility(View.INVISIBLE);
					leftBtn.setBackgroundResource(R.drawable.com_bt_ttb_back);
					editLayout.setVisibility(View.GONE);
					planeLayout.setVisibility(View.GONE);
					zouniLayout.setVisibility(View.GONE);
					
					feedBackUserNick.setVisibility(View.INVISIBLE);
					feedBackUserSchool.setVisibility(View.INVISIBLE);
					feedBackUserDis.setVisibility(View.INVISIBLE);
					msgLayout.setVisibility(View.INVISIBLE);
					feedBackLayout.setVisibility(View.VISIBLE);
				}
			}
		});
	}

	/**
	 * 在反馈界面点击发起
	 */
	private void throwPaper() {
		// Resets the page from the reply view to an empty editor. It clears pfe and isBack, hides
		// the reply card and the plane, and opens the keyboard on the text field.
		feedBackUserMsg.setText("");
		feedBackUserMsg.setVisibility(View.INVISIBLE);

		acceptCommentShowDisable();
		planeLayout.setVisibility(View.GONE);
		feedBackLayout.setVisibility(View.GONE);
		editLayout.setVisibility(View.VISIBLE);
		titleLayout.setBackgroundResource(2131492897);
		isFeedBack = false;
		isBack = false;
		pfe = null;
		middleText.setText(getResources().getString(R.string.createpaperplane_text));
		// Clearing the text fires the watcher, which shows the right button; the lines after it
		// then give that button the disabled send look until the user types.
		paperPlaneEdit.setText("");
		paperPlaneEdit.requestFocus();
		rightBtn.setBackgroundResource(R.drawable.com_bt_ttb_release_no);
		rightBtn.setVisibility(View.VISIBLE);
		leftBtn.setBackgroundResource(R.drawable.com_bt_ttb_back);
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(paperPlaneEdit, 0);
	}

	/**
	 * 给按钮设置事件
	 */
	private void setListener() {
		throwAgainBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				throwPaper();
			}
		});

		leftBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// With text in the editor, dialog 0 asks before finishing; an empty editor
				// finishes at once.
				if (paperPlaneEdit.getText().toString().length() > 0) {
					showDialog(0);
				} else {
					finish();
				}
			}
		});

		rightBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				isUP = false;
				im.hideSoftInputFromWindow(paperPlaneEdit.getWindowToken(), 0);
				// Ignored while a flight runs. In the reply view the button goes home; in the
				// editor it checks the text and starts a throw.
				if (isOperation) {
					if (isFeedBack) {
						LogUtil.getLogger().d("------isOperation==true=" + isOperation);
						if (isOperation) {
							ManyUtils.toHome();
						}
					} else {
						if (ManyUtils.checkNetwork(CreatePaperPlaneActivity.this)) {
							// Empty text does nothing, and text over 200 characters (say 201) only
							// shows a toast. A valid tap locks the page through isOperation and
							// starts the chain 300 ms later.
							if (ManyUtils.isNotEmpty(paperPlaneEdit.getText().toString()) && paperPlaneEdit.getText().toString().length() <= contextSize) {
								isFromMain = false;
								isOperation = false;
								Message msg = new Message();
								msg.what = SEND_PLANE_FLY;
								mHandler.sendMessageDelayed(msg, 300);
							} else if (paperPlaneEdit.getText().toString().length() > contextSize) {
								Constants.showShortToast(CreatePaperPlaneActivity.this, getResources().getString(R.string.createpaperplane_context_big));
							}
						} else {
							Constants.showShortToast(CreatePaperPlaneActivity.this, getResources().getString(R.string.common_checknetwork));
						}
					}
				}
			}
		});

		paperPlaneEdit.addTextChangedListener(tw);

		delCountBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Dialog 1 asks before clearing the editor.
				showDialog(1);
			}
		});

		interceptBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Shows progress and asks the server for a plane; the response reaches
				// interceptPaperPlane, which closes the progress dialog.
				base.showProgressDialog(CreatePaperPlaneActivity.this);
				get("/sid/imService/vid/interceptPlane");
			}
		});

		historyBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(CreatePaperPlaneActivity.this, PaperPlaneHistoryActivity.class);
				startActivity(intent);
				overridePendingTransition(R.anim.zoom_enter, R.anim.zoom_exit);
			}
		});
	}

	/**
	 * 执行飞的效果
	 */
	private void sendPlaneFly() {
		// The drawable is loaded at most once per page. Exception and OutOfMemoryError are both
		// caught, so a failed load only means no animation.
		if (!is_add_anim) {
			is_add_anim = true;
			try {
				if (zouniAnim == null) {
					zouniAnimImg.setBackgroundResource(R.drawable.paper_plane_zouni_anim);
					zouniAnim = (AnimationDrawable) zouniAnimImg.getBackground();
				}
			}catch (Exception e) {
				e.printStackTrace();
				zouniAnim = null;
			}catch (OutOfMemoryError e) {
				zouniAnim = null;
				e.printStackTrace();
			}
		}
		// A new RecordThread per throw, handed blowHandler. Any message it posts there sets
		// IS_BLOW, which later decides the fly time and whether the top flight runs.
		recordThread = null;
		recordThread = new RecordThread(blowHandler);
		recordThread.start();
		// The zouni layout appears only when the animation loaded, but the ZOUNI_STYLE timer is
		// posted either way, so the throw still goes on after 3000 ms.
		if (zouniAnim != null) {
			zouniLayout.setVisibility(View.VISIBLE);
			zouniAnim.start();
		}
		Message msg = new Message();
		msg.what = ZOUNI_STYLE;
		mHandler.sendMessageDelayed(msg, zouniAnimTime);
	}

	/**
	 * 发送纸飞机
	 */
	private void sendPlane() {
		middleText.setText(getResources().getString(R.string.createpaperplane_feedback_text));
		// Uses a local entity, so the field pfe that holds replies is untouched.
		PaperFlyEntity pfe = new PaperFlyEntity();
		Date date = new Date();
		pfe.setMessage(paperPlaneEdit.getText().toString());
		pfe.setLatitude(String.valueOf(Constants.LATITUDE));
		pfe.setLongitude(String.valueOf(Constants.LONGITUDE));
		pfe.setSortTime(String.valueOf(date.getTime()));
		pfe.setCodeUser(base.getUserToken());
		pfe.setCodeSex("");
		pfe.setIconUser("");
		pfe.setNameUser("");
		// IS_BLOW is read here at ZOUNI_STYLE time, 3000 ms after the record thread starts. Only a
		// blow inside that window gives the plane fly time "6".
		if (IS_BLOW) {
			pfe.setFlyTime("6");
		} else {
			pfe.setFlyTime("");
		}
		// Fly type "1" for planes sent here; intercepted planes are stored with "2".
		pfe.setFlyType("1");
		// Sent as a broadcast limited to this app's package.
		Intent intent = new Intent("shnuorgchat_receiver");
		intent.setPackage(getPackageName());
		intent.putExtra("shnuorgchat_service", "shnuorgpaperfly");
		intent.putExtra("paperfly_send_data", pfe);
		sendBroadcast(intent);
	}

	/**
	 * 监听返回键
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean isKeyDown = false;
		// Back with text in the editor asks through dialog 0. While isOperation is false the key
		// returns unhandled and never reaches the superclass. Keys other than back always go to
		// the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			LogUtil.getLogger().d("middleText.getText().toString() = " + middleText.getText().toString());
			if (isOperation) {
				if (paperPlaneEdit.getText().toString().length() > 0) {
					showDialog(0);
				} else {
					isKeyDown = super.onKeyDown(keyCode, event);
				}
			}
		} else {
			isKeyDown = super.onKeyDown(keyCode, event);
		}
		return isKeyDown;
	}

	/**
	 * 对话框
	 */
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		// Managed dialogs, built on the first showDialog for each id. 0 confirms leaving with
		// unsent text, 1 confirms clearing the editor, and 2 is the notice offer whose OK posts
		// UPDATE_PAPER_RECEIVE.
		switch (id) {
		case 0:

			dialog = new AlertDialog.Builder(this).setTitle(getString(R.string.common_tips)).setMessage(getString(R.string.paperplane_back_message))
					.setPositiveButton(getString(R.string.btn_ok), new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int whichButton) {
							im.hideSoftInputFromWindow(paperPlaneEdit.getWindowToken(), 0);
							finish();
						}
					}).setNegativeButton(getString(com.wisedu.service.R.string.cancel), new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int whichButton) {
						}
					}).create();
			break;
		case 1:

			dialog = new AlertDialog.Builder(this).setMessage(getString(R.string.createdialog_context_del)).setPositiveButton(getString(R.string.btn_ok), new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {
					paperPlaneEdit.setText("");
				}
			}).setNegativeButton(getString(com.wisedu.service.R.string.cancel), new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {

				}
			}).create();
			break;
		case 2: {
			CustomDialog.Builder builder = new CustomDialog.Builder(this);
			builder.setTitle(getString(R.string.paper_plane_setount_dialog_title)) ;
			builder.setMessage(getString(R.string.paper_plane_setount_dialog_content)) ;
			builder.setPositiveButton(getResources().getString(R.string.btn_ok), 
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int whichButton) {
							mHandler.sendEmptyMessage(UPDATE_PAPER_RECEIVE);
							// Removed on both buttons so the activity does not keep it, and a
							// later showDialog(2) builds it again.
							removeDialog(2) ;
						}
					});
			builder.setNegativeButton(getResources().getString(com.wisedu.service.R.string.cancel),
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int whichButton) {
							removeDialog(2) ;
						}
					});
			dialog = builder.create() ;
			break;
		}
		default:
			dialog = super.onCreateDialog(id);
			break;
		}

		return dialog;
	}

	@Override
	protected void onDestroy() {
		// Mirrors register: each of the four receivers is unregistered here exactly once.
		unregisterReceiver(sior);
		unregisterReceiver(fbr);
		unregisterReceiver(ipr);
		unregisterReceiver(ppr);
		IS_BLOW = false;
		// Drops the pending throw steps, so nothing is sent or shown once the page is gone.
		mHandler.removeCallbacksAndMessages(null);
		if (mSoundPaperFly != null) {
			mSoundPaperFly.release();
		}
		// The record thread of the last throw is interrupted and dropped along with the sound
		// player above.
		if (recordThread != null) {
			recordThread.interrupt();
			recordThread = null;
		}
		super.onDestroy();
	}

	/**
	 * 设置显示几条纸飞机信息
	 * 
	 * @param count
	 */
	private void showPaperPlaneCount(final int count) {
		// Runs on the UI thread. Counts above 99 show "99+" (120 shows "99+"), and zero or below
		// hides the badge.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (count > 0) {
					countText.setVisibility(View.VISIBLE);
					if (count > 99) {
						countText.setText("99+");
					} else {
						countText.setText(String.valueOf(count));
					}
				} else {
					countText.setVisibility(View.GONE);
				}
			}
		});
	}

	@Override
	public void DataTransmitResponse(Serializable data, int requestID) {

	}

	class SendIsOkReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// A missing flag counts as failure. On failure the editor replaces the plane and a
			// toast tells the user; success changes nothing here.
			boolean isOk = intent.getBooleanExtra("send_message_data_flag", false);
			if (!isOk) {
				planeLayout.setVisibility(View.GONE);
				editLayout.setVisibility(View.VISIBLE);
				Constants.showShortToast(CreatePaperPlaneActivity.this, getString(R.string.createpaperplane_send_overflow));
			}

		}
	}
	
	class FeedBackReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			isBack = true;
			// A missing isFeedBackOk counts as success. Success stops the fly sound and passes the
			// reply to upFeedBackUI, which holds it until the flight ends.
			if (intent.getBooleanExtra("isFeedBackOk", true)) {
				try {
					if (mSoundPaperFly!=null) 
						mSoundPaperFly.stop();
				} catch (IllegalStateException e) {
					e.printStackTrace();
				}
				isUP = true;
				pfe = (PaperFlyEntity) intent.getSerializableExtra("shnuorgandroid.intent.key.KEY_PAPER_PLANE_FEEDBACK");
				upFeedBackUI(true);
			} else {
				// On failure the entity carries only the server's message, shown in serverMsgText.
				// pfe is then cleared and the empty reply view appears at once, without waiting
				// for ANIM_IS_OVER.
				pfe = (PaperFlyEntity) intent.getSerializableExtra("shnuorgandroid.intent.key.KEY_PAPER_PLANE_FEEDBACK");
				serverMsgText.setVisibility(View.VISIBLE);
				serverMsgText.setText(pfe.getMessage());
				
				feedBackUserMsg.setText("");
				feedBackUserMsg.setVisibility(View.INVISIBLE);
				pfe = null;
				isFeedBack = true;
				middleText.setText(getResources().getString(R.string.createpaperplane_feedback_text));
				rightBtn.setBackgroundResource(R.drawable.com_bt_ttb_home);
				rightBtn.setVisibility(View.INVISIBLE);
				leftBtn.setBackgroundResource(R.drawable.com_bt_ttb_back);
				editLayout.setVisibility(View.GONE);
				planeLayout.setVisibility(View.GONE);
				zouniLayout.setVisibility(View.GONE);
				
				feedBackUserNick.setVisibility(View.INVISIBLE);
				feedBackUserSchool.setVisibility(View.INVISIBLE);
				feedBackUserDis.setVisibility(View.INVISIBLE);
				msgLayout.setVisibility(View.INVISIBLE);
				feedBackLayout.setVisibility(View.VISIBLE);
				acceptCommentShowAble();
			}
		}
	}

	class InterceptPaperPlaneReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
		}
	}

	class PaperPlaneReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Reads the count from the application object, not from the intent.
			int paperPlaneCount = base.getNewPaperFlyCount();
			showPaperPlaneCount(paperPlaneCount);
		}
	}

	private TextWatcher tw = new TextWatcher() {
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			// Characters left are 200 minus the length: 150 characters leave 50, and 210 show -10.
			delCountBtn.setText(String.valueOf(contextSize - paperPlaneEdit.getText().length()));
			// Any change, including setText("") from code, shows the right button, so code that
			// wants it hidden must hide it after clearing the text.
			rightBtn.setVisibility(View.VISIBLE);
			if (paperPlaneEdit.getText().length() > 0) {
				rightBtn.setBackgroundResource(R.drawable.com_bt_ttb_release);
			} else {
				rightBtn.setBackgroundResource(R.drawable.com_bt_ttb_release_no);
			}
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		}

		@Override
		public void afterTextChanged(Editable s) {

		}
	};

	/**
	 * Runs the timed throw steps and the settings requests. Every delayed step is a message on
	 * this handler, which is why onDestroy can cancel a throw by clearing its queue.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case FLY_PLANE:
				// The record window ends here; IS_BLOW then chooses between a second, top flight
				// and showing the reply.
				if (recordThread != null) {
					recordThread.interrupt();
				}
				// Blow: clears the flag, swaps the bottom plane for the top one and waits
				// topAnimTime (3000 ms) for FLY_SENIOR_PLANE, while isOperation stays false.
				if (IS_BLOW) {
					IS_BLOW = false;
					PaperPlane.getInstance(CreatePaperPlaneActivity.this).stop(bottomAnimImg);
					bottomAnimImg.setVisibility(View.INVISIBLE);
					topAnimImg.setVisibility(View.VISIBLE);
					PaperPlane.getInstance(CreatePaperPlaneActivity.this).fly(topAnimImg);
					Message msgs = new Message();
					msgs.what = FLY_SENIOR_PLANE;
					mHandler.sendMessageDelayed(msgs, topAnimTime);
				} else {
					// No blow: the flight is over, so the lock is lifted and upFeedBackUI shows
					// any reply already in pfe.
					ANIM_IS_OVER = true;
					isOperation = true;
					PaperPlane.getInstance(CreatePaperPlaneActivity.this).stop(bottomAnimImg);
					bottomAnimImg.setVisibility(View.INVISIBLE);
					upFeedBackUI(true);
				}
				break;
			case FLY_SENIOR_PLANE:
				// End of the longer flight, handled like the no-blow branch above but for the top
				// plane.
				ANIM_IS_OVER = true;
				topAnimImg.setVisibility(View.INVISIBLE);
				PaperPlane.getInstance(CreatePaperPlaneActivity.this).stop(topAnimImg);
				isOperation = true;
				upFeedBackUI(true);
				break;
			// The zouni animation has ended: this step sends the plane, clears the editor and
			// starts the bottom flight.
			case ZOUNI_STYLE:
				if (zouniAnim != null) {
					zouniAnim.stop();
				}

				// A new flight: its reply waits for its own end.
				ANIM_IS_OVER = false;
				// sendPlane must read the editor before the text is cleared below.
				sendPlane();

				// Clearing fires the watcher, which shows the right button; the title-bar lines
				// below hide it again, so this order matters.
				paperPlaneEdit.setText("");
				editLayout.setVisibility(View.GONE);
				planeLayout.setVisibility(View.VISIBLE);
				zouniLayout.setVisibility(View.GONE);
				feedBackLayout.setVisibility(View.GONE);

				titleLayout.setBackgroundResource(R.drawable.user_ttb_bg);
				rightBtn.setBackgroundResource(R.drawable.com_bt_ttb_home);
				rightBtn.setVisibility(View.INVISIBLE);
				leftBtn.setBackgroundResource(R.drawable.com_bt_ttb_back);

				PaperPlane.getInstance(CreatePaperPlaneActivity.this).fly(bottomAnimImg);
				bottomAnimImg.setVisibility(View.VISIBLE);
				
				// The previous throw's player is released before a new one is made.
				// MediaPlayer.create returns null on failure, which the check below handles, and
				// the sound plays only when the sound preference is on.
				if (mSoundPaperFly != null) {
					mSoundPaperFly.release();
				}
				mSoundPaperFly = MediaPlayer.create(CreatePaperPlaneActivity.this, R.raw.taiwan);
		        if(PreferencesUtil.getSound(sharedPrefs)){
		        	
		            if (mSoundPaperFly != null) {
		            	LogUtil.getLogger().d("--null != mSoundPaperFly--mSoundPaperFly-----");
		            	mSoundPaperFly.start();
		            }else{
		            	LogUtil.getLogger().d("--null == mSoundPaperFly--mSoundPaperFly-----");
		            }
		        }
		        
				// Stays locked until FLY_PLANE runs 2400 ms later.
				isOperation = false;
				Message flyMsg = new Message();
				flyMsg.what = FLY_PLANE;
				mHandler.sendMessageDelayed(flyMsg, bottomAnimTime);
				break;
			case SEND_PLANE_FLY:
				sendPlaneFly();
				break;
			case SHOW_PAPER_PLANE_NOTICE:
				showDialog(2);
				break;
			case UPDATE_PAPER_RECEIVE:
				base.showProgressDialog(CreatePaperPlaneActivity.this);
				get(paperPlaneSetUrl);
				break;
			// Sent from onCreate; the response is handled in onHttpRequestSuccess.
			case 108:
				base.showProgressDialog(CreatePaperPlaneActivity.this);
				get(userCenterSetInfoUrl);
				break;
			}
			super.handleMessage(msg);
		}
	};
	 
	/**
	 * Any message at all sets IS_BLOW, and its content is never read. The handler is created with
	 * the activity, so it delivers on the main thread.
	 */
	Handler blowHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			LogUtil.getLogger().d("-----------mHandlers-------------" + IS_BLOW);
			IS_BLOW = true;
		};
	};

	protected void onHttpRequestSuccess(Object obj, String url, String state, String status,
			String data, String msg) {
		super.onHttpRequestSuccess(obj, url, state, status, data, msg);
		
		// Each response closes the progress dialog its request opened; state "1" on the settings
		// save also shows a success toast.
		if (url.equals(paperPlaneSetUrl)) {
			base.dismissProgressDialog();
			if(state != null && state.equals("1")){
				Constants.showShortToast(this, getResources().getString(R.string.paper_plane_set_sucess));
			}
		}else if(url.equals(userCenterSetInfoUrl)){
			base.dismissProgressDialog();
			try {
				JSONObject json = new JSONObject(data);
				// A missing flagPaperplane counts as "1", so dialog 2 appears only when the server
				// sends exactly "0"; a parse error is logged and shows nothing.
				String isShow = json.isNull("flagPaperplane")?"1":json.getString("flagPaperplane");
				if("0".equals(isShow) ) {
					showDialog(2);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}else if (url.equals("/sid/imService/vid/interceptPlane")) {
			interceptPaperPlane(state, data);
		}
	}

	/**
	 * 获取拦截到的纸飞机信息
	 * @param state
	 * @param result
	 */
	private void interceptPaperPlane(String state, String result) {
		base.dismissProgressDialog();
		// Only state "1" stores and opens the plane; any other state just closes the progress
		// dialog.
		if ("1".equals(state)) {
			// Missing keys become empty strings. The entity gets flag 0, fly type "2" and the
			// current time in milliseconds as its sort time.
			PaperFlyEntity pfe = new PaperFlyEntity();
			try {
				JSONObject obj = new JSONObject(result);
				pfe.setPaperPlaneId(obj.isNull("idPaperPlane") ? "" : obj.getString("idPaperPlane"));
				pfe.setCodeUser(obj.isNull("codeUser") ? "" : obj.getString("codeUser"));
				pfe.setNameUser(obj.isNull("nameUser") ? "" : obj.getString("nameUser"));
				pfe.setIconUser(obj.isNull("iconUser") ? "" : obj.getString("iconUser"));
				pfe.setCodeSex(obj.isNull("codeSex") ? "" : obj.getString("codeSex"));
				pfe.setMessage(obj.isNull("content") ? "" : obj.getString("content"));
				pfe.setNameSchool(obj.isNull("nameSchool") ? "" : obj.getString("nameSchool"));
				pfe.setNameDepartment(obj.isNull("nameDepartment") ? "" : obj.getString("nameDepartment"));
				pfe.setDistance(obj.isNull("distance") ? "" : obj.getString("distance"));
				pfe.setAcceptTime(obj.isNull("timestamp") ? "" : obj.getString("timestamp"));
				pfe.setFlag(0);
				pfe.setFlyType("2");
				Date date = new Date();
				pfe.setSortTime(String.valueOf(date.getTime()));
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Stored locally before ArrivePaperPlaneActivity opens with it. A parse failure
			// part-way still reaches this point, carrying only the fields set before the failing
			// key.
			LocalDataManager.getInstance(this).getPaperFly().InsertPaperFlyData(pfe, 134);
			Intent intents = new Intent();
			intents.putExtra("pfe", pfe);
			intents.setClass(this, ArrivePaperPlaneActivity.class);
			startActivity(intents);
			overridePendingTransition(R.anim.zoom_enter, R.anim.zoom_exit);
		}
	}
}
