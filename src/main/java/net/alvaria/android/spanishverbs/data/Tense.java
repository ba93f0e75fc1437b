package net.alvaria.android.spanishverbs.data;

import net.alvaria.android.spanishverbs.R;

/**
 * Each tense pairs a label resource with the mood and tense strings that key Verb's conjugation
 * tables, as read from the database's mood and tense columns. Verb.getConjugation looks
 * conjugations up by these strings, so each must appear exactly in Verb's MOOD_NAMES and
 * TENSE_NAMES; for example PERFECT_PAST resolves to the table under "Indicativo" and
 * "Pluscuamperfecto".
 */
public enum Tense {
	INDICATIVE_PRESENT(R.string.indicative_present, "Indicativo", "Presente"),
	INDICATIVE_PRETERITE(R.string.indicative_preterite, "Indicativo", "Pretérito"),
	INDICATIVE_IMPERFECT(R.string.indicative_imperfect, "Indicativo", "Imperfecto"),
	INDICATIVE_CONDITIONAL(R.string.indicative_conditional, "Indicativo", "Condicional"),
	INDICATIVE_FUTURE(R.string.indicative_future, "Indicativo", "Futuro"),
	SUBJUNCTIVE_PRESENT(R.string.subjunctive_present, "Subjuntivo", "Presente"),
	SUBJUNCTIVE_IMPERFECT(R.string.subjunctive_imperfect, "Subjuntivo", "Imperfecto"),
	SUBJUNCTIVE_FUTURE(R.string.subjunctive_future, "Subjuntivo", "Futuro"),
	/**
	 * Imperatives put their affirmative or negative kind in the mood string and use "Presente" as
	 * the tense.
	 */
	IMPERATIVE_AFFIRMATIVE(R.string.imperative_affirmative, "Imperativo Afirmativo", "Presente"),
	IMPERATIVE_NEGATIVE(R.string.imperative_negative, "Imperativo Negativo", "Presente"),
	/**
	 * Perfect tenses share the simple tenses' mood strings and differ only by their compound tense
	 * names.
	 */
	PERFECT_PRESENT(R.string.perfect_present, "Indicativo", "Presente perfecto"),
	PERFECT_PRETERITE(R.string.perfect_preterite, "Indicativo", "Pretérito anterior"),
	PERFECT_PAST(R.string.perfect_past, "Indicativo", "Pluscuamperfecto"),
	PERFECT_CONDITIONAL(R.string.perfect_conditional, "Indicativo", "Condicional perfecto"),
	PERFECT_FUTURE(R.string.perfect_future, "Indicativo", "Futuro perfecto"),
	PERFECT_SUBJUNCTIVE_PRESENT(R.string.perfect_subjunctive_present, "Subjuntivo", "Presente perfecto"),
	PERFECT_SUBJUNCTIVE_PAST(R.string.perfect_subjunctive_past, "Subjuntivo", "Pluscuamperfecto"),
	PERFECT_SUBJUNCTIVE_FUTURE(R.string.perfect_subjunctive_future, "Subjuntivo", "Futuro perfecto");

	public final int labelRes;
	public final String moodName;
	public final String tenseName;

	private Tense(int labelRes, String moodName, String tenseName) {
		this.labelRes = labelRes;
		this.moodName = moodName;
		this.tenseName = tenseName;
	}
}
