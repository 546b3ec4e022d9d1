/*
 * BadgeView places itself in a FrameLayout over the target, sized as a dot or a number pill. Order
 * matters: set gravity and margins before setTargetView so the new layout params get them, or
 * later, which applies them at once; setBadgeCount resizes only when params exist.
 */
package com.alsanix.skymonkey.doctor.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Red badge drawn over the corner of a target view. A positive count shows the number ("99+"
 * above 99), a negative count shows a plain dot, 0 hides the badge. The badge is placed in the
 * target's FrameLayout parent, or the target is wrapped in a new FrameLayout that takes its place.
 */
public class BadgeView extends TextView {
    private int badgeGravity = Gravity.END | Gravity.TOP;
    private int marginHorizontal;
    private int marginVertical;

    public BadgeView(Context context) {
        super(context);
        // The first badge made before any BadgeFactory.init initialises the shared sizes from its
        // own context.
        if (BadgeFactory.dotSize == 0) {
            BadgeFactory.init(context);
        }
        GradientDrawable background = new GradientDrawable();
        background.setShape(GradientDrawable.RECTANGLE);
        // A radius of minSize is at least half of any badge's height, so the number badge is a
        // pill and the dot a circle.
        background.setCornerRadius(BadgeFactory.minSize);
        background.setColor(BadgeFactory.BADGE_COLOR);
        setBackground(background);
        setTextColor(Color.WHITE);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, BadgeFactory.TEXT_SIZE_SP);
        setGravity(Gravity.CENTER);
        setIncludeFontPadding(false);
        // Hidden until setBadgeCount gives it a non-zero count.
        setVisibility(GONE);
    }

    public BadgeView setBadgeCount(int count) {
        // Null before the badge is attached; setSize then does nothing and setTargetView sizes the
        // badge from its text.
        ViewGroup.LayoutParams params = getLayoutParams();
        // Zero only hides; the badge stays in its container, so a later count shows it again in
        // place.
        if (count == 0) {
            setText("");
            setVisibility(GONE);
            return this;
        }
        if (count < 0) {
            setText("");
            // Dot mode clears padding and minimum sizes, otherwise the view would grow past the
            // dotSize square.
            setPadding(0, 0, 0, 0);
            setMinWidth(0);
            setMinHeight(0);
            setSize(params, BadgeFactory.dotSize, BadgeFactory.dotSize);
        } else {
            // Counts above 99 show "99+", so 150 displays as "99+".
            setText(count > 99 ? "99+" : String.valueOf(count));
            setPadding(BadgeFactory.padding, 0, BadgeFactory.padding, 0);
            setMinWidth(BadgeFactory.minSize);
            setMinHeight(BadgeFactory.minSize);
            setSize(params, ViewGroup.LayoutParams.WRAP_CONTENT, BadgeFactory.minSize);
        }
        setVisibility(VISIBLE);
        return this;
    }

    public BadgeView setBadgeGravity(int gravity) {
        // Stored so that setTargetView uses it; applied at once only when already inside a
        // FrameLayout.
        badgeGravity = gravity;
        if (getLayoutParams() instanceof FrameLayout.LayoutParams) {
            ((FrameLayout.LayoutParams) getLayoutParams()).gravity = gravity;
            requestLayout();
        }
        return this;
    }

    /**
     * Distances in dp from the target's sides given by the badge gravity.
     */
    public void setBadgeMargin(int horizontalDp, int verticalDp) {
        float density = getResources().getDisplayMetrics().density;
        marginHorizontal = (int) (horizontalDp * density);
        marginVertical = (int) (verticalDp * density);
        if (getLayoutParams() instanceof FrameLayout.LayoutParams) {
            applyMargins((FrameLayout.LayoutParams) getLayoutParams());
            requestLayout();
        }
    }

    /**
     * Puts the badge over target, moving it away from any view it was on before.
     */
    public void setTargetView(View target) {
        // Detaching first means one badge is never on two targets.
        unbind();
        // A target without a ViewGroup parent, or null, leaves the badge detached.
        if (target == null || !(target.getParent() instanceof ViewGroup)) {
            return;
        }
        ViewGroup parent = (ViewGroup) target.getParent();
        FrameLayout container;
        if (parent instanceof FrameLayout) {
            container = (FrameLayout) parent;
        } else {
            // The new container takes the target's index and layout params, so the parent lays it
            // out where the target was; the target then fills the container.
            int index = parent.indexOfChild(target);
            ViewGroup.LayoutParams targetParams = target.getLayoutParams();
            parent.removeView(target);
            container = new FrameLayout(getContext());
            parent.addView(container, index, targetParams);
            container.addView(target, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
        // A badge whose text is empty, either never given a count or set to a negative one, is
        // attached at dot size; setBadgeCount can resize it later.
        boolean dot = getText().length() == 0;
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                dot ? BadgeFactory.dotSize : ViewGroup.LayoutParams.WRAP_CONTENT,
                dot ? BadgeFactory.dotSize : BadgeFactory.minSize, badgeGravity);
        applyMargins(params);
        container.addView(this, params);
    }

    public void attachTo(View target) {
        // Same as setTargetView.
        setTargetView(target);
    }

    public void hide() {
        setVisibility(GONE);
    }

    /**
     * Takes the badge off its target; a later setTargetView puts it back.
     */
    public void unbind() {
        ViewParent parent = getParent();
        // Only removes the badge; a FrameLayout created to wrap the target stays in place.
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(this);
        }
    }

    private void applyMargins(FrameLayout.LayoutParams params) {
        // All four margins are set, but with the badge's gravity only the sides it sticks to have
        // an effect.
        params.leftMargin = marginHorizontal;
        params.rightMargin = marginHorizontal;
        params.topMargin = marginVertical;
        params.bottomMargin = marginVertical;
    }

    private void setSize(ViewGroup.LayoutParams params, int width, int height) {
        if (params != null) {
            params.width = width;
            params.height = height;
            // Reassigning the params is what makes the view lay out again with the new size.
            setLayoutParams(params);
        }
    }
}
