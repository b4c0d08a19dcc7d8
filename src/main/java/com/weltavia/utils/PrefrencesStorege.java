package com.weltavia.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * String settings kept in one private preferences file. A missing key reads as "".
 */
public class PrefrencesStorege {

    /**
     * Every instance reads and writes this one file, so a value saved through one instance is seen
     * by all the others, the tests' included.
     */
    private static final String PREFS_NAME = "weltavia";
    private SharedPreferences sharedPreferences;

    public PrefrencesStorege(Context context) {
        sharedPreferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public String getStringData(String key) {
        // A missing key and a stored empty string read the same.
        return sharedPreferences.getString(key, "");
    }

    /**
     * Written with commit(), so the value is on disk before the next screen reads it.
     */
    public void saveStringData(String key, String value) {
        sharedPreferences.edit().putString(key, value).commit();
    }
}
