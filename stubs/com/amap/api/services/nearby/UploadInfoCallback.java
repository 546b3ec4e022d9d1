/* Stand-in for AMap search (com.amap.api.services.nearby.UploadInfoCallback): asked for the position to upload. */
package com.amap.api.services.nearby;

public interface UploadInfoCallback {
    UploadInfo OnUploadInfoCallback();
}
