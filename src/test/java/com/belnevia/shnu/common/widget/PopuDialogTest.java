/*
 * Checks the action sheet that SelectedTopicActivity opens on a comment long press. The sheet must
 * be showing, with the reply label on its first button, the third button hidden and the accuse
 * label on the fourth. The topic screen is built with idSubject 70001, and the sheet is read back
 * as the latest dialog.
 */
package com.belnevia.shnu.common.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.belnevia.shnu.R;
import com.belnevia.shnu.StandIns;
import com.belnevia.shnu.activity.selected.SelectedTopicActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The four-button action sheet, as a topic's comment long press opens it. */
@RunWith(RobolectricTestRunner.class)
public class PopuDialogTest {

	@Before
	public void setUp() throws Exception {
		StandIns.up();
	}

	@Test
	public void longPressOnACommentOpensTheActionSheet() {
		SelectedTopicActivity topic = Robolectric.buildActivity(SelectedTopicActivity.class,
				new Intent().putExtra("idSubject", "70001")).setup().get();
		// The arguments are user 10002, subject 70001, comment c1, an empty string and 0; with
		// these the third item is expected to be GONE.
		topic.createLongClickDialog("10002", "70001", "c1", "", 0);
		PopuDialog sheet = (PopuDialog) ShadowDialog.getLatestDialog();
		assertTrue(sheet.isShowing());
		assertEquals(topic.getString(R.string.reply_comment), sheet.item1.getText().toString());
		assertEquals(View.GONE, sheet.item3.getVisibility());
		assertEquals(topic.getString(R.string.accuse), sheet.item4.getText().toString());
	}
}
