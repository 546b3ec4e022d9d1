/*
 * Inflates the disconnect layout into this frame and wires its two buttons. The refresh button
 * forwards to whichever listener was last passed to setOnRefreshListener, and the settings button
 * launches the system wireless settings screen.
 */
package com.alsanix.skymonkey.doctor.ui.view;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.alsanix.skymonkey.doctor.R;

/**
 * The "network unavailable" page (status_load_disconnect_mid). Its refresh button calls the
 * listener; its settings button opens the system network settings.
 */
public class DisConnectView extends FrameLayout {
    /**
     * Read at click time, so it may be set or replaced after construction; a tap before any
     * listener is set does nothing.
     */
    private onRefreshListener refreshListener;

    public interface onRefreshListener {
        void onRefresh();
    }

    public DisConnectView(Context context) {
        this(context, null);
    }

    public DisConnectView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DisConnectView(final Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.status_load_disconnect_mid, this, true);
        View refreshView = findViewById(R.id.tv_refresh);
        // Each button is looked up by id and skipped if the inflated layout lacks it, leaving that
        // button unwired.
        if (refreshView != null) {
            refreshView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (refreshListener != null) {
                        refreshListener.onRefresh();
                    }
                }
            });
        }
        View settingsView = findViewById(R.id.tv_search);
        if (settingsView != null) {
            settingsView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
                    // The context may not be an Activity, and starting an activity from a
                    // non-Activity context needs the new-task flag.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }
            });
        }
    }

    public void setOnRefreshListener(onRefreshListener listener) {
        this.refreshListener = listener;
    }
}
