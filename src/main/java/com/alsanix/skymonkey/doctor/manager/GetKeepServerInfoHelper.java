/*
 * Fetches the host and port of a server from a fixed endpoint. The request is signed with a
 * timestamp in seconds, a random nonce and a SecretHelper signature, and is posted with
 * getBindTokenStatu false. The parsed result or any error is passed to the caller's callback.
 */
package com.alsanix.skymonkey.doctor.manager;

import com.alsanix.skymonkey.doctor.bean.KeepServerInfo;
import com.alsanix.skymonkey.doctor.bean.reqbean.GetKeepServerInfoReq;
import com.alsanix.skymonkey.doctor.http.HttpUtil;
import com.alsanix.skymonkey.doctor.interfaces.AccessTokenInterface;
import com.alsanix.skymonkey.doctor.listener.OnStringCallBack;
import com.alsanix.skymonkey.doctor.utils.GsonUtil;

import java.security.SecureRandom;

public class GetKeepServerInfoHelper {

    public static void requestServerInfo(final GetKeepServerInfoCallBack callBack) {
        // Seconds, not milliseconds, go into both the signature and the request.
        long timestamp = System.currentTimeMillis() / 1000;
        SecureRandom random = new SecureRandom();
        // The nonce lies in 0 to Integer.MAX_VALUE minus one and is signed together with the
        // timestamp.
        int nonce = random.nextInt(Integer.MAX_VALUE);
        String hash = SecretHelper.createSignature(nonce, timestamp);
        GetKeepServerInfoReq req = new GetKeepServerInfoReq(timestamp, (int) nonce, hash);
        HttpUtil.getInstance().post4(new AccessTokenInterface() {
            @Override
            public boolean getBindTokenStatu() {
                return false;
            }
        }, "https://api.service.example/keep/jkapi/v1/keepScheduler/getServerUrl", req, new OnStringCallBack() {

            @Override
            public void onSuccess(String resultMsg) {
                // A null parse result, or an exception thrown by callBack.onSuccess, lands in the
                // catch, so the callback may see onFailure after onSuccess.
                try {
                    KeepServerInfo info = GsonUtil.fromJson2(resultMsg, KeepServerInfo.class);
                    if (callBack != null) {
                        callBack.onSuccess(info.getServer(), info.getPort());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    onFailure(e);
                }
            }

            @Override
            public void onFailure(Exception e) {
                if (callBack != null) {
                    callBack.onFailure(e);
                }
            }

        }, null);
    }

    public interface GetKeepServerInfoCallBack {
        void onSuccess(String ip, int port);

        void onFailure(Exception e);
    }
}
