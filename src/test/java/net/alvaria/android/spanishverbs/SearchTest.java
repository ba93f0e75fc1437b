/*
 * Robolectric tests of the search field on MainActivity, each run against a freshly set-up
 * activity whose field start() looks up. type() sets the text, idles the main looper so the search
 * triggered by the change can finish, and reads the result list through StartTest.shown. That list
 * holds infinitive and English pairs in list order. The tests cover prefix matching, accent-free
 * and padded terms, a list that shrinks and grows, rerunning on the search key, the clear icon and
 * recreation.
 */
package net.alvaria.android.spanishverbs;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SearchTest {
	private ActivityController<MainActivity> controller;
	private EditText searchText;

	@Before
	public void start() {
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		searchText = controller.get().findViewById(R.id.searchText);
	}

	/** Types term into the search field and gives what the result list shows. */
	private String type(String term) {
		searchText.setText(term);
		// Idling lets the search started by the text change reach the list before the list is
		// read.
		ShadowLooper.idleMainLooper();
		return StartTest.shown(controller.get());
	}

	@Test
	public void typingListsTheVerbsStartingWithTheTerm() {
		// Matching is by prefix: "co" finds only comer, while "s" finds ser and sonreír in
		// alphabetical order.
		assertEquals("[comer, to eat]", type("co"));
		assertEquals("[ser, to be, sonreír, to smile]", type("s"));
	}

	@Test
	public void termWithoutItsAccentFindsTheAccentedVerb() {
		assertEquals("[sonreír, to smile]", type("sonreir"));
	}

	@Test
	public void termIsTrimmed() {
		// Without trimming, " ser " would match no infinitive at all.
		assertEquals("[ser, to be]", type(" ser "));
	}

	@Test
	public void listShrinksAndGrows() {
		final RecyclerView.Adapter adapter =
			((RecyclerView) controller.get().findViewById(R.id.searchResult)).getAdapter();
		// A one-element array lets the anonymous observer add to a counter that the test can read.
		final int[] changedBeyondTheList = { 0 };
		adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
			@Override
			public void onItemRangeChanged(int positionStart, int itemCount) {
				// Counts change notices that reach past the adapter's current size. For example,
				// positionStart 2 with itemCount 3 on a 2-item adapter adds 3. Such positions have
				// to be reported as insertions or removals, so the count must stay 0.
				changedBeyondTheList[0] += Math.max(0, positionStart + itemCount - adapter.getItemCount());
			}
		});

		// The sequence goes from none to all six verbs, down to one and back up to two, so both
		// shrinking and growing updates occur.
		assertEquals("[]", type("xyz"));
		assertEquals(Arrays.toString(StartTest.ALL_VERBS), type(""));
		assertEquals("[vivir, to live]", type("v"));
		assertEquals("[ser, to be, sonreír, to smile]", type("s"));
		assertEquals(0, changedBeyondTheList[0]);
	}

	@Test
	public void searchKeyRunsTheSearchAgain() {
		type("s");
		Context context = controller.get();
		// Inserts "saber" straight into the app's database file, so the list is stale until a
		// search runs again. The field's text does not change, so no text watcher fires.
		SQLiteDatabase database = SQLiteDatabase.openDatabase(
			context.getDatabasePath("verbs.sqlite3").getPath(), null, SQLiteDatabase.OPEN_READWRITE);
		database.execSQL("INSERT INTO infinitive VALUES (?, ?)", new Object[] { "saber", "to know" });
		database.close();

		// The IME search action has to rerun the search even though the term is still "s".
		searchText.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		ShadowLooper.idleMainLooper();

		// saber sorts before ser, so the new row comes first.
		assertEquals("[saber, to know, ser, to be, sonreír, to smile]",
			StartTest.shown(controller.get()));
	}

	private void tapAt(int x) {
		// Taps the search field at x, 5 px from its top, then idles the main looper so that
		// whatever the tap posts has run.
		long now = SystemClock.uptimeMillis();
		searchText.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, 5, 0));
		searchText.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, 5, 0));
		ShadowLooper.idleMainLooper();
	}

	@Test
	public void clearIconEmptiesTheFieldAndShowsTheKeyboard() {
		type("co");
		// A tap in the middle of the field is not on the clear icon and leaves the text alone.
		tapAt(searchText.getWidth() / 2);
		assertEquals("co", searchText.getText().toString());
		InputMethodManager keyboard = (InputMethodManager)
			controller.get().getSystemService(Context.INPUT_METHOD_SERVICE);
		// The keyboard is hidden first, so the later check shows that the clear tap itself brings
		// it up.
		keyboard.hideSoftInputFromWindow(searchText.getWindowToken(), 0);

		// Two pixels from the right edge lands on the clear icon at the end of the field.
		tapAt(searchText.getWidth() - 2);
		assertEquals("", searchText.getText().toString());
		assertTrue(shadowOf(keyboard).isSoftInputVisible());
		// The emptied term lists every verb again.
		assertEquals(Arrays.toString(StartTest.ALL_VERBS), StartTest.shown(controller.get()));
	}

	@Test
	public void recreationKeepsTheTermAndItsResults() {
		type("s");

		// recreate() destroys the activity and rebuilds it from saved state; both the text and its
		// results have to come back.
		controller.recreate();

		EditText restored = controller.get().findViewById(R.id.searchText);
		assertEquals("s", restored.getText().toString());
		assertEquals("[ser, to be, sonreír, to smile]", StartTest.shown(controller.get()));
	}
}
