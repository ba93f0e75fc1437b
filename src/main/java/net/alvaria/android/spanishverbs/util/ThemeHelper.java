/*
 * Maps the stored theme index to one of two styles and applies it; toggleTheme advances the index
 * cyclically and saves it.
 */
package net.alvaria.android.spanishverbs.util;

import android.content.Context;

import net.alvaria.android.spanishverbs.R;

public class ThemeHelper {

    private static final int[] themeIds = new int[] {
        R.style.Theme_Default, R.style.Theme_Default_Light
    };

    public static void applyTheme(Context context) {
        int themeId = AppPrefs.getThemeId(context, 0);
        context.setTheme(themeIds[themeId]);
    }

    public static void toggleTheme(Context context) {
        int themeId = AppPrefs.getThemeId(context, 0);
        // With two themes, 0 becomes 1 and 1 wraps to 0.
        themeId = (themeId + 1) % themeIds.length;
        context.setTheme(themeIds[themeId]);
        AppPrefs.setThemeId(context, themeId);
    }
}
