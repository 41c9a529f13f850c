/*
 * Lays out children exactly as LinearLayoutManager does, except that an IndexOutOfBoundsException
 * thrown during layout is printed instead of propagated. Other exceptions still propagate, and the
 * aborted pass is not retried here.
 */
package com.garrilix.walk.widget;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/** LinearLayoutManager that swallows RecyclerView's "inconsistency detected" crash. */
public class XLinearLayoutManager extends LinearLayoutManager {
    public XLinearLayoutManager(Context context) {
        super(context);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
        }
    }
}
