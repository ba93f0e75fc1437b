package net.alvaria.android.spanishverbs.data;

import net.alvaria.android.spanishverbs.R;

/**
 * Display groups of tenses; each carries its label's string resource, and Verb.TENSES_BY_MOOD
 * lists the tenses under each.
 */
public enum Mood {
	INDICATIVE(R.string.indicative),
	SUBJUNCTIVE(R.string.subjunctive),
	IMPERATIVE(R.string.imperative),
	PERFECT(R.string.perfect),
	PERFECT_SUBJUNCTIVE(R.string.perfect_subjunctive);

	public final int labelRes;

	private Mood(int labelRes) {
		this.labelRes = labelRes;
	}
}
