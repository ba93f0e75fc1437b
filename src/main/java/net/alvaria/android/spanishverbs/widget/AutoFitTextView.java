/*
 * Keeps a text view on a single line and lets the support library shrink the text until it fits,
 * with the layout's text size as the upper bound.
 */
package net.alvaria.android.spanishverbs.widget;

import android.content.Context;
import android.support.v4.widget.TextViewCompat;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.util.TypedValue;

/**
 * Shows its text on one line, shrinking it from the size that the layout gives until it fits the
 * width.
 */
public class AutoFitTextView extends AppCompatTextView {
	public AutoFitTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setMaxLines(1);
		// getTextSize() returns the pixel size the super constructor set from the attributes, so
		// that size becomes the maximum. Sizes step down 1 px at a time to a minimum of 1 px, and
		// the int cast drops any fraction: 22.5 px caps at 22.
		TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(this, 1, (int) getTextSize(), 1,
			TypedValue.COMPLEX_UNIT_PX);
	}
}
