/* Stand-in for Hyphenate IM 3.x (com.hyphenate): callback of an IM operation without a value. */
package com.hyphenate;

public interface EMCallBack {
    void onSuccess();

    void onError(int code, String error);

    void onProgress(int progress, String status);
}
