/*
 * Single callback that reloads a page's data on request.
 */
package com.alsanix.skymonkey.doctor.listener;

/**
 * Called by StateLayout when the user asks to load the page again.
 */
public interface OnRefreshListener {
    void onRefresh();
}
