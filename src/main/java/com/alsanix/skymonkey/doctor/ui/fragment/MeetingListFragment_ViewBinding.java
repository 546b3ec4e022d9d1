/*
 * ButterKnife binding for MeetingListFragment: the constructor finds the list, the swipe-refresh
 * layout and the empty layout in the given view and assigns them to the matching fields.
 * findRequiredViewAsType throws if any view is missing or has the wrong type. unbind nulls all
 * three fields and the stored target, so later code in the fragment must check those fields for
 * null.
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

public class MeetingListFragment_ViewBinding implements Unbinder {
    private MeetingListFragment target;

    @UiThread
    public MeetingListFragment_ViewBinding(MeetingListFragment meetingListFragment, View view) {
        this.target = meetingListFragment;
        meetingListFragment.mMettingListRv = Utils.findRequiredViewAsType(view, R.id.first_aid_rv, "field 'mMettingListRv'", RecyclerView.class);
        meetingListFragment.mSwipeRefresh = Utils.findRequiredViewAsType(view, R.id.swipe_refresh, "field 'mSwipeRefresh'", SwipeRefreshLayout.class);
        meetingListFragment.emptyRl = Utils.findRequiredViewAsType(view, R.id.empty_rl, "field 'emptyRl'", RelativeLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MeetingListFragment meetingListFragment = this.target;
        if (meetingListFragment == null) {
            // A second unbind fails here because the first one already cleared target.
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        meetingListFragment.mMettingListRv = null;
        meetingListFragment.mSwipeRefresh = null;
        meetingListFragment.emptyRl = null;
    }
}
