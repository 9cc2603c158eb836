/*
 * Checks SearchEdittext: its length cap, a delete icon shown only while the inner EditText is
 * focused and not empty, clearing by click, and copying of the text into a VoteEntity. setUp
 * constructs the view with an empty attribute set and calls onFinishInflate by hand, as inflation
 * would, before putting it in an activity.
 */
package com.belnevia.shnu.common.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.widget.EditText;

import com.belnevia.shnu.R;
import com.belnevia.shnu.activity.activities.VoteEntity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The text box with a clear button, built as the layout inflater builds it. */
@RunWith(RobolectricTestRunner.class)
public class SearchEdittextTest {

	private SearchEdittext box;
	private EditText edit;

	@Before
	public void setUp() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		box = new SearchEdittext(activity, Robolectric.buildAttributeSet().build());
		box.onFinishInflate();
		activity.setContentView(box);
		edit = (EditText) box.findViewById(R.id.select_editview);
	}

	@Test
	public void theDeleteIconShowsWhileFocusedAndNonEmptyAndClears() {
		// With a length of 4, setting "hello" keeps only "hell".
		box.setLength(4);
		box.setText("hello");
		edit.requestFocus();
		assertEquals("hell", box.getText());
		// Index 2 of getCompoundDrawables is the right-hand drawable, where the delete icon sits.
		assertNotNull(edit.getCompoundDrawables()[2]);
		box.findViewById(R.id.main_header_search).requestFocus();
		assertNull(edit.getCompoundDrawables()[2]);
		edit.requestFocus();
		// Clicking R.id.main_header_search while the edit box has focus clears the text, and the
		// icon goes away with it.
		box.findViewById(R.id.main_header_search).performClick();
		assertEquals("", box.getText());
		assertNull(edit.getCompoundDrawables()[2]);
	}

	@Test
	public void editsAreMirroredIntoTheVoteOption() {
		VoteEntity option = new VoteEntity();
		box.setVoteEntity(option);
		box.setText("篮球");
		assertEquals("篮球", option.getVoteItem());
	}
}
