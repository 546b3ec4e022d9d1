package com.alsanix.skymonkey.photopagerlib.entity;

/**
 * EventBus event posted when a photo of the pager is tapped; the pager activity toggles its title
 * bar on it.
 */
public class OnCliclkListenerBean {
}
