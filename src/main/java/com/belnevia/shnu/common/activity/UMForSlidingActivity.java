/*
 * Base sliding-menu activity that sets up shared image-loading options and analytics, and shows
 * three kinds of short-lived popups in response to app broadcasts. onResume registers the comment
 * and paper-plane receivers and onPause unregisters them, with mRegistFlag counting how many
 * registrations are live. A comment broadcast shows a top banner that routes taps to a detail
 * screen chosen by type and closes itself after 8 seconds. A paper-plane broadcast plays a fly
 * animation near the bottom for 3 seconds and then, if a subclass opted in, shows a tappable
 * arrival icon. Timer callbacks run off the main thread, so every show and dismiss helper goes
 * through runOnUiThread.
 */
package com.belnevia.shnu.common.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.CircularBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.slidingmenu.lib.SlidingMenu;
import com.slidingmenu.lib.app.SlidingFragmentActivity;
import com.umeng.analytics.MobclickAgent;
import com.belnevia.shnu.R;
import com.belnevia.shnu.activity.activities.DynamicDetailsForListActivity;
import com.belnevia.shnu.activity.activities.DynamicUtil;
import com.belnevia.shnu.activity.anim.FlyContainer;
import com.belnevia.shnu.activity.anim.PaperPlane;
import com.belnevia.shnu.activity.friends.paperplane.ArrivePaperPlaneActivity;
import com.belnevia.shnu.activity.group.GroupDetailActivity;
import com.belnevia.shnu.activity.movement.MovementDetailActivity;
import com.belnevia.shnu.activity.selected.SelectedTopicActivity;
import com.belnevia.shnu.util.BaseApplication;
import com.belnevia.shnu.util.Constants;
import com.belnevia.shnu.util.LogUtil;
import com.belnevia.shnu.util.ManyUtils;
import com.belnevia.shnu.util.PreferencesUtil;
import com.belnevia.shnu.util.ScreenUtil;

import java.util.Timer;
import java.util.TimerTask;

public class UMForSlidingActivity extends SlidingFragmentActivity {
	/**
	 * Shared ImageLoader singleton; onDestroy may stop it, which affects every user of the loader.
	 */
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	protected DisplayImageOptions options;
	protected DisplayImageOptions circularOptions;
	protected DisplayImageOptions roundOptions;

	protected BaseApplication localbase;

	private Context mContext;

	// 注册数量
	private int mRegistFlag = 0;
	/**
	 * Gates both the comment banner and the paper-plane animation; acceptCommentShowAble sets it
	 * back to true.
	 */
	private Boolean mCommentShowFlag = true;
	/**
	 * Set by subclasses through acceptPaperFlyArrivedShowAble; decides whether the arrival
	 * receiver is registered and whether the arrival icon is ever shown.
	 */
	private Boolean mPaperFlyArrivedShowFlag = false;

	private RequestCommentReceiver mCommentRec = new RequestCommentReceiver();

	private RequestPaperflyReceiver mPaperflyRec = new RequestPaperflyReceiver();

	private paperflyarriedBroadcast mPaperflyArrivedRec = new paperflyarriedBroadcast();

	/**
	 * Each popup field is nulled after dismissal, so a non-null field means a window was created
	 * and not yet dismissed.
	 */
	private PopupWindow mPopupWindow;
	private PopupWindow mPaperflyPopupWindow;
	private PopupWindow mPaperflyArrivedWindow;
	/**
	 * Kept so a new comment banner can cancel the previous banner's pending 8-second auto-dismiss.
	 */
	private Timer mDismissTimer;

	private FlyContainer mAnimationView;

	/**
	 * Static, so it is shared by every instance; it is cleared when the arrival icon is tapped and
	 * read in onResume.
	 */
	public static boolean PAPERFLY_ARRIED = false;
	
	private SharedPreferences prefs;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		mContext = this;

		localbase = (BaseApplication) this.getApplication();

		// The global activity list may be null, so registration in it is skipped rather than
		// throwing.
		if (Constants.activityList != null) {
			Constants.activityList.add(this);
		}

		prefs = PreferenceManager.getDefaultSharedPreferences(this);
		
		// Umeng analytics: tracks activity durations and reports uncaught errors for this context.
		MobclickAgent.openActivityDurationTrack(true);
		MobclickAgent.onError(this);
		
		// Default image options cache in memory and on disc with RGB_565 to halve bitmap memory,
		// fade in over 300 ms, and clear the view before loading so a reused view never shows a
		// stale image.
		options = new DisplayImageOptions.Builder()
				.cacheInMemory()
				.bitmapConfig(Bitmap.Config.RGB_565)
				.cacheOnDisc()
				.displayer(
						new FadeInBitmapDisplayer(300))
				.resetViewBeforeLoading().build();
		// Same caching as options, but drawn as a circle and without the fade or view reset.
		circularOptions = new DisplayImageOptions.Builder()
				.cacheInMemory()
				.bitmapConfig(Bitmap.Config.RGB_565)
				.cacheOnDisc()
				.displayer(
						new CircularBitmapDisplayer())
				.build();
		// Same caching, drawn with rounded corners of radius 7.
		roundOptions = new DisplayImageOptions.Builder()
				.cacheInMemory()
				.bitmapConfig(Bitmap.Config.RGB_565)
				.cacheOnDisc()
				.displayer(
						new RoundedBitmapDisplayer(7))
				.build();

		// 设置slidingmenu的属性的代码
		SlidingMenu sm = getSlidingMenu();
		sm.setShadowWidthRes(R.dimen.shadow_width);
		sm.setShadowDrawable(R.drawable.shadow);
		sm.setBehindOffsetRes(R.dimen.slidingmenu_offset);
		// 0.35 controls how much the behind menu fades while sliding; full-screen touch mode lets
		// a swipe anywhere on the content open the menu.
		sm.setFadeDegree(0.35f);
		sm.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
	}

	public void acceptCommentShowAble() {
		mCommentShowFlag = true;
	}

	/**
	 * Must be called before onResume runs, because onResume reads the flag to decide whether to
	 * register the arrival receiver.
	 */
	protected void acceptPaperFlyArrivedShowAble() {
		mPaperFlyArrivedShowFlag = true;
	}

	/**
	 * Posted to the UI thread because the 8-second Timer calls it from a background thread; when
	 * called on the main thread it runs immediately.
	 */
	private void dismiss() {
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				if (mPopupWindow != null && mPopupWindow.isShowing()) {
					mPopupWindow.dismiss();
					mPopupWindow = null;
				}

			}
		});
	}

	private void paperflydismiss() {
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				if (mPaperflyPopupWindow != null
						&& mPaperflyPopupWindow.isShowing()) {
					mPaperflyPopupWindow.dismiss();
					mPaperflyPopupWindow = null;
				}

			}
		});
	}

	/**
	 * Unlike the other dismiss helpers this does not check isShowing, so a window that was created
	 * but hidden is still released.
	 */
	public void paperflyArrivedDismiss() {
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				if (mPaperflyArrivedWindow != null) {
					mPaperflyArrivedWindow.dismiss();
					mPaperflyArrivedWindow = null;
				}

			}
		});
	}

	/**
	 * Arrival icon view, reassigned every time the arrival popup is built.
	 */
	ImageView paperfly;

	/**
	 * Builds the top comment banner: fills in the user name and message, picks a click target by
	 * type, and arms an 8-second auto-dismiss.
	 */
	private void showPopWindow(final String msg, final String id,
			final int type, final String userName) {
		// Called from the receiver on the main thread, so any old banner is closed and released
		// before the new one replaces it.
		dismiss();
		int height;
		try {
			Rect rect = new Rect();
			// The visible frame's top is the height of the status bar area, so the banner sits
			// just below it; 44 is used if the lookup throws.
			getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
			height = rect.top;

		} catch (Exception e) {
			height = 44;
			e.printStackTrace();
		}
		try {

			LogUtil.getLogger().d("--height=" + height);

			LayoutInflater inflater = (LayoutInflater) this
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			final View footView = inflater.inflate(
					R.layout.activity_home_comment_popwindow, null);
			mPopupWindow = new PopupWindow(footView,
					android.view.ViewGroup.LayoutParams.MATCH_PARENT,
					android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
			// 设置动画模式
			mPopupWindow.setAnimationStyle(R.style.AnimationPreview);
			// 设置好参数之后再show
			mPopupWindow.showAtLocation(getWindow().getDecorView(),
					Gravity.TOP, 0,
					height);
			mPopupWindow.update();

			TextView userNametext = (TextView) footView
					.findViewById(R.id.tv_userName_home_comment_popwindow);
			TextView text = (TextView) footView
					.findViewById(R.id.tv_home_comment_context_popwindow);
			final RelativeLayout popupWindowBg = (RelativeLayout) footView
					.findViewById(R.id.home_comment_popwindow_bg);

			Button exit = (Button) footView
					.findViewById(R.id.bt_home_comment_exit_popwindow);
			exit.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					dismiss();
				}
			});

			// Both text views darken the banner background on press and restore it on release or
			// cancel; returning false lets the click listeners still fire.
			userNametext.setOnTouchListener(new View.OnTouchListener() {

				@Override
				public boolean onTouch(View v, MotionEvent event) {
					if (event.getAction() == MotionEvent.ACTION_DOWN) {
						popupWindowBg
								.setBackgroundResource(R.drawable.com_notice_bg_pressed);
					} else if ((event.getAction() == MotionEvent.ACTION_UP)
							|| (event.getAction() == MotionEvent.ACTION_CANCEL)) {
						popupWindowBg
								.setBackgroundResource(R.drawable.com_notice_bg);
					}
					return false;
				}
			});

			text.setOnTouchListener(new View.OnTouchListener() {

				@Override
				public boolean onTouch(View v, MotionEvent event) {
					if (event.getAction() == MotionEvent.ACTION_DOWN) {
						popupWindowBg
								.setBackgroundResource(R.drawable.com_notice_bg_pressed);
					} else if ((event.getAction() == MotionEvent.ACTION_UP)
							|| (event.getAction() == MotionEvent.ACTION_CANCEL)) {
						popupWindowBg
								.setBackgroundResource(R.drawable.com_notice_bg);
					}
					return false;
				}
			});

			userNametext.setText(userName);
			text.setText(msg);
			System.out.println("---------type=" + type + "--------");
			// Types 1, 5, 6 and 7 announce one more pending comment; only type 1 sends a matching
			// -1 when tapped. For example, a type 1 banner that is shown and then tapped leaves
			// the count where it started, while a tapped type 5 banner leaves it raised by 1.
			switch (type) {
			case 1:
			case 5:
			case 6:
			case 7: {
				Intent intentcomment = new Intent(
						"shnuorgandroid.intent.action.COMMENT_ACTION");
				intentcomment.putExtra(
						"shnuorgandroid.intent.action.COMMENT_COUNT_ACTION", 1);
				this.sendBroadcast(intentcomment);
			}
				break;
			default:
				break;
			}
			// Maps each type to its destination; the same listener goes on the text, the name, the
			// root view and the background so a tap anywhere on the banner opens it. Unlisted
			// types get no click action.
			switch (type) {
			case 1: {
				OnClickListener click = new OnClickListener() {
					@Override
					public void onClick(View v) {
						dismiss();
						Intent intent = new Intent();
						intent.setClass(mContext,
								DynamicDetailsForListActivity.class);
						intent.putExtra("idName",
								"idPost");
						intent.putExtra("idPost",
								id);
						intent.putExtra("isCricle", false);
						mContext.startActivity(intent);
						overridePendingTransition(R.anim.anim_right_in,
								R.anim.anim_zoom_out);
						
						Intent intentcomment = new Intent(
								"shnuorgandroid.intent.action.COMMENT_ACTION");
						intentcomment.putExtra(
								"shnuorgandroid.intent.action.COMMENT_COUNT_ACTION", -1);
						UMForSlidingActivity.this.sendBroadcast(intentcomment);
					}
				};
				text.setOnClickListener(click);
				userNametext.setOnClickListener(click);
				footView.setOnClickListener(click);
				popupWindowBg.setOnClickListener(click);
			}
				break;
			case 5:
			{
				OnClickListener click = new OnClickListener() {
					@Override
					public void onClick(View v) {
						dismiss();
						Intent intent = new Intent();
						intent.setClass(mContext,
								DynamicDetailsForListActivity.class);
						intent.putExtra("idName",
								"idPost");
						intent.putExtra("idPost",
								id);
						intent.putExtra("isCricle", false);
						mContext.startActivity(intent);
						overridePendingTransition(R.anim.anim_right_in,
								R.anim.anim_zoom_out);
					}
				};
				text.setOnClickListener(click);
				userNametext.setOnClickListener(click);
				footView.setOnClickListener(click);
				popupWindowBg.setOnClickListener(click);
			}
				break;
			case 6:
			{
				OnClickListener click = new OnClickListener() {
					@Override
					public void onClick(View v) {
						dismiss();
						Intent intent = new Intent();
						intent.setClass(mContext, MovementDetailActivity.class);
						intent.putExtra("idActivity", id);
						mContext.startActivity(intent);
						overridePendingTransition(R.anim.anim_right_in,
								R.anim.anim_zoom_out);
					}
				};
				text.setOnClickListener(click);
				userNametext.setOnClickListener(click);
				footView.setOnClickListener(click);
				popupWindowBg.setOnClickListener(click);
			}
				break;
			case 7:
			{
				OnClickListener click = new OnClickListener() {
					@Override
					public void onClick(View v) {
						dismiss();
						Intent intent = new Intent();
						intent.setClass(mContext, SelectedTopicActivity.class);
						intent.putExtra("idSubject", id);
						mContext.startActivity(intent);
						overridePendingTransition(R.anim.anim_right_in,
								R.anim.anim_zoom_out);
					}
				};
				text.setOnClickListener(click);
				userNametext.setOnClickListener(click);
				footView.setOnClickListener(click);
				popupWindowBg.setOnClickListener(click);
			}
				break;
			// Type 9 opens the same details screen as type 1 but passes only idPost, without the
			// idName or isCricle extras.
			case 9:
			{
				OnClickListener click = new OnClickListener() {
					@Override
					public void onClick(View v) {
						dismiss();
						Intent intent = new Intent();
						intent.setClass(mContext,
								DynamicDetailsForListActivity.class);
						intent.putExtra("idPost", id);
						mContext.startActivity(intent);
						overridePendingTransition(R.anim.anim_right_in,
								R.anim.anim_zoom_out);
					}
				};
				text.setOnClickListener(click);
				userNametext.setOnClickListener(click);
				footView.setOnClickListener(click);
				popupWindowBg.setOnClickListener(click);
			}
				break;
			// Types 10, 11 and 12 all treat id as a circle id.
			case 10:
			case 11:
			case 12:
			{
				OnClickListener click = new OnClickListener() {
					@Override
					public void onClick(View v) {
						dismiss();
						Intent intent = new Intent(mContext,
								GroupDetailActivity.class);
						intent.putExtra("idCircle", id);
						mContext.startActivity(intent);
						overridePendingTransition(R.anim.anim_right_in,
								R.anim.anim_zoom_out);
					}
				};
				text.setOnClickListener(click);
				userNametext.setOnClickListener(click);
				footView.setOnClickListener(click);
				popupWindowBg.setOnClickListener(click);
			}
				break;
			case 14:
			{
				OnClickListener click = new OnClickListener() {
					@Override
					public void onClick(View v) {
						dismiss();

						DynamicUtil.startActivity(mContext, id);
					}
				};
				text.setOnClickListener(click);
				userNametext.setOnClickListener(click);
				footView.setOnClickListener(click);
				popupWindowBg.setOnClickListener(click);
			}
				break;
			default:
				break;
			}

			// Cancelling the old timer matters because its dismiss() would otherwise close the
			// newly shown banner early.
			if (mDismissTimer != null)
				mDismissTimer.cancel();
			mDismissTimer = new Timer();
			mDismissTimer.schedule(new TimerTask() {
				@Override
				public void run() {
					dismiss();
				}
			},  8000L);
		} catch (Exception e) {
			// Any failure while building the banner is only logged, so no banner appears and no
			// timer is armed.
			e.printStackTrace();
		}
	}

	/**
	 * Shows the flying paper-plane animation, then schedules its removal and the optional arrival
	 * icon.
	 */
	private void showpaperflyPopWindow() {
		paperflydismiss();

		try {
			LayoutInflater inflater = (LayoutInflater) this
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			final View popupView = inflater.inflate(
					R.layout.com_paperflyanim, null);
			// Screen width is stored as a string in preferences; a value that is not an integer
			// makes parseInt throw, and the catch below then skips the animation. With a width of
			// 720, flyLocation is 144.0.
			float flyLocation = (float) (Integer.parseInt(PreferencesUtil.getScreenWidth(prefs)) * 0.2);
			popupView.setPadding((int) flyLocation, 0, 0, 0);
			mPaperflyPopupWindow = new PopupWindow(popupView,
					android.view.ViewGroup.LayoutParams.MATCH_PARENT,
					android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
			// 设置动画模式
			mPaperflyPopupWindow.setAnimationStyle(R.style.PaperFly_right_in);
			mAnimationView = (FlyContainer) popupView
					.findViewById(R.id.fly_container);

			// The same 20% value sets the left padding directly and, through ScreenUtil.dip2px,
			// the offset from the right edge.
			mPaperflyPopupWindow.showAtLocation(getWindow().getDecorView(),
					Gravity.RIGHT | Gravity.BOTTOM, ScreenUtil.dip2px(this, flyLocation),
					ScreenUtil.dip2px(this, 40));

			mPaperflyPopupWindow.update();
			// Starts the fly animation inside the FlyContainer just shown.
			PaperPlane.getInstance(this).fly(mAnimationView);

			// A new Timer is created on every call, so overlapping broadcasts each schedule their
			// own 3-second close.
			Timer timer = new Timer();
			timer.schedule(new TimerTask() {
				@Override
				public void run() {
					paperflydismiss();
					if (mPaperFlyArrivedShowFlag) {
						showPaperflyArrived();
					}
				}
			}, 3000L);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Builds and shows the tappable arrival icon on the UI thread.
	 */
	private void showPaperflyArrived() {
		runOnUiThread(new Runnable() {
			public void run() {
				// Skips the work if the icon is already showing, because both the fly timer and
				// the onResume timer can call this.
				if ((mPaperflyArrivedWindow == null || !mPaperflyArrivedWindow.isShowing())) {

					LayoutInflater inflater = (LayoutInflater) UMForSlidingActivity.this
							.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
					final View popupView = inflater.inflate(
							R.layout.com_paperarriedanim, null);
					paperfly = (ImageView) popupView
							.findViewById(R.id.paperflyingarrieded);

					prefs = PreferenceManager.getDefaultSharedPreferences(UMForSlidingActivity.this);
					// The icon is padded by 40% of the stored screen width; for example, 720 gives
					// 288.
					float flyLocation = (float) (Integer.parseInt(PreferencesUtil.getScreenWidth(prefs)) * 0.4);
					paperfly.setPadding((int) flyLocation, 0, 0, 0);

					mPaperflyArrivedWindow = new PopupWindow(popupView,
							android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
							android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
					// 设置动画模式
					mPaperflyArrivedWindow.setAnimationStyle(R.style.PaperFly_up_in);
					mPaperflyArrivedWindow.showAtLocation(getWindow()
							.getDecorView(), Gravity.RIGHT | Gravity.BOTTOM,
							ScreenUtil.dip2px(UMForSlidingActivity.this, flyLocation), ScreenUtil.dip2px(
									UMForSlidingActivity.this, 40));
					paperfly.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							// Clearing the static flag stops onResume in any instance from showing
							// the icon again.
							PAPERFLY_ARRIED = false;

							Intent intent = new Intent();
							intent.setClass(mContext,
									ArrivePaperPlaneActivity.class);
							// Passes the application's current paper-plane entity to the arrival
							// screen.
							intent.putExtra("pfe",
									localbase.getPaperFlyEntity());
							intent.putExtra("isOptionDB", true);

							mContext.startActivity(intent);
							paperflyArrivedDismiss();

							// Tells listeners that the friends section now has zero unread items.
							Intent mintent = new Intent(
									"shnuorgandroid.intent.action.ACTION_FRIEND_MAIN_NO_READ");
							mintent.putExtra(
									"key_result",
									"0");
							mintent.putExtra(
									"isMyself",
									false);
							mintent.putExtra(
									"noRead",
									0);
							UMForSlidingActivity.this.sendBroadcast(mintent);
						}
					});

					mPaperflyArrivedWindow.showAtLocation(getWindow()
							.getDecorView(), Gravity.BOTTOM,
							ScreenUtil.dip2px(UMForSlidingActivity.this, 25),
							ScreenUtil.dip2px(UMForSlidingActivity.this, 35));

					mPaperflyArrivedWindow.update();
				}
			}
		});

	}

	/**
	 * Reads msg, nameUser, id and type from the broadcast; a missing type defaults to 0 and, like
	 * any non-positive type, shows nothing.
	 */
	class RequestCommentReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (mCommentShowFlag) {
				String msg = intent.getStringExtra("msg");
				String nameUser = intent.getStringExtra("nameUser");
				String id = intent.getStringExtra("id");
				int type = intent.getIntExtra("type",
						0);
				if (type > 0) {
					showPopWindow(msg, id, type, nameUser);
				}
			}
		}
	}

	/**
	 * Starts the fly animation whenever a paper-plane result arrives, as long as mCommentShowFlag
	 * is set.
	 */
	class RequestPaperflyReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (mCommentShowFlag) {
				showpaperflyPopWindow();
			}
		}
	}

	/**
	 * Lets other screens close this activity's arrival icon.
	 */
	class paperflyarriedBroadcast extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			paperflyArrivedDismiss();
		}
	}

	/**
	 * Set once state is saved, so onDestroy can tell that destruction follows a save.
	 */
	private boolean instanceStateSaved;

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		instanceStateSaved = true;
	}

	@Override
	protected void onDestroy() {
		if (mPaperFlyArrivedShowFlag) {
			try {
				// Unregistering is wrapped in a try because the receiver is registered only in
				// onResume and may not be registered at this point.
				unregisterReceiver(mPaperflyArrivedRec);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		dismiss();
		paperflydismiss();
		paperflyArrivedDismiss();
		ManyUtils.removeActivityByContext(this);
		// When state was saved, the shared image loader is left running.
		if (!instanceStateSaved) {
			imageLoader.stop();
		}
		super.onDestroy();

		if (Constants.activityList != null) {
			Constants.activityList.remove(this);
		}
	}

	@Override
	protected void onStart() {
		// The application object is notified on start and stop rather than on resume and pause.
		super.onStart();
		localbase.onResume(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		localbase.onPause(this);
	}

	@Override
	protected void onPause() {
		// Popups are closed when the activity leaves the foreground so they do not outlive its
		// window.
		dismiss();
		paperflydismiss();
		// Unregistering a receiver that is not registered throws, so this runs only after a
		// matching onResume; for example, resume takes the count to 1 and pause takes it back to
		// 0.
		if (mRegistFlag != 0) {
			mRegistFlag--;
			unregisterReceiver(mCommentRec);
			unregisterReceiver(mPaperflyRec);
		}
		super.onPause();
		MobclickAgent.onPause(mContext);
	}

	@Override
	protected void onResume() {
		registerReceiver(mCommentRec, new IntentFilter(
				"shnuorgandroid.intent.action.REQUEST_COMMENT_RESULT_ACTION"));
		registerReceiver(mPaperflyRec, new IntentFilter(
				"shnuorgandroid.intent.action.REQUEST_PAPERFLY_RESULT_ACTION"));
		// The arrival receiver is registered only for activities that opted in.
		if (mPaperFlyArrivedShowFlag) {
			registerReceiver(mPaperflyArrivedRec, new IntentFilter(
					"shnuorgandroid.intent.action.ACTION_DISMISS_ARRIVE_FLY"));
		}
		mRegistFlag++;
		MobclickAgent.onResume(mContext);
		// The arrival icon is shown 1 second after resuming only when this screen opted in, a
		// plane is flagged as arrived, and the application reports a nonzero new-plane count;
		// otherwise any old icon is removed.
		if (mPaperFlyArrivedShowFlag && PAPERFLY_ARRIED
				&& localbase.getNewPaperFlyCount() != 0) {
			Timer timer = new Timer();
			timer.schedule(new TimerTask() {
				@Override
				public void run() {
					showPaperflyArrived();
				}
			}, 1000L);
		} else {
			paperflyArrivedDismiss();
		}
		super.onResume();
	}
}
