/*
 * Thin wrapper over one private SharedPreferences file opened by name. Each write uses commit, so
 * it blocks until the data is saved and returns whether it succeeded. CrashHandler uses this class
 * to keep crash traces.
 */
package com.valrovan.official.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;

/**
 * One named SharedPreferences file.
 */
public class PreferencesHelper {

    private SharedPreferences mPreferences;

    public PreferencesHelper(Context context, String name) {
        mPreferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public String getString(String key, String defValue) {
        return mPreferences.getString(key, defValue);
    }

    public boolean setString(String key, String value) {
        return mPreferences.edit().putString(key, value).commit();
    }

    public Map<String, ?> getAll() {
        return mPreferences.getAll();
    }

    public boolean removeKey(String key) {
        return mPreferences.edit().remove(key).commit();
    }
}
