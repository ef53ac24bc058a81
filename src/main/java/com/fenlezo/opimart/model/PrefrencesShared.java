/*
 * Wraps one private preference file named "AppPrefs", reading and writing strings and booleans by
 * key; missing keys read as "" or false, so an unset key cannot be told from a stored empty or
 * false value.
 */
package com.fenlezo.opimart.model;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's own preference file: session data ("REG", "cart", "otherDetail") and flags such as
 * "isLogin".
 */
public class PrefrencesShared {

    private SharedPreferences pref;

    public PrefrencesShared(Context ctx) {
        pref = ctx.getSharedPreferences("AppPrefs", Context.MODE_PRIVATE);
    }

    public String getPrefrenceString(String key) {
        return pref.getString(key, "");
    }

    public void setPrefrenceString(String key, String value) {
        // apply() updates memory at once and writes to disk in the background, so a following read
        // already sees the value.
        pref.edit().putString(key, value).apply();
    }

    public boolean getPrefrenceBoolean(String key) {
        return pref.getBoolean(key, false);
    }

    public void setPrefrenceBoolean(String key, boolean value) {
        pref.edit().putBoolean(key, value).apply();
    }

    public void clear() {
        pref.edit().clear().apply();
    }
}
