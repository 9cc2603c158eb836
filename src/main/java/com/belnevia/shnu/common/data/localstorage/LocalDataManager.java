package com.belnevia.shnu.common.data.localstorage;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;

import com.belnevia.shnu.activity.entity.CircleReadState;
import com.belnevia.shnu.activity.entity.FriendTalkEntity;
import com.belnevia.shnu.activity.entity.FriendTalkListEntity;
import com.belnevia.shnu.activity.entity.PaperFlyEntity;
import com.belnevia.shnu.common.data.chat.ChatListHeadEntity;
import com.belnevia.shnu.util.BaseApplication;
import com.belnevia.shnu.util.LogUtil;

import net.tsz.afinal.FinalDb;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The app's local store, kept in the FinalDb of BaseApplication.getDaoConfig(). A request is done
 * at once on the caller's thread; its answer is posted to the main thread through
 * DataTransmitResponse, to the given callback, or for getChat() and getPaperFly() to the Context
 * given to getInstance when it is a DataTransmit.
 * <p>
 * getSaveData().execData requests:
 * 103 saves the campus feed (a List of DynamicParentEntity) and 104 reads it back as a
 * LocalDataEntity, whose list is null when nothing is saved; 104 is always answered, even when the
 * read fails. 313 saves the recent posts of my circles (RecentlyEntity), 314 reads them. 315 saves
 * my circles (a List of GroupHomeEntity; null clears them), 316 reads them, and 317 reads them too,
 * asked while the list loads online. 318 stores a CircleReadState as a FinalDb row keyed by its
 * circleId, where CircleMyCircleFragment finds it. 320 saves the user-centre header
 * (UserCenterEntity), 321 reads it. Reads answer null when nothing is saved; writes answer null.
 * <p>
 * Paper planes are PaperFlyEntity rows keyed by their id: 134 inserts one (a new id is set on
 * the plane given), 146 marks it read, 137 deletes it, 138 reads the latest one (null when none).
 * They answer with the plane; 139 answers every plane, newest first. Letters: 147 answers a LocalDataEntity whose FriendTalkListEntity
 * holds the unread count of the conversations, the FriendTalkListEntity rows (one per talkCode)
 * that the chat keeps; every conversation when the asked talkCode is "". The messages themselves
 * (FriendTalkEntity rows) are stored and read at once through getChat()'s saveMessage,
 * queryMessages, queryTalks and markRead.
 */
public class LocalDataManager {

	private static final String DYNAMIC_ALL = "dynamicAll";
	private static final String CIRCLE_RECENTLY = "circleRecently";
	private static final String CIRCLE_MINE = "circleMine";
	private static final String USER_CENTER = "userCenter";

	/**
	 * One saved object: the Base64 text of its Java serialization under its cache name.
	 */
	public static class CacheRow {
		private String id;
		private String value;
	}

	private final Context context;

	private LocalDataManager(Context context) {
		this.context = context;
	}

	public static LocalDataManager getInstance(Context context) {
		return new LocalDataManager(context);
	}

	public SaveData getSaveData() {
		return new SaveData();
	}

	public Chat getChat() {
		return new Chat();
	}

	public PaperFly getPaperFly() {
		return new PaperFly();
	}

	public class SaveData {

		public void execData(int requestID, DataTransmit cb) {
			execData(requestID, cb, null);
		}

		public void execData(int requestID, DataTransmit cb, Serializable data) {
			Serializable answer = null;
			LocalDataEntity feed = new LocalDataEntity();
			if (requestID == 104) {
				answer = feed;
			}
			try {
				switch (requestID) {
				case 103:
					write(DYNAMIC_ALL, data);
					break;
				case 104:
					feed.setlistDynamicParentEntity((List) read(DYNAMIC_ALL));
					break;
				case 313:
					write(CIRCLE_RECENTLY, data);
					break;
				case 314:
					answer = read(CIRCLE_RECENTLY);
					break;
				case 315:
					write(CIRCLE_MINE, data);
					break;
				case 316:
				case 317:
					answer = read(CIRCLE_MINE);
					break;
				case 318:
					db().save((CircleReadState) data);
					break;
				case 320:
					write(USER_CENTER, data);
					break;
				case 321:
					answer = read(USER_CENTER);
					break;
				default:
					LogUtil.getLogger().w("unknown local request " + requestID);
				}
			} catch (RuntimeException e) {
				LogUtil.getLogger().e(e);
			}
			answer(cb, answer, requestID);
		}
	}

	public class Chat {

		public void QueryNoReadCount(ChatListHeadEntity che, int requestID) {
			FriendTalkListEntity total = new FriendTalkListEntity();
			String talkCode = che.getTalkCode() == null ? "" : che.getTalkCode();
			total.setTalkCode(talkCode);
			try {
				int count = 0;
				for (FriendTalkListEntity talk : db().findAll(FriendTalkListEntity.class)) {
					if (talkCode.length() == 0 || talkCode.equals(talk.getTalkCode())) {
						count += talk.getNoReadCount();
					}
				}
				total.setNoReadCount(count);
			} catch (RuntimeException e) {
				LogUtil.getLogger().e(e);
			}
			LocalDataEntity answer = new LocalDataEntity();
			answer.setFriendTalkListEntity(total);
			answer(owner(), answer, requestID);
		}

		/**
		 * Stores one message of the conversation with talk's talkCode and makes it the
		 * conversation's last, with talk's name, icon and sex; a received one is one more unread.
		 * Done at once, as the reads below.
		 */
		public void saveMessage(FriendTalkListEntity talk, String content, boolean mine) {
			FinalDb db = db();
			FriendTalkListEntity row = db.findById(talk.getTalkCode(), FriendTalkListEntity.class);
			talk.setNoReadCount((row == null ? 0 : row.getNoReadCount()) + (mine ? 0 : 1));
			talk.setLastContent(content);
			talk.setLastTime(System.currentTimeMillis());
			db.save(talk);
			FriendTalkEntity message = new FriendTalkEntity();
			message.setTalkCode(talk.getTalkCode());
			message.setContent(content);
			message.setMine(mine);
			message.setTime(talk.getLastTime());
			db.save(message);
		}

		/** The messages of the conversation with talkCode, oldest first. */
		public List<FriendTalkEntity> queryMessages(String talkCode) {
			List<FriendTalkEntity> messages = new ArrayList<FriendTalkEntity>();
			for (FriendTalkEntity message : db().findAll(FriendTalkEntity.class)) {
				if (message.getTalkCode().equals(talkCode)) {
					messages.add(message);
				}
			}
			return messages;
		}

		/** Every conversation, the one with the newest message first. */
		public List<FriendTalkListEntity> queryTalks() {
			List<FriendTalkListEntity> talks = db().findAll(FriendTalkListEntity.class);
			Collections.reverse(talks);
			return talks;
		}

		/** Marks the conversation with talkCode read; answers how many messages were unread. */
		public int markRead(String talkCode) {
			FriendTalkListEntity row = db().findById(talkCode, FriendTalkListEntity.class);
			if (row == null) {
				return 0;
			}
			int unread = row.getNoReadCount();
			row.setNoReadCount(0);
			db().update(row);
			return unread;
		}
	}

	public class PaperFly {

		public void InsertPaperFlyData(PaperFlyEntity pfe, int requestID) {
			try {
				db().save(pfe);
			} catch (RuntimeException e) {
				LogUtil.getLogger().e(e);
			}
			answer(owner(), pfe, requestID);
		}

		/** Marks the plane read: flag 1, readflag "read". */
		public void UpdatePaperFlyData(PaperFlyEntity pfe, int requestID) {
			pfe.setFlag(1);
			pfe.setReadflag("read");
			try {
				db().update(pfe);
			} catch (RuntimeException e) {
				LogUtil.getLogger().e(e);
			}
			answer(owner(), pfe, requestID);
		}

		public void DeletePaperFlyData(PaperFlyEntity pfe, int requestID) {
			try {
				db().delete(pfe);
			} catch (RuntimeException e) {
				LogUtil.getLogger().e(e);
			}
			answer(owner(), pfe, requestID);
		}

		public void QueryleastPaperFlyData(int requestID) {
			PaperFlyEntity latest = null;
			try {
				List<PaperFlyEntity> all = db().findAll(PaperFlyEntity.class);
				if (all.size() > 0) {
					latest = all.get(all.size() - 1);
				}
			} catch (RuntimeException e) {
				LogUtil.getLogger().e(e);
			}
			answer(owner(), latest, requestID);
		}

		/** Answers every stored plane, the newest first, as an ArrayList. */
		public void QueryAllPaperFlyData(int requestID) {
			ArrayList<PaperFlyEntity> all = new ArrayList<PaperFlyEntity>();
			try {
				all.addAll(db().findAll(PaperFlyEntity.class));
				Collections.reverse(all);
			} catch (RuntimeException e) {
				LogUtil.getLogger().e(e);
			}
			answer(owner(), all, requestID);
		}
	}

	private DataTransmit owner() {
		return context instanceof DataTransmit ? (DataTransmit) context : null;
	}

	private static FinalDb db() {
		return FinalDb.create(BaseApplication.getInstance().getDaoConfig());
	}

	private static void answer(final DataTransmit cb, final Serializable data, final int requestID) {
		if (cb == null) {
			return;
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				cb.DataTransmitResponse(data, requestID);
			}
		});
	}

	/** Saves data under name; null removes what was saved. */
	private static void write(String name, Serializable data) {
		if (data == null) {
			db().deleteById(name, CacheRow.class);
			return;
		}
		try {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			ObjectOutputStream out = new ObjectOutputStream(bytes);
			out.writeObject(data);
			out.close();
			CacheRow row = new CacheRow();
			row.id = name;
			row.value = Base64.encodeToString(bytes.toByteArray(), Base64.NO_WRAP);
			db().save(row);
		} catch (IOException e) {
			throw new IllegalArgumentException("cannot save " + name, e);
		}
	}

	/** What was saved under name, or null. */
	private static Serializable read(String name) {
		CacheRow row = db().findById(name, CacheRow.class);
		if (row == null || row.value == null) {
			return null;
		}
		try {
			ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(
					Base64.decode(row.value, Base64.NO_WRAP)));
			try {
				return (Serializable) in.readObject();
			} finally {
				in.close();
			}
		} catch (IOException e) {
			throw new IllegalStateException("cannot read " + name, e);
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException("cannot read " + name, e);
		}
	}
}
