/*
 * Callback that MultiViewHelper's onClick uses to ask the caller to reload.
 */
package com.alsanix.skymonkey.doctor.ui.view.status_view;

public interface OnLoadViewListener {
    void onReload();
}
