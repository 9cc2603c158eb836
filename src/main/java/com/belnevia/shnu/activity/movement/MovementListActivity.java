package com.belnevia.shnu.activity.movement;

import android.app.Activity;

import com.belnevia.shnu.activity.entity.MovementEntity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Movement lists by type. MovementFragment caches each type's page in map (key type+"1") and
 * its next-page path in nextPageMap (key type+"2", "" on the last page).
 */
public class MovementListActivity extends Activity {
	public static Map<String, List<MovementEntity>> map = new HashMap<String, List<MovementEntity>>();
	public static Map<String, String> nextPageMap = new HashMap<String, String>();
}
