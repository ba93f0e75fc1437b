/*
 * Routes the keyboard's Search action to SearchFragment.performSearch and reports it as consumed;
 * every other editor action returns false so that default handling still runs.
 */
package net.alvaria.android.spanishverbs.fragment;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

/**
 * Executes manual query when "Search" is pressed on the keyboard.
 */
class SearchEditorActionListener implements TextView.OnEditorActionListener
{
    final SearchFragment searchFragment;

    SearchEditorActionListener(SearchFragment fragment) {
        searchFragment = fragment;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
    {
        boolean handled = false;
        // The KeyEvent is ignored; only the action id decides.
        if (actionId == EditorInfo.IME_ACTION_SEARCH)
        {
            searchFragment.performSearch();
            handled = true;
        }
        return handled;
    }
}
