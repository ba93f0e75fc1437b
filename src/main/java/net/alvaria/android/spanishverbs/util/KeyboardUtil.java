/*
 * Shows or hides the soft keyboard through the system InputMethodManager obtained from the given
 * context. Hiding works by window token, and showing works by the EditText that is to receive
 * input.
 */
package net.alvaria.android.spanishverbs.util;

import android.content.Context;
import android.os.IBinder;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

public final class KeyboardUtil {

    public static void hideKeyboard(Context context, IBinder windowToken)
    {
        InputMethodManager inputMethodManager = (InputMethodManager)
                context.getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(windowToken, 0);
    }
    
    public static void showKeyboard(Context context, EditText view)
    {
        // Composing state is cleared before the keyboard is requested.
        view.clearComposingText();
        InputMethodManager inputMethodManager = (InputMethodManager)
                context.getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }
}
