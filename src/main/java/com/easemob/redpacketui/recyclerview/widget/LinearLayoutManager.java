/*
 * Adds nothing to the AndroidX manager but a context constructor under this package's name.
 */
package com.easemob.redpacketui.recyclerview.widget;

import android.content.Context;

/**
 * The red packet module's name for AndroidX's LinearLayoutManager.
 */
public class LinearLayoutManager extends androidx.recyclerview.widget.LinearLayoutManager {

    public LinearLayoutManager(Context context) {
        super(context);
    }
}
