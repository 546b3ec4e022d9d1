/* Stand-in for the Easemob red-packet SDK (com.easemob.redpacketsdk.presenter.impl): sending a red packet. No
   payment is taken here, so paying and sending report the packet unpaid. */
package com.easemob.redpacketsdk.presenter.impl;

import com.easemob.redpacketsdk.bean.RedPacketInfo;
import com.easemob.redpacketsdk.contract.SendPacketContract;
import com.easemob.redpacketsdk.presenter.BasePresenter;

public class SendPacketPresenter extends BasePresenter<SendPacketContract.View>
        implements SendPacketContract.Presenter<SendPacketContract.View> {

    @Override
    public void getPayInfo(RedPacketInfo redPacketInfo) {
        if (mView != null) {
            mView.showPayInfoError(String.valueOf(ERROR_NOT_PAID), MESSAGE_NOT_PAID);
        }
    }

    @Override
    public void sendRedPacket(RedPacketInfo redPacketInfo) {
        if (mView != null) {
            mView.sendPacketError(ERROR_NOT_PAID, MESSAGE_NOT_PAID);
        }
    }
}
