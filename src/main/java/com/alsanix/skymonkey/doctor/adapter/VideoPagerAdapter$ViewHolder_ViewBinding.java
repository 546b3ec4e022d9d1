/*
 * Connects a VideoPagerAdapter.ViewHolder to the views inside one inflated pager page, and later
 * disconnects it. The constructor looks up each required view by id, casts it to the field's type
 * and stores it on the holder. It also attaches debounced click listeners to the close and order
 * icons, which forward to the holder's handler methods. unbind must come after construction and
 * may run only once: it clears the holder's fields and removes both click listeners.
 */
package com.alsanix.skymonkey.doctor.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.jzvd.JZVideoPlayerStandard;

import com.alsanix.skymonkey.doctor.R;
import com.alsanix.skymonkey.doctor.ui.view.MyRoundImageView;

public class VideoPagerAdapter$ViewHolder_ViewBinding implements Unbinder {
    /**
     * Holder being filled; unbind sets it to null, which is how a second unbind call is detected.
     */
    private VideoPagerAdapter.ViewHolder target;

    /**
     * The binding keeps its own reference to the close icon so unbind can remove its listener
     * after the holder's fields are cleared.
     */
    private View closeVideoView;

    private View orderTakingView;

    @UiThread
    public VideoPagerAdapter$ViewHolder_ViewBinding(final VideoPagerAdapter.ViewHolder target, View source) {
        this.target = target;

        View view;
        target.mVideoUserIcon = Utils.findRequiredViewAsType(source, R.id.video_user_icon, "field 'mVideoUserIcon'", MyRoundImageView.class);
        target.mVideoUserPhone = Utils.findRequiredViewAsType(source, R.id.video_user_phone, "field 'mVideoUserPhone'", TextView.class);
        target.mVideoUserTime = Utils.findRequiredViewAsType(source, R.id.video_user_time, "field 'mVideoUserTime'", TextView.class);
        // One view serves as both a field and a click source, so it is looked up once and then
        // cast; if the id is missing, the lookup throws with the quoted description.
        view = Utils.findRequiredView(source, R.id.close_video_iv, "field 'mCloseVideoIv' and method 'onMCloseVideoIvClicked'");
        target.mCloseVideoIv = Utils.castView(view, R.id.close_video_iv, "field 'mCloseVideoIv'", ImageView.class);
        closeVideoView = view;
        // The debouncing listener ignores repeated clicks in quick succession, so a double tap
        // runs the holder's handler once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onMCloseVideoIvClicked();
            }
        });
        target.mRl = Utils.findRequiredViewAsType(source, R.id.rl, "field 'mRl'", RelativeLayout.class);
        view = Utils.findRequiredView(source, R.id.order_taking_iv, "field 'mOrderTakingIv' and method 'onMOrderTakingIvClicked'");
        target.mOrderTakingIv = Utils.castView(view, R.id.order_taking_iv, "field 'mOrderTakingIv'", ImageView.class);
        orderTakingView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onMOrderTakingIvClicked();
            }
        });
        target.mVideoUserDetial = Utils.findRequiredViewAsType(source, R.id.video_user_detial, "field 'mVideoUserDetial'", TextView.class);
        target.mJcVideo = Utils.findRequiredViewAsType(source, R.id.jc_video, "field 'mJcVideo'", JZVideoPlayerStandard.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        VideoPagerAdapter.ViewHolder target = this.target;
        // A second unbind fails loudly rather than touching fields that are already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mVideoUserIcon = null;
        target.mVideoUserPhone = null;
        target.mVideoUserTime = null;
        target.mCloseVideoIv = null;
        target.mRl = null;
        target.mOrderTakingIv = null;
        target.mVideoUserDetial = null;
        target.mJcVideo = null;

        closeVideoView.setOnClickListener(null);
        closeVideoView = null;
        orderTakingView.setOnClickListener(null);
        orderTakingView = null;
    }
}
