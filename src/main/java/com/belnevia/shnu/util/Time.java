package com.belnevia.shnu.util;

import android.content.Context;
import android.preference.PreferenceManager;

import com.belnevia.shnu.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Pull-to-refresh update times and readable feed times.
 */
public class Time {

	private static final String KEY_UPDATE_TIME = "uptateTime";

	/**
	 * The label of the last recorded update; "" before the first one.
	 */
	public static String getUptateTime(Context context) {
		long time = PreferenceManager.getDefaultSharedPreferences(context)
				.getLong(KEY_UPDATE_TIME, 0);
		if (time == 0) {
			return "";
		}
		return context.getString(R.string.last_update_time,
				format("yyyy-MM-dd HH:mm", time));
	}

	/**
	 * Records now as the last update.
	 */
	public static void setUptateTime(Context context) {
		PreferenceManager.getDefaultSharedPreferences(context).edit()
				.putLong(KEY_UPDATE_TIME, System.currentTimeMillis()).commit();
	}

	/**
	 * A feed timestamp (milliseconds) against now: the time alone for today, month and day with
	 * time for this year, the full date otherwise. Text that is not a number comes back as is.
	 */
	public static String compareTime(String timestamp) {
		long time;
		try {
			time = Long.parseLong(timestamp.trim());
		} catch (Exception e) {
			return timestamp;
		}
		Calendar now = Calendar.getInstance();
		Calendar then = Calendar.getInstance();
		then.setTimeInMillis(time);
		if (now.get(Calendar.YEAR) != then.get(Calendar.YEAR)) {
			return format("yyyy-MM-dd HH:mm", time);
		}
		if (now.get(Calendar.DAY_OF_YEAR) != then.get(Calendar.DAY_OF_YEAR)) {
			return format("MM-dd HH:mm", time);
		}
		return format("HH:mm", time);
	}

	private static String format(String pattern, long time) {
		return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(time));
	}
}
