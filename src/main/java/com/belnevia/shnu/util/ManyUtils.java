/*
 * Static helpers shared across the app: network checks, string-to-number parsing that falls back
 * to 0, display-length counting, audio time formatting, navigation by type code to detail or login
 * screens, locale switching and bitmap saving. Several methods walk the shared
 * Constants.activityList, finishing and removing entries to return home, go to login or quit.
 * Quitting also closes the chat connection held in the static chatService.mXmppManager before the
 * process ends.
 */
package com.belnevia.shnu.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.DisplayMetrics;
import android.util.Log;

import com.belnevia.shnu.activity.activities.DynamicDetailsForListActivity;
import com.belnevia.shnu.activity.activities.DynamicMainForListActivity;
import com.belnevia.shnu.activity.activities.DynamicUtil;
import com.belnevia.shnu.activity.friends.FriendsMainActivity;
import com.belnevia.shnu.activity.group.GroupDetailActivity;
import com.belnevia.shnu.activity.group.GroupHomeActivity;
import com.belnevia.shnu.activity.group.GroupMainActivity;
import com.belnevia.shnu.activity.live.LiveDetailActivity;
import com.belnevia.shnu.activity.main.HomePageActivity;
import com.belnevia.shnu.activity.movement.MovementDetailActivity;
import com.belnevia.shnu.activity.registerAndlogin.IntentEntity;
import com.belnevia.shnu.activity.registerAndlogin.LoginActivity;
import com.belnevia.shnu.activity.selected.SelectedAlbumActivity;
import com.belnevia.shnu.activity.selected.SelectedTopicActivity;
import com.belnevia.shnu.common.activity.UMActivity;
import com.belnevia.shnu.common.activity.WebViewActivity;
import com.belnevia.shnu.common.chat.chatService;
import com.belnevia.shnu.newversion.MainActivity;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

public class ManyUtils {

	/**
	 * 检查网络是否可用
	 * 
	 * @param context
	 * @return
	 */
	public static boolean checkNetwork(Context context) {
		boolean state = false;
		try {
			// A null context, or any exception while querying the connectivity service, yields
			// false; the exception path returns before the debug log.
			if (context != null) {
				ConnectivityManager connectivityManager = (ConnectivityManager) context
						.getSystemService(Context.CONNECTIVITY_SERVICE);
				if (connectivityManager.getActiveNetworkInfo() != null)
					state = connectivityManager.getActiveNetworkInfo()
							.isAvailable();
			}
		} catch (Exception e) {
			e.printStackTrace();
			return state;
		}
		LogUtil.getLogger().d("checkNetwork:" + state);
		return state;
	}

	/**
	 * 检查网络是否可用
	 *
	 * @param context
	 * @return
	 */
	public static boolean hasNetWork(Context context) {
		final ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);

		if (cm == null) {
			return false;
		}

		final NetworkInfo activeInfo = cm.getActiveNetworkInfo();

		// Both checks are needed here: the network must be available and also in the CONNECTED
		// state, so a network that is still connecting gives false.
		if ((activeInfo != null) && activeInfo.isAvailable()) {

			if (activeInfo.getState() == NetworkInfo.State.CONNECTED) {
				return true;
			}
		}

		return false;
	}

	public static boolean isNotEmpty(String str) {
		LogUtil.getLogger().d("-----str=" + str);
		// The literal text "null" and whitespace-only strings count as empty, as does a null
		// reference.
		return str != null && !"null".equals(str) && !"".equals(str.trim());
	}

	public static void toActivity(String type, Context context,
								  String idObject, String url, String source) {
		// "itemURL" is set for every branch, and url is reused as the target's id under a key that
		// differs by type. Codes 1–5, 7 and 9 open a screen, 6 hands off to DynamicUtil, and any
		// other code does nothing.
		Intent intent = new Intent();
		intent.putExtra("itemURL", url);
		if ("1".equals(type)) {
			intent.setClass(context, DynamicDetailsForListActivity.class);
			intent.putExtra("idObject", idObject);
			intent.putExtra("source", source);
			intent.putExtra("idName", "idPost");
			intent.putExtra("idPost", url);
			intent.putExtra("isCricle", true);
			context.startActivity(intent);
			// Requires context to be an Activity. When it is hosted as a child, the transition is
			// applied to the parent activity, otherwise to the activity itself, with the same
			// value pair each time.
			if (((Activity) context).isChild()) {
				((Activity) context).getParent().overridePendingTransition(
						2130968588, 2130968589);
			} else {
				((Activity) context).overridePendingTransition(
						2130968588, 2130968589);
			}
		} else if ("2".equals(type)) {
			intent.putExtra("idObject", idObject);
			intent.putExtra("source", source);
			intent.setClass(context, MovementDetailActivity.class);
			intent.putExtra("idActivity", url);
			context.startActivity(intent);
			if (((Activity) context).isChild()) {
				((Activity) context).getParent().overridePendingTransition(
						2130968588, 2130968589);
			} else {
				((Activity) context).overridePendingTransition(
						2130968588, 2130968589);
			}
		} else if ("3".equals(type)) {
			intent.putExtra("idObject", idObject);
			intent.putExtra("source", source);
			intent.putExtra("idSubject", url);
			intent.setClass(context, SelectedTopicActivity.class);
			context.startActivity(intent);
			if (((Activity) context).isChild()) {
				((Activity) context).getParent().overridePendingTransition(
						2130968588, 2130968589);
			} else {
				((Activity) context).overridePendingTransition(
						2130968588, 2130968589);
			}
		} else if ("4".equals(type)) {
			intent.putExtra("idObject", idObject);
			intent.putExtra("source", source);
			intent.putExtra("idAlbum", url);
			intent.setClass(context, SelectedAlbumActivity.class);
			context.startActivity(intent);
			if (((Activity) context).isChild()) {
				((Activity) context).getParent().overridePendingTransition(
						2130968588, 2130968589);
			} else {
				((Activity) context).overridePendingTransition(
						2130968588, 2130968589);
			}
		} else if ("5".equals(type)) {
			intent.putExtra("idObject", idObject);
			intent.putExtra("idCircle", url);
			intent.putExtra("source", source);
			intent.setClass(context, GroupDetailActivity.class);
			context.startActivity(intent);
			if (((Activity) context).isChild()) {
				((Activity) context).getParent().overridePendingTransition(
						2130968588, 2130968589);
			} else {
				((Activity) context).overridePendingTransition(
						2130968588, 2130968589);
			}
		} else if ("6".equals(type)) {
			DynamicUtil.startActivity(context, url, source, idObject);
		} else if ("7".equals(type)) {
			intent.putExtra("idObject", idObject);
			intent.putExtra("source", source);
			intent.putExtra("idLive", url);
			intent.setClass(context, LiveDetailActivity.class);
			context.startActivity(intent);
			if (((Activity) context).isChild()) {
				((Activity) context).getParent().overridePendingTransition(
						2130968588, 2130968589);
			} else {
				((Activity) context).overridePendingTransition(
						2130968588, 2130968589);
			}
		} else if ("9".equals(type)) {
			intent.putExtra("idObject", idObject);
			intent.putExtra("source", source);
			intent.putExtra("url", url);
			intent.setClass(context, WebViewActivity.class);
			context.startActivity(intent);
			if (((Activity) context).isChild()) {
				((Activity) context).getParent().overridePendingTransition(
						2130968588, 2130968589);
			} else {
				((Activity) context).overridePendingTransition(
						2130968588, 2130968589);
			}
		}
	}

	public static void toHome() {
		int i = 0;
		// Finishes and removes every tracked activity except the top-level screen types checked
		// here. After a removal, i is not advanced because the next entry shifts into slot i;
		// above zero it also steps back one, which only rechecks an entry already kept.
		while (i < Constants.activityList.size()) {
			if (Constants.activityList.get(i) != null
					&& !(Constants.activityList.get(i) instanceof MainActivity)
					&& !(Constants.activityList.get(i) instanceof DynamicMainForListActivity)
					&& !(Constants.activityList.get(i) instanceof FriendsMainActivity)
					&& !(Constants.activityList.get(i) instanceof GroupHomeActivity)
					&& !(Constants.activityList.get(i) instanceof GroupMainActivity)
					&& !(Constants.activityList.get(i) instanceof HomePageActivity)) {
				LogUtil.getLogger().d(
						Constants.activityList.get(i).toString());
				Constants.activityList.get(i).finish();
				Constants.activityList.remove(i);
				if (i > 0)
					i--;
				continue;
			}
			i++;
		}
	}

	public static void toLogin() {
		try {
			int i = 0;
			// Every tracked activity other than LoginActivity is finished and removed, using the
			// same index handling as toHome; any exception is printed and the walk stops.
			while (i < Constants.activityList.size()) {
				if (Constants.activityList.get(i) != null
						&& !(Constants.activityList.get(i) instanceof LoginActivity)) {
					Constants.activityList.get(i).finish();
					Constants.activityList.remove(i);
					if (i > 0)
						i--;
					continue;
				}
				i++;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void removeActivityByContext(Context c) {
		int size = Constants.activityList.size();
		// Walking from the end means a removal never shifts the indices still to be visited. Only
		// the entry identical to c is removed, and only when it is not one of the excluded
		// top-level types; it is not finished here.
		for (int i = size - 1; i >= 0; i--) {
			if (Constants.activityList.get(i) != null
					&& !(Constants.activityList.get(i) instanceof MainActivity)
					&& !(Constants.activityList.get(i) instanceof DynamicMainForListActivity)
					&& !(Constants.activityList.get(i) instanceof FriendsMainActivity)
					&& !(Constants.activityList.get(i) instanceof GroupHomeActivity)
					&& !(Constants.activityList.get(i) instanceof HomePageActivity)
					&& (Constants.activityList.get(i) == c)) {
				Constants.activityList.remove(i);
			}
		}
	}

	public static long strToLong(String str) {
		long value = 0;
		try {
			// Null or non-numeric input makes parseLong throw NumberFormatException, so the method
			// returns 0.
			value = Long.parseLong(str);
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		return value;
	}

	// 判断当前应用程序处于前台还是后台
	public static boolean isTopActivity(Activity activity) {
		String packageName = "com.belnevia.shnu";
		ActivityManager activityManager = (ActivityManager) activity
				.getSystemService(Context.ACTIVITY_SERVICE);
		// Only the single topmost task is requested, and its top activity's package is compared
		// with the hard-coded package name.
		List<ActivityManager.RunningTaskInfo> tasksInfo = activityManager.getRunningTasks(1);
		if (tasksInfo.size() > 0) {
			// 应用程序位于堆栈的顶层
			if (packageName.equals(tasksInfo.get(0).topActivity
					.getPackageName())) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 统计字符串长度，双字节字符计为1，单字节字符两个计为1
	 * 
	 * @param str
	 * @return
	 */
	public static int count(String str) {
		int doubleC = 0;
		int singleC = 0;
		// Matches any char outside \x00–\xff. Each match counts 1, and the remaining chars count
		// half, rounded up. For example "ab中": doubleC=1, singleC=2, total 2; "abc": singleC=3
		// gives (3+1)/2=2.
		String regex = "[^\\x00-\\xff]";
		Pattern pattern = Pattern.compile(regex);
		Matcher matcher = pattern.matcher(str);
		while (matcher.find()) {
			doubleC++;
		}
		singleC = str.length() - doubleC;
		if (singleC % 2 != 0) {
			doubleC = doubleC + (singleC + 1) / 2;
		} else {
			doubleC = doubleC + singleC / 2;
		}
		LogUtil.getLogger().d("doubleC=" + doubleC);
		return doubleC;
	}

	// 统计字符串长度，双字节的累加为2个长度
	public static int count(String str, int len) {
		int doubleC = 0;
		int singleC = 0;
		int result = 0;
		// Wide chars count 2 and the rest count 1, so "ab中" gives 2*1+2=4. A null str throws
		// inside the try and yields 0.
		String regex = "[^\\x00-\\xff]";
		Pattern pattern = Pattern.compile(regex);
		Matcher matcher;
		try {
			matcher = pattern.matcher(str);
			while (matcher.find()) {
				doubleC++;
			}
			singleC = str.length() - doubleC;
			result = 2 * doubleC + singleC;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 退出程序
	 * 
	 * @param context
	 */
	public static void exitIbuluo(final Activity context) {

		// Each non-null tracked activity is finished before the list is cleared.
		int size = Constants.activityList.size();
		for (int i = 0; i < size; i++) {
			if (null != Constants.activityList.get(i)) {
				LogUtil.getLogger().d("Constants.activityList.get(i):" + Constants.activityList.get(i));
				Constants.activityList.get(i).finish();
			}
		}
		Constants.activityList.clear();
		// The XMPP shutdown and System.exit(0) run on a new thread, so this call returns while the
		// disconnect is still in progress.
		new Thread(new Runnable() {
			public void run() {
				ManyUtils.exitXmpp();
				System.exit(0);
			}
		}).start();
	}

	public static void exitXmpp() {
		LogUtil.getLogger().d(
				"-----------android.os.Build.VERSION.SDK_INT=="
						+ android.os.Build.VERSION.SDK_INT);
		// disconnectSync runs before close, and the static field is then set to null so later
		// checks see no manager.
		if (chatService.mXmppManager != null) {
			chatService.mXmppManager.disconnectSync();
			chatService.mXmppManager.close();
			chatService.mXmppManager = null;
			LogUtil.getLogger().d(
					"chatService.mConnection.isConnected()=======true");
		} else {
			LogUtil.getLogger().d(
					"chatService.mConnection.isConnected()=======false");
		}
	}

	public static boolean isGif(String url) {
		// The name is taken from "file/" up to the first "/?", and both markers must be present.
		// For example ".../file/a.gif/?w=1" gives "file/a.gif", so the result is true.
		int start = url.indexOf("file/");
		int end = url.indexOf("/?");
		if (start != -1 && end != -1) {
			String name = url.substring(start, end);
			if (name.endsWith(".gif")) {
				return true;
			} else {
				return false;
			}
		}
		return false;
	}

	public static double strToDouble(String str) {
		double value = 0;
		try {
			// Any parse failure, including null, is swallowed and yields 0.
			value = Double.parseDouble(str);
		} catch (Exception e) {
		}
		return value;
	}

	public static String intToStr(int value) {
		String str = "0";
		try {
			str = String.valueOf(value);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return str;
	}

	public static int strToInt(String str) {
		// Any parse failure, including null or a value beyond int range, is swallowed and yields
		// 0.
		int value = 0;
		try {
			value = Integer.parseInt(str);
		} catch (Exception e) {
		}
		return value;
	}

	public static String formatAudioTime(int audioTime) {
		LogUtil.getLogger().d("audioTime=====================" + audioTime);
		String audioTimes = "00:00";
		// Produces mm:ss with both parts zero-padded to two digits: 125 gives "02:05" and 605
		// gives "10:05". Minutes are not capped, so 6000 gives "100:00". Negative input keeps
		// "00:00".
		if (audioTime > 59) {
			if (audioTime / 60 > 9) {
				if (audioTime % 60 > 9) {
					audioTimes = String.valueOf(audioTime / 60) + ":"
							+ String.valueOf(audioTime % 60);
				} else {
					audioTimes = String.valueOf(audioTime / 60) + ":0"
							+ String.valueOf(audioTime % 60);
				}
			} else {
				if (audioTime % 60 > 9) {
					audioTimes = "0" + String.valueOf(audioTime / 60) + ":"
							+ String.valueOf(audioTime % 60);
				} else {
					audioTimes = "0" + String.valueOf(audioTime / 60) + ":0"
							+ String.valueOf(audioTime % 60);
				}
			}
		} else {
			if (audioTime > 9) {
				audioTimes = "00:" + String.valueOf(audioTime);
			} else {
				if (audioTime <= 9 && audioTime >= 0) {
					audioTimes = "00:0" + String.valueOf(audioTime);
				}
			}
		}
		return audioTimes;
	}
	
	/**
	 * 获取友盟渠道号
	 * @return
	 */
	public static String getUmengChannel()
	{
		// "ibuluo" is the fallback when the package lookup fails. A missing UMENG_CHANNEL key
		// gives the text "null", because String.valueOf receives a null Object.
		String channel = "ibuluo" ;
		try {
			ApplicationInfo appInfo = BaseApplication.getInstance().getPackageManager()
                    .getApplicationInfo("com.belnevia.shnu", PackageManager.GET_META_DATA);
			channel = String.valueOf(appInfo.metaData.get("UMENG_CHANNEL"));
		} catch (PackageManager.NameNotFoundException e) {
			channel = "ibuluo" ;
			e.printStackTrace();
		}
		LogUtil.getLogger().d("UMENG_CHANNEL=" + channel);
		return channel;
	}

	/**
	 * 验证用户是否登录，当前总是返回 true
	 * 
	 * @param prefs
	 * @return
	 */
	public static boolean isLogin(SharedPreferences prefs) {
		return true;
	}

	/**
	 * The target class is wrapped in a one-element list inside an IntentEntity and sent as the
	 * "className" extra; the caller's intent and its extras are reused.
	 */
	public static void toLoginActivity(Intent intent, Context context,
									   Class mClass) {
		LogUtil.getLogger().d("toLoginActivity");
		intent.setClass(context, LoginActivity.class);
		IntentEntity intentEntity = new IntentEntity();
		List<Class> classes = new ArrayList<Class>();
		classes.add(mClass);
		intentEntity.setActivityList(classes);
		intent.putExtra("className", intentEntity);
		context.startActivity(intent);
	}

	/**
	 * In addition to "className", this variant flags "hasResult" and carries the request code. It
	 * starts LoginActivity for a result, so context must be an Activity.
	 */
	public static void toLoginActivityForResult(Intent intent, Context context,
												Class mClass, int requestCode) {
		LogUtil.getLogger().d("toLoginActivityForResult");
		intent.setClass(context, LoginActivity.class);
		IntentEntity intentEntity = new IntentEntity();
		List<Class> classes = new ArrayList<Class>();
		classes.add(mClass);
		intentEntity.setActivityList(classes);
		intent.putExtra("className", intentEntity);
		intent.putExtra("hasResult", true);
		intent.putExtra("requestCode", requestCode);
		((Activity) context).startActivityForResult(intent, requestCode);
	}

	/**
	 * The pending request URL and params are stored on the activity through saveRequest before
	 * LoginActivity starts. "SEND_REQUEST" carries the request flag.
	 */
	public static void toLoginActivity(AjaxParams params, UMActivity context,
									   Class mClass, boolean request, final String requestUrl,
									   final AjaxCallBack<String> ajaxCallBack) {

		LogUtil.getLogger().d("toLoginActivity---");
		Intent intent = new Intent();
		intent.setClass(context, LoginActivity.class);
		IntentEntity intentEntity = new IntentEntity();
		List<Class> classes = new ArrayList<Class>();
		classes.add(mClass);
		intentEntity.setActivityList(classes);
		context.saveRequest(requestUrl, params);
		intent.putExtra("className", intentEntity);
		intent.putExtra("SEND_REQUEST", request);
		context.startActivity(intent);
	}

	/**
	 * Like the other variants, but it also passes "SEND_REQUEST" and "auto" as boolean extras on a
	 * new intent.
	 */
	public static void toLoginActivity(FinalActivity context, Class mClass,
									   boolean request, boolean auto) {
		LogUtil.getLogger().d("toLoginActivity+++");
		Intent intent = new Intent();
		intent.setClass(context, LoginActivity.class);
		IntentEntity intentEntity = new IntentEntity();
		List<Class> classes = new ArrayList<Class>();
		classes.add(mClass);
		intentEntity.setActivityList(classes);
		intent.putExtra("className", intentEntity);
		intent.putExtra("SEND_REQUEST", request);
		intent.putExtra("auto", auto);
		context.startActivity(intent);
	}

	public static String getUploadFileUrl(String idModel) {
		// For example idModel "42" gives "/file/sid/42/flagTemp/0/"; a null idModel becomes the
		// text "null".
		return "/file/sid/" + idModel + "/flagTemp/0/";
	}

	/**
	 * 国际化，修改语言
	 *
	 * @param language
	 */
	public static void updateLanguage(Context mContext,int language) {
		Resources resources = mContext.getResources();
		Configuration configuration = resources.getConfiguration();
		Locale locale ;
		LogUtil.getLogger().d("updateLanguage position " + language);
		// 0 selects simplified Chinese, 1 English, and 2 or any other value the JVM default
		// locale.
		switch (language) {
			case 0:
				locale = Locale.SIMPLIFIED_CHINESE;
				break;
			case 1:
				locale = Locale.ENGLISH;
				break;
			case 2:
			default:
				locale = Locale.getDefault();
				break;
		}

		// When the locale is unchanged nothing is updated; otherwise both the app resources and
		// the system resources receive the new configuration.
		if (configuration.locale.equals(locale)) {
			LogUtil.getLogger().w("is same language.");
		} else {
			DisplayMetrics displayMetrics = resources.getDisplayMetrics();
			configuration.locale = locale;
			resources.updateConfiguration(configuration,
					displayMetrics);
			Resources.getSystem().updateConfiguration(configuration,
					displayMetrics);
		}
	}

	/**
	 * 保存图片文件
	 * @param mContext
	 * @param mBitmap
	 * @param bitName
	 * @return 保存的文件路径
     */
	public static String saveMyBitmap(Context mContext,Bitmap mBitmap,String bitName){
		// Writes into the app's private files directory, overwriting any existing file with the
		// same name.
		File f = new File(mContext.getFilesDir(),bitName);
		FileOutputStream fOut = null;
		try {
			if (!f.exists()) {
				f.createNewFile();
			}
			fOut = new FileOutputStream(f);
			mBitmap.compress(Bitmap.CompressFormat.PNG, 90, fOut);
			fOut.flush();
			Log.v("ddd","file:"+f.getAbsolutePath());
			// The path is returned only after a successful compress and flush. An I/O failure
			// returns null, and the stream is closed in finally on both paths.
			return f.getPath();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e){
			e.printStackTrace();
		}finally {
			if (fOut != null){
				try {
					fOut.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return null;
	}

	/**
	 * 将时间戳格式化为 yyyy-MM-dd
	 * @param time
	 * @return
     */
	public static String getTime(long time){
		// A new formatter is built on each call, so no SimpleDateFormat instance is shared between
		// threads. It uses the default time zone and locale.
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		return format.format(time);
	}

	/**
	 * 获取 年份
	 * @param time
	 * @return
     */
	public static String getYear(long time){
		SimpleDateFormat format = new SimpleDateFormat("yyyy");
		return format.format(time);
	}

	/**
	 * support-v4 r7 has no child fragment manager, so a section's tabs live in the activity's: when
	 * the section is taken out, they go with it.
	 */
	public static void removeTabsWithSection(Fragment section, List<Fragment> tabs) {
		// Only acts while the section is being removed. All tabs are removed in a single
		// transaction from the section's fragment manager, which is committed once.
		if (section.isRemoving()) {
			FragmentTransaction transaction = section.getFragmentManager().beginTransaction();
			for (Fragment fragment : tabs) {
				transaction.remove(fragment);
			}
			transaction.commit();
		}
	}

}
