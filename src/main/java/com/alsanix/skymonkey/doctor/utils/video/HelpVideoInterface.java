/*
 * Callback that VideoRequestUtil.requestHelpVideo calls only with a non-null parsed bean.
 */
package com.alsanix.skymonkey.doctor.utils.video;

import com.alsanix.skymonkey.doctor.bean.HelpVideoBean;

/**
 * Receives the help video once it has been loaded.
 */
public interface HelpVideoInterface {
    void onHelpVideoLoaded(HelpVideoBean bean);
}
