/*
 * Shows only the shared plain layout with the album title; none of the extras are read and no
 * request is made.
 */
package com.belnevia.shnu.activity.selected;

import android.os.Bundle;
import android.widget.TextView;

import com.belnevia.shnu.R;
import com.belnevia.shnu.common.activity.UMActivity;

/**
 * Album (extras idAlbum, idObject, source, itemURL).
 */
public class SelectedAlbumActivity extends UMActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.screen_plain);
		((TextView) findViewById(R.id.plain_title)).setText(R.string.plain_title_selected_album);
	}
}
