/*
 * A net framework reports a fetched url or a failure through this callback.
 */
package com.wq.allowurl.callback;

public interface NetFrameworkCallBack {

    void onSuccess(String url);

    void onFailure();
}
