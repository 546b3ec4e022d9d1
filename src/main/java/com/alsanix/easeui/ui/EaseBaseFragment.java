/*
 * Fixes the setup order of the chat fragments. Once the hosting activity is created, initView
 * runs, then setUpView. initBaseView is a helper for initView that looks up the title bar and
 * falls back to a fresh detached bar, so titleBar is never null after it.
 */
package com.alsanix.easeui.ui;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.alsanix.easeui.widget.EaseTitleBar;
import com.alsanix.skymonkey.doctor.R;

/**
 * Base of the chat UI fragments: once the activity is created, initView builds the views and
 * setUpView fills them.
 */
public abstract class EaseBaseFragment extends Fragment {
    protected EaseTitleBar titleBar;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initView();
        setUpView();
    }

    /**
     * Finds the layout's title bar; a layout without one gets a detached bar, so the title calls
     * have a target.
     */
    protected void initBaseView() {
        // getView() is non-null only after onCreateView, so call this from initView or later.
        titleBar = (EaseTitleBar) getView().findViewById(R.id.title_bar);
        if (titleBar == null) {
            titleBar = new EaseTitleBar(getActivity());
        }
    }

    protected abstract void initView();

    protected abstract void setUpView();
}
