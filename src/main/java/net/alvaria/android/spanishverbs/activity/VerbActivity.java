/*
 * Hosts a VerbFragment that fills the window and owns the VerbDatabaseHelper that the fragment
 * reaches through DatabaseProvider.getDatabase(). onCreate applies the theme, creates the helper,
 * and on a fresh start adds the fragment with the intent's extras as its arguments. onDestroy
 * closes the helper.
 */
package net.alvaria.android.spanishverbs.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import net.alvaria.android.spanishverbs.data.DatabaseProvider;
import net.alvaria.android.spanishverbs.data.VerbDatabaseHelper;
import net.alvaria.android.spanishverbs.fragment.VerbFragment;
import net.alvaria.android.spanishverbs.util.ThemeHelper;

/**
 * Shows the verb named by the intent's "verb" extra on screens with no room for a verb pane
 * beside the search.
 */
public class VerbActivity extends AppCompatActivity implements DatabaseProvider {
	/**
	 * Created anew in every onCreate, including after recreation, and closed in onDestroy, so each
	 * activity instance owns its own helper.
	 */
	VerbDatabaseHelper database;

	@Override
	public VerbDatabaseHelper getDatabase() {
		return database;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ThemeHelper.applyTheme(this);
		database = new VerbDatabaseHelper(this);

		// A recreated activity gets its fragment back from the fragment manager.
		if (savedInstanceState == null) {
			VerbFragment fragment = new VerbFragment();
			// The whole extras bundle is passed on, so the fragment reads the "verb" extra under
			// the same key the intent used.
			fragment.setArguments(getIntent().getExtras());
			getFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		database.close();
	}
}
