package com.belnevia.shnu.common.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.belnevia.shnu.R;
import com.belnevia.shnu.util.ScreenUtil;

/**
 * The app's toast (layout toast_tips). Any Context works, the application's too.
 */
public class CustomToast {

	/**
	 * @param gravity  where the toast sits, e.g. Gravity.BOTTOM
	 * @param time     Toast.LENGTH_LONG, anything else is short
	 * @param yOffset  px from the gravity edge
	 */
	public static void ShowToast(Context context, String msg, int gravity, int time, int yOffset) {
		Context appContext = context.getApplicationContext();
		View layout = LayoutInflater.from(appContext).inflate(R.layout.toast_tips, null);
		TextView text = (TextView) layout.findViewById(R.id.toast_text);
		text.setText(msg);
		Toast toast = new Toast(appContext);
		toast.setGravity(gravity, 0, yOffset);
		toast.setDuration(time == Toast.LENGTH_LONG ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
		toast.setView(layout);
		toast.show();
	}

	public static void ShowToast(Context context, String msg, int gravity, int time) {
		ShowToast(context, msg, gravity, time, 0);
	}

	/**
	 * A short toast of a string resource, where the app's other short toasts sit.
	 */
	public static void showToast(Context context, int resId) {
		ShowToast(context, context.getString(resId), Gravity.BOTTOM, Toast.LENGTH_SHORT,
				ScreenUtil.dip2px(62));
	}
}
