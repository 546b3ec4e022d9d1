/*
 * Connects BackUp_NewInformationActivity's back row and view pager fields to views found by id. A
 * click on the back row is forwarded to onViewClicked, and unbind clears the fields and the
 * listener.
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

public class BackUp_NewInformationActivity_ViewBinding implements Unbinder {
  private BackUp_NewInformationActivity target;

  private View viewBackRl;

  @UiThread
  public BackUp_NewInformationActivity_ViewBinding(BackUp_NewInformationActivity target) {
    // Searches the activity's window decor view when no source view is given.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BackUp_NewInformationActivity_ViewBinding(final BackUp_NewInformationActivity target,
      View source) {
    this.target = target;

    View view;
    // Throws at bind time if back_rl is missing from the layout or is not a RelativeLayout.
    view = Utils.findRequiredView(source, R.id.back_rl, "field 'mBackRl' and method 'onViewClicked'");
    target.mBackRl = Utils.castView(view, R.id.back_rl, "field 'mBackRl'", RelativeLayout.class);
    viewBackRl = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The pager is bound by type only; it has no click handler, so no extra reference is kept.
    target.mIdViewpager = Utils.findRequiredViewAsType(source, R.id.id_viewpager, "field 'mIdViewpager'", NoScrollViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BackUp_NewInformationActivity target = this.target;
    // Unbinding twice throws, since target is already null after the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBackRl = null;
    target.mIdViewpager = null;

    // Clearing the listener releases the anonymous class's reference to the activity.
    viewBackRl.setOnClickListener(null);
    viewBackRl = null;
  }
}
