/* Stand-in for JPush (cn.jpush.android.service.JCommonService): the service JPush keeps its connection in;
   the stand-in has no connection, so it offers no binding. */
package cn.jpush.android.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class JCommonService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
