/*
 * Feeds a RecyclerView from a verb-search Cursor. swapCursor closes the old cursor, caches the
 * column indexes and sends range notifications. onBindViewHolder then moves the cursor to each
 * position and copies the two columns into a SearchResultViewHolder, whose clicks reach the
 * fragment through the searchFragment field.
 */
package net.alvaria.android.spanishverbs.fragment;

import android.database.Cursor;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import net.alvaria.android.spanishverbs.R;

class SearchResultsAdapter extends RecyclerView.Adapter
{
    private Cursor cursor = null;
    /**
     * Column indexes are set by swapCursor and are valid only for the cursor it stored.
     */
    private int infinitiveColumn;
    private int infinitiveEnglishColumn;
    final SearchFragment searchFragment;

    public SearchResultsAdapter(SearchFragment fragment) {
        super();
        searchFragment = fragment;
    }

    @Override
    public int getItemCount()
    {
        // Before the first swap there are no rows.
        return (cursor == null) ? 0 : cursor.getCount();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
            int viewType)
    {
        return createSearchResultViewHolder(parent, viewType);
    }

    public void swapCursor(Cursor newCursor)
    {
        int oldCount = 0;
        if (cursor != null)
        {
            oldCount = cursor.getCount();
            // The previous cursor is closed here, so no other code may keep using it.
            cursor.close();
        }
        cursor = newCursor;
        // newCursor must not be null, because it is dereferenced here.
        int newCount = cursor.getCount();
        cursor.moveToFirst();
        infinitiveColumn = cursor.getColumnIndex("infinitive");
        infinitiveEnglishColumn = cursor.getColumnIndex("infinitive_english");

        // With 5 old rows and 3 new, this branch passes start 3 and count 2, then 0 and 3.
        if (oldCount > newCount)
        {
            notifyItemRangeRemoved(newCount, oldCount - newCount);
            notifyItemRangeChanged(0, newCount);
        } else if (newCount > oldCount)
        {
            // With 2 old rows and 5 new, rows 0 and 1 are reported as changed and 3 rows are
            // inserted at position 2.
            notifyItemRangeChanged(0, oldCount);
            notifyItemRangeInserted(oldCount, newCount - oldCount);
        } else
        {
            notifyItemRangeChanged(0, newCount);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
    {
        bindItem((SearchResultViewHolder) holder, position);
    }

    public void bindItem(SearchResultViewHolder holder, int position)
    {
        // The shared cursor is repositioned on every bind, so binds do not depend on the order in
        // which they happen.
        cursor.moveToPosition(position);
        holder.infinitiveText.setText(cursor.getString(infinitiveColumn));
        holder.infinitiveEnglishText.setText(cursor.getString(infinitiveEnglishColumn));
    }

    public SearchResultViewHolder createSearchResultViewHolder(ViewGroup parent, int viewType)
    {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.cardview_search_result,
                parent,
                false);
        SearchResultViewHolder holder = new SearchResultViewHolder(this, view);
        view.setOnClickListener(holder);
        return holder;
    }
}
