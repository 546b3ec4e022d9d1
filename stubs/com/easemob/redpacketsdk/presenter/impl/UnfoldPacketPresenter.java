/* Stand-in for the Easemob red-packet SDK (com.easemob.redpacketsdk.presenter.impl): opening a red packet.
   No packet is ever paid for here, so none can be opened. */
package com.easemob.redpacketsdk.presenter.impl;

import com.easemob.redpacketsdk.bean.RedPacketInfo;
import com.easemob.redpacketsdk.contract.UnfoldPacketContract;
import com.easemob.redpacketsdk.presenter.BasePresenter;

public class UnfoldPacketPresenter extends BasePresenter<UnfoldPacketContract.View>
        implements UnfoldPacketContract.Presenter<UnfoldPacketContract.View> {

    @Override
    public void unfoldRedPacket(RedPacketInfo redPacketInfo) {
        if (mView != null) {
            mView.onUnfoldPacketError(String.valueOf(ERROR_NOT_PAID), MESSAGE_NOT_PAID);
        }
    }
}
