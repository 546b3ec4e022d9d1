/* Stand-in for Tencent VasSonic (com.tencent.sonic.sdk): supplies the connection a session reads its document from. */
package com.tencent.sonic.sdk;

import android.content.Intent;

public abstract class SonicSessionConnectionInterceptor {
    public abstract SonicSessionConnection getConnection(SonicSession session, Intent intent);
}
