/* Stand-in for the Easemob red-packet SDK (com.easemob.redpacketsdk.presenter.impl): paying with the pay
   password. No payment is taken here, so every payment and send reports unpaid. */
package com.easemob.redpacketsdk.presenter.impl;

import com.easemob.redpacketsdk.bean.PayInfo;
import com.easemob.redpacketsdk.bean.RedPacketInfo;
import com.easemob.redpacketsdk.contract.PwdPayContract;
import com.easemob.redpacketsdk.presenter.BasePresenter;

public class PwdPayPresenter extends BasePresenter<PwdPayContract.View>
        implements PwdPayContract.Presenter<PwdPayContract.View> {

    @Override
    public void applyPay(PayInfo payInfo, String amount) {
        if (mView != null) {
            mView.applyPayError(String.valueOf(ERROR_NOT_PAID), MESSAGE_NOT_PAID);
        }
    }

    @Override
    public void verifyPay(PayInfo payInfo, String amount) {
        if (mView != null) {
            mView.verifyPayError(String.valueOf(ERROR_NOT_PAID), MESSAGE_NOT_PAID);
        }
    }

    @Override
    public void sendRedPacket(RedPacketInfo redPacketInfo) {
        if (mView != null) {
            mView.sendPacketError(ERROR_NOT_PAID, MESSAGE_NOT_PAID);
        }
    }

    @Override
    public void sendTransferPacket(RedPacketInfo redPacketInfo) {
        if (mView != null) {
            mView.sendTransferError(ERROR_NOT_PAID, MESSAGE_NOT_PAID);
        }
    }

    /** The red-packet settings are local (RPPreferenceManager): nothing to fetch. */
    @Override
    public void updateSetting() {
    }
}
