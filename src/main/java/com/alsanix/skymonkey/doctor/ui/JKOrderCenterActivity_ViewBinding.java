/*
 * Binds the order-center activity's views to its fields by resource id and sends clicks on the
 * back, more and submit views to the activity's onViewClicked. unbind undoes this. It clears the
 * activity's view fields, detaches the three click listeners and drops its reference to the
 * activity. The activity's content view must already be set before construction, because each
 * lookup throws when its id is missing.
 */
package com.alsanix.skymonkey.doctor.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alsanix.skymonkey.doctor.R;

public class JKOrderCenterActivity_ViewBinding implements Unbinder {

    /**
     * Set in the constructor and set to null by unbind; a null value means the bindings are
     * already cleared.
     */
    private JKOrderCenterActivity target;

    /**
     * The clickable views are kept here as well as in the activity's fields so that unbind can
     * still reach them to remove their listeners.
     */
    private View backView;
    private View moreView;
    private View submitView;

    @UiThread
    public JKOrderCenterActivity_ViewBinding(JKOrderCenterActivity target) {
        // With no explicit root, the lookups search the whole window through its decor view.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public JKOrderCenterActivity_ViewBinding(final JKOrderCenterActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView fails when the id is absent; the description string only goes into that
        // failure message.
        view = Utils.findRequiredView(source, R.id.rl_back, "field 'mRlBack' and method 'onViewClicked'");
        target.mRlBack = Utils.castView(view, R.id.rl_back, "field 'mRlBack'", RelativeLayout.class);
        backView = view;
        // The debouncing listener drops repeated taps that arrive together. It passes the clicked
        // view on, so one handler serves all three views.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
        target.mRlRightIcon = Utils.findRequiredViewAsType(source, R.id.rl_right_icon, "field 'mRlRightIcon'", RelativeLayout.class);
        view = Utils.findRequiredView(source, R.id.iv_more, "field 'mIvMore' and method 'onViewClicked'");
        target.mIvMore = Utils.castView(view, R.id.iv_more, "field 'mIvMore'", ImageView.class);
        moreView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        target.mFeedbackDetailsProblem = Utils.findRequiredViewAsType(source, R.id.feedback_details_problem, "field 'mFeedbackDetailsProblem'",
                EditText.class);
        target.mTvNumberOfFont = Utils.findRequiredViewAsType(source, R.id.tv_number_of_font, "field 'mTvNumberOfFont'", TextView.class);
        target.mAddPhotoNumber = Utils.findRequiredViewAsType(source, R.id.add_photo_number, "field 'mAddPhotoNumber'", TextView.class);
        target.mRvPhoto = Utils.findRequiredViewAsType(source, R.id.rv_photo, "field 'mRvPhoto'", RecyclerView.class);
        target.mShowHideLine = Utils.findRequiredViewAsType(source, R.id.show_hide_line, "field 'mShowHideLine'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.feedback_submit, "field 'mFeedbackSubmit' and method 'onViewClicked'");
        target.mFeedbackSubmit = Utils.castView(view, R.id.feedback_submit, "field 'mFeedbackSubmit'", TextView.class);
        submitView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        target.mTvOrder = Utils.findRequiredViewAsType(source, R.id.tv_order, "field 'mTvOrder'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        JKOrderCenterActivity target = this.target;
        // A second call to unbind fails fast here instead of touching fields that were already
        // cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The reference is dropped before the clearing, so the instance counts as unbound from
        // this point on.
        this.target = null;

        target.mRlBack = null;
        target.mTvTitle = null;
        target.mRlRightIcon = null;
        target.mIvMore = null;
        target.mFeedbackDetailsProblem = null;
        target.mTvNumberOfFont = null;
        target.mAddPhotoNumber = null;
        target.mRvPhoto = null;
        target.mShowHideLine = null;
        target.mFeedbackSubmit = null;
        target.mTvOrder = null;

        // Removing each listener stops the views from holding the anonymous listener, which still
        // references the activity.
        backView.setOnClickListener(null);
        backView = null;
        moreView.setOnClickListener(null);
        moreView = null;
        submitView.setOnClickListener(null);
        submitView = null;
    }
}
