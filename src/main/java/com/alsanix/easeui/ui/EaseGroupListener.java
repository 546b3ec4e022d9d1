package com.alsanix.easeui.ui;

import com.hyphenate.EMGroupChangeListener;

/**
 * Base of the chat fragment's group listener.
 */
public abstract class EaseGroupListener implements EMGroupChangeListener {
}
