/*
 * Opens LanguageSettingActivity and expects choice 2 checked. It picks choice 1, expects the
 * locale to become English, and expects a newly opened screen to show choice 1 checked, so the
 * pick is stored.
 */
package com.belnevia.shnu.activity.usercenter;

import static org.junit.Assert.assertEquals;

import android.view.ViewGroup;
import android.widget.ListView;

import com.belnevia.shnu.R;
import com.belnevia.shnu.StandIns;

import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The language setting, opened from the settings. */
@RunWith(RobolectricTestRunner.class)
public class LanguageSettingActivityTest {

	private static ListView choices() {
		// Builds a new screen on every call; the list is the first child of plain_content.
		LanguageSettingActivity screen = Robolectric.setupActivity(LanguageSettingActivity.class);
		return (ListView) ((ViewGroup) screen.findViewById(R.id.plain_content)).getChildAt(0);
	}

	@Test
	public void thePickedLanguageIsAppliedAndKept() throws Exception {
		StandIns.up();
		ListView list = choices();
		assertEquals(2, list.getCheckedItemPosition());
		list.performItemClick(null, 1, 1);
		assertEquals(Locale.ENGLISH, list.getResources().getConfiguration().locale);
		assertEquals(1, choices().getCheckedItemPosition());
	}
}
