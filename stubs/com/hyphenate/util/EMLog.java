/* Stand-in for Hyphenate IM 3.x (com.hyphenate.util.EMLog): SDK logging, written to android.util.Log. */
package com.hyphenate.util;

import android.util.Log;

public class EMLog {
    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
