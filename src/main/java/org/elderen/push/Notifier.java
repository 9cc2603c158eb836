/*
 * Posts each push message as its own notification: it builds a channel on API 26 and later, or
 * legacy defaults before that, from the sound and vibrate flags. It sets a tap action only when
 * the package has a launch intent.
 */
package org.elderen.push;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import org.elderen.push.config.Configurations;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Shows a push message as a system notification titled with the app's name, with sound and
 * vibration as the Configurations say (mNoticeSound, mNoticeVibrate). Tapping it opens the app.
 */
public class Notifier {

	private static final String CHANNEL_ID = "elderen_push";

	/**
	 * Static, so ids keep rising across all Notifier instances; each message gets a new id and
	 * none replaces an earlier notification.
	 */
	private static final AtomicInteger NEXT_ID = new AtomicInteger(1);

	private final Context context;

	private final Configurations configurations;

	public Notifier(Context context, Configurations configurations) {
		this.context = context;
		this.configurations = configurations;
	}

	public void notify(XmppMessage message) {
		NotificationManager manager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		CharSequence title = context.getApplicationInfo().loadLabel(context.getPackageManager());
		Notification.Builder builder;
		// From API 26 a notification needs a channel. Once a channel exists, its sound and
		// vibration cannot be changed by creating it again with the same id, so later changes to
		// the flags do not reach it.
		if (Build.VERSION.SDK_INT >= 26) {
			NotificationChannel channel = new NotificationChannel(CHANNEL_ID, title,
					NotificationManager.IMPORTANCE_DEFAULT);
			channel.enableVibration(configurations.mNoticeVibrate);
			if (!configurations.mNoticeSound) {
				channel.setSound(null, null);
			}
			manager.createNotificationChannel(channel);
			builder = new Notification.Builder(context, CHANNEL_ID);
		} else {
			builder = new Notification.Builder(context);
		}
		// These defaults count only below API 26; from 26 the channel's settings decide.
		int defaults = 0;
		if (configurations.mNoticeSound) {
			defaults |= Notification.DEFAULT_SOUND;
		}
		if (configurations.mNoticeVibrate) {
			defaults |= Notification.DEFAULT_VIBRATE;
		}
		int icon = context.getApplicationInfo().icon;
		builder.setSmallIcon(icon != 0 ? icon : android.R.drawable.stat_notify_chat)
				.setContentTitle(title).setContentText(message.getBody())
				.setDefaults(defaults).setAutoCancel(true);
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(
				context.getPackageName());
		if (launch != null) {
			// Request code 0 with FLAG_UPDATE_CURRENT makes every notification share one
			// PendingIntent, updated with the latest launch intent.
			builder.setContentIntent(PendingIntent.getActivity(context, 0, launch,
					PendingIntent.FLAG_UPDATE_CURRENT));
		}
		manager.notify(NEXT_ID.getAndIncrement(), builder.build());
	}
}
