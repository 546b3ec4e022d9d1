/*
 * Drives a CircularProgressDrawable inside an ImageView for one edge of the refresh layout.
 * getView must be called first, because it creates the drawable that the other methods use. After
 * that the calls follow the pull: onDrag while dragging, onRefreshing once released past the
 * trigger, and onComplete to reset for the next pull.
 */
package com.alsanix.skymonkey.doctor.ui.view.refreshhead;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.swiperefreshlayout.widget.CircularProgressDrawable;

/**
 * Material spinner header of HorizontalRefreshLayout, for the start edge (0) or the end edge (1).
 * While dragged the arc grows with the pull; while refreshing it spins.
 */
public class MaterialRefreshHeader {
    private final int orientation;
    /**
     * Replaced on every getView call, so only the latest view reacts to the state methods.
     */
    private CircularProgressDrawable progress;

    public MaterialRefreshHeader(int orientation) {
        this.orientation = orientation;
    }

    public View getView(ViewGroup parent) {
        Context context = parent.getContext();
        progress = new CircularProgressDrawable(context);
        progress.setStyle(CircularProgressDrawable.DEFAULT);
        progress.setColorSchemeColors(Color.parseColor("#4A7FF0"));
        progress.setArrowEnabled(true);
        ImageView view = new ImageView(context);
        view.setScaleType(ImageView.ScaleType.CENTER);
        view.setImageDrawable(progress);
        return view;
    }

    /**
     * fraction is the pull distance divided by the distance that triggers a refresh.
     */
    public void onDrag(float fraction) {
        // Arrow size and arc length stop growing at a full pull, but rotation uses the raw
        // fraction. At 1.5 the arc is 0.8 long and the rotation is 0.75, or -0.75 for the end
        // edge.
        float clamped = Math.min(fraction, 1f);
        progress.setArrowScale(clamped);
        progress.setStartEndTrim(0f, 0.8f * clamped);
        progress.setProgressRotation((orientation == 0 ? 0.5f : -0.5f) * fraction);
    }

    public void onRefreshing() {
        // The arrow is hidden while spinning and shown again by onComplete.
        progress.setArrowEnabled(false);
        progress.start();
    }

    public void onComplete() {
        progress.stop();
        progress.setArrowEnabled(true);
        // A zero-length trim leaves no visible arc until the next drag.
        progress.setStartEndTrim(0f, 0f);
    }
}
