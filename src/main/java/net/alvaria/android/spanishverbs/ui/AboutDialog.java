/*
 * Supplies the view for a dialog fragment by inflating a layout resource, then enables link taps
 * in its license text view.
 */
package net.alvaria.android.spanishverbs.ui;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import net.alvaria.android.spanishverbs.R;

public class AboutDialog extends DialogFragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // The two-argument inflate attaches the layout to container when it is non-null; otherwise
        // the layout root itself is returned.
        View v = inflater.inflate(R.layout.dialog_about, container);

        // Make links in the license text clickable
        TextView tv = (TextView)v.findViewById(R.id.about_dialog_license);
        tv.setMovementMethod(LinkMovementMethod.getInstance());

        return v;

    }
}
