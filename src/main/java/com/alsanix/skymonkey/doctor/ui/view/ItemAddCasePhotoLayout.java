/*
 * Compound layout that shows either a case photo or an add placeholder, never both. After
 * inflation, onFinishInflate looks up the two child image views once. showPhoto then switches
 * their visibility depending on whether the URI is empty, and passes a non-empty URI to GlideUtils
 * for loading.
 */
package com.alsanix.skymonkey.doctor.ui.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.alsanix.skymonkey.doctor.R;
import com.alsanix.skymonkey.doctor.utils.GlideUtils;
import com.alsanix.skymonkey.doctor.utils.Logger;

/**
 * item加号封面
 */

public class ItemAddCasePhotoLayout extends RelativeLayout {

    public ImageView addPhotoView;
    public ImageView photoView;

    /**
     * Guards the child lookup so it runs only on the first onFinishInflate call.
     */
    private boolean initialized = true;

    public ItemAddCasePhotoLayout(Context context) {
        this(context, null);
    }

    public ItemAddCasePhotoLayout(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }
    public ItemAddCasePhotoLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        if (initialized) {
            initialized = false;
            photoView = (ImageView) findViewById(R.id.iv_photo);
            addPhotoView = (ImageView) findViewById(R.id.iv_add_pohoto);
        }
    }

    /**
     * 展示图片 或者展示加号 (显示其一)
     */
    public void showPhoto(String uri) {

        Logger.logError(this,"【showPhoto】" + uri);

        // Null and empty strings both count as no photo, so the add placeholder is shown.
        // showPhoto needs onFinishInflate to have run first, because until then both view fields
        // are null.
        if (TextUtils.isEmpty(uri)) {
            addPhotoView.setVisibility(VISIBLE);
            photoView.setVisibility(GONE);
        } else {
            addPhotoView.setVisibility(GONE);
            photoView.setVisibility(VISIBLE);
            GlideUtils.loadImageAuto(photoView, uri);
        }

        Logger.logError(this,"ivAddPohoto.setVisibility();" + (addPhotoView.getVisibility() == VISIBLE ? "VISIBLE" : "GONE"));


    }
}
