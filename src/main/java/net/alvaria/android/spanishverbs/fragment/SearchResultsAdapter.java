package net.alvaria.android.spanishverbs.fragment;

import android.database.Cursor;
import android.support.v7.widget.eg;
import android.support.v7.widget.fh;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import net.alvaria.android.spanishverbs.R;

class SearchResultsAdapter extends eg
{
    private Cursor cursor = null;
    private int infinitiveColumn;
    private int infinitiveEnglishColumn;
    final SearchFragment searchFragment;

    public SearchResultsAdapter(SearchFragment fragment) {
        super();
        searchFragment = fragment;
    }

    @Override
    public int a()
    {
        // Reports 0 until a cursor has been supplied.
        return (cursor == null) ? 0 : cursor.getCount();
    }

    @Override
    public fh a(ViewGroup parent,
            int viewType)
    {
        return createViewHolder(parent, viewType);
    }

    public void swapCursor(Cursor newCursor)
    {
        int oldCount = 0;
        if (cursor != null)
        {
            // The count is read before close, since a closed cursor can no longer be queried.
            oldCount = cursor.getCount();
            cursor.close();
        }
        cursor = newCursor;
        // The previous cursor is closed here, so ownership of newCursor passes to this adapter.
        int newCount = cursor.getCount();
        cursor.moveToFirst();
        // Column indices are cached once per cursor for bindItem.
        infinitiveColumn = cursor.getColumnIndex("infinitive");
        infinitiveEnglishColumn = cursor.getColumnIndex("infinitive_english");

        // With 5 old rows and 3 new, this branch passes start 3 and count 2, then 0 and 5.
        if (oldCount > newCount)
        {
            c(newCount, oldCount - newCount);
            a(0, oldCount);
        } else if (newCount > oldCount)
        {
            a(0, oldCount);
            b(oldCount, newCount - oldCount);
        } else
        {
            a(0, newCount);
        }
    }

    @Override
    public void a(fh holder, int position)
    {
        bindItem((SearchResultViewHolder) holder, position);
    }

    public void bindItem(SearchResultViewHolder holder, int position)
    {
        // Each bind repositions the shared cursor, so reads depend on the position set just before
        // them.
        cursor.moveToPosition(position);
        holder.infinitiveText.setText(cursor.getString(infinitiveColumn));
        holder.infinitiveEnglishText.setText(cursor.getString(infinitiveEnglishColumn));
    }

    public SearchResultViewHolder createViewHolder(ViewGroup parent, int viewType)
    {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.cardview_search_result,
                parent,
                false);
        SearchResultViewHolder holder = new SearchResultViewHolder(this, view);
        // The holder itself handles clicks on its whole card.
        view.setOnClickListener(holder);
        return holder;
    }
}
