/*
 * Hosts RedPacketRecordFragment in a FrameLayout built in code, with a centered ProgressBar that
 * the fragment can switch on and off through showLoading and hideLoading. The container gets a
 * generated id so that the fragment transaction can target it.
 */
package com.easemob.redpacketui.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;

import com.easemob.redpacketui.ui.advert.RedPacketRecordFragment;

/**
 * The user's red packet records ("user_name", "user_avatar" extras for the header).
 */
public class RPRecordActivity extends AppCompatActivity {
    private ProgressBar loadingView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout root = new FrameLayout(this);
        root.setId(View.generateViewId());
        loadingView = new ProgressBar(this);
        loadingView.setVisibility(View.GONE);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, android.view.Gravity.CENTER);
        root.addView(loadingView, params);
        setContentView(root);
        // After a recreation the fragment manager restores the fragment by itself, so adding it
        // again would stack a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(root.getId(), RedPacketRecordFragment.newInstance(
                            getIntent().getStringExtra("user_name"), getIntent().getStringExtra("user_avatar")))
                    .commit();
        }
    }

    public void showLoading() {
        loadingView.setVisibility(View.VISIBLE);
        // The fragment's view is added to the container after the bar, so without this call it
        // would cover the bar.
        loadingView.bringToFront();
    }

    public void hideLoading() {
        loadingView.setVisibility(View.GONE);
    }
}
