/*
 * Wraps its children into rows like words in a paragraph. Each visible child sits right of the
 * previous one until it would pass the inner right edge, and then starts a row below the tallest
 * child of the row before. onMeasure and onLayout share one walk, placeChildren: once to sum the
 * row heights and once to position the children. Both read measured sizes, so measuring has to
 * come first, and GONE children take no space.
 */
package net.alvaria.android.spanishverbs.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/**
 * Lays its children out left to right, starting a new row when the next child does not fit in
 * the width left.
 */
public class FlowLayout extends ViewGroup {
	public FlowLayout(Context context) {
		super(context);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Children are measured with the layout's own specs, so any one child may be as wide as
		// the whole layout.
		measureChildren(widthMeasureSpec, heightMeasureSpec);
		// The width is taken from the spec whatever its mode; only the height is resolved against
		// the content.
		int width = MeasureSpec.getSize(widthMeasureSpec);
		// Padding is removed first, so rows break at the inner edge.
		int height = placeChildren(width - getPaddingLeft() - getPaddingRight(), false);
		setMeasuredDimension(width,
			resolveSize(height + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		// Uses the width from this layout pass, which can differ from the width measured earlier.
		placeChildren(right - left - getPaddingLeft() - getPaddingRight(), true);
	}

	/**
	 * Goes through the measured children row by row within maxWidth, laying each out when layout
	 * is set, and returns the height of all rows.
	 */
	private int placeChildren(int maxWidth, boolean layout) {
		int x = 0;
		int y = 0;
		int rowHeight = 0;

		for (int i = 0; i < getChildCount(); ++i) {
			View child = getChildAt(i);
			if (child.getVisibility() == GONE)
				continue;

			int childWidth = child.getMeasuredWidth();
			int childHeight = child.getMeasuredHeight();
			// A child wider than the whole row still gets a row of its own.
			if (x > 0 && x + childWidth > maxWidth) {
				x = 0;
				y += rowHeight;
				rowHeight = 0;
			}
			if (layout)
				child.layout(getPaddingLeft() + x, getPaddingTop() + y,
					getPaddingLeft() + x + childWidth, getPaddingTop() + y + childHeight);
			x += childWidth;
			rowHeight = Math.max(rowHeight, childHeight);
		}

		// The last row is still open here, so its height is added; with no visible children the
		// result is 0.
		return y + rowHeight;
	}
}
