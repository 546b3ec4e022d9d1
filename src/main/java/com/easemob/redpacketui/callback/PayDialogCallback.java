/*
 * Callbacks a pay dialog sends to its target fragment, carrying the packet and the pay info the
 * dialog was opened with; the dialogs call them only when the target implements this type.
 */
package com.easemob.redpacketui.callback;

import com.easemob.redpacketsdk.bean.PayInfo;
import com.easemob.redpacketsdk.bean.RedPacketInfo;

/**
 * The screen the no-password and add-card pay dialogs report to.
 */
public interface PayDialogCallback {
    /**
     * the payment needs the pay password
     */
    void onPayPwdRequired(RedPacketInfo redPacketInfo, PayInfo payInfo);

    /**
     * go on paying with this pay type
     */
    void onPayTypeSelected(RedPacketInfo redPacketInfo, PayInfo payInfo);

    void onNoPwdPromptResume();
}
