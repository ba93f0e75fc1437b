/*
 * Hosts the main screen. It opens the verb database before inflating its layout and hands it to
 * fragments through getDatabase. Each verb picked in the search fragment goes either to an
 * embedded verb fragment or to a separate VerbActivity. The options menu toggles the theme by
 * restarting the activity, or shows the about dialog. The database helper is created in onCreate
 * and closed in onDestroy.
 */
package net.alvaria.android.spanishverbs;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;

import net.alvaria.android.spanishverbs.data.DatabaseProvider;
import net.alvaria.android.spanishverbs.data.VerbDatabaseHelper;
import net.alvaria.android.spanishverbs.activity.VerbActivity;
import net.alvaria.android.spanishverbs.ui.AboutDialog;
import net.alvaria.android.spanishverbs.util.ThemeHelper;
import net.alvaria.android.spanishverbs.fragment.VerbFragment;
import net.alvaria.android.spanishverbs.fragment.SearchFragmentListener;

public class MainActivity extends AppCompatActivity
	implements DatabaseProvider, SearchFragmentListener {
	VerbDatabaseHelper database;

	@Override
	public void onVerbSelected(String verb) {
		VerbFragment f = (VerbFragment)
			getFragmentManager().findFragmentById(R.id.verb_fragment);

		// No verb fragment in the current layout means a single-pane screen, so the verb goes to
		// VerbActivity as the "verb" extra; otherwise the embedded fragment shows it in place.
		if (f == null) {
			Intent intent = new Intent(this, VerbActivity.class);
			intent.putExtra("verb", verb);
			startActivity(intent);
		} else
			f.showVerb(verb);
	}

	@Override
	public VerbDatabaseHelper getDatabase() {
		// Null until onCreate has run.
		return database;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ThemeHelper.applyTheme(this);
		// Opened before setContentView, because a restored verb fragment in the layout loads its
		// verb while the layout is inflated.
		database = new VerbDatabaseHelper(this);
		setContentView(R.layout.activity_main);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_main, menu);
		return true;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		database.close();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean handled = true;

		switch (item.getItemId()) {
		case R.id.action_theme_toggle:
			ThemeHelper.toggleTheme(this);
			// Restart activity to apply the selected theme
			startActivity(new Intent(this, MainActivity.class));
			// Finishing removes the instance still drawn with the old theme, so only the restarted
			// one remains.
			finish();
			break;
		case R.id.action_about:
			AboutDialog dialog = new AboutDialog();
			dialog.show(getSupportFragmentManager(), "about_dialog");
			break;
		default:
			handled = super.onOptionsItemSelected(item);
			break;
		}

		return handled;
	}
}
