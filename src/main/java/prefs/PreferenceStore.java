/*
 * Reads and writes string values in one private SharedPreferences file. Every getInstance() call
 * builds a fresh wrapper over that same file, so ConfigManager must hold its context before the
 * first call.
 */
package prefs;

import android.content.Context;
import android.content.SharedPreferences;

import config.ConfigManager;

/**
 * App-wide key-value store in SharedPreferences. It takes the application context from
 * ConfigManager, which MainApplication sets up first thing.
 */
public class PreferenceStore {
    private static final String NAME = "preference_store";

    private final SharedPreferences preferences;

    private PreferenceStore(Context context) {
        preferences = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static PreferenceStore getInstance() {
        return new PreferenceStore(ConfigManager.Companion.config().getContext());
    }

    public void putString(String key, String value) {
        // apply() updates the in-memory values at once and writes to disk in the background, so a
        // following getString sees the new value.
        preferences.edit().putString(key, value).apply();
    }

    public String getString(String key, String defValue) {
        return preferences.getString(key, defValue);
    }
}
