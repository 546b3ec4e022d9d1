/*
 * Gives the allow-URL library its two parts: a network part that posts to the download-URL
 * endpoint, and a disk part backed by SharedPreferences through the stored context.
 */
package com.alsanix.skymonkey.doctor.allowurl.qiniu;

import android.content.Context;

import com.alsanix.skymonkey.doctor.allowurl.impl.AllowUrlCacheSpImpl;
import com.wq.allowurl.inter.IAllowUrDiskFramework;
import com.wq.allowurl.inter.IAllowUrNetFramework;
import com.wq.allowurl.inter.IO;

public class QiNiuIO implements IO {

    private Context context;

    public QiNiuIO(Context context){
        this.context = context;
    }

    @Override
    public IAllowUrNetFramework getNetFramework() {
        return new QiNiuNetFrameworkImpl();
    }

    @Override
    public IAllowUrDiskFramework getDiskFramework() {
        // Builds a new disk instance on each call instead of using getInstance. All of these
        // instances share the same preferences file.
        return new AllowUrlCacheSpImpl(context);
    }
}
