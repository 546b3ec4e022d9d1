/*
 * Binds AskToServiceActivity's ButterKnife fields and routes clicks on its three rows to
 * onViewClicked. The constructor looks up each view by id in a source view, stores it in the
 * activity's field, and keeps the clickable ones here. unbind later clears both. Lookups use
 * Utils.findRequiredView, so a missing id fails binding immediately instead of leaving a null
 * field.
 */
package com.alsanix.skymonkey.doctor.ui;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alsanix.skymonkey.doctor.R;

public class AskToServiceActivity_ViewBinding implements Unbinder {
  private AskToServiceActivity target;

  private View viewOrderRl;

  private View viewSuggestionRl;

  private View viewRlBack;

  @UiThread
  public AskToServiceActivity_ViewBinding(AskToServiceActivity target) {
    // With no explicit source, views are searched in the activity's window decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AskToServiceActivity_ViewBinding(final AskToServiceActivity target, View source) {
    this.target = target;

    View view;
    // The description string appears in the error message if the id is absent or the view has the
    // wrong type.
    view = Utils.findRequiredView(source, R.id.order_rl, "field 'mOrderRl' and method 'onViewClicked'");
    target.mOrderRl = Utils.castView(view, R.id.order_rl, "field 'mOrderRl'", RelativeLayout.class);
    viewOrderRl = view;
    // DebouncingOnClickListener drops a click that arrives right after another one, so a double
    // tap does not open two screens.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.suggestion_rl, "field 'mSuggestionRl' and method 'onViewClicked'");
    target.mSuggestionRl = Utils.castView(view, R.id.suggestion_rl, "field 'mSuggestionRl'", RelativeLayout.class);
    viewSuggestionRl = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // These two views get no listener, so they need no saved reference for unbind.
    target.mTextGreen = Utils.findRequiredViewAsType(source, R.id.text_green, "field 'mTextGreen'", TextView.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_back, "field 'mRlBack' and method 'onViewClicked'");
    target.mRlBack = Utils.castView(view, R.id.rl_back, "field 'mRlBack'", RelativeLayout.class);
    viewRlBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AskToServiceActivity target = this.target;
    // A second unbind is an error, because the first one already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mOrderRl = null;
    target.mSuggestionRl = null;
    target.mTextGreen = null;
    target.mTvTitle = null;
    target.mRlBack = null;

    // Removing the listeners stops the views from keeping references to the activity through the
    // anonymous classes.
    viewOrderRl.setOnClickListener(null);
    viewOrderRl = null;
    viewSuggestionRl.setOnClickListener(null);
    viewSuggestionRl = null;
    viewRlBack.setOnClickListener(null);
    viewRlBack = null;
  }
}
