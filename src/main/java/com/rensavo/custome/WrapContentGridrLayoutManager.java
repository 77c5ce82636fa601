/*
 * A GridLayoutManager with SPAN_COUNT columns whose onLayoutChildren catches
 * IndexOutOfBoundsException, prints its stack trace and ends that layout pass early instead of
 * crashing.
 */
package com.rensavo.custome;

import android.content.Context;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Two-column grid for the photo and video galleries. The span-size lookups give the loading footer
 * (and the video header) the whole row, which is getSpanCount() columns. Like
 * WrapContentLinearLayoutManager, it survives RecyclerView's IndexOutOfBoundsException.
 */
public class WrapContentGridrLayoutManager extends GridLayoutManager {

    public static final int SPAN_COUNT = 2;

    public WrapContentGridrLayoutManager(Context context) {
        // This constructor gives the default vertical orientation.
        super(context, SPAN_COUNT);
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
