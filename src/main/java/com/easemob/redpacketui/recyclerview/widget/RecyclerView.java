/*
 * Subclasses the AndroidX RecyclerView so that listeners of this package's own OnScrollListener
 * type receive this subclass as their view argument. addOnScrollListener wraps each listener in an
 * AndroidX listener that forwards both callbacks, passing RecyclerView.this in place of the
 * AndroidX view.
 */
package com.easemob.redpacketui.recyclerview.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The red packet module's name for AndroidX's RecyclerView; its scroll listener gets this view.
 */
public class RecyclerView extends androidx.recyclerview.widget.RecyclerView {

    public RecyclerView(Context context) {
        super(context);
    }

    public RecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Each call adds a fresh wrapper around the listener, so adding the same listener twice
     * delivers every event to it twice.
     */
    public void addOnScrollListener(final OnScrollListener listener) {
        super.addOnScrollListener(new androidx.recyclerview.widget.RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(androidx.recyclerview.widget.RecyclerView recyclerView, int newState) {
                listener.onScrollStateChanged(RecyclerView.this, newState);
            }

            @Override
            public void onScrolled(androidx.recyclerview.widget.RecyclerView recyclerView, int dx, int dy) {
                listener.onScrolled(RecyclerView.this, dx, dy);
            }
        });
    }

    /**
     * Both methods are empty by default, so a subclass overrides only the callback it needs.
     */
    public abstract static class OnScrollListener {
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        }

        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        }
    }
}
