/*
 * Image view that stretches its picture to fill its bounds and starts every instance showing the
 * default doctor avatar.
 */
package com.alsanix.skymonkey.doctor.ui.view;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.alsanix.skymonkey.doctor.R;

public class MyRoundImageView extends AppCompatImageView {

    private int borderColor = 0xff000000;
    private float borderWidth = 1;
    /**
     * Four density-independent pixels, converted with the system display density.
     */
    private int cornerRadius = (int) (4 * Resources.getSystem().getDisplayMetrics().density);


    public MyRoundImageView(Context context) {
        this(context, null);
    }

    public MyRoundImageView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public MyRoundImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setScaleType(ScaleType.FIT_XY);
        // Callers replace this placeholder by setting another image after construction.
        setImageResource(R.drawable.icon_def_avatar_doctor);
    }
}
