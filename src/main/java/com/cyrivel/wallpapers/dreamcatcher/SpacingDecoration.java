/*
 * Turns a dp spacing into pixels once and insets every item by it on all four sides.
 */
package com.cyrivel.wallpapers.dreamcatcher;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Puts the same space, given in dp, around every item of a recycler view.
 */
public class SpacingDecoration extends RecyclerView.ItemDecoration {
	private final int spacing;

	public SpacingDecoration(final Context context, final float dp) {
		// Example: 4 dp at density 2.625 is 10.5, which Math.round makes 11 px.
		spacing = Math.round(dp * context.getResources().getDisplayMetrics().density);
	}

	@Override
	public void getItemOffsets(final Rect outRect, final View view, final RecyclerView parent,
	                           final RecyclerView.State state) {
		// Neighbouring items end up two insets apart, while items at the edge get one inset.
		outRect.set(spacing, spacing, spacing, spacing);
	}
}
