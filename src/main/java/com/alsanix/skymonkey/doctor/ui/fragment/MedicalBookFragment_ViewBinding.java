/*
 * ButterKnife binding for MedicalBookFragment: the constructor finds video_view_pager in the given
 * view and assigns it to mVideoViewPager, and unbind clears both that field and the stored target.
 * findRequiredViewAsType throws if the view is missing or has the wrong type.
 */
package com.alsanix.skymonkey.doctor.ui.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alsanix.skymonkey.doctor.R;

public class MedicalBookFragment_ViewBinding implements Unbinder {
    private MedicalBookFragment target;

    @UiThread
    public MedicalBookFragment_ViewBinding(MedicalBookFragment medicalBookFragment, View view) {
        this.target = medicalBookFragment;
        medicalBookFragment.mVideoViewPager = Utils.findRequiredViewAsType(view, R.id.video_view_pager, "field 'mVideoViewPager'", ViewPager.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MedicalBookFragment medicalBookFragment = this.target;
        if (medicalBookFragment == null) {
            // A second unbind fails here because the first one already cleared target.
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        medicalBookFragment.mVideoViewPager = null;
    }
}
