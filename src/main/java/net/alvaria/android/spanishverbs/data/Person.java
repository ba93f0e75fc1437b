package net.alvaria.android.spanishverbs.data;

/**
 * Grammatical persons, singular then plural, used as EnumMap keys for conjugated forms.
 */
public enum Person {
	_1S, _2S, _3S, _1P, _2P, _3P
}
