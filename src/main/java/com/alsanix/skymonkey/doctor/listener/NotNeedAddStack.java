package com.alsanix.skymonkey.doctor.listener;

/**
 * Marks an activity that ActivityStackManager does not track.
 */
public interface NotNeedAddStack {
}
