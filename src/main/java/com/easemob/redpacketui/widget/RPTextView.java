/*
 * Adds no behaviour to TextView; the two constructors let it be built in code and also inflated
 * from XML layouts.
 */
package com.easemob.redpacketui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * The red packet screens' text view.
 */
public class RPTextView extends TextView {

    public RPTextView(Context context) {
        super(context);
    }

    public RPTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
