package net.alvaria.android.spanishverbs.data;

/**
 * Lets fragments reach the shared VerbDatabaseHelper through their host activity.
 */
public interface DatabaseProvider {
	public VerbDatabaseHelper getDatabase();
}
