/*
 * Connects WebViewActivity's bound fields and its click handler to the views of its layout. The
 * constructor finds each required view by id in the source view (the window's decor view for the
 * one-argument form), casts it to the field's type, and attaches debounced listeners. Those
 * listeners forward rl_back, tv_refresh and tv_search clicks to onViewClicked. unbind reverses
 * this exactly once, nulling fields and listeners.
 */
package com.alsanix.skymonkey.doctor.ui;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alsanix.skymonkey.doctor.R;

public class WebViewActivity_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind; its null state is how a second unbind call is
     * detected and rejected.
     */
    private WebViewActivity target;

    /**
     * Views that received listeners, kept so unbind can detach them; tv_search has no field on the
     * activity, so this is its only reference here.
     */
    private View mRlBackView;
    private View mTvRefreshView;
    private View mTvSearchView;

    @UiThread
    public WebViewActivity_ViewBinding(WebViewActivity target) {
        // Searches the whole window, so it must run after the activity's content view is set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public WebViewActivity_ViewBinding(final WebViewActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws with this description if the layout lacks the id, so every bound
        // view must exist in activity_webview.
        view = Utils.findRequiredView(source, R.id.rl_back, "field 'mRlBack' and method 'onViewClicked'");
        target.mRlBack = Utils.castView(view, R.id.rl_back, "field 'mRlBack'", RelativeLayout.class);
        mRlBackView = view;
        // Rapid repeated taps are debounced before onViewClicked sees them.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
        target.mIvRightIcon = Utils.findRequiredViewAsType(source, R.id.iv_right_icon, "field 'mIvRightIcon'", ImageView.class);
        target.mRlRightIcon = Utils.findRequiredViewAsType(source, R.id.rl_right_icon, "field 'mRlRightIcon'", RelativeLayout.class);
        target.mLlTitleBar = Utils.findRequiredViewAsType(source, R.id.ll_title_bar, "field 'mLlTitleBar'", LinearLayout.class);
        target.mWebBase = Utils.findRequiredViewAsType(source, R.id.web_base, "field 'mWebBase'", WebView.class);
        target.mWebviewLl = Utils.findRequiredViewAsType(source, R.id.webview_ll, "field 'mWebviewLl'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.tv_refresh, "field 'mTvGetNewData' and method 'onViewClicked'");
        target.mTvGetNewData = Utils.castView(view, R.id.tv_refresh, "field 'mTvGetNewData'", TextView.class);
        mTvRefreshView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        target.mRlNetBadRoot = Utils.findRequiredViewAsType(source, R.id.rl_net_bad_root, "field 'mRlNetBadRoot'", RelativeLayout.class);
        view = Utils.findRequiredView(source, R.id.tv_search, "method 'onViewClicked'");
        mTvSearchView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        WebViewActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRlBack = null;
        target.mTvTitle = null;
        target.mIvRightIcon = null;
        target.mRlRightIcon = null;
        target.mLlTitleBar = null;
        target.mWebBase = null;
        target.mWebviewLl = null;
        target.mTvGetNewData = null;
        target.mRlNetBadRoot = null;

        // Clearing the listeners stops the views from holding the anonymous listeners, which
        // capture the activity.
        mRlBackView.setOnClickListener(null);
        mRlBackView = null;
        mTvRefreshView.setOnClickListener(null);
        mTvRefreshView = null;
        mTvSearchView.setOnClickListener(null);
        mTvSearchView = null;
    }
}
