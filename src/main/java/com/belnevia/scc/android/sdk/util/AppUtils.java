package com.belnevia.scc.android.sdk.util;

import android.content.Context;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Reads the SDK's configuration from the application's string-array resources.
 */
public final class AppUtils {

    private AppUtils() {
    }

    /**
     * The string-array resource "name" of "key=value" items as a map, empty when there is none.
     * A Java system property of the same key overrides an item's value, so a run can point a
     * setting elsewhere.
     */
    public static Map<String, String> getConfigMap(Context context, String name) {
        Map<String, String> map = new LinkedHashMap<String, String>();
        for (String item : getConfigArr(context, name)) {
            int eq = item.indexOf('=');
            if (eq > 0) {
                String key = item.substring(0, eq).trim();
                map.put(key, System.getProperty(key, item.substring(eq + 1).trim()));
            }
        }
        return map;
    }

    /**
     * The string-array resource "name", empty when there is none.
     */
    public static String[] getConfigArr(Context context, String name) {
        int id = context.getResources().getIdentifier(name, "array", context.getPackageName());
        return id == 0 ? new String[0] : context.getResources().getStringArray(id);
    }
}
