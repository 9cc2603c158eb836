/*
 * UI helpers: three toast wrappers that vary only gravity, duration and a dp offset converted to
 * pixels, plus a builder for a single-choice list dialog filled by a caller-supplied adapter and
 * click listener.
 */
package com.belnevia.shnu.util;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.belnevia.shnu.R;
import com.belnevia.shnu.activity.registerAndlogin.IAdapter;
import com.belnevia.shnu.common.widget.CustomToast;

public class ConstantsActivities {
	
	/**
	 * Toast Tips 提示(短)
	 */
	public static void showShortToast(Context context,String msg) {

		// The 62 dp offset becomes pixels for the current density, keeping the toast at one
		// physical height above the bottom.
		CustomToast.ShowToast(context, msg, Gravity.BOTTOM, Toast.LENGTH_SHORT, ScreenUtil.dip2px(62));
	}
	
	/**
	 * Toast Tips 提示(长)
	 */
	public static void showLongToast(Context context,String msg) {

		CustomToast.ShowToast(context, msg, Gravity.BOTTOM, Toast.LENGTH_LONG, ScreenUtil.dip2px(62));
	}
	
	/**
	 * Toast Tips 提示（评论部分--长）
	 */
	public static void showCommentToast(Context context,String msg) {

		// Bottom-left placement and a smaller 55 dp offset set this variant apart from the long
		// toast.
		CustomToast.ShowToast(context, msg, Gravity.BOTTOM|Gravity.LEFT, Toast.LENGTH_LONG, ScreenUtil.dip2px(55));
	}
	
	/**
	 * @param listener		点击某一项事件监听
	 * @param insAdapter	院系的适配器
	 */
	public static Dialog getInstituteDialog(final Context context,AdapterView.OnItemClickListener listener,IAdapter insAdapter){
		// Dialog reads the second argument as a theme resource id; the dialog is returned unshown,
		// so the caller must call show().
		Dialog instituteDialog = new Dialog(context,2131230745);
		View instituteLayout = LayoutInflater.from(context).inflate(2130903342, null);
		ListView insListView = (ListView)instituteLayout.findViewById(R.id.institutes_listView);
		insListView.setAdapter(insAdapter);
		insListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		insListView.setCacheColorHint(Color.TRANSPARENT);
		insListView.setOnItemClickListener(listener);
		instituteDialog.setContentView(instituteLayout);
		return instituteDialog;
	}

}
