/*
 * Caches the title, the translation and the six per-person TextViews of one conjugation card so
 * that each is looked up only once; getOrCreate keeps the holder in the layout's tag and returns
 * it on later calls.
 */
package net.alvaria.android.spanishverbs.fragment;

import android.view.ViewGroup;
import android.widget.TextView;

import java.util.EnumMap;

import net.alvaria.android.spanishverbs.R;
import net.alvaria.android.spanishverbs.data.Person;

class ConjugationViewHolder {
    TextView titleView;
    TextView englishView;
    /**
     * Has one entry per Person constant put in the constructor; callers that iterate
     * Person.values() get null for any constant not put here.
     */
    EnumMap<Person, TextView> formViews = new EnumMap<Person, TextView>(Person.class);

    public ConjugationViewHolder(ViewGroup conjugationLayout) {
        titleView = (TextView) conjugationLayout.findViewById(R.id.title);
        englishView = (TextView) conjugationLayout.findViewById(R.id.english);
        formViews.put(Person._1S, (TextView) conjugationLayout.findViewById(R.id.form_1s));
        formViews.put(Person._2S, (TextView) conjugationLayout.findViewById(R.id.form_2s));
        formViews.put(Person._3S, (TextView) conjugationLayout.findViewById(R.id.form_3s));
        formViews.put(Person._1P, (TextView) conjugationLayout.findViewById(R.id.form_1p));
        formViews.put(Person._2P, (TextView) conjugationLayout.findViewById(R.id.form_2p));
        formViews.put(Person._3P, (TextView) conjugationLayout.findViewById(R.id.form_3p));
    }

    public static ConjugationViewHolder getOrCreate(ViewGroup conjugationLayout) {
        ConjugationViewHolder holder;
        // Any non-null tag is cast to this type, so the layout's tag must not be used for anything
        // else.
        if (conjugationLayout.getTag() != null)
            holder = (ConjugationViewHolder) conjugationLayout.getTag();
        else {
            holder = new ConjugationViewHolder(conjugationLayout);
            conjugationLayout.setTag(holder);
        }
        return holder;
    }
}
