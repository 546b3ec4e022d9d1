/*
 * Base for screens with the shared title bar R.id.pub_act_bar. initViews binds the back, title and
 * right-icon views by child position and fills them from the abstract getters. initListeners wires
 * the back area to finish() and the right area to onRightClick(). BaseActivity runs initViews
 * before initListeners, so the fields are set when the listeners are attached.
 */
package com.alsanix.skymonkey.doctor.base;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;

import com.alsanix.skymonkey.doctor.R;

public abstract class BasePubBarActivity extends BaseActivity {

    public RelativeLayout backButton;
    public TextView titleView;
    public ViewGroup barView;
    public RelativeLayout rightButton;

    @CallSuper
    @Override
    public void initViews() {
        barView = (ViewGroup) this.findViewById(R.id.pub_act_bar);
        // Children are taken by position. Index 0 must be a RelativeLayout, index 1 a TextView,
        // and index 2 a RelativeLayout whose first child is an ImageView; any other order throws
        // ClassCastException.
        backButton = (RelativeLayout) barView.getChildAt(0);
        titleView = (TextView) barView.getChildAt(1);
        rightButton = (RelativeLayout)barView.getChildAt(2);
        titleView.setText(getBarTitle());
        if (hasRightIcon()) {
            // A bar that claims a right icon must name a drawable; a value of 0 fails at once with
            // IllegalArgumentException.
            if (getRightIconRes() == 0) {
                throw new IllegalArgumentException("the setBarRightIcon() can't return 0");
            }
            ((ImageView)rightButton.getChildAt(0)).setImageResource(getRightIconRes());
        }
        // Uses INVISIBLE rather than GONE, so a hidden icon still takes up its space.
        rightButton.getChildAt(0).setVisibility(!hasRightIcon() ? View.INVISIBLE : View.VISIBLE);
    }

    @CallSuper
    @Override
    public void initListeners() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // This listener is set whether or not an icon is shown. The hidden case only hides the
        // child, so taps on the right area still reach onRightClick().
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

}
