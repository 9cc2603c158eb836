/*
 * Shows one received paper-plane letter, held in the PaperFlyEntity passed as the "pfe" extra.
 * onCreate marks an unread letter as read, then either queues START_ANIM on mHandler (which plays
 * the flight, then sends STOP_ANIM to call upUI) or calls upUI at once. upUI fills in the sender
 * and text and queues TEXT_COUNT to pad the text with blank lines. The buttons reply through the
 * chat screen, throw the letter back (flight animation, then FINISH_ACTIVITY broadcasts it,
 * deletes it locally and closes), or delete it and close. mHandler runs every delayed step, and
 * mSoundPaperFly is shared by both animations.
 */
package com.belnevia.shnu.activity.friends.paperplane;

import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belnevia.shnu.R;
import com.belnevia.shnu.activity.activities.DynamicUtil;
import com.belnevia.shnu.activity.anim.FlyContainer;
import com.belnevia.shnu.activity.anim.PaperPlane;
import com.belnevia.shnu.activity.entity.FriendTalkListEntity;
import com.belnevia.shnu.activity.entity.PaperFlyEntity;
import com.belnevia.shnu.activity.friends.FriendTalkForListActivity;
import com.belnevia.shnu.common.activity.UMActivity;
import com.belnevia.shnu.common.data.localstorage.DataTransmit;
import com.belnevia.shnu.common.data.localstorage.LocalDataManager;
import com.belnevia.shnu.common.widget.UnderLineEditText;
import com.belnevia.shnu.util.BaseApplication;
import com.belnevia.shnu.util.ListViewTool;
import com.belnevia.shnu.util.LogUtil;
import com.belnevia.shnu.util.ManyUtils;
import com.belnevia.shnu.util.PreferencesUtil;
import com.belnevia.shnu.util.ScreenUtil;

import java.io.Serializable;

public class ArrivePaperPlaneActivity extends UMActivity implements DataTransmit{
	/*
	 * 收到纸飞机效果图ArrivePaperPlaneActivity
	 */
	public final int START_ANIM = 101;
	public final int STOP_ANIM = 102;
	public final int FINISH_ACTIVITY = 103;
	public final int TEXT_COUNT = 104;
	public final int FINISH_ACTIVITY_RUBBISH = 105;
	int lineCount = 0;// 屏幕可显示的内容行数
	int screenHeight = 0;

	private RelativeLayout titleLayout;
	private RelativeLayout animLayout;
	private FlyContainer animImage;
	private ImageView headImg;
	private RelativeLayout contentLayout;
	private TextView nickText;
	private TextView schoolText;
	private TextView disText;
	private UnderLineEditText editText;
	private Button commendBtn;
	private Button throwOtherBtn;
	private Button rubbishBtn;
	private Button leftBtn;
	private Button rightBtn;
	private TextView middleText;
	private FlyContainer planeFlyImg;
	/**
	 * Stays true unless the launching intent sets SHOW_ANIM to false.
	 */
	boolean isShowAnim = true;
	private MediaPlayer mSoundPaperFly;
	private SharedPreferences sharedPrefs;
	/**
	 * Static, so one value is shared by every instance of this screen; onRestart reads and clears
	 * it.
	 */
	public static boolean isCommented = false;
	PaperFlyEntity pfe;
	BaseApplication base;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_networker_plane);
		// 隐藏首页的到达动画
		Intent intent = new Intent();
		intent.setAction("shnuorgandroid.intent.action.ACTION_DISMISS_ARRIVE_FLY");
		this.sendBroadcast(intent);
		// The static arrival flag is cleared together with the dismiss broadcast above.
		UMActivity.PAPERFLY_ARRIED = false;
		base=(BaseApplication)getApplication();
		try {
			pfe = (PaperFlyEntity) getIntent().getSerializableExtra("pfe");
			LogUtil.getLogger().d("====pfe.getReadedState()===" + pfe.getReadflag());
			// Only an unread letter lowers the application's new-letter count, is saved back with
			// request 146 and triggers the result broadcast, so opening an already read letter
			// changes no counts. If the extra is missing, the exception skips the rest of this
			// block, leaving isShowAnim true and sharedPrefs unset.
			if (pfe.getReadflag().equals("noread")) {
				base.DecreaseNewPaperFlyCount();
				// 更新为已读
				LocalDataManager.getInstance(this).getPaperFly().UpdatePaperFlyData(pfe, 146);
				//通知mainActivity
				Intent broastintent = new Intent("shnuorgandroid.intent.action.REQUEST_PUBLIC_PAPERFLY_RESULT_ACTION");
				sendBroadcast(broastintent);
			}
			isShowAnim = getIntent().getBooleanExtra("SHOW_ANIM", true);
			sharedPrefs = PreferenceManager.getDefaultSharedPreferences(this);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Height left for the letter text: the display height minus 250 dp. For example, a 1920 px
		// display at density 3 loses 750 px, giving 1170 px; TEXT_COUNT divides this by the line
		// height.
		screenHeight = this.getWindowManager().getDefaultDisplay().getHeight()
				- ScreenUtil.dip2px(this, 250.0F);
		findView();
		setValue();
		setListener();
		if (isShowAnim) {
			// 纸飞机到达效果
			titleLayout.setBackgroundResource(R.drawable.user_ttb_bg);
			rightBtn.setBackgroundResource(R.drawable.com_bt_ttb_home);
			leftBtn.setBackgroundResource(R.drawable.com_bt_ttb_back);
			Message msg = new Message();
			msg.what = START_ANIM;
			// Half a second after creation the flight starts; STOP_ANIM follows 3.5 s later, so
			// the letter appears about 4 s after opening.
			mHandler.sendMessageDelayed(msg, 500);
		} else {
			// 信件详细
			upUI();
		}
	}

	private void findView() {
		titleLayout = (RelativeLayout) findViewById(R.id.titleLayout);
		animLayout = (RelativeLayout) findViewById(R.id.animLayout);
		contentLayout = (RelativeLayout) findViewById(R.id.contentLayout);
		animImage = (FlyContainer) findViewById(R.id.animImage);
		headImg = (ImageView) findViewById(R.id.headImg);
		nickText = (TextView) findViewById(R.id.nickText);
		schoolText = (TextView) findViewById(R.id.schoolText);
		disText = (TextView) findViewById(R.id.disText);
		editText = (UnderLineEditText) findViewById(R.id.editText);
		commendBtn = (Button) findViewById(R.id.commendBtn);
		throwOtherBtn = (Button) findViewById(R.id.throwOtherBtn);
		rubbishBtn = (Button) findViewById(R.id.rubbishBtn);
		leftBtn = (Button) findViewById(R.id.leftBtn);
		rightBtn = (Button) findViewById(R.id.rightBtn);
		middleText = (TextView) findViewById(R.id.middleText);
		planeFlyImg = (FlyContainer) findViewById(R.id.planeFlyImg);
		// The animation layer starts visible and the content hidden; upUI and the throw-back
		// button swap them.
		animLayout.setVisibility(View.VISIBLE);
		contentLayout.setVisibility(View.GONE);
	}

	private void setValue() {
		leftBtn.setBackgroundResource(R.drawable.com_bt_ttb_back);
		rightBtn.setBackgroundResource(R.drawable.com_bt_ttb_home);
		middleText.setText(getResources().getString(
				R.string.paperplaneinfoactivity_mail_arrive));
	}

	private void upUI() {
		titleLayout.setBackgroundResource(R.drawable.user_ttb_bg_not_alpha);
		leftBtn.setBackgroundResource(R.drawable.com_bt_ttb_back);
		rightBtn.setBackgroundResource(R.drawable.com_bt_ttb_home);
		animLayout.setVisibility(View.GONE);
		contentLayout.setVisibility(View.VISIBLE);
		if (pfe != null) {
			nickText.setText(pfe.getNameUser());
			schoolText.setText(pfe.getNameDepartment());
			disText.setText(pfe.getDistance());
			// The message goes through ListViewTool before being set, and addLinks is then applied
			// to the field itself; TEXT_COUNT repeats both steps after padding.
			editText.setText(ListViewTool.getJustHighLightLinks(this, pfe
					.getMessage(), null, true));
			ListViewTool.addLinks(this, editText, null, true);
			// Only the code "2" selects the girl avatar and icon; any other value, null included,
			// takes the boy branch.
			if ("2".equals(pfe.getCodeSex())) {
				imageLoader.displayImage(pfe.getIconUser(), headImg, R.drawable.com_ic_defaultavatar_girl);
				nickText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.user_ic_girl, 0);
			} else {
				imageLoader.displayImage(pfe.getIconUser(), headImg, R.drawable.com_ic_defaultavatar_boy);
				nickText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.user_ic_boy, 0);
			}
		}
		Message msg = new Message();
		msg.what = TEXT_COUNT;
		// The 300 ms delay gives the field time to lay out, so getLineCount in TEXT_COUNT reflects
		// the wrapped text rather than zero.
		mHandler.sendMessageDelayed(msg, 300);
	}

	private void setListener() {
		headImg.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The profile opens only when the sender has a user code.
				if (ManyUtils.isNotEmpty(pfe.getCodeUser())) {
					DynamicUtil.startActivity(ArrivePaperPlaneActivity.this,pfe.getCodeUser());
				}
			}
		});
		leftBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ArrivePaperPlaneActivity.this.finish();
			}
		});
		rightBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ManyUtils.toHome();
			}
		});
		commendBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 评论
				Intent intent = new Intent();
				FriendTalkListEntity talk =  new FriendTalkListEntity();
				talk.setTalkCode(pfe.getCodeUser());
				talk.setTalkName(pfe.getNameUser());
				talk.setTalkIcon(pfe.getIconUser());
				talk.setSex(pfe.getCodeSex());
				intent.setClass(ArrivePaperPlaneActivity.this,FriendTalkForListActivity.class);
				intent.putExtra("sex", talk.getSex());
				intent.putExtra("talkCode", talk.getTalkCode());
				intent.putExtra("talkName", talk.getTalkName());
				intent.putExtra("talkIcon", talk.getTalkIcon());
				LogUtil.getLogger().d("commendBtn.setOnClickListener-----hui fu an niu jian ting si jian---");
				LogUtil.getLogger().d("pfe.getAcceptTime()="+pfe.getAcceptTime());
				LogUtil.getLogger().d("extensionType=1");
				LogUtil.getLogger().d("pfe.getPaperFlyID()="+pfe.getPaperPlaneId());
				LogUtil.getLogger().d(" pfe.getAcceptTime()="+pfe.getAcceptTime());
				LogUtil.getLogger().d("pfe.getSortTime()="+pfe.getSortTime());
				intent.putExtra("extensionType", "1");
				intent.putExtra("extensionId", pfe.getPaperPlaneId());
				intent.putExtra("extensionContent", pfe.getMessage());
				// The reply context time is the accept time when present, otherwise the sort time;
				// the sort time is also always sent on its own as paperPlaneSortTime.
				if(ManyUtils.isNotEmpty(pfe.getAcceptTime())){
					intent.putExtra("extensionTime", pfe.getAcceptTime());
				}else{
					intent.putExtra("extensionTime", pfe.getSortTime());
				}
				intent.putExtra("paperPlaneSortTime", pfe.getSortTime());
				intent.putExtra("paperId", pfe.getId());
				startActivity(intent);
				overridePendingTransition(R.anim.push_3, R.anim.push_2);
			}
		});
		throwOtherBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 放回云天
				titleLayout.setBackgroundResource(R.drawable.user_ttb_bg);
				rightBtn.setBackgroundResource(R.drawable.com_bt_ttb_home);
				leftBtn.setBackgroundResource(R.drawable.com_bt_ttb_back);
				// Returns to the animation layer but flies planeFlyImg instead of animImage.
				animLayout.setVisibility(View.VISIBLE);
				contentLayout.setVisibility(View.GONE);
				animImage.setVisibility(View.GONE);
				planeFlyImg.setVisibility(View.VISIBLE);
				try {
					PaperPlane.getInstance(ArrivePaperPlaneActivity.this).fly(
							planeFlyImg);
					// The player is created once and reused by both flight animations; onDestroy
					// releases it.
					if (mSoundPaperFly == null) {
						mSoundPaperFly = MediaPlayer.create(
								ArrivePaperPlaneActivity.this,
								R.raw.sound_paperfly);
					}
					// Sound plays only when the stored preference allows it.
					if (PreferencesUtil.getSound(sharedPrefs)) {
						mSoundPaperFly.start();
					}

				} catch (Exception e) {
					e.printStackTrace();
				} catch (OutOfMemoryError e) {
					e.printStackTrace();
				}

				Message msg = new Message();
				msg.what = FINISH_ACTIVITY;
				// After 3 s FINISH_ACTIVITY sends the letter back and deletes it.
				mHandler.sendMessageDelayed(msg, 3000);
			}
		});
		rubbishBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 灭掉-此时同步数据，删除掉本条信件
				LocalDataManager.getInstance(ArrivePaperPlaneActivity.this)
						.getPaperFly().DeletePaperFlyData(pfe, 137);
				Message msg = new Message();
				msg.what = FINISH_ACTIVITY_RUBBISH;
				mHandler.sendMessageDelayed(msg, 500);
			}
		});

	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// If isCommented is set by the time this screen returns to the foreground, the flag is
		// cleared and the screen closes.
		if (isCommented) {
			isCommented = false;
			finish();
		}
	}

	@Override
	protected void onDestroy() {
		if (mSoundPaperFly != null) {
			mSoundPaperFly.release();
		}
		super.onDestroy();
	}

	/**
	 * Created with no Looper argument while the activity is built on the main thread, so every
	 * case here updates views on that thread.
	 */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case START_ANIM:
				try {
					PaperPlane.getInstance(ArrivePaperPlaneActivity.this).fly(
							animImage);
					if (mSoundPaperFly == null) {
						mSoundPaperFly = MediaPlayer.create(
								ArrivePaperPlaneActivity.this,
								R.raw.sound_paperfly);
					}
					if (PreferencesUtil.getSound(sharedPrefs)) {
						mSoundPaperFly.start();
					}
				} catch (Exception e) {
					e.printStackTrace();
				} catch (OutOfMemoryError e) {
					e.printStackTrace();
				}

				// Shows the letter 3.5 s after the flight begins.
				Message stopMsg = new Message();
				stopMsg.what = STOP_ANIM;
				mHandler.sendMessageDelayed(stopMsg, 3500);
				break;
			case STOP_ANIM:
				upUI();
				break;
			case FINISH_ACTIVITY:
				// 把纸飞机放回云天
				pfe.setFlyType("2");
				Intent intent = new Intent("shnuorgchat_receiver");
				intent.putExtra("shnuorgchat_service", "shnuorgpaperfly");
				intent.putExtra("paperfly_send_data", pfe);
				sendBroadcast(intent);
				// 同步数据：删除这封信件
				LocalDataManager.getInstance(ArrivePaperPlaneActivity.this)
						.getPaperFly().DeletePaperFlyData(pfe, 137);

				// 通知好友主页未读状态
				Intent mintent = new Intent(
						"shnuorgandroid.intent.action.ACTION_FRIEND_MAIN_NO_READ");
				mintent.putExtra("key_result", "0");
				mintent.putExtra("isMyself", false);
				mintent.putExtra("noRead", 0);
				sendBroadcast(mintent);

				Message finishMsg = new Message();
				finishMsg.what = FINISH_ACTIVITY_RUBBISH;
				mHandler.sendMessageDelayed(finishMsg, 500);
				break;
			case TEXT_COUNT:
				// Pads the text so it fills the area. With 1170 px and a 60 px line height,
				// lineCount is 19; if the text has 5 lines, mCount is 14 and the loop, running
				// from 0 through mCount, adds 15 newlines. Nothing is added when the text already
				// fills the area.
				lineCount = screenHeight / editText.getLineHeight();
				if (lineCount > editText.getLineCount()) {
					String s = editText.getText().toString();
					int mCount = lineCount - editText.getLineCount();
					for (int i = 0; i <= mCount; i++) {
						s = s + "\n";
					}
					editText.setText(ListViewTool.getJustHighLightLinks(
							ArrivePaperPlaneActivity.this, s, null, true));
					ListViewTool.addLinks(ArrivePaperPlaneActivity.this,
							editText, null, true);
				}

				break;
			case FINISH_ACTIVITY_RUBBISH:
				ArrivePaperPlaneActivity.this.finish();
				break;
			case OPTION_DB:
				// Queries with request 138 only when the launching intent set isOptionDB.
				boolean isOptionDB = getIntent().getBooleanExtra("isOptionDB", false);
				if(isOptionDB){
					LocalDataManager.getInstance(ArrivePaperPlaneActivity.this).getPaperFly().QueryleastPaperFlyData(138);
				}
				break;

			}
			super.handleMessage(msg);
		}
	};
	/**
	 * Initialized with a constant, so it works as a case label in the handler above, which is
	 * declared earlier.
	 */
	final int OPTION_DB = 118;
	@Override
	public void DataTransmitResponse(Serializable data, int requestID) {
		// Request 137 comes from both delete calls. It sends the same no-read broadcast and
		// finishes without delay; any other request ID, such as 138, does nothing here.
		if (requestID == 137) {
			Intent mintent = new Intent(
					"shnuorgandroid.intent.action.ACTION_FRIEND_MAIN_NO_READ");
			mintent.putExtra("key_result", "0");
			mintent.putExtra("isMyself", false);
			mintent.putExtra("noRead", 0);
			sendBroadcast(mintent);
			Message finishMsg = new Message();
			finishMsg.what = FINISH_ACTIVITY_RUBBISH;
			mHandler.sendMessage(finishMsg);
			return;
		}
	}
}
