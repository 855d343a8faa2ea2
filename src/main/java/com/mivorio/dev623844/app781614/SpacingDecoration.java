/*
 * Gives every cell the same inset on all four sides. Two neighbours together are one full space
 * apart, and the outer edges get half of it.
 */
package com.mivorio.dev623844.app781614;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;

/**
 * Spaces the grid's cells by the given number of dp: half of it on each side of every cell.
 */
public class SpacingDecoration extends RecyclerView.ItemDecoration {
	private final int halfSpace;

	public SpacingDecoration(Context context, float dp) {
		// The pixel value is truncated before halving: 5 dp at density 1.5 gives 7.5, then 7, then
		// 3 px per side.
		halfSpace = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
				context.getResources().getDisplayMetrics()) / 2;
	}

	@Override
	public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
		outRect.set(halfSpace, halfSpace, halfSpace, halfSpace);
	}
}
