package com.belnevia.shnu.activity.group;

import android.app.Activity;

/**
 * Older circle home; only its type is used (ManyUtils keeps it when going home).
 */
public class GroupHomeActivity extends Activity {
}
