/*
 * Splits the horizontal gap among a grid's columns so that every cell gives up the same total
 * width, and puts the vertical gap above every row except the first.
 */
package com.garrilix.walk.widget;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/** Even gaps between the cells of a grid. */
public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {
    private final int spanCount, hSpacing, vSpacing;

    public GridSpacingItemDecoration(int spanCount, int hSpacing, int vSpacing, boolean includeEdge) {
        this.spanCount = spanCount;
        this.hSpacing = hSpacing;
        this.vSpacing = vSpacing;
    }

    @Override
    public void getItemOffsets(Rect out, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        int column = position % spanCount;
        // Example with 3 columns and 30 px: column 0 gets 0 left and 20 right, column 1 gets 10
        // and 10, column 2 gets 20 and 0. Neighbouring cells are therefore 30 px apart, and each
        // cell loses 20 px.
        out.left = column * hSpacing / spanCount;
        out.right = hSpacing - (column + 1) * hSpacing / spanCount;
        // Only positions in the first spanCount slots count as the first row.
        if (position >= spanCount) out.top = vSpacing;
    }
}
