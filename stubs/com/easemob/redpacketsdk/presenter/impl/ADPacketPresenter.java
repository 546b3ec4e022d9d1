/* Stand-in for the Easemob red-packet SDK (com.easemob.redpacketsdk.presenter.impl): ad red packets. No ad
   packet is paid out here; statistics are accepted. */
package com.easemob.redpacketsdk.presenter.impl;

import com.easemob.redpacketsdk.bean.RedPacketInfo;
import com.easemob.redpacketsdk.contract.ADPacketContract;
import com.easemob.redpacketsdk.presenter.BasePresenter;

public class ADPacketPresenter extends BasePresenter<ADPacketContract.View>
        implements ADPacketContract.Presenter<ADPacketContract.View> {

    @Override
    public void receiveADPacket(RedPacketInfo redPacketInfo) {
        if (mView != null) {
            mView.onReceiveError(String.valueOf(ERROR_NOT_PAID), MESSAGE_NOT_PAID);
        }
    }

    @Override
    public void sendADStatistics(String event, String redPacketId) {
    }
}
