/*
 * Base activity for the app's screens. On create it adds itself to a shared activity list, starts
 * analytics tracking, builds three image display option sets, and installs a gesture detector that
 * turns a quick rightward swipe into back navigation. Between onResume and onPause it listens for
 * broadcasts that show a top notification popup and a paper-plane animation popup. The
 * notification's tap target depends on a numeric type, and the plane can be followed by an
 * "arrived" bubble. It also wraps the inherited HTTP get/post calls to keep each request's
 * parameters by URL, so requests answered with a login state can be queued in mUrlQueue and posted
 * again from onStart. Popups are closed by Timer tasks that hop back to the UI thread through
 * runOnUiThread.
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
import android.text.TextUtils;
import android.util.Log;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.CircularBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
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
import com.belnevia.shnu.common.widget.CustomToast;
import com.belnevia.shnu.util.BaseApplication;
import com.belnevia.shnu.util.Constants;
import com.belnevia.shnu.util.LogUtil;
import com.belnevia.shnu.util.ManyUtils;
import com.belnevia.shnu.util.PreferencesUtil;
import com.belnevia.shnu.util.ScreenUtil;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Timer;
import java.util.TimerTask;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

/**
 * 友盟统计使用
 */
public class UMActivity extends FinalActivity {
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	/**
	 * All three sets cache in memory and on disc and decode as RGB_565. options fades in over 300
	 * ms and resets the view before loading, circularOptions crops to a circle, and roundOptions
	 * rounds corners with radius 7.
	 */
	protected DisplayImageOptions options;
	protected DisplayImageOptions circularOptions;
	protected DisplayImageOptions roundOptions; // 圆角
	private Context mContext;
	/**
	 * The top notification popup. It is set back to null by dismiss, so each notification builds a
	 * fresh window.
	 */
	private PopupWindow mPopupWindow;
	/**
	 * The flying-plane animation popup, cleared by paperflydismiss.
	 */
	private PopupWindow mPaperflyPopupWindow;
	/**
	 * The "arrived" bubble, cleared by paperflyArrivedDismiss.
	 */
	private PopupWindow mPaperflyArrivedWindow;
	/**
	 * Closes the notification 8000 ms after it is shown. It is cancelled before being replaced so
	 * an older schedule cannot close a newer popup.
	 */
	private Timer mDismissTimer;
	/**
	 * Either closes the plane popup after 3000 ms, or (from onResume) shows the arrived bubble
	 * after 1000 ms.
	 */
	private Timer mFlyTimer;
	private FlyContainer mAnimationView;
	/**
	 * Counts onResume registrations not yet undone by onPause. onPause unregisters only while it
	 * is non-zero.
	 */
	private int mRegistFlag = 0;
	/**
	 * Checked by both the comment receiver and the paper-plane receiver, so turning it off
	 * silences both popups.
	 */
	private Boolean mCommentShowFlag = true;
	/**
	 * Also decides whether mPaperflyArrivedRec is registered in onResume and unregistered in
	 * onDestroy, so it has to be set before onResume to take effect.
	 */
	private Boolean mPaperFlyArrivedShowFlag = false;// 默认飞鸽传书未到达时的弹出框不显示
	/**
	 * The receivers are created once per activity and reused on every resume/pause cycle.
	 */
	private RequestCommentReceiver mCommentRec = new RequestCommentReceiver();
	private RequestPaperflyReceiver mPaperflyRec = new RequestPaperflyReceiver();
	private paperflyarriedBroadcast mPaperflyArrivedRec = new paperflyarriedBroadcast();
	/**
	 * Icon inside the arrived bubble, reassigned each time the bubble is built.
	 */
	ImageView paperfly;

	/**
	 * Application object that supplies the HTTP config, the new paper-plane count and entity, and
	 * is told about onStart/onStop.
	 */
	protected BaseApplication localbase;
	/**
	 * Set once state is saved. When true, onDestroy leaves the shared image loader running.
	 */
	private boolean instanceStateSaved;
	/**
	 * Static, so it is shared by every instance. onResume shows the arrived bubble only while it
	 * is true, and tapping the bubble's icon clears it.
	 */
	public static boolean PAPERFLY_ARRIED = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Assigned before super.onCreate. onHttpConfig still re-fetches it if it finds null.
		localbase = (BaseApplication) getApplication();
		super.onCreate(savedInstanceState);
		mContext = this;
		LogUtil.getLogger().d(
				"----------addActivity---------------" + getClass());
		// Removed again in onDestroy.
		Constants.activityList.add(this);
		// Read later for the stored screen width used to place the plane popups.
		prefs = PreferenceManager.getDefaultSharedPreferences(this);
		// Paired with MobclickAgent.onResume/onPause in the lifecycle methods below.
		MobclickAgent.openActivityDurationTrack(true);
		MobclickAgent.onError(this);

	        options = new DisplayImageOptions.Builder()
	                .cacheInMemory()
	                .bitmapConfig(Bitmap.Config.RGB_565)
	                .cacheOnDisc()
	                .displayer(new FadeInBitmapDisplayer(300))
	                .resetViewBeforeLoading()
	                .build();
			
			circularOptions = new DisplayImageOptions.Builder()
	            .cacheInMemory()
	            .bitmapConfig(Bitmap.Config.RGB_565)
	            .cacheOnDisc()
	            .displayer(new CircularBitmapDisplayer())
	            .build();
			
			roundOptions = new DisplayImageOptions.Builder()
	            .cacheInMemory()
	            .bitmapConfig(Bitmap.Config.RGB_565)
	            .cacheOnDisc()
	            .displayer(new RoundedBitmapDisplayer(7))
	            .build();		

		// mGesture defaults to true. A subclass calling disableGestureDetector before
		// super.onCreate gets no detector, and dispatchTouchEvent checks the same flag before
		// using it.
		if (mGesture) {
			LogUtil.getLogger().e("---new GestureDetector-----");
			mGestureDetector = new GestureDetector(this,
					new MyGestureDetector(this));
		}
	}

	/**
	 * 禁止被展开
	 */
	protected void acceptCommentShowDisable() {
		// Affects both the comment popup and the flying-plane popup, since both receivers test
		// this flag.
		mCommentShowFlag = false;
	}

	/**
	 * 可以被展开
	 */
	protected void acceptCommentShowAble() {
		mCommentShowFlag = true;
	}

	/**
	 * 默认可以弹出框收到信号
	 */
	protected void acceptPaperFlyArrivedShowAble() {
		// Must run before onResume for the arrived receiver to be registered on that resume.
		mPaperFlyArrivedShowFlag = true;
	}

	/**
	 * Posted to the UI thread because timer threads call it. Nulling the field makes the next
	 * notification build a new window.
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

	/**
	 * Same UI-thread hop as dismiss, for the plane popup. It is called from mFlyTimer's thread.
	 */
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
	 * Public and without an isShowing check. It also runs when the ACTION_DISMISS_ARRIVE_FLY
	 * broadcast arrives.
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
	 * Shows a full-width notification just below the status bar with the user name and message,
	 * and closes it after 8 s. The type picks the tap target: 1, 5 and 9 open a post, 6 a
	 * movement, 7 a topic, 14 a user, and 10–12 a circle. Any other type shows a popup with no tap
	 * action.
	 */
	private void showPopWindow(final String msg, final String id,
			final int type, String userName) {
		// Closes any earlier notification first so only one is on screen.
		dismiss();

		// Fallback offset of 44. It is replaced by the top of the visible display frame so the
		// popup sits under the status bar.
		int height = 44;
		try {
			Rect rect = new Rect();
			getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
			height = rect.top;
		} catch (Exception e) {
			// On failure the stack trace is printed and the code carries on with 44. It returns
			// only if printing itself throws.
			try {
				e.printStackTrace();
			} catch (Exception e1) {
				e1.printStackTrace();
				return;
			}
		}

		try {
			LogUtil.getLogger().d("--height=" + height);
			LayoutInflater mLayoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View popupView = mLayoutInflater.inflate(R.layout.mainpopup,
					null);
			mPopupWindow = new PopupWindow(popupView,
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			mPopupWindow.setAnimationStyle(R.style.AnimationPreview);
			// Anchored at the top of the decor view, pushed down by height.
			mPopupWindow.showAtLocation(getWindow().getDecorView(),
					Gravity.TOP, 0, height);
			mPopupWindow.update();

			TextView userNametext = (TextView) popupView
					.findViewById(R.id.nameuser);
			TextView text = (TextView) popupView.findViewById(R.id.msg);

			final RelativeLayout popupWindowBg = (RelativeLayout) popupView
					.findViewById(R.id.popupwindowbg);

			Button exit = (Button) popupView
					.findViewById(R.id.exit_button);

			exit.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					Log.v("ddd", "exitview111");
					dismiss();
				}
			});

			// Only swaps the pressed background and closes on release. Returning false leaves the
			// event to be handled further, so the click listeners set below still see it.
			userNametext.setOnTouchListener(new OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					if (event.getAction() == MotionEvent.ACTION_DOWN) {
						popupWindowBg
								.setBackgroundResource(R.drawable.com_notice_bg_pressed);
					} else if (event.getAction() == MotionEvent.ACTION_UP
							|| event.getAction() == MotionEvent.ACTION_CANCEL) {
						popupWindowBg
								.setBackgroundResource(R.drawable.com_notice_bg);
						dismiss();

					}
					return false;
				}
			});

			// Same pressed-state handling for the message text.
			text.setOnTouchListener(new OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					if (event.getAction() == MotionEvent.ACTION_DOWN) {
						popupWindowBg
								.setBackgroundResource(R.drawable.com_notice_bg_pressed);
					} else if (event.getAction() == MotionEvent.ACTION_UP
							|| event.getAction() == MotionEvent.ACTION_CANCEL) {
						popupWindowBg
								.setBackgroundResource(R.drawable.com_notice_bg);
						dismiss();
					}
					return false;
				}
			});

			userNametext.setText(userName);
			text.setText(msg);
			switch (type) {
			case 1:
				OnClickListener openPostAndCount = new OnClickListener() {
					@Override
					public void onClick(View v) {
						dismiss();
						Intent intent = new Intent();
						intent.setClass(mContext,
								DynamicDetailsForListActivity.class);
						intent.putExtra("idName", "idPost");
						intent.putExtra("idPost", id);
						intent.putExtra("isCricle", false);
						mContext.startActivity(intent);
						overridePendingTransition(R.anim.in_from_right,
								R.anim.out_to_left);
						// After opening the post, broadcasts COMMENT_ACTION with a count extra of
						// -1. Case 5 opens the same screen without this broadcast.
						Intent intentcomment = new Intent(
								"shnuorgandroid.intent.action.COMMENT_ACTION");
						intentcomment.putExtra(
								"shnuorgandroid.intent.action.COMMENT_COUNT_ACTION", -1);
						sendBroadcast(intentcomment);
					}
				};
				// The same listener goes on all four views, so a tap anywhere on the popup opens
				// the target.
				text.setOnClickListener(openPostAndCount);
				userNametext.setOnClickListener(openPostAndCount);
				popupView.setOnClickListener(openPostAndCount);
				popupWindowBg.setOnClickListener(openPostAndCount);
				break;
			case 14:

				OnClickListener openUser = new OnClickListener() {
					@Override
					public void onClick(View v) {
						dismiss();
						// Delegates to DynamicUtil with the id and sets no transition animation.
						DynamicUtil.startActivity(mContext, id);
					}
				};
				text.setOnClickListener(openUser);
				userNametext.setOnClickListener(openUser);
				popupView.setOnClickListener(openUser);
				popupWindowBg.setOnClickListener(openUser);
				break;

			case 5:
				OnClickListener openPost = new OnClickListener() {
					@Override
					public void onClick(View v) {
						dismiss();
						Intent intent = new Intent();
						intent.setClass(mContext,
								DynamicDetailsForListActivity.class);
						intent.putExtra("idName", "idPost");
						intent.putExtra("idPost", id);
						intent.putExtra("isCricle", false);
						mContext.startActivity(intent);
						overridePendingTransition(R.anim.in_from_right,
								R.anim.out_to_left);
					}
				};
				text.setOnClickListener(openPost);
				userNametext.setOnClickListener(openPost);
				popupView.setOnClickListener(openPost);
				popupWindowBg.setOnClickListener(openPost);

				break;
			case 6:
				OnClickListener openMovement = new OnClickListener() {
					@Override
					public void onClick(View v) {
						dismiss();
						Intent intent = new Intent();
						intent.setClass(mContext, MovementDetailActivity.class);
						intent.putExtra("idActivity", id);
						mContext.startActivity(intent);
						overridePendingTransition(R.anim.in_from_right,
								R.anim.out_to_left);
					}
				};
				text.setOnClickListener(openMovement);
				userNametext.setOnClickListener(openMovement);
				popupView.setOnClickListener(openMovement);
				popupWindowBg.setOnClickListener(openMovement);
				break;
			case 7:
				OnClickListener openTopic = new OnClickListener() {
					@Override
					public void onClick(View v) {
						dismiss();
						Intent intent = new Intent();
						intent.setClass(mContext, SelectedTopicActivity.class);
						intent.putExtra("idSubject", id);
						mContext.startActivity(intent);
						overridePendingTransition(R.anim.in_from_right,
								R.anim.out_to_left);
					}
				};
				text.setOnClickListener(openTopic);
				userNametext.setOnClickListener(openTopic);
				popupView.setOnClickListener(openTopic);
				popupWindowBg.setOnClickListener(openTopic);
				break;
			case 9:
				OnClickListener openPostById = new OnClickListener() {
					@Override
					public void onClick(View v) {
						dismiss();
						Intent intent = new Intent();
						intent.setClass(mContext,
								DynamicDetailsForListActivity.class);
						// Unlike cases 1 and 5, it sends no idName or isCricle extras.
						intent.putExtra("idPost", id);
						mContext.startActivity(intent);
						overridePendingTransition(R.anim.in_from_right,
								R.anim.out_to_left);
					}
				};
				text.setOnClickListener(openPostById);
				userNametext.setOnClickListener(openPostById);
				popupView.setOnClickListener(openPostById);
				popupWindowBg.setOnClickListener(openPostById);
				break;
			case 10:
			// Three types share the circle detail screen, keyed by idCircle.
			case 11:
			case 12:
				OnClickListener openCircle = new OnClickListener() {

					@Override
					public void onClick(View v) {
						dismiss();
						Intent intent = new Intent(mContext,
								GroupDetailActivity.class);
						intent.putExtra("idCircle", id);
						mContext.startActivity(intent);
						overridePendingTransition(R.anim.in_from_right,
								R.anim.out_to_left);
					}
				};
				text.setOnClickListener(openCircle);
				userNametext.setOnClickListener(openCircle);
				popupView.setOnClickListener(openCircle);
				popupWindowBg.setOnClickListener(openCircle);
				break;
			// No click target is set, so only the exit button, a touch release or the timer closes
			// it.
			default:
				break;
			}
			// Without this cancel, an older timer firing would call dismiss and close the new
			// popup early.
			if (mDismissTimer != null)
				mDismissTimer.cancel();
			mDismissTimer = new Timer();
			// The TimerTask runs on the timer's own thread; dismiss posts the close back to the UI
			// thread.
			mDismissTimer.schedule(new TimerTask() {

				@Override
				public void run() {
					dismiss();
				}
			}, 8000);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Shows the paper-plane animation near the bottom right. The stored screen width sets a 20%
	 * offset: for a width of 720, flyLocation is 144. That value is used as left padding and,
	 * through ScreenUtil.dip2px, as the x offset. The plane popup closes after 3000 ms, followed
	 * by the arrived bubble when enabled.
	 */
	private void showpaperflyPopWindow() {
		paperflydismiss();
		try {
			LayoutInflater mLayoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View popupView = mLayoutInflater.inflate(R.layout.paperflyview,
					null);
			// 得到屏幕宽度
			int screenWidth = Integer.parseInt(PreferencesUtil
					.getScreenWidth(prefs));

			float flyLocation = (float) (screenWidth * 0.2);
			popupView.setPadding((int) flyLocation, 0, 0, 0);
			mPaperflyPopupWindow = new PopupWindow(popupView,
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			mPaperflyPopupWindow.setAnimationStyle(R.style.flyAnimationPreview);
			mAnimationView = (FlyContainer) popupView
					.findViewById(R.id.container);
			mPaperflyPopupWindow.showAtLocation(getWindow().getDecorView(),
					Gravity.BOTTOM | Gravity.RIGHT,
					ScreenUtil.dip2px(this, flyLocation),
					ScreenUtil.dip2px(this, 40));
			mPaperflyPopupWindow.update();
			// Runs the PaperPlane animation inside the FlyContainer from the popup layout.
			PaperPlane.getInstance(UMActivity.this).fly(mAnimationView);

			// Cancels a previous fly timer so its close or bubble does not land on this animation.
			if (mFlyTimer != null)
				mFlyTimer.cancel();
			mFlyTimer = new Timer();
			mFlyTimer.schedule(new TimerTask() {

				@Override
				public void run() {
					paperflydismiss();
					if (mPaperFlyArrivedShowFlag) // 设置开关
						showPaperflyArrived();
				}
			}, 3000);

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Builds the arrived bubble unless one is already showing. It is run on the UI thread because
	 * timer tasks call it. Its icon is padded by 40% of the stored width: 720 gives 288.
	 */
	private void showPaperflyArrived() {
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				if (mPaperflyArrivedWindow == null || !mPaperflyArrivedWindow.isShowing()) {
					LayoutInflater mLayoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
					View popupView = mLayoutInflater.inflate(
							R.layout.paperflyarriedview, null);

					paperfly = (ImageView) popupView
							.findViewById(R.id.paperfly); // 飞鸽传书提示的图标
					// 得到屏幕宽度
					prefs = PreferenceManager.getDefaultSharedPreferences(UMActivity.this);
					int screenWidth = Integer.parseInt(PreferencesUtil
							.getScreenWidth(prefs));

					float flyLocation = (float) (screenWidth * 0.4);
					paperfly.setPadding((int) flyLocation, 0, 0, 0);
					mPaperflyArrivedWindow = new PopupWindow(popupView,
							ViewGroup.LayoutParams.WRAP_CONTENT, 
							ViewGroup.LayoutParams.WRAP_CONTENT);
					mPaperflyArrivedWindow
							.setAnimationStyle(2131230834);
					mPaperflyArrivedWindow.showAtLocation(getWindow().getDecorView(),
							Gravity.BOTTOM | Gravity.RIGHT,
							ScreenUtil.dip2px(UMActivity.this, flyLocation),
							ScreenUtil.dip2px(UMActivity.this, 40));
					// Tapping the icon clears the static arrived flag so onResume will not bring
					// the bubble back. It then opens the arrival screen with the application's
					// paper-plane entity, closes the bubble, and broadcasts a no-read reset with
					// noRead 0.
					paperfly.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							PAPERFLY_ARRIED = false;
							Intent intent = new Intent();
							intent.setClass(mContext,
									ArrivePaperPlaneActivity.class);
							intent.putExtra("pfe", localbase.getPaperFlyEntity());
							intent.putExtra("isOptionDB", true);
							mContext.startActivity(intent);
							paperflyArrivedDismiss();
							Intent mintent = new Intent(
									"shnuorgandroid.intent.action.ACTION_FRIEND_MAIN_NO_READ");
							mintent.putExtra("key_result", "0");
							mintent.putExtra("isMyself", false);
							mintent.putExtra("noRead", 0);
							UMActivity.this.sendBroadcast(mintent);
						}
					});

					mPaperflyArrivedWindow.showAtLocation(getWindow().getDecorView(),
							Gravity.BOTTOM,
							ScreenUtil.dip2px(UMActivity.this, 25),
							ScreenUtil.dip2px(UMActivity.this, 35));

					mPaperflyArrivedWindow.update();

				}
			}
		});
	}

	@Override
	public void onSaveInstanceState(Bundle bundle) {
		super.onSaveInstanceState(bundle);
		// Read by onDestroy to decide whether to stop the image loader.
		instanceStateSaved = true;
	}

	/**
	 * Lets a subclass clear the flag, so that onDestroy stops the loader again.
	 */
	public void setInstanceStateSaved(boolean instanceStateSaved) {
		this.instanceStateSaved = instanceStateSaved;
	}

	@Override
	protected void onDestroy() {
		// Unregisters only when the flag would have led to registration. A receiver that was never
		// registered makes unregisterReceiver throw, which is caught here.
		if (mPaperFlyArrivedShowFlag) {
			try {
				unregisterReceiver(mPaperflyArrivedRec);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
		// Closes all three popups; each close is posted to the UI thread.
		dismiss();
		paperflydismiss();
		paperflyArrivedDismiss();
		ManyUtils.removeActivityByContext(this);

		// Stops the shared image loader only when no instance state was saved.
		if (!instanceStateSaved) {
			imageLoader.stop();
		}
		super.onDestroy();

		if (Constants.activityList != null) {
			Constants.activityList.remove(this);
		}

		// Clearing drops any requests still waiting for replay.
		if (requests != null) {
			requests.clear();
		}
		if (mUrlQueue != null) {
			mUrlQueue.clear();
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		// The application is notified here, with the matching onPause call in onStop.
		localbase.onResume(this);
		LogUtil.getLogger().d(
				"---onHttpRequestSuccess------ mUrlQueue :" + mUrlQueue.size());

		// Replays requests queued by a -1 or -2 reply or by saveRequest. Each URL is posted again
		// with its stored parameters, and that map entry is then removed. Empty URLs are skipped.
		while (!mUrlQueue.isEmpty()) {
			LogUtil.getLogger().d(
					"------------------------------------------------");
			String url = mUrlQueue.removeFirst();
			if (!TextUtils.isEmpty(url)) {
				post(url, requests.get(url));
				requests.remove(url);
			}
		}

	}

	@Override
	protected void onStop() {
		super.onStop();
		localbase.onPause(this);
	}

	@Override
	protected void onPause() {
		// Closes the notification and plane popups and stops the fly timer. The arrived bubble is
		// left alone here.
		dismiss();
		paperflydismiss();
		if (mFlyTimer != null)
			mFlyTimer.cancel();
		// The counter keeps onPause from unregistering when no matching onResume registration is
		// outstanding.
		if (mRegistFlag != 0) { // 无关紧要可以出错
			mRegistFlag--;
			this.unregisterReceiver(mCommentRec);
			this.unregisterReceiver(mPaperflyRec);
		}
		super.onPause();
		MobclickAgent.onPause(mContext);
	}

	@Override
	protected void onResume() {
		// Registered on each resume and balanced by onPause through mRegistFlag.
		registerReceiver(mCommentRec, new IntentFilter(
				"shnuorgandroid.intent.action.REQUEST_COMMENT_RESULT_ACTION"));
		registerReceiver(mPaperflyRec, new IntentFilter(
				"shnuorgandroid.intent.action.REQUEST_PAPERFLY_RESULT_ACTION"));
		if (mPaperFlyArrivedShowFlag)
			registerReceiver(mPaperflyArrivedRec, new IntentFilter(
					"shnuorgandroid.intent.action.ACTION_DISMISS_ARRIVE_FLY"));
		mRegistFlag++;
		MobclickAgent.onResume(mContext);
		// The bubble is scheduled only when it is enabled for this activity, the static arrived
		// flag is set, and the application reports a non-zero new count. Otherwise any open bubble
		// is closed.
		if (mPaperFlyArrivedShowFlag && PAPERFLY_ARRIED && localbase.getNewPaperFlyCount() != 0) {
			mFlyTimer = new Timer();
			mFlyTimer.schedule(new TimerTask() {

				@Override
				public void run() {
					showPaperflyArrived();
				}

			}, 1000);
		} else {
			paperflyArrivedDismiss();
		}
		super.onResume();

		
	}

	@Override
	protected FinalHttp.HttpConfig onHttpConfig() {
		// Falls back to fetching the application if this runs before onCreate has assigned
		// localbase.
		if(localbase == null){
			localbase = (BaseApplication) getApplication();
		}
		return localbase.getHttpConfig();
	}

	@Override
	protected void onHttpRequestStart(Object cancelledObj, String url) {
	}

	@Override
	protected void onHttpRequestLoading(Object cancelledObj, String url,
			long count, long current) {
	}

	/**
	 * "1" drops the stored parameters. "-1" queues the URL and opens login only for the first
	 * queued failure. "-2" queues it and opens login every time. Any other state drops the
	 * parameters. Example: post while offline passes state "0" and a null cancelledObj. No entry
	 * is stored, the queue is empty, and the wifi message is toasted.
	 */
	@Override
	protected void onHttpRequestSuccess(Object cancelledObj, String url,
			String requestState, String resultCount, String result, String msg) {
		LogUtil.getLogger().d(
				"---onHttpRequestSuccess------ state :" + requestState
						+ " msg:" + msg+" url:"+url);
		if(requests == null){
			LogUtil.getLogger().e("---no requests-----");
		}else if ("1".equals(requestState)) {
			requests.remove(url);
		} else {
			if ("-1".equals(requestState)) {
				// Checked before the add, so only the first -1 reply opens the login screen. Later
				// ones just queue.
				if (mUrlQueue.size() == 0) {
					ManyUtils.toLoginActivity(this, getClass(), true, true);
				}
				mUrlQueue.add(url);
				CustomToast.ShowToast(this, msg, Gravity.BOTTOM, Toast.LENGTH_SHORT,
						50);
			} else if ("-2".equals(requestState)) {// 要先登录
				mUrlQueue.add(url); //mUrlQueue不等于null
				CustomToast.ShowToast(this, msg, Gravity.BOTTOM, Toast.LENGTH_SHORT,
						50);
				ManyUtils.toLoginActivity(this, getClass(), true, false);
			} else {
				requests.remove(url);
			}
			// After a -1 or -2 reply the queue is non-empty, so this toast comes only from other
			// states with nothing queued and a cancelledObj that is not a Boolean.
			if (mUrlQueue.size() == 0
					&& !(cancelledObj instanceof Boolean)) {
				CustomToast.ShowToast(this, msg, Gravity.BOTTOM, Toast.LENGTH_SHORT,
						50);
			}
		}

	}

	/**
	 * Dispatches only when ManyUtils.checkNetwork passes, then stores the parameters under the
	 * URL. A later request to the same URL overwrites the entry. Without a network it reports
	 * state "0" with the wifi message.
	 */
	@Override
	public void post(String url, AjaxParams params,
			AjaxCallBack<String> callBack) {
		LogUtil.getLogger().d("-----post------ ");
		if (ManyUtils.checkNetwork(mContext)) {
			super.post(url, params, callBack);
			requests.put(url, params);
		} else {
			onHttpRequestSuccess(null, url, "0", "0", "",
					getString(R.string.wifi_not_connected));
		}
	}

	/**
	 * No network check here; the parameters are stored the same way.
	 */
	@Override
	public void postObj(Object cancelledObj, String url, AjaxParams params,
			AjaxCallBack<String> callBack) {
		super.postObj(cancelledObj, url, params, callBack);
		requests.put(url, params);
	}

	/**
	 * Same network check and storage as post.
	 */
	@Override
	public void get(String url, AjaxParams params, AjaxCallBack<String> callBack) {
		LogUtil.getLogger().d("-----get------ ");
		if (ManyUtils.checkNetwork(mContext)) {
			super.get(url, params, callBack);
			requests.put(url, params);
		}else{
			onHttpRequestSuccess(null, url, "0", "0", "",
					getString(R.string.wifi_not_connected));
		}
	}

	@Override
	public void getObj(Object cancelledObj, String url, AjaxParams params,
			AjaxCallBack<String> callBack) {
		super.getObj(cancelledObj, url, params, callBack);
		requests.put(url, params);
	}

	/**
	 * Keyed by URL alone, so two requests to the same URL share one entry, while the queue can
	 * hold the same URL more than once.
	 */
	protected LinkedList<String> mUrlQueue = new LinkedList<String>(); // 想要执行的上个请求
	protected HashMap<String, AjaxParams> requests = new HashMap<String, AjaxParams>();

	/**
	 * Stores the request and queues it for replay on the next onStart.
	 */
	public void saveRequest(String url, AjaxParams params) {
		requests.put(url, params);
		mUrlQueue.add(url);
	}

	/**
	 * Reads msg, nameUser, id and type from the broadcast. A missing type defaults to 0 and is
	 * ignored.
	 */
	class RequestCommentReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			LogUtil.getLogger().i(
					"RequestCommentReceiver mCommentShowFlag = "
							+ mCommentShowFlag);
			if (mCommentShowFlag) {
				String msg = intent.getStringExtra("msg");
				String nameUser = intent.getStringExtra("nameUser");
				String id = intent.getStringExtra("id");
				int type = intent.getIntExtra("type", 0);
				if (type > 0) {
					showPopWindow(msg, id, type, nameUser);
				}
			}
		}
	}

	/**
	 * Ignores the intent's extras and just starts the plane animation while comment popups are
	 * enabled.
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
	 * Closes the arrived bubble on ACTION_DISMISS_ARRIVE_FLY, registered only while the arrived
	 * flag is on.
	 */
	class paperflyarriedBroadcast extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			paperflyArrivedDismiss();
		}
	}

	private boolean mGesture = true;
	private SharedPreferences prefs;

	/**
	 * Default right-swipe action is going back. Returning true consumes the touch. Subclasses may
	 * override.
	 */
	protected boolean detectRight() {
		LogUtil.getLogger().d("---detectRight-----");
		onBackPressed();
		return true;
	}

	/**
	 * Left swipes are not consumed by default.
	 */
	protected boolean detectLeft() {
		LogUtil.getLogger().d("---detectLeft-----");
		return false;
	}

	protected void disableGestureDetector() {
		mGesture = false;
	}

	/**
	 * When the detector reports a gesture, the event is not passed on to child views. detectView
	 * lets subclasses exclude touches from gesture handling.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		if (!mGesture || !detectView(event)) {
			return super.dispatchTouchEvent(event);
		}
		return detect(event) || super.dispatchTouchEvent(event);
	}

	protected boolean detect(MotionEvent event) {
		return mGestureDetector.onTouchEvent(event);
	}

	protected boolean detectView(MotionEvent event) {
		return true;
	}

	/**
	 * Written by MyGestureDetector.onDown and read in onFling to time the swipe.
	 */
	private long mDownTime;

	class MyGestureDetector extends GestureDetector.SimpleOnGestureListener {
		private float minFlingDistance;
		private float minFlingVelocity;
		private boolean isDown;

		private UMActivity activity;

		public MyGestureDetector(UMActivity activity) {
			this.activity = activity;
			ViewConfiguration configuration = ViewConfiguration.get(activity);
			float density = activity.getResources().getDisplayMetrics().density;
			// 50 dp in pixels, so density 2 gives 100 px. The velocity floor is three times the
			// platform's scaled minimum fling velocity.
			this.minFlingDistance = density * 50;
			minFlingVelocity = configuration.getScaledMinimumFlingVelocity() * 3;
		}

		@Override
		public boolean onDown(MotionEvent e) {
			isDown = true;
			mDownTime = System.currentTimeMillis();
			return super.onDown(e);
		}

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2,
				float velocityX, float velocityY) {
			LogUtil.getLogger().d(
					"---onFling-----velocityX:" + velocityX + " velocityY:"
							+ velocityY);

			boolean result = false;
			// isDown is cleared here so each down is used for at most one fling.
			if (isDown) {
				isDown = false;
				// A fling is ignored if it takes over 350 ms, travels no more than
				// minFlingDistance horizontally, has |vy| above 0.3·|vx|, or has |vx| not above
				// minFlingVelocity. Example: a 200 ms, 150 px fling with vx 2000 and vy 500 at
				// density 2 passes all checks (500 ≤ 600). Assuming 2000 exceeds the velocity
				// floor, it goes to detectRight.
				long time = System.currentTimeMillis() - mDownTime;
				LogUtil.getLogger().d("--------time---------:" + time);
				// 过慢、距离过短、偏竖直或速度过小的滑动不处理
				if(time > 350){
					
				}else if (Math.abs(e2.getX() - e1.getX()) <= minFlingDistance) {

				} else if (Math.abs(velocityY) > 0.3f * Math.abs(velocityX)) {

				} else if (minFlingVelocity >= Math.abs(velocityX)) {

				} else if (velocityX > 0) { // 向右
					result = activity.detectRight();

				} else { // <0 向左
					result = activity.detectLeft();
				}

			}
			return result;
		}

		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2,
				float distanceX, float distanceY) {

			// Only logs, then defers to the default listener.
			LogUtil.getLogger().e("---onScroll-----");
			return super.onScroll(e1, e2, distanceX, distanceY);
		}

	}

	/**
	 * Created in onCreate only while mGesture is true.
	 */
	private GestureDetector mGestureDetector;
}
