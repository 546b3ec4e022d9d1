/*
 * Connects CropDoctorHeadPhotoActivity's annotated fields and click method to the views of its
 * layout, as ButterKnife.bind does for that activity. The constructor looks up each required view
 * by id and assigns it to the target field. It also routes clicks on the back and right title
 * areas to onViewClicked, and unbind undoes all of this.
 */
package com.alsanix.skymonkey.doctor.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alsanix.skymonkey.doctor.R;

public class CropDoctorHeadPhotoActivity_ViewBinding implements Unbinder {
  private CropDoctorHeadPhotoActivity target;

  private View view2131297746;

  private View view2131297803;

  @UiThread
  public CropDoctorHeadPhotoActivity_ViewBinding(CropDoctorHeadPhotoActivity target) {
    // Uses the window's decor view as the search root, so the content view must already be set
    // when binding happens.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CropDoctorHeadPhotoActivity_ViewBinding(final CropDoctorHeadPhotoActivity target,
      View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.rl_back, "field 'mRlBack' and method 'onViewClicked'");
    target.mRlBack = Utils.castView(view, R.id.rl_back, "field 'mRlBack'", RelativeLayout.class);
    view2131297746 = view;
    // DebouncingOnClickListener drops rapid repeat clicks, so a quick double tap does not call
    // onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_right_sub_title, "field 'mRlRightSubTitle' and method 'onViewClicked'");
    target.mRlRightSubTitle = Utils.castView(view, R.id.rl_right_sub_title, "field 'mRlRightSubTitle'", RelativeLayout.class);
    view2131297803 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mIvCropImage = Utils.findRequiredViewAsType(source, R.id.iv_crop_image, "field 'mIvCropImage'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CropDoctorHeadPhotoActivity target = this.target;
    // A second unbind call fails here, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRlBack = null;
    target.mTvTitle = null;
    target.mRlRightSubTitle = null;
    target.mIvCropImage = null;

    // Listeners are removed from the stored views so those views no longer reference the activity.
    view2131297746.setOnClickListener(null);
    view2131297746 = null;
    view2131297803.setOnClickListener(null);
    view2131297803 = null;
  }
}
