/*
 * Robolectric tests of the first start and of how the app treats a database copy that is already
 * in place. Each test launches through Start.launch and compares the result list with ALL_VERBS.
 * oldDatabase plants a one-verb file and a stored version beforehand. A launch that shows
 * ALL_VERBS means the file was replaced, and one that shows only estar means it was kept.
 */
package net.alvaria.android.spanishverbs;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSQLiteConnection;

import net.alvaria.android.spanishverbs.util.AppPrefs;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
	/**
	 * Infinitive and English meaning pairs of every verb in the bundled database, in list order.
	 * The array is flat so that Arrays.toString gives the same string as shown().
	 */
	static final String[] ALL_VERBS = {
		"comer", "to eat", "hablar", "to speak", "lavarse", "to wash oneself",
		"ser", "to be", "sonreír", "to smile", "vivir", "to live"
	};

	/**
	 * Texts of the visible views in the result list, as Start.texts collects them, in
	 * List.toString form.
	 */
	static String shown(android.app.Activity activity) {
		return Start.texts(activity.findViewById(R.id.searchResult)).toString();
	}

	@Test
	public void firstStartCopiesTheDatabaseAndListsEveryVerb() throws Exception {
		MainActivity activity = (MainActivity) Start.launch();

		assertEquals(Arrays.toString(ALL_VERBS), shown(activity));
		// After the copy the stored version is 2, the same value that
		// currentDatabaseVersionKeepsItsFile treats as current.
		assertEquals(2, AppPrefs.getDatabaseVersion(activity, 0));
	}

	@Test
	public void firstStartWithAWriteAheadLogListsEveryVerb() throws Exception {
		// Android keeps a helper's database in WAL mode; Robolectric's default journal is in memory.
		ShadowSQLiteConnection.setDefaultJournalMode("WAL");

		assertEquals(Arrays.toString(ALL_VERBS), shown(Start.launch()));
	}

	/** Leaves a database holding only "estar" where the app keeps its copy. */
	private static void oldDatabase(int version) {
		Context context = RuntimeEnvironment.getApplication();
		File file = context.getDatabasePath("verbs.sqlite3");
		// The databases directory may not exist yet in a fresh test environment, so it is created
		// first.
		file.getParentFile().mkdirs();
		SQLiteDatabase database = SQLiteDatabase.openOrCreateDatabase(file, null);
		// Only the infinitive table is created; the current-version test shows that this is enough
		// for the result list to read it.
		database.execSQL("CREATE TABLE infinitive (infinitive TEXT, infinitive_english TEXT)");
		database.execSQL("INSERT INTO infinitive VALUES (?, ?)", new Object[] { "estar", "to be" });
		database.close();
		// The version is stored apart from the file, and on launch the app compares it to decide
		// whether to copy its bundled database again.
		AppPrefs.setDatabaseVersion(context, version);
	}

	@Test
	public void olderDatabaseVersionIsOverwritten() throws Exception {
		// Version 1 is below the current 2, so the launch replaces the planted file and all six
		// verbs appear.
		oldDatabase(1);

		assertEquals(Arrays.toString(ALL_VERBS), shown(Start.launch()));
	}

	@Test
	public void currentDatabaseVersionKeepsItsFile() throws Exception {
		// A stored 2 matches the current version, so the planted file stays and only estar is
		// listed, even though it lacks the bundled verbs.
		oldDatabase(2);

		assertEquals("[estar, to be]", shown(Start.launch()));
	}
}
