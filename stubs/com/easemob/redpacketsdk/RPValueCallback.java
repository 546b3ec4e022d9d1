/* Stand-in for the Easemob red-packet SDK (com.easemob.redpacketsdk): callback with a value. */
package com.easemob.redpacketsdk;

public interface RPValueCallback<T> {
    void onSuccess(T value);

    void onError(String code, String message);
}
