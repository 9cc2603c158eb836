/*
 * Drives MainActivity under Robolectric with user 10001 signed in and checks what the screen does
 * with the backend state st. It covers the header, the side-menu sections placed in center_frame,
 * badges set by broadcasts, push and chat-service broadcasts, version updates and the saved
 * position. Each test starts the activity through the static start helpers, which
 * SettingFragmentTest also calls. It then clicks or broadcasts and idles the main looper before
 * reading views, because fragment transactions and receivers run on that looper. Results that
 * depend on backend replies are polled with StandIns.idleUntil, and the test asserts the flag it
 * returns.
 */
package com.belnevia.shnu.newversion;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.belnevia.shnu.R;
import com.belnevia.shnu.StandIns;
import com.belnevia.shnu.activity.activities.DynamicDetailsForListActivity;
import com.belnevia.shnu.activity.entity.CircleReadState;
import com.belnevia.shnu.activity.friends.paperplane.CreatePaperPlaneActivity;
import com.belnevia.shnu.activity.usercenter.UserCenterActivity;
import com.belnevia.shnu.activity.usercenter.UserCommentActivity;
import com.belnevia.shnu.activity.usercenter.UserFansActivity;
import com.belnevia.shnu.activity.usercenter.UserPostActivity;
import com.belnevia.shnu.common.activity.SysNoticeActivity;
import com.belnevia.shnu.common.chat.chatService;
import com.belnevia.shnu.common.widget.ScoureToast;
import com.belnevia.shnu.newversion.choiceness.ChoicenessFragment;
import com.belnevia.shnu.newversion.circle.CircleFragment;
import com.belnevia.shnu.newversion.dynamic.DynamicMainFragment;
import com.belnevia.shnu.newversion.friends.FriendsFindFragment;
import com.belnevia.shnu.newversion.friends.FriendsMainFragment;
import com.belnevia.shnu.newversion.friends.plane.PlaneFragment;
import com.belnevia.shnu.stub.BackendState;
import com.belnevia.shnu.util.BaseApplication;
import com.belnevia.shnu.util.Constants;
import com.belnevia.shnu.util.PreferencesUtil;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;

import net.tsz.afinal.FinalDb;

import org.elderen.push.XmppMessage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

/** The main screen with zhangsan signed in, against the stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	/**
	 * Application returned by StandIns.up; tests use it for default preferences, recorded
	 * broadcasts and app-level fields such as the pending post id.
	 */
	private BaseApplication base;
	/**
	 * Backend state that tests change before starting the screen and read afterwards.
	 */
	private BackendState st;

	@Before
	public void setUp() throws Exception {
		// StandIns.up must run first so that StandIns.backend exists before its state is read and
		// before logIn.
		base = StandIns.up();
		st = StandIns.backend.state();
		StandIns.logIn("zhangsan", "123456");
	}

	/**
	 * setup() takes the activity through create, start, resume and visible, so the returned screen
	 * is already running; a null intent is handed straight to buildActivity.
	 */
	static MainActivity start(Intent intent) {
		return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
	}

	static MainActivity start() throws Exception {
		MainActivity main = start(null);
		TextView name = main.findViewById(R.id.usernickname);
		// The nickname view is empty until the header has been filled, so non-empty text is the
		// signal that start is done; if it never fills, the calling test fails here.
		assertTrue(StandIns.idleUntil(() -> name.getText().length() > 0));
		return main;
	}

	private Object content(MainActivity main) {
		// Idles first so a fragment transaction queued by a click is committed; without it the
		// previous section would still be found in center_frame.
		shadowOf(Looper.getMainLooper()).idle();
		return main.getSupportFragmentManager().findFragmentById(R.id.center_frame);
	}

	private Class<?> next(MainActivity main) {
		// getNextStartedActivity removes the intent it returns, so consecutive calls see
		// consecutive starts.
		return classOf(shadowOf(main).getNextStartedActivity());
	}

	private static Class<?> classOf(Intent i) {
		try {
			// An intent without a component makes getComponent() return null and this line throw,
			// which also fails the test.
			return Class.forName(i.getComponent().getClassName());
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	/** The download-failed dialog is showing. */
	static boolean failed(android.app.Activity a) {
		// Only the latest dialog is examined; a null title means it uses another layout, and
		// comparing with the string resource keeps the check independent of the locale.
		TextView title = ShadowDialog.getLatestDialog().findViewById(R.id.update_dialog_title);
		return title != null && ShadowDialog.getLatestDialog().isShowing()
				&& a.getString(R.string.update_download_failed).equals(title.getText().toString());
	}

	static String toastText() {
		// Reads toast_text from the latest toast's own view, so this only works for toasts built
		// with that custom layout.
		return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toast_text)).getText().toString();
	}

	private void send(MainActivity main, Intent i) {
		main.sendBroadcast(i);
		// Idling after the broadcast lets registered receivers run before the caller asserts on
		// badges.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void opensWithPicksAndTheHeaderFromTheUserCentre() throws Exception {
		// Setting 50 points before start means the header level comes from them; for example, if
		// st.level(50) is 2, the label expected below is LV3.
		st.user("10001").point = 50;
		MainActivity main = start();
		assertTrue(content(main) instanceof ChoicenessFragment);
		assertEquals(st.user("10001").nameUser, ((TextView) main.findViewById(R.id.usernickname)).getText().toString());
		assertEquals("LV" + (st.level(50) + 1), ((TextView) main.findViewById(R.id.tv_user_level)).getText().toString());
		// With 50 points the level bar is expected to be partly filled, not at zero.
		assertTrue(((ProgressBar) main.findViewById(R.id.pb_user_level)).getProgress() > 0);
	}

	@Test
	public void aFailedUserCentreRequestShowsTheCachedHeader() throws Exception {
		start();
		// Clearing the sessions makes the second start's user-centre request fail, so the name can
		// only come from what the first start cached.
		st.sessions.clear();
		MainActivity again = start(null);
		TextView name = again.findViewById(R.id.usernickname);
		assertTrue(StandIns.idleUntil(() -> st.user("10001").nameUser.equals(name.getText().toString())));
	}

	@Test
	public void sideMenuSwitchesTheSection() throws Exception {
		MainActivity main = start();
		// Menu items and expected fragments are paired by index; choiceness comes last, so the
		// loop also checks returning to the first section.
		int[] items = { R.id.menu_circle, R.id.menu_find, R.id.menu_plane, R.id.menu_letter, R.id.menu_setting,
				R.id.menu_choiceness };
		Class<?>[] fragments = { CircleFragment.class, FriendsFindFragment.class, PlaneFragment.class,
				FriendsMainFragment.class, SettingFragment.class, ChoicenessFragment.class };
		for (int i = 0; i < items.length; i++) {
			main.findViewById(items[i]).performClick();
			assertTrue(fragments[i].isInstance(content(main)));
			assertTrue(main.findViewById(items[i]).isSelected());
		}
	}

	@Test
	public void aRecreatedScreenKeepsItsSectionEvenWhenOpenedByAPicksLink() throws Exception {
		// A choiceness link would select the picks section on create; after switching to circle
		// and recreating, the test expects circle to stay instead of the link being applied again.
		Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("content://" + base.getPackageName() + "/choiceness"));
		ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class, link).setup();
		c.get().findViewById(R.id.menu_circle).performClick();
		// Idling commits the circle transaction so it is part of the state saved by recreate.
		shadowOf(Looper.getMainLooper()).idle();
		c.recreate();
		Object section = content(c.get());
		assertTrue(section instanceof CircleFragment && ((CircleFragment) section).isVisible());
	}

	@Test
	public void dynamicWithPendingPostsOpensMineAndClearsTheBadge() throws Exception {
		// Two pending posts are stored before start so that onCreate finds them and shows the
		// badge.
		PreferencesUtil.setNewDynamic(PreferenceManager.getDefaultSharedPreferences(base), 2);
		MainActivity main = start();
		assertEquals(View.VISIBLE, main.findViewById(R.id.dynamic_badge).getVisibility());
		main.findViewById(R.id.menu_dynamic).performClick();
		assertTrue(content(main) instanceof DynamicMainFragment);
		assertEquals(View.GONE, main.findViewById(R.id.dynamic_badge).getVisibility());
		// Opening the posts section is expected to reset the stored count to 0 as well as hide the
		// badge.
		assertEquals(0, PreferencesUtil.getNewDynamic(PreferenceManager.getDefaultSharedPreferences(base)));
	}

	@Test
	public void headerOpensTheUserCentreAndItsLists() throws Exception {
		MainActivity main = start();
		int[] views = { R.id.user_center_sliding, R.id.attention, R.id.fans, R.id.post, R.id.comment };
		// Attention and fans both open UserFansActivity, so the two clicks are only told apart by
		// order.
		Class<?>[] screens = { UserCenterActivity.class, UserFansActivity.class, UserFansActivity.class,
				UserPostActivity.class, UserCommentActivity.class };
		for (int i = 0; i < views.length; i++) {
			main.findViewById(views[i]).performClick();
			assertEquals(screens[i], next(main));
		}
	}

	@Test
	public void dailyPointsShowTheScoreToast() throws Exception {
		MainActivity main = start();
		// The score toast follows a backend reply, so the test waits for any toast to appear
		// first.
		assertTrue(StandIns.idleUntil(() -> ShadowToast.getLatestToast() != null));
		// The template's "@" is replaced by the point count; for example, a template "+@" with 5
		// points gives "+5".
		assertEquals(st.score.pointState.replace("@", String.valueOf(st.score.point)), toastText());
		// lastScoreDay holds today's ISO date, which records that the daily award was given.
		assertEquals(java.time.LocalDate.now().toString(), st.user("10001").lastScoreDay);
	}

	@Test
	public void bindsTheDeviceForPush() throws Exception {
		start();
		// The binding in st.pushBindings maps StandIns.DEVICE_ID to the signed-in user's code.
		assertTrue(StandIns.idleUntil(() -> "10001".equals(st.pushBindings.get(StandIns.DEVICE_ID))));
	}

	@Test
	public void storesTheOwnUserInfo() throws Exception {
		start();
		// The user's own info is stored under userName in the "user" preferences file.
		assertTrue(StandIns.idleUntil(() -> st.user("10001").nameUser.equals(base.getSharedPreferences("user", 0)
				.getString("userName", ""))));
	}

	@Test
	public void savesTheAnsweringMachineSettings() throws Exception {
		start();
		assertTrue(StandIns.idleUntil(() -> PreferenceManager.getDefaultSharedPreferences(base).contains("recordInfo")));
	}

	@Test
	public void startsPushAndKeepsTheChatServiceAlive() throws Exception {
		start();
		// One second of looper time lets delayed broadcasts go out before they are checked.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertTrue(shadowOf(base).getBroadcastIntents().stream()
				.anyMatch(i -> "ibuluo.intent.action.BOOT_ALARM".equals(i.getAction())));
		assertTrue(shadowOf(base).getBroadcastIntents().stream().anyMatch(i -> "shnuorginit_chat_server"
				.equals(i.getStringExtra("shnuorgchat_service"))));
	}

	@Test
	public void theChatServiceIsNoLongerKeptAliveOnceTheScreenIsGone() throws Exception {
		ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
		c.pause().stop().destroy();
		// Broadcasts from the start are cleared, so only those sent during the four idle minutes
		// after destroy count.
		shadowOf(base).clearBroadcastIntents();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(4));
		assertFalse(shadowOf(base).getBroadcastIntents().stream().anyMatch(i -> "shnuorginit_chat_server"
				.equals(i.getStringExtra("shnuorgchat_service"))));
	}

	@Test
	public void systemNoticesOpenOneScreenEach() throws Exception {
		MainActivity main = start();
		// The notice screen is started after a backend reply, so the test waits until some
		// activity has been started.
		assertTrue(StandIns.idleUntil(() -> shadowOf(main).peekNextStartedActivity() != null));
		Intent notice = shadowOf(main).getNextStartedActivity();
		assertEquals(SysNoticeActivity.class, classOf(notice));
		// Only whether the titles are empty is compared, not the text itself.
		assertEquals(st.notices.get(0).title.length() > 0, notice.getStringExtra("sys_notice_title").length() > 0);
		// The systimestamp preference is expected to be moved off "0" once the notices have been
		// fetched.
		assertFalse("0".equals(PreferencesUtil.getTimeStamp(main, "systimestamp")));
	}

	@Test
	public void aNewVersionOffersTheUpdateAndDownloadsIt() throws Exception {
		st.version.versionName = "1.2.0";
		byte[] apk = "the package of 1.2.0".getBytes(StandardCharsets.UTF_8);
		// These bytes are what the download must write to disk, compared byte for byte below.
		st.version.apk = apk;
		MainActivity main = start();
		// Three seconds of looper time let the version check run, and the dialog then follows its
		// reply.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertTrue(StandIns.idleUntil(() -> ShadowDialog.getLatestDialog() != null));
		ShadowDialog.getLatestDialog().findViewById(R.id.update_dialog_ok).performClick();
		Intent[] install = new Intent[1];
		// Every started intent is drained, and the last ACTION_VIEW one is kept, because other
		// screens may be started before the installer.
		assertTrue(StandIns.idleUntil(() -> {
			for (Intent i; (i = shadowOf(main).getNextStartedActivity()) != null; ) {
				if (Intent.ACTION_VIEW.equals(i.getAction())) install[0] = i;
			}
			return install[0] != null;
		}));
		assertEquals("application/vnd.android.package-archive", install[0].getType());
		// The file at the intent's data path must hold exactly the served package bytes.
		assertArrayEquals(apk, Files.readAllBytes(Paths.get(install[0].getData().getPath())));
		assertEquals("1.2.0", PreferencesUtil.getCheckVersion(PreferenceManager.getDefaultSharedPreferences(base)).getVersionName());
	}

	@Test
	public void anUrgentUpdateThatCannotBeHadClosesTheApp() throws Exception {
		st.version.versionName = "1.2.0";
		// A forced version with no package bytes set here is expected to fail its download.
		st.version.forced = true;
		MainActivity main = start();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertTrue(StandIns.idleUntil(() -> ShadowDialog.getLatestDialog() != null));
		Dialog urgent = ShadowDialog.getLatestDialog();
		// The urgent dialog hides cancel, so the update cannot be put off.
		assertEquals(View.GONE, urgent.findViewById(R.id.update_dialog_cancel).getVisibility());
		urgent.findViewById(R.id.update_dialog_ok).performClick();
		assertTrue(StandIns.idleUntil(() -> failed(main)));
		// Cancel on the failed-download dialog is expected to finish the activity.
		ShadowDialog.getLatestDialog().findViewById(R.id.update_dialog_cancel).performClick();
		assertTrue(main.isFinishing());
	}

	@Test
	public void locationFillsTheCurrentPosition() throws Exception {
		// The location preference holds "latitude,longitude", which start parses into
		// Constants.LATITUDE and LONGITUDE.
		PreferenceManager.getDefaultSharedPreferences(base).edit().putString("baidu_location", "31.16,121.41").commit();
		start();
		assertEquals(31.16, Constants.LATITUDE, 1e-6);
		assertEquals(121.41, Constants.LONGITUDE, 1e-6);
	}

	@Test
	public void theAddressOfThePositionIsKept() throws Exception {
		PreferenceManager.getDefaultSharedPreferences(base).edit().putString("baidu_location", "31.16,121.41")
				.putString("baidu_address", "上海市桂林路100号").commit();
		start();
		// The saved address text is copied to Constants.NOW_ADDRESS after start, so the test polls
		// for it.
		assertTrue(StandIns.idleUntil(() -> "上海市桂林路100号".equals(Constants.NOW_ADDRESS)));
	}

	@Test
	public void aPushedPostOpensItsDetails() throws Exception {
		// A post id left on the application makes start open that post's details.
		base.setIdPoast("p1");
		MainActivity main = start(null);
		Intent i = shadowOf(main).getNextStartedActivity();
		// Other screens may be started first; if none is the details screen, i ends up null and
		// the next line throws.
		while (i != null && !DynamicDetailsForListActivity.class.equals(classOf(i))) {
			i = shadowOf(main).getNextStartedActivity();
		}
		assertEquals("p1", i.getStringExtra("idPost"));
		// The id is reset to an empty string once used, so a later start does not open the post
		// again.
		assertEquals("", base.getIdPoast());
	}

	@Test
	public void aDeepLinkOpensFindFriends() throws Exception {
		Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("content://" + base.getPackageName() + "/findfriends"));
		MainActivity main = start(link);
		assertTrue(content(main) instanceof FriendsFindFragment);
	}

	@Test
	public void badgesOnCreateFollowTheSavedCounts() throws Exception {
		// Both counts are saved before start, so the badges come from onCreate and not from a
		// broadcast.
		base.AddNewPaperFlyCount();
		base.getPreferenceConfig().setBoolean("FANS_NEW_FLAG", true);
		MainActivity main = start();
		assertEquals(View.VISIBLE, main.findViewById(R.id.paple_badge).getVisibility());
		assertEquals(View.VISIBLE, main.findViewById(R.id.fans_badge).getVisibility());
		assertTrue(base.getPreferenceConfig().getBoolean("NEW_FLAG", false));
	}

	@Test
	public void backOpensTheMenuThenAsksForASecondPress() throws Exception {
		MainActivity main = start();
		// The first back press opens the side menu instead of leaving.
		main.onBackPressed();
		assertTrue(main.getSlidingMenuInstance().isMenuShowing());
		main.onBackPressed();
		// a second press within 3 s would end the process (System.exit), which a test cannot survive
		assertEquals(main.getString(R.string.press_back_again_to_exit), toastText());
		assertFalse(main.isFinishing());
	}

	@Test
	public void menuKeyTogglesTheMenu() throws Exception {
		MainActivity main = start();
		main.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
		assertTrue(main.getSlidingMenuInstance().isMenuShowing());
	}

	@Test
	public void restartShowsTheChangedNickname() throws Exception {
		ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
		// The test waits for the header first, so the name set on the next line is the only
		// change; restart must re-read Constants.USERNAME.
		StandIns.idleUntil(() -> ((TextView) c.get().findViewById(R.id.usernickname)).getText().length() > 0);
		Constants.USERNAME = "新名字";
		c.pause().stop().restart();
		assertEquals("新名字", ((TextView) c.get().findViewById(R.id.usernickname)).getText().toString());
	}

	@Test
	public void plusMenuOffersFindAndCreate() throws Exception {
		MainActivity main = start();
		// show is static and anchors the plus popup; its views are then reached through the static
		// topView.
		MainActivity.show(main.findViewById(R.id.user_center_sliding), main);
		MainActivity.topView.findPaperfly.performClick();
		Intent i = shadowOf(main).getNextStartedActivity();
		assertEquals(CreatePaperPlaneActivity.class, classOf(i));
		assertTrue(i.getBooleanExtra("isSendPaper", false));
		MainActivity.topView.findSomeone.performClick();
		// Find someone switches the section, so the transaction has to be committed before content
		// is read.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(content(main) instanceof FriendsFindFragment);
	}

	@Test
	public void commentBroadcastsCountNewPosts() throws Exception {
		MainActivity main = start();
		Intent plus = new Intent("shnuorgandroid.intent.action.COMMENT_ACTION");
		send(main, plus);
		assertEquals(View.VISIBLE, main.findViewById(R.id.dynamic_badge).getVisibility());
		// Copying plus keeps its action; isShow false is the extra that hides the badge again.
		send(main, new Intent(plus).putExtra("isShow", false));
		assertEquals(View.GONE, main.findViewById(R.id.dynamic_badge).getVisibility());
	}

	@Test
	public void letterBroadcastsSetTheLetterBadge() throws Exception {
		MainActivity main = start();
		send(main, new Intent("shnuorgaccept_message_broadcast"));
		assertEquals(View.VISIBLE, main.findViewById(R.id.letter_badge).getVisibility());
		// A key_result of "0" and a noRead of 1 are the extras this test expects to clear the
		// letter badge.
		send(main, new Intent("shnuorgandroid.intent.action.ACTION_FRIEND_MAIN_NO_READ").putExtra("key_result", "0")
				.putExtra("noRead", 1));
		assertEquals(View.GONE, main.findViewById(R.id.letter_badge).getVisibility());
	}

	@Test
	public void fansBroadcastsSetTheFansBadge() throws Exception {
		MainActivity main = start();
		send(main, new Intent("shnuorgaccept_new_fans_message_broadcast")
				.putExtra("shnuorgandroid.intent.action.COMMENT_NEW_FANS_COUNT_ACTION", "2"));
		assertEquals(View.VISIBLE, main.findViewById(R.id.fans_badge).getVisibility());
		send(main, new Intent("shnuorgdismiss_new_fans"));
		assertEquals(View.GONE, main.findViewById(R.id.fans_badge).getVisibility());
	}

	@Test
	public void arrivedPlanesSetThePlaneBadge() throws Exception {
		MainActivity main = start();
		// The count is raised before the broadcast so the receiver finds a non-zero count to show.
		base.AddNewPaperFlyCount();
		send(main, new Intent("shnuorgandroid.intent.action.REQUEST_PUBLIC_PAPERFLY_RESULT_ACTION"));
		assertEquals(View.VISIBLE, main.findViewById(R.id.paple_badge).getVisibility());
	}

	@Test
	public void aCircleMessageMarksTheCircleUnread() throws Exception {
		MainActivity main = start();
		send(main, new Intent("shnuorgcircle_accept_message_broadcast").putExtra("circle_accept_message_data", "c9"));
		// The receiver stores the circle id in the FinalDb table with readflag "0".
		CircleReadState saved = FinalDb.create(base.getDaoConfig()).findById("c9", CircleReadState.class);
		assertEquals("0", saved.getReadflag());
	}

	/** A view shown in a popup window over the screen. */
	private static View popup(MainActivity main, int id) {
		// Searches every root view added to the window manager, popup windows included, and
		// returns the first match; it gives null when no window holds the id.
		for (View v : ((ShadowWindowManagerImpl) Shadow.extract(main.getWindowManager())).getViews()) {
			if (v.findViewById(id) != null) {
				return v.findViewById(id);
			}
		}
		return null;
	}

	@Test
	public void aCommentBannerCountsANewPostAndOpensIt() throws Exception {
		MainActivity main = start();
		// The extras carry the message text, the author's name, the post id and a type, and they
		// fill the banner popup.
		send(main, new Intent("shnuorgandroid.intent.action.REQUEST_COMMENT_RESULT_ACTION").putExtra("msg", "回复了你")
				.putExtra("nameUser", "lisi").putExtra("id", "p1").putExtra("type", 1));
		TextView text = (TextView) popup(main, R.id.tv_home_comment_context_popwindow);
		assertEquals("回复了你", text.getText().toString());
		assertEquals(View.VISIBLE, main.findViewById(R.id.dynamic_badge).getVisibility());
		text.performClick();
		assertEquals(DynamicDetailsForListActivity.class, next(main));
	}

	@Test
	public void aPushedCommentCountsOnceAndIsClearedWhenRead() throws Exception {
		MainActivity main = start();
		Robolectric.buildService(chatService.class).create();
		// The push body names notice type 1 for post 20001; the stored count must be exactly 1.
		send(main, new Intent(chatService.ACTION_PUSH).putExtra("EXTRA_PUSH_MESSAGE",
				new XmppMessage("server", "{type:'notice',noticeType:1,id:'20001',nameUser:'lisi',msg:'nice'}")));
		assertEquals(1, PreferencesUtil.getNewDynamic(PreferenceManager.getDefaultSharedPreferences(main)));
		// Tapping the banner is expected to reset the stored count and hide the posts badge.
		popup(main, R.id.tv_home_comment_context_popwindow).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, PreferencesUtil.getNewDynamic(PreferenceManager.getDefaultSharedPreferences(main)));
		assertEquals(View.GONE, main.findViewById(R.id.dynamic_badge).getVisibility());
	}
}
