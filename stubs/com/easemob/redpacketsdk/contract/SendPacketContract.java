/* Stand-in for the Easemob red-packet SDK (com.easemob.redpacketsdk.contract): sending a red packet. */
package com.easemob.redpacketsdk.contract;

import com.easemob.redpacketsdk.bean.PayInfo;
import com.easemob.redpacketsdk.bean.RedPacketInfo;
import com.easemob.redpacketsdk.presenter.IBasePresenter;

public interface SendPacketContract {
    interface View {
        void showTipDialog(int code, PayInfo payInfo);

        void showPayInfoError(String errorCode, String errorMsg);

        void showPayTipDialog(int errorCode, PayInfo payInfo);

        void showPwdDialog(RedPacketInfo redPacketInfo, PayInfo payInfo);

        void showNoPwdDialog(RedPacketInfo redPacketInfo, PayInfo payInfo);

        void showChoosePayDialog(RedPacketInfo redPacketInfo, PayInfo payInfo);

        void showAddCardPayDialog(RedPacketInfo redPacketInfo, PayInfo payInfo, int bindBy);

        void showDeviceSmsDialog(String message, String phoneNumber);

        void showPayPwdErrorDialog(int code, String message);

        void sendPacketToChat(String redPacketId);

        void sendPacketError(int code, String msg);

        void sendTransferToChat(String redPacketId);

        void sendTransferError(int errorCode, String errorDesc);
    }

    interface Presenter<V> extends IBasePresenter<V> {
        void getPayInfo(RedPacketInfo redPacketInfo);

        void sendRedPacket(RedPacketInfo redPacketInfo);
    }
}
