package com.belnevia.shnu.util;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.URLSpan;
import android.util.Patterns;
import android.view.View;
import android.widget.TextView;

import com.belnevia.shnu.activity.activities.DynamicUtil;
import com.belnevia.shnu.activity.entity.UserEntity;

import java.util.List;
import java.util.regex.Matcher;

/**
 * Links in post and letter texts: web addresses and the "@name" of each mentioned user. With
 * linksOnly (texts that mention nobody) only web addresses count.
 */
public class ListViewTool {

	private static final int LINK_COLOR = 0xff3b7bbf;

	/**
	 * The text with its links coloured, not yet clickable.
	 */
	public static CharSequence getJustHighLightLinks(Context context, String text,
			List<UserEntity> atList, boolean linksOnly) {
		SpannableString s = new SpannableString(text == null ? "" : text);
		Matcher m = Patterns.WEB_URL.matcher(s);
		while (m.find()) {
			color(s, m.start(), m.end());
		}
		if (!linksOnly && atList != null) {
			for (UserEntity user : atList) {
				String at = "@" + user.getNameUser();
				for (int i = s.toString().indexOf(at); i >= 0; i = s.toString().indexOf(at, i + 1)) {
					color(s, i, i + at.length());
				}
			}
		}
		return s;
	}

	/**
	 * Makes the links of the TextView's text clickable: a web address opens in the browser, a
	 * mention opens that user's page.
	 */
	public static void addLinks(final Context context, TextView textView,
			List<UserEntity> atList, boolean linksOnly) {
		SpannableString s = new SpannableString(textView.getText());
		Matcher m = Patterns.WEB_URL.matcher(s);
		while (m.find()) {
			String url = m.group();
			s.setSpan(new URLSpan(url.contains("://") ? url : "http://" + url), m.start(),
					m.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		if (!linksOnly && atList != null) {
			for (final UserEntity user : atList) {
				String at = "@" + user.getNameUser();
				for (int i = s.toString().indexOf(at); i >= 0; i = s.toString().indexOf(at, i + 1)) {
					s.setSpan(new ClickableSpan() {
						@Override
						public void onClick(View widget) {
							DynamicUtil.startActivity(context, user.getCodeUser());
						}
					}, i, i + at.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				}
			}
		}
		textView.setText(s);
		textView.setMovementMethod(LinkMovementMethod.getInstance());
	}

	private static void color(SpannableString s, int start, int end) {
		s.setSpan(new ForegroundColorSpan(LINK_COLOR), start, end,
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
	}
}
