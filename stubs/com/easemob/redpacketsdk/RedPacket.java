/* Stand-in for the Easemob red-packet SDK (com.easemob.redpacketsdk.RedPacket): entry point; the red-packet
   sign-in is local and succeeds, the app's callbacks are kept here. */
package com.easemob.redpacketsdk;

import com.easemob.redpacketsdk.bean.TokenData;

public class RedPacket {
    private static final RedPacket instance = new RedPacket();

    private RPADPacketCallback adPacketCallback;
    private RPGroupMemberListener groupMemberListener;

    public static RedPacket getInstance() {
        return instance;
    }

    /**
     * This stub answers at once on the calling thread and never calls onSettingSuccess, unlike the
     * SDK, which gets the token from its server.
     */
    public void initRPToken(TokenData tokenData, RPTokenCallback callback) {
        if (tokenData == null) {
            callback.onError("-1", "token data is missing");
        } else {
            callback.onTokenSuccess();
        }
    }

    public RPADPacketCallback getRPADPacketCallback() {
        return adPacketCallback;
    }

    public void setRPADPacketCallback(RPADPacketCallback callback) {
        this.adPacketCallback = callback;
    }

    public RPGroupMemberListener getRPGroupMemberListener() {
        return groupMemberListener;
    }

    public void setRPGroupMemberListener(RPGroupMemberListener listener) {
        this.groupMemberListener = listener;
    }
}
