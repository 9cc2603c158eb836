package com.belnevia.shnu.activity.group;

import android.app.Activity;

/**
 * Older circle main screen; only its type is used (ManyUtils keeps it when going home).
 */
public class GroupMainActivity extends Activity {
}
