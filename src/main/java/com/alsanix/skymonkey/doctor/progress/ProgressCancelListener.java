/*
 * Receives notice when the user cancels a cancelable ProgressDialogHandler dialog.
 */
package com.alsanix.skymonkey.doctor.progress;

public interface ProgressCancelListener {
    void onCancel();
}
