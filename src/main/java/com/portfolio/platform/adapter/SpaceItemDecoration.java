/*
 * Adds vertical spacing between RecyclerView rows, with optional spacing before the first row and
 * after the last.
 */
package com.portfolio.platform.adapter;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Leaves a space of the given dimension between the rows, and before the first and after the last
 * row when asked.
 */
public class SpaceItemDecoration extends RecyclerView.ItemDecoration {
    private final int space;
    private final boolean spaceBeforeFirst;
    private final boolean spaceAfterLast;

    public SpaceItemDecoration(Context context, int dimenResId, boolean spaceBeforeFirst, boolean spaceAfterLast) {
        // The dimension is converted to pixels once, when the decoration is built.
        this.space = context.getResources().getDimensionPixelSize(dimenResId);
        this.spaceBeforeFirst = spaceBeforeFirst;
        this.spaceAfterLast = spaceAfterLast;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position == 0 && spaceBeforeFirst) {
            outRect.top = space;
        }
        // Example with three items: positions 0 and 1 get bottom space, and position 2 gets it
        // only when spaceAfterLast is true. Position 0 gets top space only with spaceBeforeFirst.
        if (position < state.getItemCount() - 1 || spaceAfterLast) {
            outRect.bottom = space;
        }
    }
}
