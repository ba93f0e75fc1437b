/*
 * Holds the two text views of one search-result card and is that card's click listener. A click
 * hides the keyboard and then passes the shown infinitive to the owning fragment's listener.
 */
package net.alvaria.android.spanishverbs.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import net.alvaria.android.spanishverbs.R;
import net.alvaria.android.spanishverbs.util.KeyboardUtil;

class SearchResultViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener
{
    final SearchResultsAdapter adapter;
    TextView infinitiveText;
    TextView infinitiveEnglishText;

    public SearchResultViewHolder(SearchResultsAdapter adapter, View view)
    {
        super(view);
        this.adapter = adapter;
        infinitiveText = (TextView) view.findViewById(R.id.infinitive);
        infinitiveEnglishText = (TextView) view.findViewById(R.id.infinitive_english);
    }

    @Override
    public void onClick(View v)
    {
        // The listener is null while the fragment is detached, so a click then does nothing, not
        // even hiding the keyboard.
        if (adapter.searchFragment.listener != null) {
            // Hide the soft keyboard
            KeyboardUtil.hideKeyboard(v.getContext(), v.getWindowToken());
            
            adapter.searchFragment.listener.onVerbSelected(infinitiveText.getText().toString());
        }
    }
}
