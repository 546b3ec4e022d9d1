/* Stand-in for Umeng (com.umeng.commonsdk.UMConfigure): SDK start-up; analytics and share are local no-ops
   here, so there is nothing to configure. */
package com.umeng.commonsdk;

import android.content.Context;

public class UMConfigure {
    public static final int DEVICE_TYPE_PHONE = 1;

    public static void init(Context context, int deviceType, String pushSecret) {
    }
}
