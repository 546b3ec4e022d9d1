/*
 * Title-bar base like the one with fixed child positions, except that views are found by id inside
 * R.id.pub_act_bar. The back area calls the abstract onBackClick() instead of finishing, which
 * leaves the subclass to decide what Back does. The right area calls onRightClick(), and a claimed
 * right icon with resource 0 is rejected.
 */
package com.alsanix.skymonkey.doctor.base;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;

import com.alsanix.skymonkey.doctor.R;

public abstract class BasePubLeftActivity extends BaseActivity {

    public RelativeLayout backButton;
    public TextView titleView;
    public ViewGroup barView;
    public RelativeLayout rightButton;

    @CallSuper
    @Override
    public void initViews() {
        barView = (ViewGroup) this.findViewById(R.id.pub_act_bar);
        // Lookups are by id, so the bar's child order does not matter. The first child of
        // rl_right_icon must still be an ImageView when hasRightIcon() is true.
        backButton = barView.findViewById(R.id.rl_left_icon);
        titleView = (TextView) barView.findViewById(R.id.tv_title);
        rightButton = (RelativeLayout)barView.findViewById(R.id.rl_right_icon);
        titleView.setText(getBarTitle());
        if (hasRightIcon()) {
            if (getRightIconRes() == 0) {
                throw new IllegalArgumentException("the setBarRightIcon() can't return 0");
            }
            ((ImageView)rightButton.getChildAt(0)).setImageResource(getRightIconRes());
        }
        // Uses INVISIBLE rather than GONE, so the right area keeps its size and stays clickable
        // even without an icon.
        rightButton.getChildAt(0).setVisibility(!hasRightIcon() ? View.INVISIBLE : View.VISIBLE);
    }

    @CallSuper
    @Override
    public void initListeners() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing finishes the activity here; the subclass must call finish() itself if it
                // wants that.
                onBackClick();
            }
        });
        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onRightClick();
            }
        });
    }

    public abstract String getBarTitle();

    public abstract boolean hasRightIcon();

    public abstract int getRightIconRes();

    public abstract void onRightClick();

    public abstract void onBackClick();

}
