package net.alvaria.android.spanishverbs.data;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.alvaria.android.spanishverbs.util.AppPrefs;

/**
 * Serves a prebuilt SQLite file copied from the assets, so onCreate and onUpgrade have nothing to
 * do.
 */
public class VerbDatabaseHelper extends SQLiteOpenHelper {
	private static final String DATABASE_FILE = "verbs.sqlite3";
	private static final int DATABASE_VERSION = 2;
	private static final String TAG =
		VerbDatabaseHelper.class.getSimpleName();

	/**
	 * For example, "sonreir" matches with prefix "sonre" and rest "r", so the search also tries
	 * "sonreír".
	 */
	static final Pattern INFINITIVE_PATTERN = Pattern.compile(
			"^(fre|o|re|sonre)i(.*)$" // Group 1: prefix before the i that takes an accent
			);

	private Context context;
	private SQLiteDatabase database;

	public VerbDatabaseHelper(Context context) {
		super(context, DATABASE_FILE, null, DATABASE_VERSION);
		this.context = context;

		// The version check runs before opening, so a stale copy is overwritten before anything
		// reads it.
		checkVersion();
		openDatabase();
	}

	@Override
	public void onCreate(SQLiteDatabase db) { }
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) { }

	private boolean databaseExists() {
		boolean exists = false;

		try {
			File file = context.getDatabasePath(DATABASE_FILE);
			exists = file.exists();
		} catch (SQLException e) {
			Log.e(TAG, "Error while checking db");
		}

		return exists;
	}

	private void copyDatabaseFromAssets() throws IOException {
		InputStream is = null;
		OutputStream os = null;
		String path = context.getDatabasePath(DATABASE_FILE).getPath();
		int count;
		byte[] buffer = new byte[1024];

		try {
			is = context.getAssets().open(DATABASE_FILE);
			os = new FileOutputStream(path);

			// read returns -1 at end of stream, which ends the loop.
			while ((count = is.read(buffer)) > 0)
				os.write(buffer, 0, count);
		} finally {
			if (is != null)
				is.close();
			if (os != null)
				os.close();
		}
	}

	public Cursor searchVerbs(String term) {
		// The pattern sees the lower-cased term; when it does not match, accentedTerm is the
		// original term and both LIKE clauses are the same.
		Matcher m = INFINITIVE_PATTERN.matcher(term.toLowerCase());
		String accentedTerm = (m.find())
			? m.group(1) + "í" + m.group(2) : term;

		return database.query("infinitive",
			new String[] { "infinitive", "infinitive_english", "ROWID AS _id" },
			"infinitive LIKE ? OR infinitive LIKE ?",
			new String[] { term + "%", accentedTerm + "%" },
			null, null, "infinitive"
		);
	}

	/**
	 * Upgrades a database by copying over the old contents
	 */
	protected void checkVersion() {
		// A missing preference reads as 0, so a fresh install takes the same overwrite path as
		// version 1.
		int oldVersion = AppPrefs.getDatabaseVersion(context, 0);

		if (oldVersion < DATABASE_VERSION) {
			switch (oldVersion) {
			case 0:
			case 1:
				createDatabase(true);
				break;
			}

			// Recorded only after the copy, so a failed copy leaves the old version and is retried
			// on the next start.
			AppPrefs.setDatabaseVersion(context, DATABASE_VERSION);
		}
	}

	/**
	 * Use to create a new database and/or overwrite the existing one. If
	 * forceOverwrite is true, the existing database will always be overwritten,
	 * else the database is only created if it does not exist yet.
	 */
	public void createDatabase(boolean forceOverwrite) {
		Log.d(TAG, "forced create database: " + forceOverwrite);

		if (forceOverwrite || !databaseExists()) {
			Log.d(TAG, "creating database...");

			// Opening through the framework creates the databases directory and file before the
			// copy writes over it; closing it first leaves no open connection or log file behind.
			getReadableDatabase().close();

			try {
				copyDatabaseFromAssets();
			} catch (IOException e) {
				Log.e(TAG, "Copying error", e);
				// Thrown as an Error so ordinary exception handlers do not catch it and carry on
				// without a database.
				throw new Error("Error copying database!");
			}
		} else {
			Log.i(TAG, "Database already exists");
		}
	}

	public Verb getVerb(String infinitive) {
		return Verb.load(database, infinitive);
	}

	/**
	 * Opens the database, creating it from the assets first if needed.
	 */
	public void openDatabase() {
		if (database == null) {
			// Copies from the assets only when no database file exists yet.
			createDatabase(false);
			database = SQLiteDatabase.openDatabase(
				context.getDatabasePath(DATABASE_FILE).getPath(),
				null, SQLiteDatabase.OPEN_READWRITE
			);
		}
	}

	@Override
	public synchronized void close() {
		if (database != null) {
			database.close();
			database = null;
		}

		// The context is dropped here, so this helper cannot be reopened after close.
		context = null;
		super.close();
	}
}
