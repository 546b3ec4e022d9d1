/*
 * Looks up the views of BaseRecycleViewActivity by id, stores them in its fields and sends taps on
 * the back layout to onViewClicked; unbind undoes all of this.
 */
package com.alsanix.skymonkey.doctor.ui;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alsanix.skymonkey.doctor.R;

public class BaseRecycleViewActivity_ViewBinding implements Unbinder {
	private BaseRecycleViewActivity target;

	private View clickView;

	@UiThread
	public BaseRecycleViewActivity_ViewBinding(BaseRecycleViewActivity target) {
		// Uses the activity window's decor view as the root for every view lookup.
		this(target, target.getWindow().getDecorView());
	}

	@UiThread
	public BaseRecycleViewActivity_ViewBinding(final BaseRecycleViewActivity target, View source) {
		this.target = target;

		View view;
		// Each lookup is required, so a layout missing any of these ids fails here at bind time
		// rather than later on use.
		view = Utils.findRequiredView(source, R.id.rl_back, "field 'mRlBack' and method 'onViewClicked'");
		target.mRlBack = Utils.castView(view, R.id.rl_back, "field 'mRlBack'", RelativeLayout.class);
		clickView = view;
		// The debouncing wrapper passes the tap to onViewClicked, which finishes the activity.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onViewClicked();
			}
		});
		target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
		target.mRecycle = Utils.findRequiredViewAsType(source, R.id.recycle, "field 'mRecycle'", RecyclerView.class);
		target.mHeadTv = Utils.findRequiredViewAsType(source, R.id.head_tv, "field 'mHeadTv'", TextView.class);
	}

	@Override
	@CallSuper
	public void unbind() {
		BaseRecycleViewActivity target = this.target;
		// target is cleared first, so a second call to unbind throws instead of running again.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.mRlBack = null;
		target.mTvTitle = null;
		target.mRecycle = null;
		target.mHeadTv = null;

		// The click listener is removed from the stored view so it no longer refers to the
		// activity.
		clickView.setOnClickListener(null);
		clickView = null;
	}
}
