/*
 * Callback contract for reporting a changed progress value as a float.
 */
package com.alsanix.skymonkey.doctor.ui.view;

public interface Indeterminate {
    /**
     * 进度变化回调
     */
    void onProgress(float progress);
}
