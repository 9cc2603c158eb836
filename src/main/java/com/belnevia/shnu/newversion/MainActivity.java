package com.belnevia.shnu.newversion;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.search.MKAddrInfo;
import com.baidu.mapapi.search.MKBusLineResult;
import com.baidu.mapapi.search.MKDrivingRouteResult;
import com.baidu.mapapi.search.MKPoiResult;
import com.baidu.mapapi.search.MKSearch;
import com.baidu.mapapi.search.MKSearchListener;
import com.baidu.mapapi.search.MKShareUrlResult;
import com.baidu.mapapi.search.MKSuggestionResult;
import com.baidu.mapapi.search.MKTransitRouteResult;
import com.baidu.mapapi.search.MKWalkingRouteResult;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.slidingmenu.lib.SlidingMenu;
import com.wisedu.service.util.config.IConfig;
import com.belnevia.shnu.R;
import com.belnevia.shnu.activity.activities.DynamicDetailsForListActivity;
import com.belnevia.shnu.activity.activities.DynamicUtil;
import com.belnevia.shnu.activity.entity.CircleReadState;
import com.belnevia.shnu.activity.entity.UserEntity;
import com.belnevia.shnu.activity.friends.FriendTalkForListActivity;
import com.belnevia.shnu.activity.main.VersionEntity;
import com.belnevia.shnu.activity.movement.MovementDetailActivity;
import com.belnevia.shnu.activity.selected.SelectedTopicActivity;
import com.belnevia.shnu.activity.usercenter.UserCenterActivity;
import com.belnevia.shnu.activity.usercenter.UserCenterEntity;
import com.belnevia.shnu.activity.usercenter.UserCommentActivity;
import com.belnevia.shnu.activity.usercenter.UserFansActivity;
import com.belnevia.shnu.activity.usercenter.UserPostActivity;
import com.belnevia.shnu.common.activity.SysNoticeActivity;
import com.belnevia.shnu.common.activity.UMForSlidingActivity;
import com.belnevia.shnu.common.data.chat.ChatListHeadEntity;
import com.belnevia.shnu.common.data.entity.RecordInfoEntity;
import com.belnevia.shnu.common.data.localstorage.DataTransmit;
import com.belnevia.shnu.common.data.localstorage.LocalDataEntity;
import com.belnevia.shnu.common.data.localstorage.LocalDataManager;
import com.belnevia.shnu.common.versionUpdate.CustomMessageDialog;
import com.belnevia.shnu.common.versionUpdate.CustomProcessDialog;
import com.belnevia.shnu.common.versionUpdate.IDialogClickCaller;
import com.belnevia.shnu.common.widget.CustomToast;
import com.belnevia.shnu.common.widget.RightTopView;
import com.belnevia.shnu.common.widget.ScoureToast;
import com.belnevia.shnu.newversion.choiceness.ChoicenessFragment;
import com.belnevia.shnu.newversion.circle.CircleFragment;
import com.belnevia.shnu.newversion.dynamic.DynamicMainFragment;
import com.belnevia.shnu.newversion.friends.FriendsFindFragment;
import com.belnevia.shnu.newversion.friends.FriendsMainFragment;
import com.belnevia.shnu.newversion.friends.plane.PlaneFragment;
import com.belnevia.shnu.util.BaseApplication;
import com.belnevia.shnu.util.Constants;
import com.belnevia.shnu.util.LogUtil;
import com.belnevia.shnu.util.ManyUtils;
import com.belnevia.shnu.util.PreferencesUtil;
import com.belnevia.shnu.util.UriMatcherAssist;

import java.io.Serializable;
import java.util.Date;

import net.tsz.afinal.FinalFragment;
import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends UMForSlidingActivity implements
		DataTransmit, IDialogClickCaller {

	public static RightTopView topView = null;

	private FinalFragment mContent;
	private RelativeLayout attention, fans, post, comment;
	private TextView attentionNo, fansNo, postNo, commentNo;
	private ViewGroup mVgUserCenterContainer;
	private ImageView userPhoto;
	private TextView userNickName;
	private TextView userLevel;
	private ProgressBar userLevelProgress;

	private TextView menuChoiceness;
	private TextView menuCircle;
	private TextView menuDynamic;
	private TextView menuLetter;
	private TextView menuFind;
	private TextView menuPlane;
	private TextView menuSetting;

	// 各个badge
	public static ImageView letterBadge;
	public static ImageView planeBadge;
	public static ImageView dynamicBadge;
	public static ImageView fansBadge;

	private BaseApplication base;
	private SharedPreferences prefs;

	private IConfig mConfig;
	private SlidingMenu sm;
	private CustomMessageDialog mOrdinaryUpdate;
	private CustomMessageDialog mOrdinaryUpdateException;
	private CustomMessageDialog mUrgentUpdate;
	private CustomMessageDialog mUrgentUpdateException;
	private CustomProcessDialog mProcessDialog;

	private MKSearch mMKSearch;
	int paperPlaneCount = 0;
	int totalNotReadcount = 0;

	boolean isShowFriendTalkActivity = false;

	private String mUserPhoto;
	private String mUserNickName;
	private boolean isPush = false;
	private VersionEntity mVerEn = new VersionEntity();

	LocationClient mLocClient;
	public MyLocationListenner mLocationListener = new MyLocationListenner();

	// 监听程序退出的广播
	ExitReceiver exitReceiver = new ExitReceiver();
	// 监听消息的广播
	MessageReceiver messageReceiver = new MessageReceiver();
	PaperPlaneReceiver paperPlaneReceiver = new PaperPlaneReceiver();
	// 记录是否已进入好友消息界面
	FriendTalkReceiver friendTalkReceiver = new FriendTalkReceiver();

	// 群聊消息广播
	GetMTalkMsgReceiver circleMessageReceiver = new GetMTalkMsgReceiver();
	// 勾选发现好友广播
	SelectedReceiver selectedReceiver = new SelectedReceiver();

	FriendMainNoReadReceiver friendNoReadReceiver = new FriendMainNoReadReceiver();
	DynamicMainNoReadReceiver dynamicNoReadReceiver = new DynamicMainNoReadReceiver();

	UserCenterMainGoneReceiver fansGoneReceiver = new UserCenterMainGoneReceiver();
	UserCenterMainNoReadReceiver fansNoReadReceiver = new UserCenterMainNoReadReceiver();

	private long onBackKeyPressTime = 0;
	private long maxIntervalTime = 3000;
	private int width = 320;

	// 分发各类请求
	Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				sendUserPushBound();
				break;
			case 2:
				getUserMsg("/sid/findPersonService/vid/userInfo?codeUser="
						+ base.getUserToken());
				break;
			case 3:// 监测版本更新信息。
				SendVersionCheckNetRequest();
				break;
			case 5:
				getRecordInfo("/sid/gradeService/vid/getRecordInfo");
				break;
			case 10:
				LogUtil.getLogger()
						.d("ACTION_PUBLIC_TO_CHAT_SERVICE!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!");
				Intent intent = new Intent("shnuorgchat_receiver");
				intent.putExtra("shnuorgchat_service",
						"shnuorginit_chat_server");
				sendBroadcast(intent);
				mHandler.sendEmptyMessageDelayed(10, 180000);
				break;
			case 115:
				String timestamp = PreferencesUtil.getTimeStamp(
						MainActivity.this, "systimestamp");
				getSystemNotice(timestamp);
				break;
			default:
				break;
			}
		}
	};

	/**
	 * 用户中心头部关注按钮
	 */
	View.OnClickListener attentionClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			Intent intent = new Intent(MainActivity.this,
					UserFansActivity.class);
			intent.putExtra("formWhere", "formCenterAttention");
			intent.putExtra("codeUser", "");
			startActivity(intent);
		}
	};

	/**
	 *
	 * 用户中心头部粉丝按钮
	 */
	View.OnClickListener fansClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			if (fansBadge != null && fansBadge.getVisibility() == View.VISIBLE) {
				MainActivity.this.hideFansBadge();
				MainActivity.this.hideFragmentBadge();
			}
			Intent intent = new Intent(MainActivity.this,
					UserFansActivity.class);
			intent.putExtra("formWhere", "formCenterFans");
			intent.putExtra("codeUser", "");
			startActivity(intent);

		}
	};

	/**
	 *
	 * 用户中心头部帖子按钮
	 */
	View.OnClickListener postClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {

			Intent intent = new Intent(MainActivity.this,
					UserPostActivity.class);
			intent.putExtra("formWhere", "formCenterPost");
			startActivity(intent);
		}
	};

	/**
	 *
	 * 用户中心头部评论按钮
	 */
	View.OnClickListener commentClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			Intent intent = new Intent(MainActivity.this,
					UserCommentActivity.class);
			startActivity(intent);
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		acceptPaperFlyArrivedShowAble();

		if (savedInstanceState != null) {
			try {
				mContent = (FinalFragment) getSupportFragmentManager()
						.getFragment(savedInstanceState, "mContent");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		base = (BaseApplication) getApplication();

		mConfig = base.getPreferenceConfig();

		width = this.getWindowManager().getDefaultDisplay().getWidth();

		sm = getSlidingMenu();
		sm.setShadowWidthRes(2131427356);
		sm.setShadowDrawable(R.drawable.shadow);
		sm.setBehindOffset((int) (getWindowManager().getDefaultDisplay()
				.getWidth() * 0.3125));
		sm.setFadeDegree(0.35f);
		sm.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
		Log.v("ddd", "mContent:" + mContent);
		if (mContent == null)
			mContent = new ChoicenessFragment();
		prefs = PreferenceManager.getDefaultSharedPreferences(this);

		setContentView(2130903049);
		// 设置中间内容 (a section restored with the screen is in place already)
		if (!mContent.isAdded())
			getSupportFragmentManager().beginTransaction()
					.replace(R.id.center_frame, mContent).commit();

		// 设置左侧面板
		setBehindContentView(2130903050);
		findView();
		switchBehind(menuChoiceness.getId());
		addListener();

		// 获取用户信息
		getUserData(false);

		// 初始化地图引擎
		initMap();

		getLocation();

		// 初始化聊天service。
		InitChatService();

		// 发送推送启动广播
		startPushRequest();

		// 获取用户积分信息。
		getUserSource();

		// 注册一系列广播
		registerReceivers();

		if (ManyUtils.isLogin(prefs)) {
			// 获取用户详细信息。
			mHandler.sendEmptyMessage(2);
			// 获取报文素的信息
			mHandler.sendEmptyMessage(5);
		}

		// 向服务器发送用户唯一推送标志
		mHandler.sendEmptyMessage(1);

		mHandler.sendEmptyMessage(115);

		// 延时检查版本更新
		mHandler.sendEmptyMessageDelayed(3, 3 * 1000);

		// 如果接收到系统推送消息,自动进入相应的消息。
		if (!base.getIdPoast().equals("")) {
			Intent i = new Intent();
			i.setClass(MainActivity.this, DynamicDetailsForListActivity.class);
			i.putExtra("idName", "idPost");
			i.putExtra("idPost", base.getIdPoast());
			i.putExtra("isCricle", false);
			i.putExtra("entryfalg", true);
			startActivity(i);
			this.overridePendingTransition(2130968588, 2130968589);
			base.setIdPoast("");
			isPush = true;
		}

		if (!base.getData("idActivity").equals("")) {
			Intent i = new Intent();
			i.setClass(MainActivity.this, MovementDetailActivity.class);
			i.putExtra("idActivity", base.getData("idActivity"));
			startActivity(i);
			this.overridePendingTransition(2130968588, 2130968589);
			base.saveData("idActivity", "");
			isPush = true;
		}

		if (!base.getData("idSubject").equals("")) {
			Intent i = new Intent();
			i.setClass(MainActivity.this, SelectedTopicActivity.class);
			i.putExtra("idSubject", base.getData("idSubject"));
			startActivity(i);
			this.overridePendingTransition(2130968588, 2130968589);
			base.saveData("idSubject", "");
			isPush = true;
		}

		if (!base.getQueryMsg().getFromName().equals("")) {

			Intent i = new Intent();
			i.setClass(MainActivity.this, FriendTalkForListActivity.class);
			i.putExtra("sex", base.getQueryMsg().getSex());
			i.putExtra("talkCode", base.getQueryMsg().getFromName());
			i.putExtra("talkName", base.getQueryMsg().getTalkName());
			i.putExtra("talkIcon", base.getQueryMsg().getTalkIconUrl());
			i.putExtra("userCertifyUrl", base.getQueryMsg()
					.getUserCertifyUrl());
			i.putExtra("FROM_PUSH", true);
			startActivity(i);
			this.overridePendingTransition(2130968588, 2130968589);
			base.getQueryMsg().SetFromName("");
		}

		paperPlaneCount = base.getNewPaperFlyCount();
		Log.v("ddd", "paperPlaneCount:" + paperPlaneCount);
		if (paperPlaneCount > 0) {
			MainActivity.this.showMsgCount();
		}
		if (PreferencesUtil.getNewDynamic(prefs) > 0) {
			MainActivity.this.showDynamicCount(true);
		}
		updateFanNew();
		if (!badgeIsShow() && mContent != null) {
			if (mContent.getView() != null) // a section gets its view only after onCreate
				mContent.onMessageReceivedNotify(0);
			mConfig.setBoolean("NEW_FLAG", false);
		}

		getNoReadCount();

		Uri data = getIntent().getData();

		int match = UriMatcherAssist.toMatcher(this, data);

		switch (match) {

		case 7:
			if (mContent instanceof ChoicenessFragment)
				((ChoicenessFragment) mContent).refresh();
			break;
		case 8:
			selectedFindFriends();
			break;
		case 6:
			selectedPlane();
			break;
		default:
			break;
		}

	}

	private void getNoReadCount() {
		// 查询未读数目
		ChatListHeadEntity che = new ChatListHeadEntity("", base.getUserToken(), false);
		LocalDataManager.getInstance(this).getChat()
				.QueryNoReadCount(che, 147);
	}

	public SlidingMenu getSlidingMenuInstance() {
		return sm;
	}

	@Override
	protected void onRestart() {
		super.onRestart();

		if (!TextUtils.isEmpty(Constants.USERNAME)
		) {
			if(!Constants.USERNAME.equals(mUserNickName)){
				userNickName.setText(Constants.USERNAME);
				mUserNickName = Constants.USERNAME;
			}
		}

		if (!TextUtils.isEmpty(Constants.USERIMAGEHEADURL)) {
			if (!Constants.USERIMAGEHEADURL.equals(mUserPhoto)) {
				ImageLoader.getInstance().displayImage(
						Constants.USERIMAGEHEADURL, userPhoto,
						R.drawable.com_ic_defaultavatar_boy_2,
						Define.circularOptions);
				mUserPhoto = Constants.USERIMAGEHEADURL;
			}
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("mUserPhoto", mUserPhoto);
		outState.putString("mUserNickName", mUserNickName);
		outState.putCharSequence("attentionNo", attentionNo.getText());
		outState.putCharSequence("fansNo", fansNo.getText());
		outState.putCharSequence("postNo", postNo.getText());
		outState.putCharSequence("commentNo", commentNo.getText());
		outState.putCharSequence("userLevel", userLevel.getText());
		outState.putInt("userLevelProgress", userLevelProgress.getProgress());

		try {
			getSupportFragmentManager().putFragment(outState, "mContent",
					mContent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		mUserPhoto = savedInstanceState.getString("mUserPhoto");
		mUserNickName = savedInstanceState.getString("mUserNickName");
		attentionNo.setText(savedInstanceState.getCharSequence("attentionNo"));
		fansNo.setText(savedInstanceState.getCharSequence("fansNo"));
		postNo.setText(savedInstanceState.getCharSequence("postNo"));
		commentNo.setText(savedInstanceState.getCharSequence("commentNo"));
		userLevel.setText(savedInstanceState.getCharSequence("userLevel"));
		userLevelProgress.setProgress(savedInstanceState
				.getInt("userLevelProgress"));
		if (!TextUtils.isEmpty(mUserNickName)) {
			userNickName.setText(mUserNickName);
		}
		if (!TextUtils.isEmpty(mUserPhoto)) {
			ImageLoader.getInstance().displayImage(mUserPhoto, userPhoto,
					Define.circularOptions);
		}

	}

	public void switchContent(FinalFragment fragment) {
		mContent = fragment;
		getSupportFragmentManager().beginTransaction()
				.replace(R.id.center_frame, fragment).commit();
		getSlidingMenu().showContent();
		getSlidingMenu().setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);

	}

	private void findView() {
		mVgUserCenterContainer = (ViewGroup) findViewById(R.id.user_center_sliding);
		userPhoto = (ImageView) findViewById(R.id.userphoto);
		userNickName = (TextView) findViewById(R.id.usernickname);
		userLevel = (TextView) findViewById(R.id.tv_user_level);
		userLevelProgress = (ProgressBar) findViewById(R.id.pb_user_level);
		attentionNo = (TextView) findViewById(R.id.attentionno);
		fansNo = (TextView) findViewById(R.id.fansno);
		postNo = (TextView) findViewById(R.id.postno);
		commentNo = (TextView) findViewById(R.id.commentno);
		attention = (RelativeLayout) findViewById(R.id.attention);
		fans = (RelativeLayout) findViewById(R.id.fans);
		post = (RelativeLayout) findViewById(R.id.post);
		comment = (RelativeLayout) findViewById(R.id.comment);
		menuChoiceness = (TextView) findViewById(R.id.menu_choiceness);
		menuCircle = (TextView) findViewById(R.id.menu_circle);
		menuDynamic = (TextView) findViewById(R.id.menu_dynamic);
		menuLetter = (TextView) findViewById(R.id.menu_letter);
		letterBadge = (ImageView) findViewById(R.id.letter_badge);
		planeBadge = (ImageView) findViewById(R.id.paple_badge);
		dynamicBadge = (ImageView) findViewById(R.id.dynamic_badge);
		fansBadge = (ImageView) findViewById(R.id.fans_badge);
		menuFind = (TextView) findViewById(R.id.menu_find);
		menuPlane = (TextView) findViewById(R.id.menu_plane);
		menuSetting = (TextView) findViewById(R.id.menu_setting);
	}

	public void showFansBadge() {
		fansBadge.setVisibility(View.VISIBLE);
	}

	public void hideFansBadge() {
		fansBadge.setVisibility(View.GONE);
	}

	public void showPlaneBadge(int count) {
		planeBadge.setVisibility(View.VISIBLE);
	}

	public void hidePlaneBadge() {
		planeBadge.setVisibility(View.GONE);
	}

	private void showLetterBadge(int count) {
		letterBadge.setVisibility(View.VISIBLE);
	}

	private void addListener() {
		attention.setOnClickListener(attentionClick);
		post.setOnClickListener(postClick);
		fans.setOnClickListener(fansClick);
		comment.setOnClickListener(commentClick);
		attentionNo.setOnClickListener(attentionClick);
		postNo.setOnClickListener(postClick);
		fansNo.setOnClickListener(fansClick);
		commentNo.setOnClickListener(commentClick);
		mVgUserCenterContainer.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(MainActivity.this, UserCenterActivity.class);
				startActivity(intent);

			}
		});

		menuChoiceness.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				FinalFragment fragment = new ChoicenessFragment();
				switchContent(fragment);
				switchBehind(v.getId());
			}
		});
		menuCircle.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				FinalFragment fragment = new CircleFragment();
				switchContent(fragment);
				switchBehind(v.getId());
			}
		});

		menuDynamic.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				FinalFragment fragment;
				if (dynamicBadge.getVisibility() != View.VISIBLE
						&& PreferencesUtil.getNewDynamic(prefs) <= 0) {
					fragment = new DynamicMainFragment(false);
				} else {
					PreferencesUtil.setNewDynamic(prefs, 0);
					dynamicBadge.setVisibility(View.GONE);
					MainActivity.this.hideFragmentBadge();
					fragment = new DynamicMainFragment(true);
				}

				switchContent(fragment);
				switchBehind(v.getId());

			}
		});

		menuLetter.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				FinalFragment fragment = new FriendsMainFragment();
				switchContent(fragment);
				switchBehind(v.getId());
			}
		});

		menuFind.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				FinalFragment fragment = new FriendsFindFragment();
				switchContent(fragment);
				switchBehind(v.getId());
			}
		});

		menuPlane.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				FinalFragment fragment = new PlaneFragment();
				switchContent(fragment);
				switchBehind(v.getId());
			}
		});

		menuSetting.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				FinalFragment fragment = new SettingFragment();
				switchContent(fragment);
				switchBehind(v.getId());
			}
		});
		setonTouchListener(menuChoiceness);
		setonTouchListener(menuCircle);
		setonTouchListener(menuDynamic);
		setonTouchListener(menuFind);
		setonTouchListener(menuLetter);
		setonTouchListener(menuPlane);
		setonTouchListener(menuSetting);

	}

	private void setonTouchListener(View view) {
		view.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (v.isSelected()) {
					return false;
				}

				int id = v.getId();
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					v.setBackgroundResource(R.drawable.com_menu_bt_bg_select);
					((TextView) v).setTextColor(Color.parseColor("#ffffff"));

					if (id == menuChoiceness.getId()) {
						menuChoiceness
								.setCompoundDrawablesWithIntrinsicBounds(
										R.drawable.com_menu_ic_choiceness_select,
										0, 0, 0);
					} else if (id == menuCircle.getId()) {
						menuCircle
								.setCompoundDrawablesWithIntrinsicBounds(
										R.drawable.com_menu_ic_circle_select,
										0, 0, 0);
					} else if (id == menuDynamic.getId()) {
						menuDynamic
								.setCompoundDrawablesWithIntrinsicBounds(
										R.drawable.com_menu_ic_dynamic_select,
										0, 0, 0);
					} else if (id == menuFind.getId()) {
						menuFind.setCompoundDrawablesWithIntrinsicBounds(
								R.drawable.com_menu_ic_find_select, 0, 0, 0);
					} else if (id == menuLetter.getId()) {
						menuLetter
								.setCompoundDrawablesWithIntrinsicBounds(
										R.drawable.com_menu_ic_letter_select,
										0, 0, 0);
					} else if (id == menuPlane.getId()) {
						menuPlane.setCompoundDrawablesWithIntrinsicBounds(
								R.drawable.com_menu_ic_plane_select, 0, 0, 0);
					} else if (id == menuSetting.getId()) {
						menuSetting
								.setCompoundDrawablesWithIntrinsicBounds(
										R.drawable.com_menu_ic_setting_select,
										0, 0, 0);
					}

				} else if (event.getAction() == MotionEvent.ACTION_CANCEL
						|| event.getAction() == MotionEvent.ACTION_UP) {
					v.setBackgroundResource(R.drawable.com_menu_bt_bg_normal);
					((TextView) v).setTextColor(Color.parseColor("#c3c5c7"));

					if (id == menuChoiceness.getId()) {
						menuChoiceness
								.setCompoundDrawablesWithIntrinsicBounds(
										R.drawable.com_menu_ic_choiceness_normal,
										0, 0, 0);
					} else if (id == menuCircle.getId()) {
						menuCircle
								.setCompoundDrawablesWithIntrinsicBounds(
										R.drawable.com_menu_ic_circle_normal,
										0, 0, 0);
					} else if (id == menuDynamic.getId()) {
						menuDynamic
								.setCompoundDrawablesWithIntrinsicBounds(
										R.drawable.com_menu_ic_dynamic_normal,
										0, 0, 0);
					} else if (id == menuFind.getId()) {
						menuFind.setCompoundDrawablesWithIntrinsicBounds(
								R.drawable.com_menu_ic_find_normal, 0, 0, 0);
					} else if (id == menuLetter.getId()) {
						menuLetter
								.setCompoundDrawablesWithIntrinsicBounds(
										R.drawable.com_menu_ic_letter_normal,
										0, 0, 0);
					} else if (id == menuPlane.getId()) {
						menuPlane.setCompoundDrawablesWithIntrinsicBounds(
								R.drawable.com_menu_ic_plane_normal, 0, 0, 0);
					} else if (id == menuSetting.getId()) {
						menuSetting
								.setCompoundDrawablesWithIntrinsicBounds(
										R.drawable.com_menu_ic_setting_normal,
										0, 0, 0);
					}
				}

				return false;
			}
		});
	}

	private void switchBehind(int id) {

		menuChoiceness.setBackgroundResource(R.drawable.com_menu_bt_bg_normal);
		menuChoiceness.setCompoundDrawablesWithIntrinsicBounds(
				R.drawable.com_menu_ic_choiceness_normal, 0, 0, 0);
		menuChoiceness.setTextColor(Color.parseColor("#c3c5c7"));
		menuChoiceness.setSelected(false);

		menuCircle.setBackgroundResource(R.drawable.com_menu_bt_bg_normal);
		menuCircle.setCompoundDrawablesWithIntrinsicBounds(
				R.drawable.com_menu_ic_circle_normal, 0, 0, 0);
		menuCircle.setTextColor(Color.parseColor("#c3c5c7"));
		menuCircle.setSelected(false);

		menuDynamic.setBackgroundResource(R.drawable.com_menu_bt_bg_normal);
		menuDynamic.setCompoundDrawablesWithIntrinsicBounds(
				R.drawable.com_menu_ic_dynamic_normal, 0, 0, 0);
		menuDynamic.setTextColor(Color.parseColor("#c3c5c7"));
		menuDynamic.setSelected(false);

		menuFind.setBackgroundResource(R.drawable.com_menu_bt_bg_normal);
		menuFind.setCompoundDrawablesWithIntrinsicBounds(
				R.drawable.com_menu_ic_find_normal, 0, 0, 0);
		menuFind.setTextColor(Color.parseColor("#c3c5c7"));
		menuFind.setSelected(false);

		menuLetter.setBackgroundResource(R.drawable.com_menu_bt_bg_normal);
		menuLetter.setCompoundDrawablesWithIntrinsicBounds(
				R.drawable.com_menu_ic_letter_normal, 0, 0, 0);
		menuLetter.setTextColor(Color.parseColor("#c3c5c7"));
		menuLetter.setSelected(false);

		menuPlane.setBackgroundResource(R.drawable.com_menu_bt_bg_normal);
		menuPlane.setCompoundDrawablesWithIntrinsicBounds(
				R.drawable.com_menu_ic_plane_normal, 0, 0, 0);
		menuPlane.setTextColor(Color.parseColor("#c3c5c7"));
		menuPlane.setSelected(false);

		menuSetting.setBackgroundResource(R.drawable.com_menu_bt_bg_normal);
		menuSetting.setCompoundDrawablesWithIntrinsicBounds(
				R.drawable.com_menu_ic_setting_normal, 0, 0, 0);
		menuSetting.setTextColor(Color.parseColor("#c3c5c7"));
		menuSetting.setSelected(false);

		if (id == menuChoiceness.getId()) {
			menuChoiceness.setBackgroundResource(R.drawable.com_menu_bt_bg_select);
			menuChoiceness.setCompoundDrawablesWithIntrinsicBounds(
					R.drawable.com_menu_ic_choiceness_select, 0, 0, 0);
			menuChoiceness.setTextColor(Color.parseColor("#ffffff"));
			menuChoiceness.setSelected(true);
		} else if (id == menuCircle.getId()) {
			menuCircle.setBackgroundResource(R.drawable.com_menu_bt_bg_select);
			menuCircle.setCompoundDrawablesWithIntrinsicBounds(
					R.drawable.com_menu_ic_circle_select, 0, 0, 0);
			menuCircle.setTextColor(Color.parseColor("#ffffff"));
			menuCircle.setSelected(true);

		} else if (id == menuDynamic.getId()) {
			menuDynamic.setBackgroundResource(R.drawable.com_menu_bt_bg_select);
			menuDynamic.setCompoundDrawablesWithIntrinsicBounds(
					R.drawable.com_menu_ic_dynamic_select, 0, 0, 0);
			menuDynamic.setTextColor(Color.parseColor("#ffffff"));
			menuDynamic.setSelected(true);
		} else if (id == menuFind.getId()) {
			menuFind.setBackgroundResource(R.drawable.com_menu_bt_bg_select);
			menuFind.setCompoundDrawablesWithIntrinsicBounds(
					R.drawable.com_menu_ic_find_select, 0, 0, 0);
			menuFind.setTextColor(Color.parseColor("#ffffff"));
			menuFind.setSelected(true);
		} else if (id == menuLetter.getId()) {
			menuLetter.setBackgroundResource(R.drawable.com_menu_bt_bg_select);
			menuLetter.setCompoundDrawablesWithIntrinsicBounds(
					R.drawable.com_menu_ic_letter_select, 0, 0, 0);
			menuLetter.setTextColor(Color.parseColor("#ffffff"));
			menuLetter.setSelected(true);
		} else if (id == menuPlane.getId()) {
			menuPlane.setBackgroundResource(R.drawable.com_menu_bt_bg_select);
			menuPlane.setCompoundDrawablesWithIntrinsicBounds(
					R.drawable.com_menu_ic_plane_select, 0, 0, 0);
			menuPlane.setTextColor(Color.parseColor("#ffffff"));
			menuPlane.setSelected(true);
		} else if (id == menuSetting.getId()) {
			menuSetting.setBackgroundResource(R.drawable.com_menu_bt_bg_select);
			menuSetting.setCompoundDrawablesWithIntrinsicBounds(
					R.drawable.com_menu_ic_setting_select, 0, 0, 0);
			menuSetting.setTextColor(Color.parseColor("#ffffff"));
			menuSetting.setSelected(true);
		}
	}

	private void dismissApp() {
		Log.v("ddd", "dismissApp");

		if (!sm.isMenuShowing()) {
			showMenu();
		} else {
			if (0 == onBackKeyPressTime) {
				onBackKeyPressTime = System.currentTimeMillis();
				CustomToast.ShowToast(this,
						getString(2131297065), Gravity.BOTTOM,
						Toast.LENGTH_LONG, 50);

			} else {
				long t = System.currentTimeMillis();
				if (t - onBackKeyPressTime < maxIntervalTime) {
					ManyUtils.exitIbuluo(this);
					finish();
				} else {
					onBackKeyPressTime = System.currentTimeMillis();
					CustomToast.ShowToast(this,
							getString(2131297065),
							Gravity.BOTTOM, Toast.LENGTH_LONG, 50);
				}
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		LogUtil.getLogger().d("MainActivity onResume");
		onBackKeyPressTime = 0;
		getUserData(true);

	}

	@Override
	public void onBackPressed() {
		dismissApp();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = false;

		if (keyCode == KeyEvent.KEYCODE_MENU) {
			toggle();
			handled = true;
		} else {
			handled = super.onKeyDown(keyCode, event);
		}

		return handled;
	}

	public static void show(View v, Context c) {
		topView = new RightTopView(c, v);
		topView.showAsDropDown(v, 0, 10);
	}

	/**
	 * 获取用户积分
	 * */
	private void getUserSource() {
		FinalHttp.create(base.getHttpConfig()).get(
				"/sid/feedService/vid/score",
				new AjaxCallBack<Object>() {

					@Override
					public void onSuccess(Object obj, String url, String state,
							String status, String data, String msg) {
						super.onSuccess(obj, url, state, status, data, msg);
						boolean isScore = status.equals("1");
						try {
							if (isScore) {
								Date date = new Date();
								String time = String.valueOf(date
										.getYear())
										+ String.format("%02d%02d", date.getMonth() + 1,
												date.getDate());
								PreferencesUtil.setUserSource(prefs, time);
								String pointState, point;
								JSONObject json = new JSONObject(data);
								pointState = json
										.isNull("pointState") ? ""
										: json.getString("pointState");
								point = json.isNull("point") ? "" : json
										.getString("point");
								if (!ManyUtils.isNotEmpty(pointState))
									return;
								String strMsg = "", strScore = "", intro = "";
								if (pointState.length() > 0
										&& pointState.indexOf("@") != -1) {
									strMsg = pointState.split("@")[0];
									strScore = point;
									intro = pointState.split("@")[1];
									new ScoureToast(MainActivity.this, strMsg,
											strScore, intro);
								} else {
									strMsg = pointState;
									new ScoureToast(MainActivity.this, strMsg,
											"", "");
								}

								ScoureToast.ShowToast(MainActivity.this, "", Gravity.CENTER_VERTICAL,
										Toast.LENGTH_LONG);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}

					}
				});
	}

	/***
	 * 获取用户信息
	 */
	private void getUserData(final boolean isRefresh) {
		FinalHttp.create(base.getHttpConfig()).get(
				"/sid/userCenterService/vid/index", new AjaxCallBack<Object>() {

					@Override
					public void onSuccess(Object obj, String url,
							String state, String status, String data, String msg) {
						super.onSuccess(obj, url, state, status, data, msg);
						if (state.equals("1")) {
							try {
								JSONObject json = new JSONObject(data);
								UserCenterEntity uce = new UserCenterEntity();
								uce = uce.setAll(json);
								setValue(uce, isRefresh);
								LocalDataManager
										.getInstance(MainActivity.this)
										.getSaveData().execData(320,
												MainActivity.this, uce);
							} catch (Exception e) {
								e.printStackTrace();
							}
						} else {
							LocalDataManager.getInstance(MainActivity.this)
									.getSaveData()
									.execData(321, MainActivity.this);
						}
					}

				});
	}

	private void setValue(UserCenterEntity uce, boolean isRefresh) {
		userNickName.setText(uce.getNameUser());
		attentionNo.setText(uce.getAttentionCount());
		fansNo.setText(uce.getFanCount());
		postNo.setText(uce.getPostCount());
		commentNo.setText(uce.getCommentCount());
		userLevel.setText(uce.getGrade());
		mUserPhoto = uce.getUserPhoto();
		mUserNickName = uce.getNameUser();
		if (!isRefresh || !ManyUtils.isNotEmpty(mUserPhoto)) {
			Log.v("ddd", "uce.getUserPhoto():" + uce.getUserPhoto());
			if ("2".equals(uce.getCodeSex())) {
				ImageLoader.getInstance().displayImage(uce.getUserPhoto(),
						userPhoto, R.drawable.com_ic_defaultavatar_girl_2,
						Define.circularOptions);
			} else {
				ImageLoader.getInstance().displayImage(uce.getUserPhoto(),
						userPhoto, R.drawable.com_ic_defaultavatar_boy_2,
						Define.circularOptions);
			}
		}

		try {
			LogUtil.getLogger().d("uce.getPoint():" + uce.getPoint());
			LogUtil.getLogger().d("uce.getNextPoint():" + uce.getNextPoint());
			if (Integer.parseInt(uce.getNextPoint()) > 0) {
				userLevelProgress.setProgress(Integer.parseInt(uce.getPoint())
						* 100 / Integer.parseInt(uce.getNextPoint()));
			} else {
				userLevelProgress.setProgress(0);
			}
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 初始化地图引擎
	 */
	private void initMap() {
		if (base.mBMapManager == null) {
			base.mBMapManager = new BMapManager(getApplication());
			base.mBMapManager.init("YOUR_BAIDU_MAP_KEY",
					new BaseApplication.MyGeneralListener());
		}
		base.mBMapManager.start();

	}

	/***
	 * 初始化聊天服务
	 */
	private void InitChatService() {
		mHandler.sendEmptyMessageDelayed(10, 500);
	}

	private void startPushRequest() {
		String pushAction = "ibuluo.intent.action.BOOT_ALARM";
		LogUtil.getLogger().d("startPushRequest");
		Intent intent = new Intent(pushAction);
		sendBroadcast(intent);
	}

	/**
	 * 获取用户地理位置信息
	 */
	private void getLocation() {
		mLocClient = new LocationClient(this); // 声明LocationClient类
		mLocClient.registerLocationListener(mLocationListener); // 注册监听函数
		LocationClientOption option = new LocationClientOption(); // 设置定位参数
		option.setOpenGps(true); // 打开gps
		option.setCoorType("bd09ll");
		mLocClient.setLocOption(option);
		mLocClient.start(); // 开启定位流程
	}

	public class MyLocationListenner implements BDLocationListener {
		@Override
		public void onReceiveLocation(BDLocation location) {
			if (location == null)
				return;
			// 获取当前位置后，设置全局变量位置
			Constants.LATITUDE = location.getLatitude();
			Constants.LONGITUDE = location.getLongitude();
			String strLog = String.format("您当前的位置:\r\n纬度:%f\r\n经度:%f",
					location.getLongitude(), location.getLatitude());
			LogUtil.getLogger().d(strLog);
			mMKSearch = new MKSearch();
			mMKSearch.init(base.mBMapManager, new MySearchListener());
			mMKSearch.reverseGeocode(new GeoPoint(
					(int) (location.getLatitude() * 1E6),
					(int) (location.getLongitude() * 1E6)));

		}

		@Override
		public void onReceivePoi(BDLocation poiLocation) {
		}
	}

	/***
	 * 向服务器绑定设备标志与用户
	 */
	private void sendUserPushBound() {
		LogUtil.getLogger().d(
				"---------------------sendUserPushBound------------");
		AjaxParams params = new AjaxParams();
		params.put("token", base.getIMEI().toLowerCase());
		params.put("codeUser", base.getUserToken());
		FinalHttp.create(base.getHttpConfig()).post("/pushbound/bound",
				params, new AjaxCallBack<Object>() {

					@Override
					public void onSuccess(Object obj, String url,
							String state, String status, String data, String msg) {
						super.onSuccess(obj, url, state, status, data, msg);
					}
				});
	}

	/***
	 * 获取用户综合信息
	 * 
	 * */
	private void getUserMsg(String url) {
		FinalHttp.create(base.getHttpConfig()).get(url,
				new AjaxCallBack<Object>() {

					@Override
					public void onSuccess(Object obj, String url,
							String state, String status, String data, String msg) {
						super.onSuccess(obj, url, state, status, data, msg);
						if ("1".equals(state)) {
							try {
								JSONObject json = new JSONObject(data);
								UserEntity user = DynamicUtil.resolveUser(json);
								LogUtil.getLogger().d(
										"user.getCodeUser() = "
												+ user.getCodeUser());
								LogUtil.getLogger().d(
										"base.getUserToken() = "
												+ base.getUserToken());
								if (user.getCodeUser().equals(
										base.getUserToken())) {
									base.setUserIcon(user.getIconUser());
									base.setUserName(user.getNameUser());
									base.setUserSex(user.getCodeSex());
									base.setUserCertifyUrl(user
											.getUserCertifyUrl());
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					}
				});
	}

	/**
	 * 获取系统通知信息
	 * */
	private void getSystemNotice(final String url) {
		FinalHttp.create(base.getNoticeHttpConfig()).get(url,
				new AjaxCallBack<Object>() {

					@Override
					public void onSuccess(Object obj, String url,
							String state, String status, String data, String msg) {
						super.onSuccess(obj, url, state, status, data, msg);
						try {
							if (!TextUtils.isEmpty(data)) {
								JSONObject json = new JSONObject(data);
								toSysNoticeActivity(json);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						} catch (Exception e) {
							e.printStackTrace();
						}

					}
				});
	}

	/*****
	 * 获取答录机信息
	 * */
	private void getRecordInfo(String url) {
		FinalHttp.create(base.getHttpConfig()).get(url,
				new AjaxCallBack<Object>() {

					@Override
					public void onSuccess(Object obj, String url,
							String state, String status, String data, String msg) {
						super.onSuccess(obj, url, state, status, data, msg);
						JSONObject json;
						if ("1".equals(state)) {
							RecordInfoEntity recordInfo = new RecordInfoEntity();
							try {
								LogUtil.getLogger().d("data==" + data);
								json = new JSONObject(data);
								recordInfo
										.setGrade(json
												.isNull("grade") ? ""
												: json.getString("grade"));
								recordInfo
										.setInstructions(json
												.isNull("instructions") ? ""
												: json.getString("instructions"));
								recordInfo
										.setPrompt(json
												.isNull("prompt") ? ""
												: json.getString("prompt"));
								recordInfo
										.setSeconds(json
												.isNull("seconds") ? 30
												: ManyUtils.strToInt(json
														.getString("seconds")));
								PreferencesUtil.setRecordInfoInstance(
										recordInfo, prefs);
							} catch (Exception e) {
								e.printStackTrace();
							}
						}

					}
				});
	}

	/**
	 * 进入系统消息
	 * */
	private void toSysNoticeActivity(JSONObject data) {
		try {
			int msgCount = Integer.parseInt(data.getString("count"));
			if (msgCount == 0) {
				return;
			}
			JSONArray list = data.getJSONArray("list");
			for (int i = 0; i < msgCount; i++) {

				String content = list.getJSONObject(i).getString("content");
				String title = list.getJSONObject(i).getString("title");
				Intent isys = new Intent(this, SysNoticeActivity.class);
				isys.putExtra("sys_notice_contant", content);
				isys.putExtra("sys_notice_title", title);
				this.startActivity(isys);
				if (i == (msgCount - 1)) {
					// 记录时间戳。
					PreferencesUtil.saveTimeStamp(this,
							"systimestamp", list.getJSONObject(i)
									.getString("timestamp"));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return;
	}

	/**
	 * 获取版本信息。
	 */
	private void SendVersionCheckNetRequest() {
		String checkVersionUrl = "/checkVersion/versionNum/1.1.0";
		FinalHttp.create(base.getHttpConfig()).get(checkVersionUrl,
				new AjaxCallBack<Object>() {

					@Override
					public void onSuccess(Object obj, String url,
							String state, String status, String data, String msg) {
						super.onSuccess(obj, url, state, status, data, msg);
						if ("1".equals(state)) {
							try {
								JSONObject json = new JSONObject(data);
								mVerEn = new VersionEntity();
								mVerEn.setApkSize(json.isNull("apkSize") ? ""
										: json.optString("apkSize"));
								mVerEn.setUpgradeDesc(json.isNull("upgradeDesc") ? ""
										: json.optString("upgradeDesc"));
								mVerEn.setUpgradeType(json.isNull("upgradeType") ? ""
										: json.optString("upgradeType"));
								mVerEn.setUpgradeURI(json.isNull("upgradeURI") ? ""
										: json.optString("upgradeURI"));
								mVerEn.setVersionName(json.isNull("versionName") ? ""
										: json.optString("versionName"));
								PreferencesUtil.setCheckVersion(prefs, mVerEn);
							} catch (Exception e) {
								e.printStackTrace();
							}

							if (!mVerEn.getUpgradeType().equals("0")) {
								if (mVerEn.getUpgradeType().equals("1")) {
									// 从XML中获取到之前用户对于该版本的忽略操作。
									String cancleNorUpdate = PreferencesUtil
											.getTimeStamp(MainActivity.this,
													"versiontype");
									LogUtil.getLogger().d(
											"------------cancleNorUpdate="
													+ cancleNorUpdate + "---");
									if (cancleNorUpdate.equals("0")
											|| !mVerEn.getVersionName().equals(
													cancleNorUpdate)) {
										PreferencesUtil.saveTimeStamp(
												MainActivity.this,
												"versiontype",
												mVerEn.getVersionName());
										mOrdinaryUpdate = new CustomMessageDialog(
												MainActivity.this,
												MainActivity.this,
												0);
										mOrdinaryUpdate.SetDialogUpdateContent(
												mVerEn.getVersionName(),
												mVerEn.getApkSize(),
												mVerEn.getUpgradeDesc());
										mOrdinaryUpdate.show();
									}
								} else if (mVerEn.getUpgradeType().equals("2")) {

									mUrgentUpdate = new CustomMessageDialog(
											MainActivity.this, MainActivity.this,
											1);
									mUrgentUpdate.SetDialogUpdateContent(
											mVerEn.getVersionName(),
											mVerEn.getApkSize(),
											mVerEn.getUpgradeDesc());
									mUrgentUpdate.show();
								}
							}
						}

					}
				});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mHandler.removeMessages(10);
		if (mLocClient != null)
			mLocClient.stop();

		unregisterReceiver(exitReceiver);
		unregisterReceiver(fansGoneReceiver);
		unregisterReceiver(fansNoReadReceiver);
		unregisterReceiver(friendNoReadReceiver);
		unregisterReceiver(friendTalkReceiver);
		unregisterReceiver(messageReceiver);
		unregisterReceiver(dynamicNoReadReceiver);
		unregisterReceiver(paperPlaneReceiver);
		unregisterReceiver(circleMessageReceiver);
		unregisterReceiver(selectedReceiver);
	}

	@Override
	public void onOK(int flag) {
		switch (flag) {

		case 0:
			PreferencesUtil.saveTimeStamp(MainActivity.this,
					"cancleNorVesion", mVerEn.getVersionName());
			mProcessDialog = new CustomProcessDialog(MainActivity.this,
					MainActivity.this, mVerEn.getUpgradeURI(),
					4);
			mProcessDialog.show(); // 显示进度
			break;
		case 1:
			mProcessDialog = new CustomProcessDialog(MainActivity.this,
					MainActivity.this, mVerEn.getUpgradeURI(),
					4);
			mProcessDialog.show(); // 显示进度
			break;
		case 2:
			mProcessDialog = new CustomProcessDialog(MainActivity.this,
					MainActivity.this, mVerEn.getUpgradeURI(),
					4);
			mProcessDialog.show(); // 显示进度
			break;
		case 3:
			mProcessDialog = new CustomProcessDialog(MainActivity.this,
					MainActivity.this, mVerEn.getUpgradeURI(),
					4);
			mProcessDialog.show(); // 显示进度
			break;
		case 4:
			PreferencesUtil.saveTimeStamp(MainActivity.this,
					"cancleNorVesion", mVerEn.getVersionName());
			break;
		default:
			break;
		}
	}

	@Override
	public void onCancle(int flag) {
		switch (flag) {

		case 3:
			MainActivity.this.finish();
			break;
		case 4:
			if (!mVerEn.getUpgradeType().equals("1")
					&& mVerEn.getUpgradeType().equals("2")) {
				mUrgentUpdate.show();
			}
			break;

		default:
			break;
		}
	}

	@Override
	public void onError(int flag) {
		switch (flag) {
		case 4:
			if (mVerEn.getUpgradeType().equals("1")) {
				mProcessDialog.dismiss();
				mOrdinaryUpdateException = new CustomMessageDialog(
						MainActivity.this, MainActivity.this,
						2);
				mOrdinaryUpdateException.show();

			} else if (mVerEn.getUpgradeType().equals("2")) {
				mProcessDialog.dismiss();
				mUrgentUpdateException = new CustomMessageDialog(
						MainActivity.this, MainActivity.this,
						3);
				mUrgentUpdateException.show();
			}
			break;

		default:
			break;
		}
	}

	private void showDynamicCount(boolean isShow) {
		Log.v("ddd", "showDynamicCount:" + isShow);
		if (isShow) {
			dynamicBadge.setVisibility(View.VISIBLE);
			MainActivity.this.showFragmentLeftBadge();
		} else {
			if (dynamicBadge != null
					&& dynamicBadge.getVisibility() == View.VISIBLE) {
				dynamicBadge.setVisibility(View.GONE);
				MainActivity.this.hideFragmentBadge();
			}
		}
	}

	/***
	 * 注册广播
	 * */
	private void registerReceivers() {
		// 退出程序的广播
		registerReceiver(exitReceiver, new IntentFilter("shnuorgchat_receiver"));
		// 粉丝提示的隐藏与显示广播
		registerReceiver(fansGoneReceiver,
				new IntentFilter("shnuorgdismiss_new_fans"));
		registerReceiver(fansNoReadReceiver,
				new IntentFilter("shnuorgaccept_new_fans_message_broadcast"));
		// 广播获取新的私信数目
		registerReceiver(friendNoReadReceiver, new IntentFilter(
				"shnuorgandroid.intent.action.ACTION_FRIEND_MAIN_NO_READ"));
		registerReceiver(friendTalkReceiver, new IntentFilter(
				"shnuorgandroid.intent.action.ACTION_IS_IN_FRIEND_TALK"));
		// 获取新消息的广播
		registerReceiver(messageReceiver, new IntentFilter("shnuorgaccept_message_broadcast"));
		registerReceiver(dynamicNoReadReceiver, new IntentFilter("shnuorgandroid.intent.action.COMMENT_ACTION"));
		// 纸飞机结果广播
		registerReceiver(paperPlaneReceiver, new IntentFilter(
				"shnuorgandroid.intent.action.REQUEST_PUBLIC_PAPERFLY_RESULT_ACTION"));
		// 获取群聊信息广播
		registerReceiver(circleMessageReceiver,
				new IntentFilter("shnuorgcircle_accept_message_broadcast"));
		// 勾选发现好友
		registerReceiver(selectedReceiver,
				new IntentFilter("select_main_find_friends_fragment"));
	}

	/***
	 * 程序退出广播接收器
	 * */
	class ExitReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			boolean exitOk = intent.getBooleanExtra("exit_ok", false);
			if (exitOk) {
				dismissAll();
			}
		}
	}

	class UserCenterMainGoneReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			MainActivity.this.showFansCount(false);
		}
	}

	class UserCenterMainNoReadReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			String fansNum;
			if (intent
					.getStringExtra("shnuorgandroid.intent.action.COMMENT_NEW_FANS_COUNT_ACTION") == null) {
				fansNum = String.valueOf(Constants.fansNum);
			} else {
				fansNum = intent
						.getStringExtra("shnuorgandroid.intent.action.COMMENT_NEW_FANS_COUNT_ACTION");
			}
			try {
				Constants.fansNum = Integer.parseInt(fansNum);

			} catch (NumberFormatException e) {
				Constants.fansNum = 0;
				e.printStackTrace();
			}
			if (Constants.fansNum > 0) {
				MainActivity.this.showFansCount(true);
				MainActivity.this.mConfig.setBoolean(
						"FANS_NEW_FLAG", true);
			}
		}
	}

	/**
	 * 获取未读私信数目的广播接收器
	 * */
	class FriendMainNoReadReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			LogUtil.getLogger().d(
					"---njau--main--------FriendMainNoReadReceiver----");
			String state = intent.getStringExtra("key_result");
			if ("1".equals(state)) {
				totalNotReadcount = intent.getIntExtra("noRead",
						totalNotReadcount);
			} else {
				totalNotReadcount -= intent.getIntExtra("noRead",
						totalNotReadcount);
			}
			if (totalNotReadcount > 0)
				MainActivity.letterBadge.setVisibility(View.VISIBLE);
			else
				MainActivity.letterBadge.setVisibility(View.GONE);

			if (badgeIsShow()) {
				MainActivity.this.showFragmentLeftBadge();
			} else {
				MainActivity.this.hideFragmentBadge();
			}
		}
	}

	/**
	 * 判断是否已进入好友消息界面的广播接收器
	 * */
	class FriendTalkReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {

			String state = intent.getStringExtra("key_result");
			if ("1".equals(state)) {
				isShowFriendTalkActivity = true;
			} else {
				isShowFriendTalkActivity = false;
			}

		}
	}

	class MessageReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			showLetterBadge(++totalNotReadcount);
			MainActivity.this.showFragmentLeftBadge();
		}
	}

	/**
	 * 群聊消息的广播接收器
	 * */
	class GetMTalkMsgReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {

			String idCircle = intent
					.getStringExtra("circle_accept_message_data");
			boolean noReadMiss = intent.getBooleanExtra("noReadMiss",
					false);
			LogUtil.getLogger().d("noReadMiss=" + noReadMiss);
			LogUtil.getLogger().d("idCircle=" + idCircle);
			Log.d("ddd", "idCircle=" + idCircle);
			Log.d("ddd", "noReadMiss=" + noReadMiss);
			if (idCircle != null) {
				try {
					if (idCircle.length() > 0) {
						if (mContent != null && mContent instanceof CircleFragment) {
							CircleFragment fragment = (CircleFragment) mContent;
							fragment.circleMyCircleFragment.setGTalkFlag(
									idCircle, noReadMiss);
						}
						CircleReadState state = new CircleReadState();
						state.setCircleId(idCircle);
						state.setReadflag("0");
						LocalDataManager
								.getInstance(MainActivity.this.getApplicationContext())
								.getSaveData()
								.execData(318, MainActivity.this, state);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	class PaperPlaneReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			MainActivity.this.paperPlaneCount = MainActivity.this.base
					.getNewPaperFlyCount();
			MainActivity.this.showMsgCount();
		}
	}

	class SelectedReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			MainActivity.this.selectedFindFriends();
		}
	}

	class DynamicMainNoReadReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getBooleanExtra("isShow", true)) {
				int count = intent.getIntExtra(
						"shnuorgandroid.intent.action.COMMENT_COUNT_ACTION", 1);
				int newCount = PreferencesUtil.getNewDynamic(prefs);
				// 推送进入的动态已读，不计入新动态
				if (isPush) {
					isPush = false;
					newCount--;
				}
				switch (count) {
				case -1:
					PreferencesUtil.setNewDynamic(prefs, newCount - 1);
					if (newCount == 1) {
						MainActivity.this.showDynamicCount(false);
					}
					break;
				case 1:
					Intent showMineIntent = new Intent(
							"shnuorgandroid.intent.action.ACTION_SHOW_MINE_BTN");
					sendBroadcast(showMineIntent);
					PreferencesUtil.setNewDynamic(prefs, newCount + 1);
					if (newCount >= 0) {
						MainActivity.this.showDynamicCount(true);
					} else {
						MainActivity.this.showDynamicCount(false);
					}
					break;
				default:
					break;
				}
			} else {
				PreferencesUtil.setNewDynamic(prefs, 0);
				MainActivity.this.showDynamicCount(false);
			}
		}
	}

	@Override
	public void DataTransmitResponse(Serializable data, int requestID) {
		if (requestID == 147) {
			LocalDataEntity lde = (LocalDataEntity) data;
			totalNotReadcount = lde.getFriendTalkListEntity().getNoReadCount();

			if (totalNotReadcount > 0) {
				MainActivity.this.showLetterBadge(totalNotReadcount);
				MainActivity.this.showFragmentLeftBadge();
			}

		} else if (requestID == 321) {
			Log.v("ddd", "------------DataTransmitResponse--------------:"
					+ data);
			if (data != null) {
				UserCenterEntity entity = (UserCenterEntity) data;
				Log.v("ddd",
						"------------entity--------------:"
								+ entity.getNameUser());
				setValue(entity, true);
			}
		}
	}

	public void selectedPlane() {
		if (mContent != null && mContent instanceof PlaneFragment) {
			switchContent(mContent);
		} else {
			FinalFragment fragment = new PlaneFragment();
			switchContent(fragment);
		}
		switchBehind(menuPlane.getId());
	}

	public void selectedFindFriends() {
		if (mContent != null && mContent instanceof FriendsFindFragment) {
			switchContent(mContent);
		} else {
			FinalFragment fragment = new FriendsFindFragment();
			switchContent(fragment);
		}
		switchBehind(menuFind.getId());
	}

	private void showMsgCount() {
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				if (paperPlaneCount > 0) {
					if (paperPlaneCount > 99) {
						MainActivity.this.showPlaneBadge(paperPlaneCount);
					} else {
						MainActivity.this.showPlaneBadge(paperPlaneCount);
					}
					MainActivity.this.showFragmentLeftBadge();
				} else {
					MainActivity.this.hidePlaneBadge();
					MainActivity.this.hideFragmentBadge();
				}
			}
		});

	}

	private void showFansCount(final boolean isShow) {
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				if (isShow) {
					MainActivity.this.showFansBadge();
					MainActivity.this.showFragmentLeftBadge();
				} else {
					MainActivity.this.hideFansBadge();
					MainActivity.this.hideFragmentBadge();
				}
			}
		});

	}

	private void updateFanNew() {
		boolean fansNew = mConfig.getBoolean("FANS_NEW_FLAG",
				false);
		if (fansNew) {
			showFansCount(true);
		}
	}

	private void dismissAll() {
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
			}
		});
	}

	public static boolean badgeIsShow() {
		return (fansBadge != null && fansBadge.getVisibility() == View.VISIBLE)
				|| (dynamicBadge != null && dynamicBadge.getVisibility() == View.VISIBLE)||
				(letterBadge != null && letterBadge.getVisibility() == View.VISIBLE)
				||(planeBadge != null && planeBadge.getVisibility() == View.VISIBLE);
	}

	public void showFragmentLeftBadge() {
		if (mContent != null) {
			mContent.onMessageReceivedNotify(1);
			mConfig.setBoolean("NEW_FLAG", true);
		}

	}

	public void hideFragmentBadge() {
		if (!badgeIsShow() && mContent != null) {
			mContent.onMessageReceivedNotify(0);
			mConfig.setBoolean("NEW_FLAG", false);
		}

	}

	/**
	 * 处理地理位置信息
	 */
	public class MySearchListener implements MKSearchListener {

		@Override
		public void onGetAddrResult(MKAddrInfo res, int error) {
			LogUtil.getLogger().d("MKSearch  " + String.valueOf(error));
			LogUtil.getLogger().d("MKAddrInfo " + res);
			if (res == null) {
				Constants.NOW_ADDRESS = "";
			} else {
				Constants.NOW_ADDRESS = res.strAddr;
				LogUtil.getLogger().d("now address" + Constants.NOW_ADDRESS);
			}
		}

		@Override
		public void onGetBusDetailResult(MKBusLineResult result, int iError) {
		}

		@Override
		public void onGetDrivingRouteResult(MKDrivingRouteResult res, int error) {
		}

		@Override
		public void onGetPoiDetailSearchResult(int type, int iError) {
		}

		@Override
		public void onGetPoiResult(MKPoiResult res, int arg1, int error) {
		}

		@Override
		public void onGetShareUrlResult(MKShareUrlResult result, int type,
				int error) {
		}

		@Override
		public void onGetTransitRouteResult(MKTransitRouteResult res, int error) {
		}

		@Override
		public void onGetWalkingRouteResult(MKWalkingRouteResult res, int error) {
		}

		@Override
		public void onGetSuggestionResult(MKSuggestionResult result, int iError) {
		}
	}

}
