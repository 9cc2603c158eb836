/*
 * Drives the paper-plane screen: the user writes a message, watches a staged fly animation while
 * it is broadcast for sending, and then sees the reply plane that comes back. It can also
 * intercept a stranger's plane or open the history. A single main handler advances the animation
 * in delayed steps (SEND_PLANE_FLY, then ZOUNI_STYLE, then FLY_PLANE, then optionally
 * FLY_SENIOR_PLANE). It also runs the network requests for the plane-notice settings. Two
 * broadcast receivers feed in the server's reply plane and new-plane counts. Shared flags
 * (isOperation, ANIM_IS_OVER, isFeedBack, pfe, static IS_BLOW) tie these asynchronous paths
 * together, and upFeedBackUI turns them into the final visible state.
 */
package com.belnevia.shnu.newversion.friends.plane;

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
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.slidingmenu.lib.SlidingMenu;
import com.wisedu.service.util.config.IConfig;
import com.belnevia.shnu.R;
import com.belnevia.shnu.activity.activities.DynamicUtil;
import com.belnevia.shnu.activity.anim.FlyContainer;
import com.belnevia.shnu.activity.anim.PaperPlane;
import com.belnevia.shnu.activity.entity.PaperFlyEntity;
import com.belnevia.shnu.activity.friends.paperplane.ArrivePaperPlaneActivity;
import com.belnevia.shnu.activity.friends.paperplane.CreatePaperPlaneActivity;
import com.belnevia.shnu.activity.friends.paperplane.PaperPlaneHistoryActivity;
import com.belnevia.shnu.activity.friends.paperplane.RecordThread;
import com.belnevia.shnu.common.activity.UMFragment;
import com.belnevia.shnu.common.data.localstorage.LocalDataManager;
import com.belnevia.shnu.common.widget.CustomDialog;
import com.belnevia.shnu.newversion.MainActivity;
import com.belnevia.shnu.util.BaseApplication;
import com.belnevia.shnu.util.Constants;
import com.belnevia.shnu.util.LogUtil;
import com.belnevia.shnu.util.ManyUtils;
import com.belnevia.shnu.util.PreferencesUtil;

import java.util.Date;

import org.json.JSONObject;

public class PlaneFragment extends UMFragment {

	private TextView serverMsgText;
	private RelativeLayout msgLayout;

	private Button leftBtn;

	private Button rightBtn;

	private TextView middleText;

	private EditText paperPlaneEdit;

	private BaseApplication base;

	private ImageView mNewTip;// 新东西提示

	Dialog cancelDialog;
	Dialog clearDialog;
	Dialog noticeDialog;

	private RelativeLayout planeLayout;

	private InputMethodManager im;

	private Button delCountBtn;

	private RelativeLayout editLayout;

	/**
	 * Handler message codes for the animation and request steps; 108 is used as a bare literal for
	 * the initial settings fetch.
	 */
	public final int FLY_PLANE = 101;

	public final int FLY_SENIOR_PLANE = 102;

	public final int ZOUNI_STYLE = 104;

	public final int SEND_PLANE_FLY = 105;

	public final int SHOW_PAPER_PLANE_NOTICE = 106;
	public final int UPDATE_PAPER_RECEIVE = 107;

	private boolean is_add_anim = false;

	private AnimationDrawable zouniAnim = null;

	private ImageView zouniAnimImg;

	/**
	 * Durations in milliseconds: the bottom plane flies for 2400 before FLY_PLANE fires, the top
	 * plane and the zouni animation each run 3000.
	 */
	private int bottomAnimTime = 2400;

	private int topAnimTime = 3000;

	private int zouniAnimTime = 3000;

	/**
	 * Maximum message length; the counter button counts down from this and sending is refused
	 * above it.
	 */
	private int contextSize = 200;

	private RelativeLayout feedBackLayout;
	private ImageView feedBackUserImg;
	private TextView feedBackUserNick;
	private TextView feedBackUserSchool;
	private TextView feedBackUserDis;
	private TextView feedBackUserMsg;
	private Button throwAgainBtn;
	private Button interceptBtn;
	private Button historyBtn;
	private RelativeLayout zouniLayout;
	private TextView countText;

	/**
	 * Static, so it is shared by every instance; set by blowHandler when the recording thread
	 * reports a blow, and read to choose the longer flight and the flyTime sent with the plane.
	 */
	public static boolean IS_BLOW = false;

	private FeedBackReceiver fbr = new FeedBackReceiver();
	private MediaPlayer mSoundPaperFly;
	private SharedPreferences sharedPrefs;
	private FlyContainer topAnimImg;
	private FlyContainer bottomAnimImg;

	/**
	 * While true, the right button acts as a home button instead of a send button.
	 */
	boolean isFeedBack = false;

	boolean isUP = false;

	PaperFlyEntity pfe = null;

	private Context mContext;

	/**
	 * Set once the fly animation has finished; upFeedBackUI only fills the feedback view when it
	 * is true, so a reply that arrives mid-flight waits for the animation's end.
	 */
	boolean ANIM_IS_OVER = false;

	PaperPlaneReceiver ppr = new PaperPlaneReceiver();

	class FeedBackReceiver extends BroadcastReceiver {

		/**
		 * Handles the server's reply to a sent plane. On success it stops the fly sound, keeps the
		 * returned entity in pfe and lets upFeedBackUI show it once the animation is over. On
		 * failure it shows the server's message and resets the screen to the viewing state without
		 * sender details. The detached check stops a broadcast that arrives after the fragment
		 * leaves its activity from touching views.
		 */
		@Override
		public void onReceive(Context context, Intent intent) {
			if (getActivity() == null) {
				return;
			}
			// Marks that a reply came back, so upFeedBackUI does not hide the feedback layout
			// while waiting.
			isBack = true;
			if (intent.getBooleanExtra("isFeedBackOk", true)) {
				try {
					if (mSoundPaperFly != null) {
						mSoundPaperFly.stop();
					}
				} catch (IllegalStateException e) {
					e.printStackTrace();
				}

				isUP = true;
				pfe = (PaperFlyEntity) intent.getSerializableExtra("shnuorgandroid.intent.key.KEY_PAPER_PLANE_FEEDBACK");
				upFeedBackUI(true);
			} else {
				pfe = (PaperFlyEntity) intent.getSerializableExtra("shnuorgandroid.intent.key.KEY_PAPER_PLANE_FEEDBACK");
				serverMsgText.setVisibility(View.VISIBLE);
				serverMsgText.setText(pfe.getMessage());
				feedBackUserMsg.setText("");
				feedBackUserMsg.setVisibility(View.INVISIBLE);

				pfe = null;
				isFeedBack = true;
				middleText.setText(getResources().getString(R.string.home_page_view_paper_plane));
				rightBtn.setBackgroundResource(R.drawable.com_bt_ttb_home);
				leftBtn.setBackgroundResource(R.drawable.com_bt_ttb_option);

				editLayout.setVisibility(View.GONE);
				planeLayout.setVisibility(View.GONE);
				zouniLayout.setVisibility(View.GONE);

				feedBackUserNick.setVisibility(View.INVISIBLE);

				feedBackUserSchool.setVisibility(View.INVISIBLE);
				feedBackUserDis.setVisibility(View.INVISIBLE);
				msgLayout.setVisibility(View.INVISIBLE);

				feedBackLayout.setVisibility(View.VISIBLE);

				((MainActivity) getActivity()).acceptCommentShowAble();
			}

		}

	}

	/**
	 * Listens for plane-reply broadcasts and new-plane-count broadcasts; onDestroyView unregisters
	 * both, so each registration here must stay paired with one there.
	 */
	private void register() {
		mContext.registerReceiver(fbr, new IntentFilter("shnuorgandroid.intent.action.ACTION_PAPER_PLANE_FEEDBACK"));
		mContext.registerReceiver(ppr, new IntentFilter("shnuorgandroid.intent.action.REQUEST_PUBLIC_PAPERFLY_RESULT_ACTION"));
	}

	/**
	 * Builds the view and wires it up. The order matters: views are looked up before listeners and
	 * the input manager, which read them. Receivers are registered before the settings fetch
	 * (message 108) is queued, and the unread badge is shown if the activity reports one.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		View mContentView = inflater.inflate(R.layout.paper_plane_fragment, null);

		base = (BaseApplication) getActivity().getApplication();

		mContext = getActivity();
		findView(mContentView);
		sharedPrefs = PreferenceManager.getDefaultSharedPreferences(mContext);
		setListener();
		im = (InputMethodManager) paperPlaneEdit.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);

		register();

		mHandler.sendEmptyMessage(108);

		if (MainActivity.badgeIsShow()) {
			showNew();
		}
		return mContentView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	/**
	 * Unregisters the receivers and drops every pending handler message, so no delayed animation
	 * step runs against views that no longer exist. It also stops the recording thread.
	 */
	@Override
	public void onDestroyView() {
		mContext.unregisterReceiver(fbr);
		mContext.unregisterReceiver(ppr);
		mHandler.removeCallbacksAndMessages(null);
		if (recordThread != null) {
			recordThread.interrupt();
		}
		super.onDestroyView();
	}

	/**
	 * Looks up every view and puts the screen into its starting "view paper plane" state. The
	 * title reads the viewing text, the edit and plane areas are hidden, and the feedback panel is
	 * shown with sender details hidden. The unread counter is also filled from the application's
	 * count.
	 */
	private void findView(View view) {

		serverMsgText = (TextView) view.findViewById(R.id.server_msg_text);

		msgLayout = (RelativeLayout) view.findViewById(R.id.msg_layout);

		leftBtn = (Button) view.findViewById(R.id.com_title_left_btn);
		rightBtn = (Button) view.findViewById(R.id.com_title_right_btn);
		middleText = (TextView) view.findViewById(R.id.com_title_middle_text);

		rightBtn.setVisibility(View.INVISIBLE);

		paperPlaneEdit = (EditText) view.findViewById(R.id.paper_plane_edit);

		mNewTip = (ImageView) view.findViewById(R.id.com_title_left_left_new);
		editLayout = (RelativeLayout) view.findViewById(R.id.edit_layout);
		planeLayout = (RelativeLayout) view.findViewById(R.id.plane_layout);

		topAnimImg = (FlyContainer) view.findViewById(R.id.topAnimImg);
		bottomAnimImg = (FlyContainer) view.findViewById(R.id.bottomAnimImg);

		delCountBtn = (Button) view.findViewById(R.id.del_count_btn);
		delCountBtn.setText(String.valueOf(contextSize));
		middleText.setText(getResources().getString(R.string.home_page_paper_plane_fly));

		zouniAnimImg = (ImageView) view.findViewById(R.id.zouni_anim_img);

		zouniLayout = (RelativeLayout) view.findViewById(R.id.zouni_layout);
		zouniLayout.setVisibility(View.GONE);

		feedBackLayout = (RelativeLayout) view.findViewById(R.id.feed_back_layout);
		feedBackUserImg = (ImageView) view.findViewById(R.id.pfe_user_img);
		feedBackUserNick = (TextView) view.findViewById(R.id.pfe_user_nick);
		feedBackUserSchool = (TextView) view.findViewById(R.id.pfe_user_school);
		feedBackUserDis = (TextView) view.findViewById(R.id.pfe_user_dis);
		feedBackUserMsg = (TextView) view.findViewById(R.id.pfe_user_msg);

		throwAgainBtn = (Button) view.findViewById(R.id.throw_again_btn);
		interceptBtn = (Button) view.findViewById(R.id.intercept_btn);
		historyBtn = (Button) view.findViewById(R.id.history_btn);
		countText = (TextView) view.findViewById(R.id.count_text);
		showPaperPlaneCount(base.getNewPaperFlyCount());

		isFeedBack = true;
		middleText.setText(getResources().getString(R.string.home_page_view_paper_plane));
		editLayout.setVisibility(View.GONE);
		rightBtn.setBackgroundResource(R.drawable.com_bt_ttb_home);
		leftBtn.setBackgroundResource(R.drawable.com_bt_ttb_option);

		planeLayout.setVisibility(View.GONE);
		zouniLayout.setVisibility(View.GONE);

		feedBackUserNick.setVisibility(View.INVISIBLE);

		feedBackUserSchool.setVisibility(View.INVISIBLE);

		feedBackUserDis.setVisibility(View.INVISIBLE);
		msgLayout.setVisibility(View.INVISIBLE);

		feedBackLayout.setVisibility(View.VISIBLE);

	}

	/**
	 * Main-thread state machine for the send animation and settings requests. Each step schedules
	 * the next with sendMessageDelayed, and onDestroyView clears pending steps.
	 */
	private Handler mHandler = new Handler() {

		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
				// End of the bottom flight (2400 ms after ZOUNI_STYLE). The recording thread is
				// stopped first, so no more blows are detected. If a blow was detected, the plane
				// switches to the top container for another 3000 ms; otherwise the flight ends
				// here and the reply view is shown.
				case FLY_PLANE:
					if (recordThread != null) {
						recordThread.interrupt();
					}
					if (PlaneFragment.IS_BLOW) {
						PlaneFragment.IS_BLOW = false;
						PaperPlane.getInstance(PlaneFragment.this.mContext).stop(bottomAnimImg);
						bottomAnimImg.setVisibility(View.INVISIBLE);
						topAnimImg.setVisibility(View.VISIBLE);
						PaperPlane.getInstance(PlaneFragment.this.mContext).fly(topAnimImg);

						Message msgs = new Message();
						msgs.what = PlaneFragment.this.FLY_SENIOR_PLANE;
						mHandler.sendMessageDelayed(msgs, topAnimTime);

					} else { // 接收放纸飞机
						// Re-enables the title buttons and allows upFeedBackUI to show a reply
						// that may already have arrived.
						ANIM_IS_OVER = true;
						isOperation = true;
						PaperPlane.getInstance(PlaneFragment.this.mContext).stop(bottomAnimImg);
						bottomAnimImg.setVisibility(View.INVISIBLE);
						upFeedBackUI(true);
					}
					break;
				// Ends the longer, blown flight; same finish as the plain path of FLY_PLANE.
				case FLY_SENIOR_PLANE:
					ANIM_IS_OVER = true;
					topAnimImg.setVisibility(View.INVISIBLE);
					PaperPlane.getInstance(PlaneFragment.this.mContext).stop(topAnimImg);
					isOperation = true;
					upFeedBackUI(true);
					break;
				// After the 3000 ms zouni animation, broadcasts the plane and switches to the
				// flying-plane layout. The fly sound is played only when the sound preference is
				// on. Buttons stay blocked (isOperation false) until FLY_PLANE, queued 2400 ms
				// later, finishes the flight.
				case ZOUNI_STYLE:
					if (zouniAnim != null) {
						zouniAnim.stop();
					}
					sendPlane();
					editLayout.setVisibility(View.GONE);
					planeLayout.setVisibility(View.VISIBLE);
					zouniLayout.setVisibility(View.GONE);
					feedBackLayout.setVisibility(View.GONE);
					rightBtn.setBackgroundResource(R.drawable.com_bt_ttb_home);
					leftBtn.setBackgroundResource(R.drawable.com_bt_ttb_option);
					PaperPlane.getInstance(PlaneFragment.this.mContext).fly(bottomAnimImg);
					bottomAnimImg.setVisibility(View.VISIBLE);

					// Releases any earlier player before creating a new one, so repeated sends do
					// not leak players; create may return null, which is only logged.
					if (mSoundPaperFly != null) {
						mSoundPaperFly.release();
					}
					mSoundPaperFly = MediaPlayer.create(mContext, R.raw.paper_plane_fly);
					if (PreferencesUtil.getSound(sharedPrefs)) {
						if (null != mSoundPaperFly) {
							LogUtil.getLogger().d("--null != mSoundPaperFly--mSoundPaperFly-----");
							mSoundPaperFly.start();
						} else {
							LogUtil.getLogger().d("--null == mSoundPaperFly--mSoundPaperFly-----");
						}

					}

					isOperation = false;
					Message flyMsg = new Message();
					flyMsg.what = PlaneFragment.this.FLY_PLANE;
					mHandler.sendMessageDelayed(flyMsg, bottomAnimTime);
					break;
				case SEND_PLANE_FLY:
					sendPlaneFly();
					break;
				case SHOW_PAPER_PLANE_NOTICE:
					createNoticeDialog().show();
					break;
				// Confirmed in the notice dialog: saves the setting that turns plane receiving on.
				case UPDATE_PAPER_RECEIVE: {
					base.showProgressDialog(mContext);
					get(paperPlaneSetUrl);
					break;
				}
				// Sent once from onCreateView: fetches the notice settings, whose reply may open
				// the notice dialog.
				case 108: {
					base.showProgressDialog(mContext);
					get(userCenterSetInfoUrl);
					break;
				}
				default:
					break;
			}
			super.handleMessage(msg);
		};
	};

	/**
	 * Set when FeedBackReceiver has delivered a reply, success or failure.
	 */
	private boolean isBack = false;

	/**
	 * Puts the screen into its result state on the UI thread, hiding the keyboard first. With
	 * found true it does nothing until ANIM_IS_OVER, so it shows the reply only when both the
	 * animation has ended and a reply exists. The animation end and the reply broadcast each call
	 * it, and whichever comes second wins. With found false it shows a "no plane thrown" message.
	 * It dereferences getActivity() without a null check, so callers must be attached.
	 */
	private void upFeedBackUI(final boolean found) {
		getActivity().runOnUiThread(new Runnable() {

			@Override
			public void run() {
				im.hideSoftInputFromWindow(paperPlaneEdit.getWindowToken(), 0);
				LogUtil.getLogger().d("-------upFeedBackUI------" + found);
				if (found) {
					IS_BLOW = false;

					if (ANIM_IS_OVER) {

						isFeedBack = true;
						middleText.setText(getResources().getString(R.string.home_page_view_paper_plane));
						editLayout.setVisibility(View.GONE);
						rightBtn.setBackgroundResource(R.drawable.com_bt_ttb_home);
						leftBtn.setBackgroundResource(R.drawable.com_bt_ttb_option);

						planeLayout.setVisibility(View.GONE);
						zouniLayout.setVisibility(View.GONE);

						if (!isBack) {
							feedBackLayout.setVisibility(View.INVISIBLE);
						}

						// ANIM_IS_OVER is cleared only here, after a reply is shown. When the
						// animation ends with no reply yet, the flag stays set, so a later reply
						// can still be displayed.
						if (pfe != null && ANIM_IS_OVER) {
							ANIM_IS_OVER = false;
							((MainActivity) getActivity()).acceptCommentShowAble();
							feedBackLayout.setVisibility(View.VISIBLE);
							// A reply with a user code shows the sender's avatar, name, department
							// and distance. Without one, only the message text appears, under a
							// generic avatar.
							if (ManyUtils.isNotEmpty(pfe.getCodeUser())) {
								// Sex code "2" picks the girl avatar and icon; any other value
								// gets the boy ones.
								if (pfe.getCodeSex().equals("2")) {
									ImageLoader.getInstance().displayImage(pfe.getIconUser(), feedBackUserImg, R.drawable.com_ic_defaultavatar_girl);
									feedBackUserNick.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.user_ic_girl, 0);
								} else {
									ImageLoader.getInstance().displayImage(pfe.getIconUser(), feedBackUserImg, R.drawable.com_ic_defaultavatar_boy);
									feedBackUserNick.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.user_ic_boy, 0);

								}
								feedBackUserNick.setVisibility(View.VISIBLE);

								feedBackUserSchool.setVisibility(View.VISIBLE);
								feedBackUserDis.setVisibility(View.VISIBLE);

								msgLayout.setVisibility(View.VISIBLE);
								feedBackUserNick.setText(pfe.getNameUser());
								feedBackUserSchool.setText(pfe.getNameDepartment());
								if (ManyUtils.isNotEmpty(pfe.getDistance())) {
									feedBackUserDis.setText(pfe.getDistance());
								} else {
									feedBackUserDis.setVisibility(View.INVISIBLE);
								}

								feedBackUserMsg.setText(pfe.getMessage());
								feedBackUserMsg.setVisibility(View.VISIBLE);
								feedBackUserImg.setOnClickListener(new OnClickListener() {

									@Override
									public void onClick(View v) {
										// Re-checks pfe when clicked, because the field can be
										// replaced or cleared after this listener was set.
										if (pfe != null && ManyUtils.isNotEmpty(pfe.getCodeUser())) {
											DynamicUtil.startActivity(mContext, pfe.getCodeUser());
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
							pfe = null;
							feedBackUserMsg.setText("");
							feedBackUserMsg.setVisibility(View.INVISIBLE);

							isFeedBack = true;
							middleText.setText(getResources().getString(R.string.home_page_view_paper_plane));
							rightBtn.setBackgroundResource(R.drawable.com_bt_ttb_home);
							leftBtn.setBackgroundResource(R.drawable.com_bt_ttb_option);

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
					serverMsgText.setText(getResources().getString(R.string.no_throw_paper_plane));
					feedBackUserMsg.setText("");
					feedBackUserMsg.setVisibility(View.INVISIBLE);

					isFeedBack = true;
					middleText.setText(getResources().getString(R.string.home_page_view_paper_plane));
					rightBtn.setBackgroundResource(R.drawable.com_bt_ttb_home);
					leftBtn.setBackgroundResource(R.drawable.com_bt_ttb_option);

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
	 * Opens or closes the host activity's sliding menu; nothing happens if the activity has none.
	 */
	private void toSlidingMenu() {
		SlidingMenu slidingMenu = ((MainActivity) getActivity()).getSlidingMenuInstance();

		if (slidingMenu != null) {
			slidingMenu.toggle();
		}
	}

	/**
	 * Guards the title buttons: false while a send is being animated, so taps are ignored until
	 * FLY_PLANE or FLY_SENIOR_PLANE sets it back.
	 */
	private boolean isOperation = true;

	private boolean isFromMain = false;

	/**
	 * Attaches all click handlers and the text watcher; called from onCreateView after findView,
	 * since every listener dereferences the views found there.
	 */
	private void setListener() {

		throwAgainBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Opens the plane-writing screen with isSendPaper set, clearing activities above
				// it if it is already in the stack.
				Intent intent = new Intent();
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.putExtra("isSendPaper", true);
				intent.setClass(getActivity(), CreatePaperPlaneActivity.class);
				getActivity().startActivity(intent);
			}
		});

		// The left button's meaning depends on the title text. On the writing screen it either
		// opens the menu, asks before discarding a typed message, or directly returns to the
		// viewing state when the box is empty. On any other screen it opens the menu. In every
		// case it does nothing while a send is animating.
		leftBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (middleText.getText().toString().equals(getString(R.string.home_page_paper_plane_fly))) {
					if (isOperation) {
						if (isFromMain) {
							toSlidingMenu();
						} else {
							if (paperPlaneEdit.getText().toString().length() > 0) {
								createCancelDialog().show();
							} else {
								im.hideSoftInputFromWindow(paperPlaneEdit.getWindowToken(), 0);
								isFeedBack = true;
								middleText.setText(getResources().getString(R.string.home_page_view_paper_plane));
								rightBtn.setBackgroundResource(R.drawable.com_bt_ttb_home);
								leftBtn.setBackgroundResource(R.drawable.com_bt_ttb_option);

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
					}
				} else {
					LogUtil.getLogger().d("------isOperation==true=" + isOperation);
					if (isOperation) {
						toSlidingMenu();
					}
				}
			}
		});

		// On the viewing screen, the right button goes home. On the writing screen it sends: it
		// needs network and 1 to contextSize characters, e.g. 150 characters passes, while 201
		// only shows the too-long toast. An empty box does nothing. The send starts 300 ms later
		// via SEND_PLANE_FLY and blocks the buttons meanwhile.
		rightBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				isUP = false;
				im.hideSoftInputFromWindow(paperPlaneEdit.getWindowToken(), 0);
				if (isOperation) {
					if (isFeedBack) {
						LogUtil.getLogger().d("------isOperation==true=" + isOperation);
						if (isOperation) {
							ManyUtils.toHome();
						}

					} else {
						if (ManyUtils.checkNetwork(mContext)) {
							if (ManyUtils.isNotEmpty(paperPlaneEdit.getText().toString())
									&& paperPlaneEdit.getText().toString().length() <= contextSize) {

								isFromMain = false;
								isOperation = false;
								Message msg = new Message();
								msg.what = PlaneFragment.this.SEND_PLANE_FLY;
								mHandler.sendMessageDelayed(msg, 300);
							} else {
								if (paperPlaneEdit.getText().toString().length() > contextSize) {
									Constants.showShortToast(mContext, getResources().getString(R.string.send_paper_more_200));
								}

							}
						} else {
							Constants.showShortToast(mContext, getResources().getString(R.string.no_network));
						}
					}
				}
			}
		});

		paperPlaneEdit.addTextChangedListener(tw);

		delCountBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				createClearDialog().show();
			}
		});

		// Requests a random plane to intercept; the reply is handled by interceptPaperPlane
		// through onHttpRequestSuccess.
		interceptBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				base.showProgressDialog(mContext);
				get("/sid/imService/vid/interceptPlane");
			}
		});

		historyBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(mContext, PaperPlaneHistoryActivity.class);
				startActivity(intent);
			}
		});

	}

	/** 编辑框监听 */
	private TextWatcher tw = new TextWatcher() {

		// Updates the remaining-character counter as contextSize minus the length, e.g. 150 typed
		// characters show "50" and 210 show "-10". It also switches the send icon between its
		// enabled and disabled look depending on whether any text exists.
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			delCountBtn.setText(String.valueOf(contextSize - paperPlaneEdit.getText().length()));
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

	private RecordThread recordThread;

	class MyHandler extends Handler {

	}

	/**
	 * Receives messages from the recording thread; any message, whatever its content, marks the
	 * plane as blown.
	 */
	MyHandler blowHandler = new MyHandler() {

		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			LogUtil.getLogger().d("-----------mHandlers-------------" + PlaneFragment.IS_BLOW);
			PlaneFragment.IS_BLOW = true;
		}
	};

	/**
	 * Starts a send: loads the zouni frame animation once and keeps it, leaving it null if loading
	 * fails or runs out of memory. It then starts a new recording thread that can flip IS_BLOW,
	 * plays the animation when available and queues ZOUNI_STYLE after 3000 ms. The send still
	 * proceeds without the animation.
	 */
	private void sendPlaneFly() {

		if (!is_add_anim) {
			is_add_anim = true;

			try {
				if (zouniAnim == null) {
					zouniAnimImg.setBackgroundResource(R.drawable.paper_plane_zouni_anim);
					zouniAnim = (AnimationDrawable) zouniAnimImg.getBackground();
				}

			} catch (Exception e) {

				e.printStackTrace();
				zouniAnim = null;
			} catch (OutOfMemoryError e) {
				zouniAnim = null;
				e.printStackTrace();
			}
		}

		recordThread = null;
		recordThread = new RecordThread(blowHandler);// 录音线程
		recordThread.start();

		if (zouniAnim != null) {
			zouniLayout.setVisibility(View.VISIBLE);
			zouniAnim.start();
		}

		Message msg = new Message();
		msg.what = ZOUNI_STYLE;
		mHandler.sendMessageDelayed(msg, zouniAnimTime);

	}

	/**
	 * Builds the outgoing plane from the typed text, the stored location, the current time in
	 * milliseconds and the user token. Sender display fields are left empty, flyTime is "6" only
	 * when blown, and type "1" marks it outgoing. It is handed off as a broadcast limited to this
	 * app's package. The local pfe shadows the field, so the reply slot is untouched.
	 */
	private void sendPlane() {
		middleText.setText(getResources().getString(R.string.home_page_view_paper_plane));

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
		if (PlaneFragment.IS_BLOW) {
			pfe.setFlyTime("6");
		} else {
			pfe.setFlyTime("");
		}

		pfe.setFlyType("1"); // 1 飞出去的 2飞进来的
		Intent intent = new Intent("shnuorgchat_receiver");
		intent.setPackage(mContext.getPackageName());
		intent.putExtra("shnuorgchat_service", "shnuorgpaperfly");
		intent.putExtra("paperfly_send_data", pfe);
		mContext.sendBroadcast(intent);

	}

	/**
	 * Asks before dropping a typed message; confirming returns to the viewing state, but the text
	 * itself is left in the box.
	 */
	public Dialog createCancelDialog() {

		cancelDialog = new AlertDialog.Builder(mContext).setTitle(getString(R.string.common_dilog_info_title)).setMessage(getString(R.string.paperplane_send_cacel))
				.setPositiveButton(getString(R.string.aler_dialog_ok), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						im.hideSoftInputFromWindow(paperPlaneEdit.getWindowToken(), 0);
						isFeedBack = true;
						middleText.setText(getResources().getString(R.string.home_page_view_paper_plane));
						rightBtn.setBackgroundResource(R.drawable.com_bt_ttb_home);
						leftBtn.setBackgroundResource(R.drawable.com_bt_ttb_option);

						editLayout.setVisibility(View.GONE);
						planeLayout.setVisibility(View.GONE);
						zouniLayout.setVisibility(View.GONE);

						feedBackUserNick.setVisibility(View.INVISIBLE);

						feedBackUserSchool.setVisibility(View.INVISIBLE);
						feedBackUserDis.setVisibility(View.INVISIBLE);
						msgLayout.setVisibility(View.INVISIBLE);

						feedBackLayout.setVisibility(View.VISIBLE);
						cancelDialog.dismiss();
					}
				}).setNegativeButton(getString(com.wisedu.service.R.string.cancel), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						cancelDialog.dismiss();
					}
				}).create(); // 创建对话框
		return cancelDialog;

	}

	/** 清空数据提示 */
	public Dialog createClearDialog() {
		// Confirming empties the box, which triggers the text watcher and resets the counter to
		// contextSize.
		clearDialog = new AlertDialog.Builder(mContext).setMessage(getString(R.string.per_empty_msg)).setPositiveButton(getString(R.string.aler_dialog_ok), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				paperPlaneEdit.setText("");
				clearDialog.dismiss();
			}
		}).setNegativeButton(getString(com.wisedu.service.R.string.cancel), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				clearDialog.dismiss();
			}
		}).create(); // 创建对话框

		return clearDialog;
	}

	/**
	 * 通知
	 */
	public Dialog createNoticeDialog() {

		// Asks the user to turn on plane notices; OK queues UPDATE_PAPER_RECEIVE to save the
		// setting. The field is reassigned on each call, so the button handlers dismiss the most
		// recent dialog.
		CustomDialog.Builder builder = new CustomDialog.Builder(mContext);
		builder.setTitle(getString(R.string.user_center_set_paperplane_notice_title));
		builder.setMessage(getString(R.string.user_center_set_paperplane_notice_message));

		builder.setPositiveButton(getResources().getString(R.string.aler_dialog_ok), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				mHandler.sendEmptyMessage(UPDATE_PAPER_RECEIVE);
				noticeDialog.dismiss();
			}
		});

		builder.setNegativeButton(getResources().getString(com.wisedu.service.R.string.cancel), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				noticeDialog.dismiss();
			}
		});

		noticeDialog = builder.create();

		return noticeDialog;
	}

	/**
	 * Request paths are also the dispatch keys in onHttpRequestSuccess, which compares them by
	 * exact string equality.
	 */
	private String paperPlaneSetUrl = "/sid/userCenterService/vid/savePaperplaneSet?flagPaperplane=1";

	private String userCenterSetInfoUrl = "/sid/userCenterService/vid/getNoticeSetInfo";// 接收纸飞机

	/**
	 * Shows the unread plane count on the UI thread, capped for display: e.g. 7 shows "7", 150
	 * shows "99+", and 0 or less hides the badge. It is skipped when detached.
	 */
	private void showPaperPlaneCount(final int count) {
		if (getActivity() != null) {
			getActivity().runOnUiThread(new Runnable() {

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

	}

	/**
	 * Dispatches responses by request path and ignores them once the fragment is detached. The
	 * save request only toasts when state is "1".
	 */
	@Override
	protected void onHttpRequestSuccess(Object obj, String url, String state, String status, String data, String msg) {
		if (getActivity() != null) {
			super.onHttpRequestSuccess(obj, url, state, status, data, msg);

			if (url.equals(paperPlaneSetUrl)) {
				base.dismissProgressDialog();
				if (state != null && state.equals("1")) {
					Constants.showShortToast(mContext, getResources().getString(R.string.user_center_set_paperplane_save_success));
				}
			} else if (url.equals(userCenterSetInfoUrl)) {
				base.dismissProgressDialog();
				JSONObject json;
				try {
					json = new JSONObject(data);
					// A missing flagPaperplane is read as "1", so only an explicit "0" (receiving
					// off) opens the notice dialog.
					if ("0".equals(json.isNull("flagPaperplane") ? "1" : json.getString("flagPaperplane"))) {
						createNoticeDialog().show();
					}

				} catch (Exception e) {
					e.printStackTrace();
				}

			} else if (url.equals("/sid/imService/vid/interceptPlane")) {
				interceptPaperPlane(state, data);
			}
		}
	}

	/**
	 * 拦截纸飞机
	 */
	private void interceptPaperPlane(String state, String data) {
		// On state "1", turns the JSON into an incoming entity, using "" for each missing field,
		// flag 0 for unread, type "2" for incoming and the current time as sort key. It then
		// stores the plane locally and opens the arrival screen with it. A parse error is only
		// printed, so a partly filled entity is still stored and shown.
		base.dismissProgressDialog();
		if ("1".equals(state)) {
			PaperFlyEntity pfe = new PaperFlyEntity();
			JSONObject obj;
			try {
				obj = new JSONObject(data);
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

				pfe.setFlag(0); // 1 表示 已读，0 表示未读
				pfe.setFlyType("2");
				Date date = new Date();
				pfe.setSortTime(String.valueOf(date.getTime()));
			} catch (Exception e) {
				e.printStackTrace();
			}

			LocalDataManager.getInstance(getActivity()).getPaperFly().InsertPaperFlyData(pfe, 134);

			Intent intents = new Intent();
			intents.putExtra("pfe", pfe);
			intents.setClass(mContext, ArrivePaperPlaneActivity.class);
			startActivity(intents);
		}
	}

	public void showNew() {
		if (getActivity() != null) {
			mNewTip.setVisibility(View.VISIBLE);
		}

	}

	public void hideNew() {
		if (getActivity() != null) {
			mNewTip.setVisibility(View.GONE);
		}
	}

	/**
	 * A positive count shows the new badge and zero hides it. A negative count falls back to the
	 * stored NEW_FLAG preference.
	 */
	@Override
	public void onMessageReceivedNotify(int messageCount) {
		if (messageCount > 0) {
			showNew();
		} else if (messageCount == 0)// 已读完
		{
			hideNew();
		} else {
			IConfig config = BaseApplication.getInstance().getPreferenceConfig();
			boolean isNew = config.getBoolean("NEW_FLAG", false);
			if (isNew) {
				showNew();
			} else {
				hideNew();
			}
		}

	}

	/**
	 * Refreshes the unread badge from the application's current count whenever a public plane
	 * result is broadcast.
	 */
	class PaperPlaneReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (getActivity() != null) {
				int paperPlaneCount = base.getNewPaperFlyCount();
				showPaperPlaneCount(paperPlaneCount);
			}

		}

	}
}
