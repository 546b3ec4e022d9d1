/* Stand-in for Qiniu upload (com.qiniu.android.storage.UpCancellationSignal): asked between chunks whether to stop. */
package com.qiniu.android.storage;

public interface UpCancellationSignal {
    boolean isCancelled();
}
