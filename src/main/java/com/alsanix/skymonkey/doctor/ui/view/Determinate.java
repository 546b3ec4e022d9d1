/*
 * Lets a progress view be given a maximum with setMax and a current value with setProgress.
 */
package com.alsanix.skymonkey.doctor.ui.view;

/**
 * A progress view with a known end, shown by KProgressHUD.
 */
public interface Determinate {
    void setMax(int max);

    void setProgress(int progress);
}
