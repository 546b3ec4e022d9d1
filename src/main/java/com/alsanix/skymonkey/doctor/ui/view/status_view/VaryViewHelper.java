/*
 * Swaps views inside a captured parent container with a cross-fade. The constructor records the
 * view's parent and layout params. The first showView replaces all children at once. Later calls
 * fade the current first child out over 50 ms, and when that fade ends they clear the parent and
 * add the new view, which fades in over 300 ms after a 50 ms delay. pendingView marks the view
 * that should land, so a superseded fade does not add a stale view.
 */
package com.alsanix.skymonkey.doctor.ui.view.status_view;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.view.ViewCompat;
import androidx.core.view.ViewPropertyAnimatorCompat;
import androidx.core.view.ViewPropertyAnimatorListener;

class VaryViewHelper implements IVaryViewHelper {

    /**
     * The original view, whose captured parent is the container that every swap happens in.
     */
    private View view;
    /**
     * Layout params of the original view, reused for every view added to the parent.
     */
    private ViewGroup.LayoutParams layoutParams;
    private ViewGroup parent;
    private ViewPropertyAnimatorCompat outAnimator;
    private ViewPropertyAnimatorCompat inAnimator;
    /**
     * Stays false until the first swap, which replaces the children without animation.
     */
    private boolean initialized = false;
    /**
     * The view waiting to be inserted once the fade-out ends; cleared when it is added or when the
     * current view is shown again.
     */
    private View pendingView;

    VaryViewHelper(View view) {
        this.view = view;
        captureParent();
    }

    /**
     * Capture view's parent info.
     */
    private void captureParent() {
        // When the view is detached, falls back to the window's content root.
        layoutParams = view.getLayoutParams();
        if (view.getParent() != null) {
            parent = (ViewGroup) view.getParent();
        } else {
            parent = (ViewGroup) view.getRootView().findViewById(android.R.id.content);
        }
    }

    @Override
    public View getView() {
        return view;
    }

    @Override
    public void showOriginal() {
        showView(view);
    }

    /**
     * switch different view
     */
    @Override
    public void showView(final View view) {
        // Swaps are ignored when no container was captured.
        if (parent == null) {
            return;
        }
        // Showing the view already in front only cancels a fade-out toward another view and
        // restores full opacity. Example: showView(empty) followed by showView(content) within 50
        // ms keeps content and drops empty.
        if (parent.getChildAt(0) == view) {
            if (pendingView != null) {
                pendingView = null;
                if (outAnimator != null) outAnimator.cancel();
                view.setAlpha(1);
            }
            return;
        }
        // Detaches the view from any earlier parent, because addView throws for a child that
        // already has one.
        ViewGroup parent1 = (ViewGroup) view.getParent();
        if (parent1 != null) parent1.removeView(view);
        if (!initialized) {
            initialized = true;
            // The first swap discards everything the parent held, including the original view.
            parent.removeAllViews();
            parent.addView(view, layoutParams);
        } else {
            // Cancels running fades so that only the newest request drives the transition.
            if (outAnimator != null) outAnimator.cancel();
            if (inAnimator != null) inAnimator.cancel();

            view.setAlpha(0);
            pendingView = view;
            outAnimator = ViewCompat.animate(this.parent.getChildAt(0))
                    .alpha(0)
                    .setDuration(50)
                    .setListener(new ViewPropertyAnimatorListener() {
                        @Override
                        public void onAnimationStart(View animatedView) {

                        }

                        @Override
                        public void onAnimationEnd(View animatedView) {
                            // Only the view that is still pending gets added; if a newer showView
                            // changed pendingView, this late end does nothing.
                            if (animatedView != null && pendingView == view) {
                                pendingView = null;
                                VaryViewHelper.this.parent.removeAllViews();
                                VaryViewHelper.this.parent.addView(view, layoutParams);
                            }
                        }

                        @Override
                        public void onAnimationCancel(View animatedView) {

                        }
                    });
            outAnimator.start();
            // Fades the new view in, starting after 50 ms so it lines up with the fade-out ending
            // and the view being added.
            inAnimator = ViewCompat.animate(view)
                    .alpha(1)
                    .setListener(new ViewPropertyAnimatorListener() {
                        @Override
                        public void onAnimationStart(View view) {

                        }

                        @Override
                        public void onAnimationEnd(View view) {
                            Log.d("TAG", "onAnimationEnd:" + view.getAlpha());
                        }

                        @Override
                        public void onAnimationCancel(View view) {

                        }
                    })
                    .setDuration(300)
                    .setStartDelay(50);
            inAnimator.start();
        }
    }

    /**
     * Inflate layout view.
     */
    @Override
    public void showLayout(int layoutId) {
        showView(inflate2(layoutId));
    }

    @Override
    public View inflate2(int layoutId) {
        // With a null root the layout's own root params are not applied; the captured layoutParams
        // are used when the view is added.
        LayoutInflater inflater = LayoutInflater.from(view.getContext());
        return inflater.inflate(layoutId, null);
    }

    @Override
    public Context getContext() {
        return view.getContext();
    }

    @Override
    public View getCurrentView() {
        return view;
    }

}
