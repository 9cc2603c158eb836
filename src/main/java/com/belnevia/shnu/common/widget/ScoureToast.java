/*
 * Shows a toast whose text has three parts: a black prefix, a red highlighted part and a black
 * suffix, built as HTML. The parts are kept in static fields. The constructor only stores them
 * there, and the static ShowToast reads them, so a toast shows the parts from the most recently
 * constructed ScoureToast.
 */
package com.belnevia.shnu.common.widget;

import android.app.Activity;
import android.content.Context;
import android.text.Html;
import android.text.Spanned;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.belnevia.shnu.R;

public class ScoureToast extends Toast{
	
	private Context context;
	/**
	 * These fields are shared by all instances and calls. Every new instance overwrites them.
	 */
	public static String prefix = "";
	public static String highlighted = "";
	public static String suffix = "";

	public ScoureToast(Context context, String prefix, String highlighted, String suffix) {
		super(context);
		this.context = context;
		ScoureToast.prefix =  prefix;
		ScoureToast.highlighted =  highlighted;
		ScoureToast.suffix =  suffix;
	}
    /**
     * 自定义Toast样式
     *
     * @param context  上下文
     * @param toastStr 吐司内容
     * @param gravity  <ul>
     *                 <lis>TOP:位置位于顶部
     *                 <lis>CENTER_VERTICAL:位置位于中间
     *                 <lis>BOTTOM:位置位于底部
     *                 </ul>
     * @param time     吐司时间长度
     */
    public static void ShowToast(final Context context, String toastStr, int gravity, int time) {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The context must be an Activity, or the cast throws ClassCastException.
        View layout = inflater.inflate(R.layout.toast_tips, (ViewGroup) ((Activity) context)
                .findViewById(R.id.toastLayout));
        TextView text = (TextView) layout.findViewById(R.id.toast_text);
        // The parts are inserted as they are, so any '<' or '&' in them is parsed as markup, not
        // shown as text.
        Spanned spd = Html.fromHtml(String.format("<font color='#000000'>%s</font><font color='#ff0000'>%s</font><font color='#000000'>%s</font>", prefix,
        		highlighted, suffix));
		text.setText(spd);
        Toast toast = new Toast(context);
        // Only TOP, CENTER_VERTICAL and BOTTOM set a position, each with zero offsets. Any other
        // value keeps the toast's default position.
        switch (gravity) {
            case Gravity.TOP:
                toast.setGravity(Gravity.TOP, 0, 0);
                break;
            case Gravity.CENTER_VERTICAL:
                toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
                break;
            case Gravity.BOTTOM:
                toast.setGravity(Gravity.BOTTOM, 0, 0);
                break;
        }
        // Any value other than LENGTH_LONG gives a short toast. For example, 3000 becomes
        // LENGTH_SHORT.
        if (time == Toast.LENGTH_LONG) toast.setDuration(Toast.LENGTH_LONG);
        else toast.setDuration(Toast.LENGTH_SHORT);
        toast.setView(layout);
        toast.show();
    }
}
