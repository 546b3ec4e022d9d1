/*
 * Builds a three-part title bar in code with RelativeLayout rules. A back image is pinned left, a
 * title sits centered in the whole bar and an action image is pinned right. The bar keeps no state
 * beyond its views: callers set the text, the right image and click listeners on the two images.
 */
package com.alsanix.easeui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Title bar of the chat UI: back button on the left, title in the middle, an action image on the
 * right.
 */
public class EaseTitleBar extends RelativeLayout {
    private final ImageView leftImage;
    private final TextView titleView;
    private final ImageView rightImage;

    public EaseTitleBar(Context context) {
        this(context, null);
    }

    public EaseTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 12dp is converted to pixels; at density 3.0 each image gets 36px of padding, which
        // widens its touch area.
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        leftImage = new ImageView(context);
        leftImage.setImageResource(android.R.drawable.ic_media_previous);
        leftImage.setPadding(padding, padding, padding, padding);
        LayoutParams leftParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        leftParams.addRule(ALIGN_PARENT_LEFT);
        addView(leftImage, leftParams);
        titleView = new TextView(context);
        titleView.setTextSize(18);
        titleView.setGravity(Gravity.CENTER);
        LayoutParams titleParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // The title is centered on the whole bar, not on the space between the images, so a long
        // title can run under them.
        titleParams.addRule(CENTER_IN_PARENT);
        addView(titleView, titleParams);
        // No image is set here; until setRightImageResource is called the right side shows only
        // padding.
        rightImage = new ImageView(context);
        rightImage.setPadding(padding, padding, padding, padding);
        LayoutParams rightParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        rightParams.addRule(ALIGN_PARENT_RIGHT);
        addView(rightImage, rightParams);
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void setRightImageResource(int resId) {
        rightImage.setImageResource(resId);
    }

    /**
     * The listener sits on the image itself, so only the padded image area responds.
     */
    public void setLeftLayoutClickListener(OnClickListener listener) {
        leftImage.setOnClickListener(listener);
    }

    public void setRightLayoutClickListener(OnClickListener listener) {
        rightImage.setOnClickListener(listener);
    }
}
