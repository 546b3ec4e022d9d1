/*
 * Connects HelpAndServiceActivity to its layout on top of the base list binding. The constructor
 * finds the ask_rl view in the source view and stores it in target.mAskRl. It also gives that view
 * a debounced click listener that forwards to onViewClicked. unbind clears the field and the
 * listener, then hands off to the base class.
 */
package com.alsanix.skymonkey.doctor.ui;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alsanix.skymonkey.doctor.R;

public class HelpAndServiceActivity_ViewBinding extends BaseRecycleViewActivity_ViewBinding {
  private HelpAndServiceActivity target;

  private View askView;

  @UiThread
  public HelpAndServiceActivity_ViewBinding(HelpAndServiceActivity target) {
    // With no source given, the activity's window decor view is used as the root to search.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HelpAndServiceActivity_ViewBinding(final HelpAndServiceActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.ask_rl, "field 'mAskRl' and method 'onViewClicked'");
    target.mAskRl = Utils.castView(view, R.id.ask_rl, "field 'mAskRl'", RelativeLayout.class);
    askView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    HelpAndServiceActivity target = this.target;
    // A second unbind throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mAskRl = null;

    askView.setOnClickListener(null);
    askView = null;

    super.unbind();
  }
}
