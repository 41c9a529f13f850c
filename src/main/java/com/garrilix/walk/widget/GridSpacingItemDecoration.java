package com.garrilix.walk.widget;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/** Even gaps between the cells of a grid. */
public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {
    private final int spanCount, hSpacing, vSpacing;
    private final boolean includeEdge;

    public GridSpacingItemDecoration(int spanCount, int hSpacing, int vSpacing, boolean includeEdge) {
        this.spanCount = spanCount;
        this.hSpacing = hSpacing;
        this.vSpacing = vSpacing;
        this.includeEdge = includeEdge;
    }

    @Override
    public void getItemOffsets(Rect out, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        int column = position % spanCount;
        if (includeEdge) {
            out.left = hSpacing - column * hSpacing / spanCount;
            out.right = (column + 1) * hSpacing / spanCount;
            if (position < spanCount) out.top = vSpacing;
            out.bottom = vSpacing;
        } else {
            out.left = column * hSpacing / spanCount;
            out.right = hSpacing - (column + 1) * hSpacing / spanCount;
            if (position >= spanCount) out.top = vSpacing;
        }
    }
}
