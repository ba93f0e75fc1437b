/*
 * Loads one Spanish verb from the SQLite database and keeps its infinitive, gerund, past
 * participle and English glosses. It also keeps a table of conjugations keyed by mood name, then
 * tense name. load builds an empty table of every mood and tense pair, fills the pairs found in
 * the verbs table, and finally derives the reflexive flag, stem and group from the infinitive.
 * Callers then read single conjugations through getConjugation using Tense's moodName and
 * tenseName strings, while TENSES_BY_MOOD gives the display order of tenses per Mood.
 */
package net.alvaria.android.spanishverbs.data;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.util.EnumMap;
import java.util.Hashtable;

public final class Verb {
	/**
	 * Filled once by the static block below; each array gives the display order of that mood's
	 * tenses.
	 */
	public static final EnumMap<Mood, Tense[]> TENSES_BY_MOOD =
		new EnumMap<Mood, Tense[]>(Mood.class);

	public String infinitive;
	public String infinitiveEnglish;
	public String gerund;
	public String gerundEnglish;
	public String pastParticiple;
	public String pastParticipleEnglish;
	public String stem;
	/** Conjugation group, indicated by -ar/-er/-ir */
	public VerbType group;
	public boolean reflexive;

	/**
	 * These strings are the outer and inner keys of conjugations; load logs and skips database
	 * rows whose mood or tense text is not among them.
	 */
	private static final String[] MOOD_NAMES = {
		"Indicativo", "Subjuntivo",
		"Imperativo Afirmativo", "Imperativo Negativo"
	};
	private static final String[] TENSE_NAMES = {
		"Presente", "Futuro", "Imperfecto", "Pretérito", "Condicional",
		"Presente perfecto", "Futuro perfecto", "Pluscuamperfecto",
		"Pretérito anterior", "Condicional perfecto"
	};
	private Hashtable<String, Hashtable<String, Conjugation>> conjugations;

	static {
		TENSES_BY_MOOD.put(Mood.INDICATIVE, new Tense[] {
				Tense.INDICATIVE_PRESENT, Tense.INDICATIVE_PRETERITE,
				Tense.INDICATIVE_IMPERFECT, Tense.INDICATIVE_CONDITIONAL,
				Tense.INDICATIVE_FUTURE
		});
		TENSES_BY_MOOD.put(Mood.SUBJUNCTIVE, new Tense[] {
				Tense.SUBJUNCTIVE_PRESENT, Tense.SUBJUNCTIVE_IMPERFECT,
				Tense.SUBJUNCTIVE_FUTURE
		});
		TENSES_BY_MOOD.put(Mood.IMPERATIVE, new Tense[] {
				Tense.IMPERATIVE_AFFIRMATIVE, Tense.IMPERATIVE_NEGATIVE
		});
		TENSES_BY_MOOD.put(Mood.PERFECT, new Tense[] {
				Tense.PERFECT_PRESENT, Tense.PERFECT_PRETERITE, Tense.PERFECT_PAST,
				Tense.PERFECT_CONDITIONAL, Tense.PERFECT_FUTURE
		});
		TENSES_BY_MOOD.put(Mood.PERFECT_SUBJUNCTIVE, new Tense[] {
				Tense.PERFECT_SUBJUNCTIVE_PRESENT, Tense.PERFECT_SUBJUNCTIVE_PAST,
				Tense.PERFECT_SUBJUNCTIVE_FUTURE
		});
	}

	/**
	 * Pre-creates a Conjugation for all 4 × 10 mood and tense pairs, 40 in total. A pair without
	 * database rows therefore still yields an object with a null translation and empty forms
	 * rather than null.
	 */
	private Verb() {
		int numMoods = MOOD_NAMES.length;
		int numTenses = TENSE_NAMES.length;

		conjugations = new Hashtable<String, Hashtable<String, Conjugation>>(numMoods);

		for (String mood : MOOD_NAMES) {
			Hashtable<String, Conjugation> conjugationsByMood = new Hashtable<String, Conjugation>(numTenses);

			for (String tense : TENSE_NAMES)
				conjugationsByMood.put(tense, new Conjugation());

			conjugations.put(mood, conjugationsByMood);
		}
	}

	/**
	 * Returns null when the infinitive table has no row for the verb; a missing gerund or past
	 * participle row only leaves those fields null. Only the first row of each single-row lookup
	 * is read. VerbDatabaseHelper.getVerb calls this with its open database.
	 */
	static Verb load(SQLiteDatabase database, String infinitive) {
		Verb verb = new Verb();
		Cursor cursor = database.query("infinitive",
			new String[] { "infinitive_english" },
			"infinitive = ?", new String[] { infinitive }, null, null, null);

		if (cursor.getCount() == 0) {
			cursor.close();
			return null;
		}

		cursor.moveToPosition(0);
		verb.infinitive = infinitive;
		verb.infinitiveEnglish = cursor.getString(0);
		cursor.close();

		cursor = database.query("gerund",
			new String[] { "gerund", "gerund_english" },
			"infinitive = ?", new String[] { infinitive }, null, null, null);

		if (cursor.getCount() > 0) {
			cursor.moveToPosition(0);
			verb.gerund = cursor.getString(0);
			verb.gerundEnglish = cursor.getString(1);
		}

		cursor.close();

		cursor = database.query("pastparticiple",
			new String[] { "pastparticiple", "pastparticiple_english" },
			"infinitive = ?", new String[] { infinitive }, null, null, null);

		if (cursor.getCount() > 0) {
			cursor.moveToPosition(0);
			verb.pastParticiple = cursor.getString(0);
			verb.pastParticipleEnglish = cursor.getString(1);
		}

		cursor.close();

		cursor = database.query("verbs",
			new String[] {
				"mood", "tense", "verb_english", "form_1s", "form_2s", "form_3s",
				"form_1p", "form_2p", "form_3p"
			},
			"infinitive = ?", new String[] { infinitive },
			null, null, null);

		if (cursor.getCount() > 0) {
			int numRows = cursor.getCount();
			cursor.moveToFirst();

			// Every path through the loop, including both skip branches, advances the cursor
			// before the next iteration; otherwise the same row would be read again and later rows
			// lost.
			for (int i = 0; i < numRows; ++i) {
				String mood = cursor.getString(0); // Mood
				Hashtable<String, Conjugation> conjugationsByMood =
					verb.conjugations.get(mood);

				if (conjugationsByMood == null) {
					Log.e("devuser",
						String.format("Mood not found: (%s) %s", infinitive, mood));
					cursor.moveToNext();
					continue;
				}

				String tense = cursor.getString(1);
				Conjugation conjugation = conjugationsByMood.get(tense);

				if (conjugation == null) {
					Log.e("devuser",
						String.format("Tense not found: (%s, %s) %s",
							infinitive, mood, tense));
					cursor.moveToNext();
					continue;
				}

				if (mood.equals("Imperativo Afirmativo") ||
					mood.equals("Imperativo Negativo")
				) {
					conjugation.translation = cursor.getString(2);
					/* Imperative rows store the 2p form in the 3s column
					   and the 3s form in the 2p column */
					conjugation.forms.put(Person._1S, cursor.getString(3));
					conjugation.forms.put(Person._2S, cursor.getString(4));
					conjugation.forms.put(Person._2P, cursor.getString(5));
					conjugation.forms.put(Person._1P, cursor.getString(6));
					conjugation.forms.put(Person._3S, cursor.getString(7));
					conjugation.forms.put(Person._3P, cursor.getString(8));
				} else {
					// Normal tense data
					conjugation.translation = cursor.getString(2);
					// Columns 3 to 8 map in order to _1S, _2S, _3S, _1P, _2P and _3P.
					conjugation.forms.put(Person._1S, cursor.getString(3));
					conjugation.forms.put(Person._2S, cursor.getString(4));
					conjugation.forms.put(Person._3S, cursor.getString(5));
					conjugation.forms.put(Person._1P, cursor.getString(6));
					conjugation.forms.put(Person._2P, cursor.getString(7));
					conjugation.forms.put(Person._3P, cursor.getString(8));
				}

				cursor.moveToNext();
			}
		}

		cursor.close();

		// Derived fields are computed last. findGroup throws IllegalArgumentException for an
		// infinitive without an -ar, -er or -ir ending, so load can throw after all queries have
		// run.
		verb.reflexive = isReflexive(verb.infinitive);
		verb.stem = stripEnding(verb.infinitive);
		verb.group = findGroup(verb.infinitive);

		return verb;
	}

	/**
	 * Returns whether a verb in Spanish is reflexive (i.e. ends in -se)
	 */
	public static boolean isReflexive(String verb) {
		// For example "lavarse" gives true and "lavar" false.
		return verb.endsWith("se");
	}

	/**
	 * Strips off the reflexive -se ending along with the actual infinitive
	 * ending
	 */
	public static String stripEnding(String verb) {
		// Cuts four characters for a reflexive verb and two otherwise, e.g. "lavarse" gives "lav"
		// and "comer" gives "com".
		return isReflexive(verb)
			? verb.substring(0, verb.length() - "arse".length())
			: verb.substring(0, verb.length() - "ar".length());
	}

	public static VerbType findGroup(String verb) {
		String base = verb;

		// Discard reflexive ending
		if (isReflexive(verb))
			base = verb.substring(0, verb.length() - 2);

		// Accented endings count too, so "reírse" becomes "reír" and is grouped as IR.
		if (base.endsWith("ar") || base.endsWith("ár"))
			return VerbType.AR;
		else if (base.endsWith("er") || base.endsWith("ér"))
			return VerbType.ER;
		else if (base.endsWith("ir") || base.endsWith("ír"))
			return VerbType.IR;

		throw new IllegalArgumentException("Parameter infinitive is not a valid verb: " + verb);
	}

	/**
	 * Logs and returns null when the mood or tense string is not a key. For pairs in the tables it
	 * returns the object pre-created by the constructor, even if no row filled it.
	 */
	public Conjugation getConjugation(String mood, String tense) {
		Conjugation conjugation = null;
		Hashtable<String, Conjugation> conjugationsByMood = conjugations.get(mood);

		if (conjugationsByMood != null) {
			conjugation = conjugationsByMood.get(tense);
			if (conjugation == null)
				Log.e("devuser", String.format("Tense not found: (%s, %s) %s",
					infinitive, mood, tense));
		} else {
			Log.e("devuser",
				String.format("Mood not found: (%s) %s", infinitive, mood));
		}

		return conjugation;
	}
}
