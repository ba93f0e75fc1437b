/*
 * Clears the search field when a finger is lifted over its right-hand compound drawable. It then
 * refocuses the field and asks for the soft keyboard, reaching the field through the
 * SearchFragment it holds.
 */
package net.alvaria.android.spanishverbs.fragment;

import android.view.MotionEvent;
import android.view.View;

import net.alvaria.android.spanishverbs.util.KeyboardUtil;

class ClearIconTouchListener implements View.OnTouchListener
{
    final SearchFragment searchFragment;

    ClearIconTouchListener(SearchFragment fragment) {
        searchFragment = fragment;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event)
    {
        boolean handled = false;
        if (event.getAction() == MotionEvent.ACTION_UP)
        {
            // Index 2 is the right-hand drawable, which must be set for this check to run.
            if (event.getRawX() >= (searchFragment.searchText.getRight() - searchFragment.searchText.getCompoundDrawables()[2]
                    .getBounds().width()))
            {
                searchFragment.searchText.setText("");
                searchFragment.searchText.requestFocus();
                KeyboardUtil.showKeyboard(searchFragment.getActivity(), searchFragment.searchText);
                handled = true;
            }
        }
        return handled;
    }
}
