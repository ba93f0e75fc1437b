package net.alvaria.android.spanishverbs.fragment;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.DefaultItemAnimator;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import net.alvaria.android.spanishverbs.R;
import net.alvaria.android.spanishverbs.data.DatabaseProvider;
import net.alvaria.android.spanishverbs.data.VerbDatabaseHelper;

/**
 * The search text survives recreation under the key "search_term". The same key must be used both
 * when saving and when restoring.
 */
public class SearchFragment extends Fragment {
    // Parent activity of this fragment -- responsible for acting on any events
    // raised in the fragment.
    SearchFragmentListener listener;

    EditText searchText;
    private SearchResultsAdapter adapter;

    final void performSearch() {
        // The cast throws ClassCastException unless getActivity() yields a DatabaseProvider. When
        // getDatabase returns null, nothing is searched and the adapter keeps its previous
        // results.
        VerbDatabaseHelper databaseHelper = ((DatabaseProvider) getActivity()).getDatabase();
        if (databaseHelper != null) {
            // Trimmed so that leading or trailing spaces do not change the query.
            Cursor cursor = databaseHelper.searchVerbs(searchText.getText().toString().trim());
            adapter.swapCursor(cursor);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_search, container, false);
        searchText = (EditText) rootView.findViewById(R.id.searchText);

        // Listeners are attached before any restored text is set, so the text watcher is notified
        // of the restored term.
        searchText.addTextChangedListener(new SearchTextWatcher(this));
        searchText.setOnEditorActionListener(new SearchEditorActionListener(this));
        searchText.setOnTouchListener(new ClearIconTouchListener(this));

        RecyclerView recyclerView = (RecyclerView) rootView.findViewById(R.id.searchResult);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()) );
        adapter = new SearchResultsAdapter(this);
        recyclerView.setAdapter(adapter);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        // The key is absent when nothing was saved. In that case the field keeps its inflated
        // text.
        if (savedInstanceState != null) {
            String searchTerm = savedInstanceState.getString("search_term");
            if (searchTerm != null)
                searchText.setText(searchTerm);
        }

        return rootView;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // This makes sure that the container activity has implemented
        // the callback interface. If not, it throws an exception
        try {
            // The listener is held until onDetach() clears it. Code using it must check for null.
            listener = (SearchFragmentListener) getActivity();
        } catch (ClassCastException e) {
            throw new ClassCastException(getActivity().toString()
                    + " must implement SearchFragmentListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;

    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        // searchText must exist here, since the current text is written unconditionally.
        bundle.putString("search_term", searchText.getText().toString());
    }

    @Override
    public void onResume() {
        super.onResume();
        // The search is rerun each time, so results reflect the current text and database.
        performSearch();
    }
}
