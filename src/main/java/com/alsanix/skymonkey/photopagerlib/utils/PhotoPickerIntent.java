/*
 * Each setter writes one extra that PhotoPickerActivity.onCreate reads; unset extras fall back to
 * 9 photos, a visible camera tile and multi-select whenever the count is above one.
 */
package com.alsanix.skymonkey.photopagerlib.utils;

import android.content.Context;
import android.content.Intent;

import com.alsanix.skymonkey.photopagerlib.PhotoPickerActivity;

/**
 * Starts the photo picker; the picked paths come back under "SELECTED_PHOTOS".
 */
public class PhotoPickerIntent extends Intent {

    public PhotoPickerIntent(Context packageContext) {
        super(packageContext, PhotoPickerActivity.class);
    }

    public void setPhotoCount(int photoCount) {
        putExtra(PhotoPickerActivity.EXTRA_MAX_COUNT, photoCount);
    }

    public void setShowCamera(boolean showCamera) {
        putExtra(PhotoPickerActivity.EXTRA_SHOW_CAMERA, showCamera);
    }

    public void setMultiSelect(boolean multiSelect) {
        // This overrides the count-based default; false makes the first tap return a single photo.
        putExtra(PhotoPickerActivity.EXTRA_MULTI_SELECT, multiSelect);
    }
}
