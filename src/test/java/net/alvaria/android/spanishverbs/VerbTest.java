/*
 * Robolectric tests of the verb screen: how a tapped result opens a verb on narrow and wide
 * screens, what the verb screen shows, which letters of a form are highlighted, and how Verb
 * derives group and stem. The helpers tie the view tree to the data model. card() finds a tense's
 * card from its mood's ordinal and the tense's index in Verb.TENSES_BY_MOOD. highlighted() and
 * collect() flatten a card into its forms with each highlighted range put in brackets.
 */
package net.alvaria.android.spanishverbs;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import net.alvaria.android.spanishverbs.activity.VerbActivity;
import net.alvaria.android.spanishverbs.data.Mood;
import net.alvaria.android.spanishverbs.data.Tense;
import net.alvaria.android.spanishverbs.data.Verb;
import net.alvaria.android.spanishverbs.data.VerbType;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class VerbTest {
	/** Taps the search result at position and gives the intent that it started, if any. */
	private static Intent tapResult(Activity activity, int position) {
		RecyclerView results = activity.findViewById(R.id.searchResult);
		// getChildAt counts the RecyclerView's laid-out rows, so this equals the adapter position
		// only while the list is unscrolled.
		results.getChildAt(position).performClick();
		ShadowLooper.idleMainLooper();
		// Null when the tap started no activity, as on a wide screen where the verb opens beside
		// the list.
		return shadowOf(activity).getNextStartedActivity();
	}

	private static ActivityController<VerbActivity> verbActivity(String infinitive) {
		// An explicit intent carrying the "verb" extra, the shape that the narrow-screen test sees
		// MainActivity start.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), VerbActivity.class)
			.putExtra("verb", infinitive);
		return Robolectric.buildActivity(VerbActivity.class, intent).setup();
	}

	private static String title(View verbView) {
		// The infinitive view shows the infinitive, two spaces and the English meaning, for
		// example "ser  to be".
		return ((TextView) verbView.findViewById(R.id.infinitive)).getText().toString();
	}

	private static String title(Activity activity) {
		// On a wide screen the verb pane is found by the verb_fragment id inside MainActivity.
		return title(activity.findViewById(R.id.verb_fragment));
	}

	@Test
	public void narrowScreenOpensTheVerbInItsOwnActivity() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		InputMethodManager keyboard = (InputMethodManager)
			main.getSystemService(Context.INPUT_METHOD_SERVICE);
		// The keyboard is shown first so that the test can check that tapping a result hides it.
		keyboard.showSoftInput(main.findViewById(R.id.searchText), 0);

		// Position 3 is ser, the fourth verb in ALL_VERBS.
		Intent intent = tapResult(main, 3);

		assertFalse(shadowOf(keyboard).isSoftInputVisible());
		assertEquals(VerbActivity.class.getName(), intent.getComponent().getClassName());
		// The recorded intent is built into a real VerbActivity to check that it carries the right
		// verb.
		Activity verb = Robolectric.buildActivity(VerbActivity.class, intent).setup().get();
		assertEquals("ser  to be", title(verb.getWindow().getDecorView()));
	}

	@Test
	@Config(qualifiers = "w820dp-h600dp")
	public void wideScreenShowsTheVerbBesideTheListAndKeepsIt() {
		ActivityController<MainActivity> controller =
			Robolectric.buildActivity(MainActivity.class).setup();

		// A wide screen starts no activity; position 1, hablar, fills the pane beside the list.
		assertNull(tapResult(controller.get(), 1));
		assertEquals("hablar  to speak", title(controller.get()));
		// Position 4 is sonreír. The second tap replaces the verb in the same pane, and recreation
		// keeps this latest one.
		tapResult(controller.get(), 4);
		assertEquals("sonreír  to smile", title(controller.get()));

		controller.recreate();
		assertEquals("sonreír  to smile", title(controller.get()));
	}

	@Test
	public void verbActivityKeepsItsVerb() {
		ActivityController<VerbActivity> controller = verbActivity("vivir");

		// After recreate the fragment is restored rather than added again, and it still shows the
		// verb from the original intent.
		controller.recreate();

		assertEquals("vivir  to live", title(controller.get().getWindow().getDecorView()));
	}

	/** The conjugation card of tense, found by the order of Mood and Verb.TENSES_BY_MOOD. */
	private static View card(ViewGroup conjugations, Tense tense) {
		// The conjugation container alternates mood titles and card groups. Child 2*ordinal is a
		// mood's title and child 2*ordinal+1 its group, inside which the tense's index picks the
		// card. A mood with ordinal 1 has its cards at child 3.
		for (Mood mood : Mood.values()) {
			Tense[] tenses = Verb.TENSES_BY_MOOD.get(mood);
			for (int i = 0; i < tenses.length; ++i)
				if (tenses[i] == tense)
					return ((ViewGroup) conjugations.getChildAt(2 * mood.ordinal() + 1)).getChildAt(i);
		}
		// A tense that is missing from every mood's list fails the test, with the tense as the
		// message.
		throw new AssertionError(tense);
	}

	@Test
	public void verbScreenShowsTitleCardsAndOneCardPerTense() {
		Activity activity = verbActivity("hablar").get();
		TextView title = activity.findViewById(R.id.infinitive);
		Spanned spanned = (Spanned) title.getText();
		ViewGroup conjugations = activity.findViewById(R.id.verb_conjugations);

		// Characters 0 to 6 are "hablar", which must be drawn at double size.
		assertEquals(2.0f, spanned.getSpans(0, 6, RelativeSizeSpan.class)[0].getSizeChange(), 0);
		// "hablar  to speak" is 16 characters long, so 8 to 16 is "to speak", after the two spaces
		// at 6 and 7.
		StyleSpan italic = spanned.getSpans(8, 16, StyleSpan.class)[0];
		assertEquals(Typeface.ITALIC, italic.getStyle());
		assertEquals("to speak", spanned.subSequence(spanned.getSpanStart(italic),
			spanned.getSpanEnd(italic)).toString());
		assertEquals("[hablando, speaking]", Start.texts(activity.findViewById(R.id.gerund_card)).toString());
		assertEquals("[hablado, spoken]",
			Start.texts(activity.findViewById(R.id.pastparticiple_card)).toString());
		// One title and one card group per mood.
		assertEquals(2 * Mood.values().length, conjugations.getChildCount());
		for (Mood mood : Mood.values()) {
			TextView moodTitle = (TextView) conjugations.getChildAt(2 * mood.ordinal());
			assertEquals(activity.getString(mood.labelRes), moodTitle.getText().toString());
			Tense[] tenses = Verb.TENSES_BY_MOOD.get(mood);
			ViewGroup cards = (ViewGroup) conjugations.getChildAt(2 * mood.ordinal() + 1);
			assertEquals(tenses.length, cards.getChildCount());
			for (int i = 0; i < tenses.length; ++i)
				assertEquals(activity.getString(tenses[i].labelRes),
					Start.texts(cards.getChildAt(i)).get(0));
		}
		// A card's texts run: label, English meaning, then the six forms.
		assertEquals("[Present, I speak, am speaking, hablo, hablas, habla, hablamos, habláis, hablan]",
			Start.texts(card(conjugations, Tense.INDICATIVE_PRESENT)).toString());
		// Usted and vosotros in their own places, although the database swaps their columns
		assertEquals("[Affirmative, Speak!, habla, hable, hablemos, hablad, hablen]",
			Start.texts(card(conjugations, Tense.IMPERATIVE_AFFIRMATIVE)).toString());
		// Both imperative cards list only five forms because their first slot is an empty view.
		// Start.texts skips that view, while highlighted() shows it as an empty first entry.
		assertEquals("[Negative, Don't speak!, no hables, no hable, no hablemos, no habléis, no hablen]",
			Start.texts(card(conjugations, Tense.IMPERATIVE_NEGATIVE)).toString());
	}

	/** Each form of the card for tense, with what is highlighted in it between brackets. */
	private static String highlighted(String infinitive, Tense tense) {
		// Each call builds its own VerbActivity for the infinitive.
		ViewGroup conjugations = verbActivity(infinitive).get().findViewById(R.id.verb_conjugations);
		List<String> forms = new ArrayList<String>();
		collect(card(conjugations, tense), forms);
		// The first two entries, the tense label and the English meaning, are dropped, which
		// leaves the forms.
		return forms.subList(2, forms.size()).toString();
	}

	/**
	 * Unlike Start.texts, this keeps hidden and empty views, so every card gives a fixed number of
	 * entries. It casts every leaf to TextView.
	 */
	private static void collect(View view, List<String> forms) {
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); ++i)
				collect(((ViewGroup) view).getChildAt(i), forms);
			return;
		}
		CharSequence text = ((TextView) view).getText();
		StringBuilder form = new StringBuilder(text);
		if (text instanceof Spanned) {
			Spanned spanned = (Spanned) text;
			ForegroundColorSpan[] colours = spanned.getSpans(0, text.length(), ForegroundColorSpan.class);
			// When the spans come back in text order, walking them backwards and inserting the
			// closing bracket before the opening one keeps every offset valid. For "soy" with a
			// span over 2 to 3, the steps give "soy]" and then "so[y]".
			for (int i = colours.length - 1; i >= 0; --i) {
				int start = spanned.getSpanStart(colours[i]);
				int end = spanned.getSpanEnd(colours[i]);
				// Each coloured range must also carry a bold StyleSpan; if it has none, the [0]
				// index throws.
				StyleSpan bold = spanned.getSpans(start, end, StyleSpan.class)[0];
				// Every highlight must use this exact colour.
				assertEquals(Color.rgb(0xFF, 0x57, 0x22), colours[i].getForegroundColor());
				assertEquals(Typeface.BOLD, bold.getStyle());
				form.insert(end, ']').insert(start, '[');
			}
		}
		forms.add(form.toString());
	}

	@Test
	public void formsHighlightWhatDiffersFromTheRegularForm() {
		// Regular hablar has nothing in brackets.
		assertEquals("[hablo, hablas, habla, hablamos, habláis, hablan]",
			highlighted("hablar", Tense.INDICATIVE_PRESENT));
		// Against the regular -er endings on stem s, yo would be "so", so in "soy" only the y is
		// marked.
		assertEquals("[so[y], [er]es, e[s], s[o]mos, s[o]is, s[o]n]",
			highlighted("ser", Tense.INDICATIVE_PRESENT));
		// lavarse is regular in the present, and the reflexive pronouns are never marked.
		assertEquals("[me lavo, te lavas, se lava, nos lavamos, os laváis, se lavan]",
			highlighted("lavarse", Tense.INDICATIVE_PRESENT));
		// Accents added when the pronoun attaches, as in lávate, count as differences; lavaos gets
		// none.
		assertEquals("[, l[á]vate, l[á]vese, lav[é]monos, lavaos, l[á]vense]",
			highlighted("lavarse", Tense.IMPERATIVE_AFFIRMATIVE));
		assertEquals("[, no te laves, no se lave, no nos lavemos, no os lavéis, no se laven]",
			highlighted("lavarse", Tense.IMPERATIVE_NEGATIVE));
	}

	@Test
	public void unknownInfinitiveLoadsNoVerb() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

		// estar is not in the bundled database, so getVerb returns null for it.
		assertNull(main.getDatabase().getVerb("estar"));
	}

	@Test
	public void groupAndStemComeFromTheInfinitive() {
		// The group follows from the ending once a trailing reflexive se is removed, and an
		// accented ír counts as -ir. The stem is what comes before that ending.
		assertEquals(VerbType.IR, Verb.findGroup("sonreír"));
		assertEquals("sonre", Verb.stripEnding("sonreír"));
		assertEquals(VerbType.AR, Verb.findGroup("lavarse"));
		assertEquals("lav", Verb.stripEnding("lavarse"));
		assertEquals(VerbType.ER, Verb.findGroup("ser"));
		assertEquals("s", Verb.stripEnding("ser"));
		// An infinitive with no known ending throws IllegalArgumentException, and the message
		// names the infinitive.
		try {
			Verb.findGroup("xyz");
			fail();
		} catch (IllegalArgumentException e) {
			assertTrue(e.getMessage().contains("xyz"));
		}
	}
}
