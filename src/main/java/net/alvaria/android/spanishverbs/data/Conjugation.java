package net.alvaria.android.spanishverbs.data;

import java.util.EnumMap;

/**
 * Holds one tense's English translation plus its person forms, in an EnumMap the constructor
 * creates empty.
 */
public final class Conjugation {
	public String translation;
	public EnumMap<Person, String> forms;

	public Conjugation() {
		forms = new EnumMap<Person, String>(Person.class);
	}
}
