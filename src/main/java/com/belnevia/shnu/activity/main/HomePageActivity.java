package com.belnevia.shnu.activity.main;

import android.app.Activity;

/**
 * Older home page; only its type is used (ManyUtils keeps it when going home).
 */
public class HomePageActivity extends Activity {
}
