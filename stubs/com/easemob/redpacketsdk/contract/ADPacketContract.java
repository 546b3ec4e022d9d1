/* Stand-in for the Easemob red-packet SDK (com.easemob.redpacketsdk.contract): ad red packets. */
package com.easemob.redpacketsdk.contract;

import com.easemob.redpacketsdk.bean.RedPacketInfo;
import com.easemob.redpacketsdk.presenter.IBasePresenter;

public interface ADPacketContract {
    interface View {
        void showADPacketDetail(RedPacketInfo redPacket);

        void onReceivePacketSuccess(String nickName, String moneyAmount, String landingPage);

        void onDetailError(String code, String errorMsg);

        void onReceiveError(String code, String errorMsg);
    }

    interface Presenter<V> extends IBasePresenter<V> {
        void receiveADPacket(RedPacketInfo redPacketInfo);

        void sendADStatistics(String event, String redPacketId);
    }
}
