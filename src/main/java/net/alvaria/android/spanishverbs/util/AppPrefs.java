/*
 * Reads and writes two integers, the database version and the theme index, in the context's
 * default shared preferences. Each getter takes the value to return when the key is absent.
 */
package net.alvaria.android.spanishverbs.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public final class AppPrefs {

    private static SharedPreferences getPreferences(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }
    private static SharedPreferences.Editor getEditor(Context context) {
        return getPreferences(context).edit();
    }

    public static int getDatabaseVersion(Context context, int defaultValue) {
        return getPreferences(context).getInt("database_version", defaultValue);
    }
    public static void setDatabaseVersion(Context context, int version) {
        // apply() writes to disk in the background, but a read right after already sees the new
        // value in memory.
        getEditor(context).putInt("database_version", version).apply();
    }
    
    public static int getThemeId(Context context, int defaultValue) {
        return getPreferences(context).getInt("theme_id", defaultValue);
    }
    public static void setThemeId(Context context, int themeId) {
        getEditor(context).putInt("theme_id", themeId).apply();
    }
}
