/*
 * Builds the regular Spanish form of a verb for a given tense and person, then shows the real form
 * in a TextView with every character that is not in the regular form drawn in bold colour. The
 * regular form is the verb's stem plus an ending looked up by tense, group and person, with the
 * "no " prefix and a reflexive pronoun added where the tense needs them. The static initializer
 * fills the pronoun and ending tables before any static method can run, so applyConjugation always
 * sees them complete. A single shared DiffMatchPatch compares the regular form with the real one;
 * shared text is shown plain, text found only in the real form is highlighted, and text found only
 * in the regular form is dropped.
 */
package net.alvaria.android.spanishverbs.util;

import android.graphics.Color;
import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.widget.TextView;

import java.util.EnumMap;

import org.bitbucket.cowwoc.diffmatchpatch.DiffMatchPatch;
import org.bitbucket.cowwoc.diffmatchpatch.DiffMatchPatch.Diff;
import org.bitbucket.cowwoc.diffmatchpatch.DiffMatchPatch.Operation;

import net.alvaria.android.spanishverbs.data.Person;
import net.alvaria.android.spanishverbs.data.Tense;
import net.alvaria.android.spanishverbs.data.Verb;
import net.alvaria.android.spanishverbs.data.VerbType;

// Shows a conjugation, highlighting the characters that differ from the regular form of the verb.
public class ConjugationFormatter {
	// Reflexive pronouns and regular endings for each conjugation type
	private final static EnumMap<Person, String> pronouns = new EnumMap<Person, String>(Person.class);
	/**
	 * Three-level lookup of tense, then group, then person, giving the ending that is appended
	 * straight after the stem.
	 */
	private final static EnumMap<Tense, EnumMap<VerbType, EnumMap<Person, String> > > endings = 
			new EnumMap<Tense, EnumMap<VerbType, EnumMap<Person, String> > >(Tense.class);
	/**
	 * One diff engine, created once and reused by every call to applyConjugation.
	 */
	private static DiffMatchPatch differ = new DiffMatchPatch();
	
	static {
		// The two third-person entries share "se", so singular and plural reflexive forms get the
		// same pronoun.
		pronouns.put(Person._1S, "me");
		pronouns.put(Person._2S, "te");
		pronouns.put(Person._3S, "se");
		pronouns.put(Person._1P, "nos");
		pronouns.put(Person._2P, "os");
		pronouns.put(Person._3P, "se");
		
		// Creates an empty person map for every tense and group pair before any ending is stored.
		// This lets the blocks below and applyConjugation chain get(tense).get(group) with no null
		// checks; a tense with no listed endings simply keeps empty maps.
		for (Tense tense : Tense.values()) {
			EnumMap<VerbType, EnumMap<Person, String> > mid = new EnumMap<VerbType, EnumMap<Person, String> >(VerbType.class);
			for (VerbType type : VerbType.values()) {
				mid.put(type, new EnumMap<Person, String>(Person.class));
			}
			endings.put(tense, mid);
		}
		
		// Present Tense
		EnumMap<Person, String> present_ar = endings.get(Tense.INDICATIVE_PRESENT).get(VerbType.AR);
		// Each ending is joined to verb.stem with no separator, so a stem "habl" with the _1P
		// ending "amos" gives "hablamos".
		present_ar.put(Person._1S, "o");
		present_ar.put(Person._2S, "as");
		present_ar.put(Person._3S, "a");
		present_ar.put(Person._1P, "amos");
		present_ar.put(Person._2P, "áis");
		present_ar.put(Person._3P, "an");
		EnumMap<Person, String> present_er = endings.get(Tense.INDICATIVE_PRESENT).get(VerbType.ER);
		present_er.put(Person._1S, "o");
		present_er.put(Person._2S, "es");
		present_er.put(Person._3S, "e");
		present_er.put(Person._1P, "emos");
		present_er.put(Person._2P, "éis");
		present_er.put(Person._3P, "en");
		EnumMap<Person, String> present_ir = endings.get(Tense.INDICATIVE_PRESENT).get(VerbType.IR);
		present_ir.put(Person._1S, "o");
		present_ir.put(Person._2S, "es");
		present_ir.put(Person._3S, "e");
		present_ir.put(Person._1P, "imos");
		present_ir.put(Person._2P, "ís");
		present_ir.put(Person._3P, "en");
		
		// Preterite Tense
		EnumMap<Person, String> preterite_ar = endings.get(Tense.INDICATIVE_PRETERITE).get(VerbType.AR);
		// Several preterite endings carry their own accent ("é", "ó", "ió"), so a real form that
		// differs only in a stem accent still matches here and is not highlighted.
		preterite_ar.put(Person._1S, "é");
		preterite_ar.put(Person._2S, "aste");
		preterite_ar.put(Person._3S, "ó");
		preterite_ar.put(Person._1P, "amos");
		preterite_ar.put(Person._2P, "asteis");
		preterite_ar.put(Person._3P, "aron");
		EnumMap<Person, String> preterite_er = endings.get(Tense.INDICATIVE_PRETERITE).get(VerbType.ER);
		preterite_er.put(Person._1S, "í");
		preterite_er.put(Person._2S, "iste");
		preterite_er.put(Person._3S, "ió");
		preterite_er.put(Person._1P, "imos");
		preterite_er.put(Person._2P, "isteis");
		preterite_er.put(Person._3P, "ieron");
		EnumMap<Person, String> preterite_ir = endings.get(Tense.INDICATIVE_PRETERITE).get(VerbType.IR);
		preterite_ir.put(Person._1S, "í");
		preterite_ir.put(Person._2S, "iste");
		preterite_ir.put(Person._3S, "ió");
		preterite_ir.put(Person._1P, "imos");
		preterite_ir.put(Person._2P, "isteis");
		preterite_ir.put(Person._3P, "ieron");
		
		// Imperfect Tense
		EnumMap<Person, String> imperfect_ar = endings.get(Tense.INDICATIVE_IMPERFECT).get(VerbType.AR);
		// The ER and IR groups share one imperfect table; only AR differs, with the "ab" endings.
		imperfect_ar.put(Person._1S, "aba");
		imperfect_ar.put(Person._2S, "abas");
		imperfect_ar.put(Person._3S, "aba");
		imperfect_ar.put(Person._1P, "ábamos");
		imperfect_ar.put(Person._2P, "abais");
		imperfect_ar.put(Person._3P, "aban");
		EnumMap<Person, String> imperfect_er = endings.get(Tense.INDICATIVE_IMPERFECT).get(VerbType.ER);
		imperfect_er.put(Person._1S, "ía");
		imperfect_er.put(Person._2S, "ías");
		imperfect_er.put(Person._3S, "ía");
		imperfect_er.put(Person._1P, "íamos");
		imperfect_er.put(Person._2P, "íais");
		imperfect_er.put(Person._3P, "ían");
		EnumMap<Person, String> imperfect_ir = endings.get(Tense.INDICATIVE_IMPERFECT).get(VerbType.IR);
		imperfect_ir.put(Person._1S, "ía");
		imperfect_ir.put(Person._2S, "ías");
		imperfect_ir.put(Person._3S, "ía");
		imperfect_ir.put(Person._1P, "íamos");
		imperfect_ir.put(Person._2P, "íais");
		imperfect_ir.put(Person._3P, "ían");
		
		// Conditional Tense
		EnumMap<Person, String> conditional_ar = endings.get(Tense.INDICATIVE_CONDITIONAL).get(VerbType.AR);
		// Conditional and future endings start with the group vowel and "r", such as "aría" and
		// "aré". They therefore sit on the same short stem as the other tenses rather than on the
		// whole infinitive.
		conditional_ar.put(Person._1S, "aría");
		conditional_ar.put(Person._2S, "arías");
		conditional_ar.put(Person._3S, "aría");
		conditional_ar.put(Person._1P, "aríamos");
		conditional_ar.put(Person._2P, "aríais");
		conditional_ar.put(Person._3P, "arían");
		EnumMap<Person, String> conditional_er = endings.get(Tense.INDICATIVE_CONDITIONAL).get(VerbType.ER);
		conditional_er.put(Person._1S, "ería");
		conditional_er.put(Person._2S, "erías");
		conditional_er.put(Person._3S, "ería");
		conditional_er.put(Person._1P, "eríamos");
		conditional_er.put(Person._2P, "eríais");
		conditional_er.put(Person._3P, "erían");
		EnumMap<Person, String> conditional_ir = endings.get(Tense.INDICATIVE_CONDITIONAL).get(VerbType.IR);
		conditional_ir.put(Person._1S, "iría");
		conditional_ir.put(Person._2S, "irías");
		conditional_ir.put(Person._3S, "iría");
		conditional_ir.put(Person._1P, "iríamos");
		conditional_ir.put(Person._2P, "iríais");
		conditional_ir.put(Person._3P, "irían");

		// Future Tense
		EnumMap<Person, String> future_ar = endings.get(Tense.INDICATIVE_FUTURE).get(VerbType.AR);
		future_ar.put(Person._1S, "aré");
		future_ar.put(Person._2S, "arás");
		future_ar.put(Person._3S, "ará");
		future_ar.put(Person._1P, "aremos");
		future_ar.put(Person._2P, "aréis");
		future_ar.put(Person._3P, "arán");
		EnumMap<Person, String> future_er = endings.get(Tense.INDICATIVE_FUTURE).get(VerbType.ER);
		future_er.put(Person._1S, "eré");
		future_er.put(Person._2S, "erás");
		future_er.put(Person._3S, "erá");
		future_er.put(Person._1P, "eremos");
		future_er.put(Person._2P, "eréis");
		future_er.put(Person._3P, "erán");
		EnumMap<Person, String> future_ir = endings.get(Tense.INDICATIVE_FUTURE).get(VerbType.IR);
		future_ir.put(Person._1S, "iré");
		future_ir.put(Person._2S, "irás");
		future_ir.put(Person._3S, "irá");
		future_ir.put(Person._1P, "iremos");
		future_ir.put(Person._2P, "iréis");
		future_ir.put(Person._3P, "irán");
		
		// Subjunctive Present
		EnumMap<Person, String> subject_present_ar = endings.get(Tense.SUBJUNCTIVE_PRESENT).get(VerbType.AR);
		// Present-subjunctive endings swap the vowel: AR verbs take the "e" endings and ER and IR
		// verbs take the "a" endings, the reverse of the indicative present.
		subject_present_ar.put(Person._1S, "e");
		subject_present_ar.put(Person._2S, "es");
		subject_present_ar.put(Person._3S, "e");
		subject_present_ar.put(Person._1P, "emos");
		subject_present_ar.put(Person._2P, "éis");
		subject_present_ar.put(Person._3P, "en");
		EnumMap<Person, String> subject_present_er = endings.get(Tense.SUBJUNCTIVE_PRESENT).get(VerbType.ER);
		subject_present_er.put(Person._1S, "a");
		subject_present_er.put(Person._2S, "as");
		subject_present_er.put(Person._3S, "a");
		subject_present_er.put(Person._1P, "amos");
		subject_present_er.put(Person._2P, "áis");
		subject_present_er.put(Person._3P, "an");
		EnumMap<Person, String> subject_present_ir = endings.get(Tense.SUBJUNCTIVE_PRESENT).get(VerbType.IR);
		subject_present_ir.put(Person._1S, "a");
		subject_present_ir.put(Person._2S, "as");
		subject_present_ir.put(Person._3S, "a");
		subject_present_ir.put(Person._1P, "amos");
		subject_present_ir.put(Person._2P, "áis");
		subject_present_ir.put(Person._3P, "an");
		
		// Subjunctive Imperfect
		EnumMap<Person, String> subject_imperfect_ar = endings.get(Tense.SUBJUNCTIVE_IMPERFECT).get(VerbType.AR);
		// ER and IR share one table again; the first-person plural alone carries a written accent
		// ("áramos", "iéramos").
		subject_imperfect_ar.put(Person._1S, "ara");
		subject_imperfect_ar.put(Person._2S, "aras");
		subject_imperfect_ar.put(Person._3S, "ara");
		subject_imperfect_ar.put(Person._1P, "áramos");
		subject_imperfect_ar.put(Person._2P, "arais");
		subject_imperfect_ar.put(Person._3P, "aran");
		EnumMap<Person, String> subject_imperfect_er = endings.get(Tense.SUBJUNCTIVE_IMPERFECT).get(VerbType.ER);
		subject_imperfect_er.put(Person._1S, "iera");
		subject_imperfect_er.put(Person._2S, "ieras");
		subject_imperfect_er.put(Person._3S, "iera");
		subject_imperfect_er.put(Person._1P, "iéramos");
		subject_imperfect_er.put(Person._2P, "ierais");
		subject_imperfect_er.put(Person._3P, "ieran");
		EnumMap<Person, String> subject_imperfect_ir = endings.get(Tense.SUBJUNCTIVE_IMPERFECT).get(VerbType.IR);
		subject_imperfect_ir.put(Person._1S, "iera");
		subject_imperfect_ir.put(Person._2S, "ieras");
		subject_imperfect_ir.put(Person._3S, "iera");
		subject_imperfect_ir.put(Person._1P, "iéramos");
		subject_imperfect_ir.put(Person._2P, "ierais");
		subject_imperfect_ir.put(Person._3P, "ieran");
		
		// Subjunctive Future
		EnumMap<Person, String> subject_future_ar = endings.get(Tense.SUBJUNCTIVE_FUTURE).get(VerbType.AR);
		// Laid out like the imperfect subjunctive table above, with "e" in place of the final "a".
		subject_future_ar.put(Person._1S, "are");
		subject_future_ar.put(Person._2S, "ares");
		subject_future_ar.put(Person._3S, "are");
		subject_future_ar.put(Person._1P, "áremos");
		subject_future_ar.put(Person._2P, "areis");
		subject_future_ar.put(Person._3P, "aren");
		EnumMap<Person, String> subject_future_er = endings.get(Tense.SUBJUNCTIVE_FUTURE).get(VerbType.ER);
		subject_future_er.put(Person._1S, "iere");
		subject_future_er.put(Person._2S, "ieres");
		subject_future_er.put(Person._3S, "iere");
		subject_future_er.put(Person._1P, "iéremos");
		subject_future_er.put(Person._2P, "iereis");
		subject_future_er.put(Person._3P, "ieren");
		EnumMap<Person, String> subject_future_ir = endings.get(Tense.SUBJUNCTIVE_FUTURE).get(VerbType.IR);
		subject_future_ir.put(Person._1S, "iere");
		subject_future_ir.put(Person._2S, "ieres");
		subject_future_ir.put(Person._3S, "iere");
		subject_future_ir.put(Person._1P, "iéremos");
		subject_future_ir.put(Person._2P, "iereis");
		subject_future_ir.put(Person._3P, "ieren");
		
		// Imperative Affirmative
		EnumMap<Person, String> imperative_affirmative_ar = endings.get(Tense.IMPERATIVE_AFFIRMATIVE).get(VerbType.AR);
		// The _1S ending is empty, so for this person the regular form is the bare stem, plus the
		// trailing pronoun when the verb is reflexive.
		imperative_affirmative_ar.put(Person._1S, "");
		imperative_affirmative_ar.put(Person._2S, "a");
		imperative_affirmative_ar.put(Person._3S, "e");
		imperative_affirmative_ar.put(Person._1P, "emos");
		imperative_affirmative_ar.put(Person._2P, "ad");
		imperative_affirmative_ar.put(Person._3P, "en");
		EnumMap<Person, String> imperative_affirmative_er = endings.get(Tense.IMPERATIVE_AFFIRMATIVE).get(VerbType.ER);
		imperative_affirmative_er.put(Person._1S, "");
		imperative_affirmative_er.put(Person._2S, "e");
		imperative_affirmative_er.put(Person._3S, "a");
		imperative_affirmative_er.put(Person._1P, "amos");
		imperative_affirmative_er.put(Person._2P, "ed");
		imperative_affirmative_er.put(Person._3P, "an");
		EnumMap<Person, String> imperative_affirmative_ir = endings.get(Tense.IMPERATIVE_AFFIRMATIVE).get(VerbType.IR);
		imperative_affirmative_ir.put(Person._1S, "");
		imperative_affirmative_ir.put(Person._2S, "e");
		imperative_affirmative_ir.put(Person._3S, "a");
		imperative_affirmative_ir.put(Person._1P, "amos");
		imperative_affirmative_ir.put(Person._2P, "id");
		imperative_affirmative_ir.put(Person._3P, "an");
		
		// Imperative Negative
		EnumMap<Person, String> imperative_negative_ar = endings.get(Tense.IMPERATIVE_NEGATIVE).get(VerbType.AR);
		// These endings match the present-subjunctive table; applyConjugation adds the leading "no
		// " separately.
		imperative_negative_ar.put(Person._1S, "e");
		imperative_negative_ar.put(Person._2S, "es");
		imperative_negative_ar.put(Person._3S, "e");
		imperative_negative_ar.put(Person._1P, "emos");
		imperative_negative_ar.put(Person._2P, "éis");
		imperative_negative_ar.put(Person._3P, "en");
		EnumMap<Person, String> imperative_negative_er = endings.get(Tense.IMPERATIVE_NEGATIVE).get(VerbType.ER);
		imperative_negative_er.put(Person._1S, "a");
		imperative_negative_er.put(Person._2S, "as");
		imperative_negative_er.put(Person._3S, "a");
		imperative_negative_er.put(Person._1P, "amos");
		imperative_negative_er.put(Person._2P, "áis");
		imperative_negative_er.put(Person._3P, "an");
		EnumMap<Person, String> imperative_negative_ir = endings.get(Tense.IMPERATIVE_NEGATIVE).get(VerbType.IR);
		imperative_negative_ir.put(Person._1S, "a");
		imperative_negative_ir.put(Person._2S, "as");
		imperative_negative_ir.put(Person._3S, "a");
		imperative_negative_ir.put(Person._1P, "amos");
		imperative_negative_ir.put(Person._2P, "áis");
		imperative_negative_ir.put(Person._3P, "an");
	}
	
	/**
	 * Shows the given form in the widget, marking in bold colour the text that differs from the
	 * regular form built from the verb's stem and the tables above. A null form leaves
	 * the widget's current text untouched.
	 */
	public static void applyConjugation(TextView widget, Tense tense, Person person, Verb verb, String form) {
		// A null form skips everything, so the widget keeps whatever text it had before.
		if (form != null) {
			SpannableStringBuilder styledForm = new SpannableStringBuilder();
			final int IRREGULAR_COLOR = Color.rgb(0xFF, 0x57, 0x22); // Colour for text that differs from the regular form
			// Only the ten tenses listed below are compared with a regular form. Any other tense
			// falls to the default branch and is shown without highlighting.
			switch (tense) {
			case INDICATIVE_PRESENT:
			case INDICATIVE_PRETERITE:
			case INDICATIVE_IMPERFECT:
			case INDICATIVE_CONDITIONAL:
			case INDICATIVE_FUTURE:
			case SUBJUNCTIVE_PRESENT:
			case SUBJUNCTIVE_IMPERFECT:
			case SUBJUNCTIVE_FUTURE:
			case IMPERATIVE_AFFIRMATIVE:
			case IMPERATIVE_NEGATIVE:
				// Build the regular form of the conjugation
				StringBuilder builder = new StringBuilder();
				// Parts are added in a fixed order: "no ", then a pronoun before the verb, then
				// stem and ending, then a pronoun attached at the end. For a reflexive AR verb
				// with stem "lav" in the _2S negative imperative, this gives "no te laves".
				if (tense == Tense.IMPERATIVE_NEGATIVE) {
					builder.append("no ");
				}
				// Every reflexive tense except the affirmative imperative puts the pronoun before
				// the verb, followed by a space.
				if (tense != Tense.IMPERATIVE_AFFIRMATIVE && verb.reflexive) {
					builder.append(pronouns.get(person));
					builder.append(' ');
				}
				builder.append(verb.stem);
				// The verb's group picks the ending table, so it must be one of the groups filled
				// in the static block.
				builder.append(endings.get(tense).get(verb.group).get(person));
				// The affirmative imperative attaches the pronoun to the end of the verb with no
				// space. With stem "lav" and _2S this gives "lavate", which carries no accent
				// mark.
				if (tense == Tense.IMPERATIVE_AFFIRMATIVE && verb.reflexive) {
					builder.append(pronouns.get(person));
				}
				
				// Deleted text is not shown; inserted text is highlighted
				for (Diff diff : differ.diffMain(builder.toString(), form, false)) {
					if (diff.operation == Operation.EQUAL) {
						styledForm.append(diff.text);
					}
					else if (diff.operation == Operation.INSERT) {
						// The current length is read before appending, so the spans cover exactly
						// the characters this piece adds.
						int start = styledForm.length();
						styledForm.append(diff.text);
						// Skips empty inserted text, so no zero-length span is ever set.
						if (diff.text.length() > 0) {
							// Colour and bold are set as two spans over the same range.
							// EXCLUSIVE_EXCLUSIVE keeps either span from widening to take in text
							// later inserted at its edges.
							styledForm.setSpan(new ForegroundColorSpan(IRREGULAR_COLOR), start, start + diff.text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
							styledForm.setSpan(new StyleSpan(Typeface.BOLD), start, start + diff.text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
						}
					}
				}
				// The builder is passed as a Spanned, so the colour and bold spans are kept in
				// what the widget shows.
				widget.setText(styledForm);
				break;
			default:
				// Tenses outside the list above show the given form as plain text.
				widget.setText(form);
			}
		}
	}
}
