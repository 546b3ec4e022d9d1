/* Stand-in for UTDID (com.ta.utdid2.device.UTDevice): the device id, made once at random and kept in the
   app's SharedPreferences. */
package com.ta.utdid2.device;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.security.SecureRandom;

public class UTDevice {
    public static synchronized String getUtdid(Context context) {
        SharedPreferences prefs = context.getApplicationContext().getSharedPreferences("utdid", Context.MODE_PRIVATE);
        String utdid = prefs.getString("utdid", null);
        if (utdid == null) {
            byte[] bytes = new byte[18];
            new SecureRandom().nextBytes(bytes);
            utdid = Base64.encodeToString(bytes, Base64.NO_WRAP);
            prefs.edit().putString("utdid", utdid).apply();
        }
        return utdid;
    }
}
