/*
 * Linear layout manager whose only change is a guard around the layout pass of its RecyclerView.
 */
package com.alsanix.skymonkey.doctor.ui.view;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * LinearLayoutManager that survives the RecyclerView inconsistency crash ("Inconsistency
 * detected. Invalid view holder adapter position") raised when the adapter's data changes while
 * a layout pass is running: the pass is dropped and the next one redraws the list.
 */
public class WrapContentLinearLayoutManager extends LinearLayoutManager {

    public WrapContentLinearLayoutManager(Context context) {
        super(context);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        // Only IndexOutOfBoundsException is swallowed and printed; any other exception from the
        // layout pass still propagates.
        try {
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
        }
    }
}
