package com.belnevia.shnu.common.chat;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

import com.belnevia.shnu.R;
import com.belnevia.shnu.activity.entity.FriendTalkListEntity;
import com.belnevia.shnu.activity.entity.PaperFlyEntity;
import com.belnevia.shnu.common.activity.UMActivity;
import com.belnevia.shnu.common.activity.UMForSlidingActivity;
import com.belnevia.shnu.common.data.localstorage.LocalDataManager;
import com.belnevia.shnu.util.BaseApplication;
import com.belnevia.shnu.util.LogUtil;
import com.wisedu.service.util.config.IConfig;

import org.elderen.push.XmppManager;
import org.elderen.push.XmppMessage;
import org.elderen.push.config.Configurations;
import org.elderen.push.notice.BaseMessageProcessor;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The app's chat service, started by BaseApplication. It keeps the signed-in user's XMPP account
 * (mXmppManager, named by the user's codeUser, password the manifest's ELDEREN_API_SECRET) on
 * the push server, takes the commands of the "shnuorgchat_receiver" broadcast (extra
 * "shnuorgchat_service"): "shnuorginit_chat_server" and "shnuorgsystem_noticeCheck" connect
 * unless connected (the server then hands over what it kept while the app was away),
 * "shnuorgpaperfly" sends the PaperFlyEntity of extra "paperfly_send_data" to the server,
 * "shnuorgletter" sends the letter of extra "msg" to the user of extra "talkCode" through the server,
 * "shnuorgsystem_chat_disconnect" disconnects. Incoming messages come back from
 * BaseMessageProcessor as the broadcast ACTION_PUSH and become the app's own broadcasts.
 * <p>
 * Settings (preference config, defaults in resources): XMPP_HOST (R.string.xmpp_host,
 * 127.0.0.1) and XMPP_PORT (R.string.xmpp_port, 5222) of the push server; the domain stays the
 * Configurations default, push.example. The server's account there is "server".
 * <p>
 * Message format: each message body is one JSON object whose "type" says what it is.
 * App to server:
 * <ul>
 * <li>{"type":"paperfly", "flyType":"1" thrown | "2" thrown back, "idPaperPlane" (of a plane thrown
 * back), "codeUser", "message", "latitude", "longitude", "sortTime", "flyTime" ("6" when blown, else "")}</li>
 * <li>{"type":"letter", "codeUser", "msg"} a letter to the user codeUser, which the server passes on
 * as the letter below; letters to "101" are feedback, kept by the server.</li>
 * </ul>
 * Server to app:
 * <ul>
 * <li>{"type":"paperfly_send", "ok":bool} whether a thrown plane was taken (false: too many
 * today): "shnuorgsend_paperfly_broadcast" with send_message_data_flag = ok.</li>
 * <li>{"type":"paperfly_feedback", "ok":true, plane fields} the answer to a thrown plane: whom it
 * reached (codeUser "" shows only content), or {"type":"paperfly_feedback", "ok":false, "msg"}:
 * ACTION_PAPER_PLANE_FEEDBACK with isFeedBackOk = ok and KEY_PAPER_PLANE_FEEDBACK = a
 * PaperFlyEntity of the plane fields, whose message is msg when not ok.</li>
 * <li>{"type":"paperfly_arrived", plane fields} a plane landed for the user: stored unread, counted, set
 * as BaseApplication's paper-plane entity with PAPERFLY_ARRIED true, then
 * REQUEST_PAPERFLY_RESULT_ACTION and REQUEST_PUBLIC_PAPERFLY_RESULT_ACTION.</li>
 * <li>{"type":"notice", "noticeType":int, "id", "nameUser", "msg"} a comment, @ or other notice:
 * REQUEST_COMMENT_RESULT_ACTION with msg, nameUser, id and type = noticeType (UMActivity: 1 a
 * comment on a post, which also counts one new post through COMMENT_ACTION, here or, when the main
 * screen is in front, by its banner; 5 and 9 a post; 6 an
 * activity; 7 a topic; 10-12 a circle; 14 a user).</li>
 * <li>{"type":"fans", "count":int} new fans: "shnuorgaccept_new_fans_message_broadcast".</li>
 * <li>{"type":"letter", "codeUser", "nameUser", "iconUser", "codeSex", "msg"} a letter: stored as
 * one more unread in that user's conversation, then "shnuorgaccept_message_broadcast".</li>
 * <li>{"type":"circle", "idCircle"} a circle message: "shnuorgcircle_accept_message_broadcast".</li>
 * <li>{"type":"version", "upgradeType", "versionName", "apkSize", "upgradeURI", "upgradeDesc"}
 * a new version: "shnuorgresult_version_check" with key_result "1" and data = the message.</li>
 * </ul>
 * Plane fields: "idPaperPlane", "codeUser", "nameUser", "iconUser", "codeSex", "content",
 * "nameSchool", "nameDepartment", "distance", "timestamp" (as /sid/imService/vid/interceptPlane).
 */
public class chatService extends Service {

	/** The broadcast BaseMessageProcessor gives each incoming message as. */
	public static final String ACTION_PUSH = "shnuorgchat_push_message";

	public static final String SERVER = "server";

	public static XmppManager mXmppManager;

	private final BroadcastReceiver commands = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String command = intent.getStringExtra("shnuorgchat_service");
			LogUtil.getLogger().d("chatService command " + command);
			if ("shnuorginit_chat_server".equals(command)
					|| "shnuorgsystem_noticeCheck".equals(command)) {
				connect();
			} else if ("shnuorgpaperfly".equals(command)) {
				sendPaperFly((PaperFlyEntity) intent.getSerializableExtra("paperfly_send_data"));
			} else if ("shnuorgletter".equals(command)) {
				sendLetter(intent.getStringExtra("talkCode"), intent.getStringExtra("msg"));
			} else if ("shnuorgsystem_chat_disconnect".equals(command) && mXmppManager != null) {
				mXmppManager.disconnectSync();
				mXmppManager.close();
				mXmppManager = null;
			}
		}
	};

	private final BroadcastReceiver pushes = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			XmppMessage message = (XmppMessage) intent.getSerializableExtra("EXTRA_PUSH_MESSAGE");
			try {
				receive(new JSONObject(message.getBody()));
			} catch (JSONException e) {
				LogUtil.getLogger().e(e);
			}
		}
	};

	@Override
	public void onCreate() {
		super.onCreate();
		registerReceiver(commands, new IntentFilter("shnuorgchat_receiver"));
		registerReceiver(pushes, new IntentFilter(ACTION_PUSH));
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		connect();
		return START_STICKY;
	}

	@Override
	public void onDestroy() {
		unregisterReceiver(commands);
		unregisterReceiver(pushes);
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	/** Connects the signed-in user's account; nothing while nobody is signed in. */
	private void connect() {
		String codeUser = BaseApplication.getInstance().getUserToken();
		if (codeUser.length() == 0) {
			return;
		}
		if (mXmppManager == null) {
			IConfig config = BaseApplication.getInstance().getPreferenceConfig();
			Configurations configurations = new Configurations.Builder(this)
					.setPushHost(config.getString("XMPP_HOST", getString(R.string.xmpp_host)))
					.setPushPort(Integer.parseInt(config.getString("XMPP_PORT",
							getString(R.string.xmpp_port))))
					.setActionForReceiver(ACTION_PUSH).build();
			mXmppManager = new XmppManager(this, configurations, codeUser,
					new BaseMessageProcessor());
		}
		mXmppManager.connect();
	}

	private void sendPaperFly(PaperFlyEntity pfe) {
		connect();
		if (pfe == null || mXmppManager == null) {
			return;
		}
		try {
			JSONObject json = new JSONObject().put("type", "paperfly")
					.put("flyType", pfe.getFlyType()).put("idPaperPlane", pfe.getPaperPlaneId())
					.put("codeUser", pfe.getCodeUser()).put("message", pfe.getMessage())
					.put("latitude", pfe.getLatitude()).put("longitude", pfe.getLongitude())
					.put("sortTime", pfe.getSortTime()).put("flyTime", pfe.getFlyTime());
			mXmppManager.sendMessage(SERVER, json.toString());
		} catch (JSONException e) {
			LogUtil.getLogger().e(e);
		}
	}

	private void sendLetter(String talkCode, String msg) {
		connect();
		if (mXmppManager == null) {
			return;
		}
		try {
			mXmppManager.sendMessage(SERVER, new JSONObject().put("type", "letter")
					.put("codeUser", talkCode).put("msg", msg).toString());
		} catch (JSONException e) {
			LogUtil.getLogger().e(e);
		}
	}

	private void receive(JSONObject json) {
		String type = json.optString("type");
		Intent out;
		if ("paperfly_send".equals(type)) {
			out = new Intent("shnuorgsend_paperfly_broadcast");
			out.putExtra("send_message_data_flag", json.optBoolean("ok"));
		} else if ("paperfly_feedback".equals(type)) {
			PaperFlyEntity pfe = plane(json);
			boolean ok = json.optBoolean("ok");
			if (!ok) {
				pfe.setMessage(json.optString("msg"));
			}
			out = new Intent("shnuorgandroid.intent.action.ACTION_PAPER_PLANE_FEEDBACK");
			out.putExtra("isFeedBackOk", ok);
			out.putExtra("shnuorgandroid.intent.key.KEY_PAPER_PLANE_FEEDBACK", pfe);
		} else if ("paperfly_arrived".equals(type)) {
			PaperFlyEntity pfe = plane(json);
			pfe.setFlyType("2");
			pfe.setReadflag("noread");
			LocalDataManager.getInstance(this).getPaperFly().InsertPaperFlyData(pfe, 134);
			BaseApplication base = BaseApplication.getInstance();
			base.setPaperFlyEntity(pfe);
			base.AddNewPaperFlyCount();
			UMActivity.PAPERFLY_ARRIED = true;
			UMForSlidingActivity.PAPERFLY_ARRIED = true;
			sendBroadcast(new Intent("shnuorgandroid.intent.action.REQUEST_PAPERFLY_RESULT_ACTION"));
			out = new Intent("shnuorgandroid.intent.action.REQUEST_PUBLIC_PAPERFLY_RESULT_ACTION");
		} else if ("notice".equals(type)) {
			int noticeType = json.optInt("noticeType");
			// counted here unless the main screen's banner counts it
			if (noticeType == 1 && !(BaseApplication.getInstance().getFront() instanceof UMForSlidingActivity)) {
				Intent count = new Intent("shnuorgandroid.intent.action.COMMENT_ACTION");
				count.putExtra("shnuorgandroid.intent.action.COMMENT_COUNT_ACTION", 1);
				sendBroadcast(count);
			}
			out = new Intent("shnuorgandroid.intent.action.REQUEST_COMMENT_RESULT_ACTION");
			out.putExtra("msg", json.optString("msg"));
			out.putExtra("nameUser", json.optString("nameUser"));
			out.putExtra("id", json.optString("id"));
			out.putExtra("type", noticeType);
		} else if ("fans".equals(type)) {
			out = new Intent("shnuorgaccept_new_fans_message_broadcast");
			out.putExtra("shnuorgandroid.intent.action.COMMENT_NEW_FANS_COUNT_ACTION",
					String.valueOf(json.optInt("count")));
		} else if ("letter".equals(type)) {
			countLetter(json);
			out = new Intent("shnuorgaccept_message_broadcast");
		} else if ("circle".equals(type)) {
			out = new Intent("shnuorgcircle_accept_message_broadcast");
			out.putExtra("circle_accept_message_data", json.optString("idCircle"));
			out.putExtra("noReadMiss", true);
		} else if ("version".equals(type)) {
			out = new Intent("shnuorgresult_version_check");
			out.putExtra("key_result", "1");
			out.putExtra("data", json.toString());
		} else {
			LogUtil.getLogger().w("chatService: unknown message " + json);
			return;
		}
		sendBroadcast(out);
	}

	/** Stores the letter as one more unread in the conversation with its sender (LocalDataManager 147). */
	private void countLetter(JSONObject json) {
		FriendTalkListEntity talk = new FriendTalkListEntity();
		talk.setTalkCode(json.optString("codeUser"));
		talk.setTalkName(json.optString("nameUser"));
		talk.setTalkIcon(json.optString("iconUser"));
		talk.setSex(json.optString("codeSex"));
		LocalDataManager.getInstance(this).getChat().saveMessage(talk, json.optString("msg"), false);
	}

	private static PaperFlyEntity plane(JSONObject json) {
		PaperFlyEntity pfe = new PaperFlyEntity();
		pfe.setPaperPlaneId(json.optString("idPaperPlane"));
		pfe.setCodeUser(json.optString("codeUser"));
		pfe.setNameUser(json.optString("nameUser"));
		pfe.setIconUser(json.optString("iconUser"));
		pfe.setCodeSex(json.optString("codeSex"));
		pfe.setMessage(json.optString("content"));
		pfe.setNameSchool(json.optString("nameSchool"));
		pfe.setNameDepartment(json.optString("nameDepartment"));
		pfe.setDistance(json.optString("distance"));
		pfe.setAcceptTime(json.optString("timestamp"));
		return pfe;
	}
}
