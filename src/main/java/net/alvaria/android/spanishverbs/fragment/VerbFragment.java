/*
 * Shows one verb. onCreateView builds a title, two participle cards, and a mood title plus
 * FlowLayout container for each Mood, all hidden. showVerb then loads the verb from the activity's
 * database, fills the title and participle cards, and calls populateConjugations, which rebuilds
 * every mood container with one inflated card per tense that has a conjugation. The verb's
 * infinitive is saved in the state bundle and reloaded through showVerb when the fragment is
 * recreated. The hosting activity must implement DatabaseProvider.
 */
package net.alvaria.android.spanishverbs.fragment;

import android.app.Fragment;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.widget.CardView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.EnumMap;

import net.alvaria.android.spanishverbs.R;
import net.alvaria.android.spanishverbs.data.Conjugation;
import net.alvaria.android.spanishverbs.data.DatabaseProvider;
import net.alvaria.android.spanishverbs.data.Mood;
import net.alvaria.android.spanishverbs.data.Person;
import net.alvaria.android.spanishverbs.data.Tense;
import net.alvaria.android.spanishverbs.data.Verb;
import net.alvaria.android.spanishverbs.data.VerbDatabaseHelper;
import net.alvaria.android.spanishverbs.util.ConjugationFormatter;
import net.alvaria.android.spanishverbs.widget.AutoFitTextView;
import net.alvaria.android.spanishverbs.widget.FlowLayout;

public class VerbFragment extends Fragment {

    /**
     * Null until showVerb succeeds; populateConjugations and onSaveInstanceState both check it.
     */
    private Verb verb;

    private TextView infinitiveView;
    private CardView gerundCard;
    private TextView gerundView;
    private TextView gerundEnglishView;
    private CardView pastParticipleCard;
    private TextView pastParticipleView;
    private TextView pastParticipleEnglishView;
    
    /**
     * Both maps get one entry per Mood in onCreateView and are read by populateConjugations, which
     * would throw if it were called before that.
     */
    private EnumMap<Mood, FlowLayout> moodContainers;
    private EnumMap<Mood, AutoFitTextView> moodTitles;

    
    private void populateConjugations() {
        Mood[] moods = Mood.values();
        
        // Containers are emptied first so that repeated calls do not stack cards from an earlier
        // verb.
        for (Mood mood : moods) {
            FlowLayout moodContainer = moodContainers.get(mood);
            moodContainer.removeAllViews();
        }
        
        if (verb != null ) {
            // Display mood titles and fill the mood containers with conjugation cards
            for (Mood mood : moods) {
                Tense[] moodTenses = Verb.TENSES_BY_MOOD.get(mood);
                AutoFitTextView moodTitle = moodTitles.get(mood);
                // Once a verb is set, every mood title is shown even if none of its tenses has a
                // conjugation; nothing hides the titles again after onCreateView.
                moodTitle.setVisibility(View.VISIBLE);

                FlowLayout moodContainer = moodContainers.get(mood);
                for (Tense tense : moodTenses) {
                    // Tenses without a stored conjugation are skipped, so a card appears only for
                    // data the verb has.
                    Conjugation conjugation = verb.getConjugation(tense.moodName, tense.tenseName);
                    if (conjugation != null) {
                        // The card is inflated with the container as parent but not attached, so
                        // its layout params resolve; addView below attaches it at wrap-content
                        // size.
                        ViewGroup conjugationView = (ViewGroup) LayoutInflater.from(getActivity())
                                .inflate(R.layout.cardview_verb_conjugation, moodContainer, false);
                        bindConjugationCard(conjugationView, tense, verb, conjugation);
                        moodContainer.addView(conjugationView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    }
                }
            }
        }
    }

    private void bindConjugationCard(ViewGroup conjugationView, Tense tense, Verb verb, Conjugation conjugation) {
        // A freshly inflated card has no tag, so a new holder is built here.
        ConjugationViewHolder holder = ConjugationViewHolder.getOrCreate(conjugationView);
        holder.titleView.setText(tense.labelRes);
        holder.englishView.setText(conjugation.translation);
        // Each Person's form from the conjugation is handed to ConjugationFormatter together with
        // the tense and the verb.
        for (Person person : Person.values()) {
            TextView textView = holder.formViews.get(person);
            ConjugationFormatter.applyConjugation(textView, tense, person, verb, conjugation.forms.get(person));
        }
    }

    public void showVerb(String newVerb) {
        // The cast requires the host activity to implement DatabaseProvider; a null database
        // leaves the current verb and views as they were.
        DatabaseProvider activity = (DatabaseProvider) getActivity();
        VerbDatabaseHelper databaseHelper = activity.getDatabase();
        if (databaseHelper != null) {
            verb = databaseHelper.getVerb(newVerb);

            // Create spannable with enlarged infinitive and italic English translation
            SpannableStringBuilder titleBuilder = new SpannableStringBuilder();
            titleBuilder.append(verb.infinitive);
            // For "ir" and "to go" the title is "ir  to go": characters 0 to 2 get double size and
            // characters 4 to 9 are italic, skipping the two spaces.
            titleBuilder.setSpan(new RelativeSizeSpan(2.0f), 0, verb.infinitive.length(),
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            // These two separator spaces are why both italic offsets add 2.
            titleBuilder.append("  ");
            titleBuilder.append(verb.infinitiveEnglish);
            titleBuilder.setSpan(new StyleSpan(Typeface.ITALIC),
                    verb.infinitive.length() + 2, verb.infinitive.length() + verb.infinitiveEnglish.length() + 2,
                    Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            infinitiveView.setText(titleBuilder);
            gerundView.setText(verb.gerund);
            gerundEnglishView.setText(verb.gerundEnglish);
            pastParticipleView.setText(verb.pastParticiple);
            pastParticipleEnglishView.setText(verb.pastParticipleEnglish);

            // These three views start GONE in onCreateView and are shown only once a verb has
            // loaded.
            infinitiveView.setVisibility(View.VISIBLE);
            gerundCard.setVisibility(View.VISIBLE);
            pastParticipleCard.setVisibility(View.VISIBLE);

            populateConjugations();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_verb, container, false);
        infinitiveView = (TextView) view.findViewById(R.id.infinitive);
        gerundCard = (CardView) view.findViewById(R.id.gerund_card);
        gerundView = (TextView) view.findViewById(R.id.gerund);
        gerundEnglishView = (TextView) view.findViewById(R.id.gerund_english);
        pastParticipleCard = (CardView) view.findViewById(R.id.pastparticiple_card);
        pastParticipleView = (TextView) view.findViewById(R.id.pastparticiple);
        pastParticipleEnglishView = (TextView) view.findViewById(R.id.pastparticiple_english);
        
        ViewGroup conjugationsLayout = (ViewGroup) view.findViewById(R.id.verb_conjugations);
        // Each Mood adds a title followed by its FlowLayout to the conjugations layout, in
        // Mood.values() order.
        moodTitles = new EnumMap<Mood, AutoFitTextView>(Mood.class);
        moodContainers = new EnumMap<Mood, FlowLayout>(Mood.class);
        for (Mood mood : Mood.values()) {
            AutoFitTextView moodTitle = (AutoFitTextView) inflater.inflate(R.layout.view_mood_title, conjugationsLayout, false);
            moodTitles.put(mood, moodTitle);
            moodTitle.setText(mood.labelRes);
            conjugationsLayout.addView(moodTitle);

            FlowLayout moodContainer = new FlowLayout(getActivity());
            moodContainers.put(mood, moodContainer);
            conjugationsLayout.addView(moodContainer, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        // Everything starts hidden, so an empty fragment shows nothing until showVerb runs.
        infinitiveView.setVisibility(View.GONE);
        gerundCard.setVisibility(View.GONE);
        pastParticipleCard.setVisibility(View.GONE);
        for (Mood mood : Mood.values()) {
            AutoFitTextView moodTitle = moodTitles.get(mood);
            moodTitle.setVisibility(View.GONE);
        }

        // Shown after all views and maps exist, because showVerb writes to them. A recreated
        // fragment shows its saved verb below instead, so the verb is loaded once.
        if (savedInstanceState == null && getArguments() != null) {
            showVerb(getArguments().getString("verb"));
        }
        if (savedInstanceState != null) {
            String verbName = savedInstanceState.getString("verb");
            if (verbName != null)
                showVerb(verbName);
        }
        return view;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only the infinitive is saved; onCreateView uses it to reload the full verb from the
        // database.
        if (verb != null)
            outState.putString("verb", verb.infinitive);
    }

}
