/*
 * Binds NewInformationActivity's back button and view pager to its fields. It routes back-button
 * clicks through a debouncing listener to onViewClicked, and unbind later clears those fields and
 * the listener.
 */
package com.alsanix.skymonkey.doctor.ui;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alsanix.skymonkey.doctor.R;
import com.alsanix.skymonkey.doctor.ui.view.NoScrollViewPager;

public class NewInformationActivity_ViewBinding implements Unbinder {
    private NewInformationActivity target;

    private View backRlView;

    @UiThread
    public NewInformationActivity_ViewBinding(NewInformationActivity target) {
        // Uses the window's decor view as the root to search for the bound views.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public NewInformationActivity_ViewBinding(final NewInformationActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws if back_rl is missing, and the description string names the
        // field and method in that error.
        view = Utils.findRequiredView(source, R.id.back_rl, "field 'mBackRl' and method 'onViewClicked'");
        target.mBackRl = Utils.castView(view, R.id.back_rl, "field 'mBackRl'", RelativeLayout.class);
        // Kept so unbind can detach the click listener later.
        backRlView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        target.mIdViewpager = Utils.findRequiredViewAsType(source, R.id.id_viewpager, "field 'mIdViewpager'", NoScrollViewPager.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        NewInformationActivity target = this.target;
        // A second unbind call fails because target is cleared to null on the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mBackRl = null;
        target.mIdViewpager = null;

        backRlView.setOnClickListener(null);
        backRlView = null;
    }
}
