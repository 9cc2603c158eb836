/*
 * Shows the language choices as a single-choice list inside the plain layout and checks the row
 * stored in the preferences. A tap applies that row's language and stores its position.
 */
package com.belnevia.shnu.activity.usercenter;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.belnevia.shnu.R;
import com.belnevia.shnu.common.activity.UMActivity;
import com.belnevia.shnu.util.ManyUtils;
import com.belnevia.shnu.util.PreferencesUtil;

/**
 * Language setting (opened from the settings): simplified Chinese, English or the device's
 * language; the pick is applied with ManyUtils.updateLanguage and kept in the settings.
 */
public class LanguageSettingActivity extends UMActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.screen_plain);
		((TextView) findViewById(R.id.plain_title)).setText(R.string.plain_title_language);
		final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
		ListView list = new ListView(this);
		// Single-choice mode moves the check mark to whichever row is tapped.
		list.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_single_choice,
				getResources().getStringArray(R.array.language_choices)));
		// The stored language is used directly as a row index, so the stored values must follow
		// the order of R.array.language_choices.
		list.setItemChecked(PreferencesUtil.getLanguage(prefs), true);
		list.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The tapped position is both the language applied now and the value saved, so a
				// later visit checks the same row.
				ManyUtils.updateLanguage(LanguageSettingActivity.this, position);
				PreferencesUtil.setLanguage(prefs, position);
			}
		});
		((ViewGroup) findViewById(R.id.plain_content)).addView(list);
	}
}
