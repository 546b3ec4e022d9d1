/*
 * Frame that shows the empty-list layout, inflated once in the constructor; it has no other
 * behaviour.
 */
package com.alsanix.skymonkey.doctor.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.alsanix.skymonkey.doctor.R;

/**
 * The "no content" picture and text (status_load_empty) for lists that came back empty.
 */
public class EmptyView extends FrameLayout {

    public EmptyView(Context context) {
        this(context, null);
    }

    public EmptyView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EmptyView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Attaching to this frame makes the layout's views its children, so this view can be
        // placed wherever the empty state is needed.
        LayoutInflater.from(context).inflate(R.layout.status_load_empty, this, true);
    }
}
