/*
 * Callbacks from a pay dialog to its target fragment; RPBaseFragment implements them, and
 * NoPwdPayDialog casts its target to this type for its confirm and change-pay buttons.
 */
package com.easemob.redpacketui.callback;

import com.easemob.redpacketsdk.bean.PayInfo;
import com.easemob.redpacketsdk.bean.RedPacketInfo;

/**
 * The screen a pay dialog reports to.
 */
public interface SendPacketCallback {
    /**
     * the payment is made: send the red packet
     */
    void sendRedPacket2(RedPacketInfo redPacketInfo);

    /**
     * the user wants to pay another way
     */
    void showChoosePayDialog(RedPacketInfo redPacketInfo, PayInfo payInfo);

    void onPayDialogDismiss();
}
