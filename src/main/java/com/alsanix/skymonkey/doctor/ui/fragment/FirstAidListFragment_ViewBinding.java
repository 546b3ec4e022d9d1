/*
 * Binds the three views of FirstAidListFragment: the constructor looks each one up by id in the
 * source view and assigns it to the target's field, and unbind clears them again.
 * findRequiredViewAsType fails with an exception naming the field if a view is missing or of the
 * wrong type.
 */
package com.alsanix.skymonkey.doctor.ui.fragment;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alsanix.skymonkey.doctor.R;

public class FirstAidListFragment_ViewBinding implements Unbinder {
  private FirstAidListFragment target;

  @UiThread
  public FirstAidListFragment_ViewBinding(FirstAidListFragment target, View source) {
    this.target = target;

    target.mRecycleView = Utils.findRequiredViewAsType(source, R.id.recycle_view, "field 'mRecycleView'", RecyclerView.class);
    target.mSwipeLayout = Utils.findRequiredViewAsType(source, R.id.swipeLayout, "field 'mSwipeLayout'", SwipeRefreshLayout.class);
    target.emptyRl = Utils.findRequiredViewAsType(source, R.id.empty_rl,"field 'emptyRl'",RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FirstAidListFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecycleView = null;
    target.mSwipeLayout = null;
    target.emptyRl = null;
  }
}
