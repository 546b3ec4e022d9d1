/* Stand-in for the Easemob red-packet SDK (com.easemob.redpacketsdk): callback of the red-packet sign-in. */
package com.easemob.redpacketsdk;

public interface RPTokenCallback {
    void onTokenSuccess();

    void onSettingSuccess();

    void onError(String code, String message);
}
