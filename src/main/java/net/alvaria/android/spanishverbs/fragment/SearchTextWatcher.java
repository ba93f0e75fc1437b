/*
 * Ties a SearchFragment's search field to its search, so the result list follows the text as it is
 * typed.
 */
package net.alvaria.android.spanishverbs.fragment;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Reruns the search each time the search text changes.
 */
class SearchTextWatcher implements TextWatcher
{
    final SearchFragment searchFragment;

    SearchTextWatcher(SearchFragment fragment) {
        searchFragment = fragment;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) { }

    @Override
    public void afterTextChanged(Editable s)
    {
        // Every edit runs a full search, including setText and clearing the field; the positions
        // passed to onTextChanged are ignored.
        searchFragment.performSearch();
    }
}
