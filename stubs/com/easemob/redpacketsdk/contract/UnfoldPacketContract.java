/* Stand-in for the Easemob red-packet SDK (com.easemob.redpacketsdk.contract): opening a received red packet. */
package com.easemob.redpacketsdk.contract;

import com.easemob.redpacketsdk.bean.RedPacketInfo;
import com.easemob.redpacketsdk.presenter.IBasePresenter;

public interface UnfoldPacketContract {
    interface View {
        void showRedPacketDetail(String redPacketId, String money);

        void onUnfoldPacketError(String errorCode, String errorMsg);

        void showRandomPacketOut();

        void showAveragePacketOut();
    }

    interface Presenter<V> extends IBasePresenter<V> {
        void unfoldRedPacket(RedPacketInfo redPacketInfo);
    }
}
