/* Stand-in for the Easemob red-packet SDK (com.easemob.redpacketsdk.contract): paying with the pay password. */
package com.easemob.redpacketsdk.contract;

import com.easemob.redpacketsdk.bean.BankInfo;
import com.easemob.redpacketsdk.bean.PayInfo;
import com.easemob.redpacketsdk.bean.RedPacketInfo;
import com.easemob.redpacketsdk.presenter.IBasePresenter;

public interface PwdPayContract {
    interface View {
        void verifyPaySuccess(String tradeNo);

        void verifyPayError(String errorCode, String errorMsg);

        void applyPaySuccess(BankInfo bankInfo);

        void applyPayError(String errorCode, String errorMsg);

        void showPayPwdErrorDialog(int errorCode, String errorMsg);

        void showDeviceSmsDialog(String deviceId, String phone);

        void sendPacketToChat(String redPacketId);

        void sendPacketError(int errorCode, String errorMsg);

        void sendTransferToChat(String time);

        void sendTransferError(int errorCode, String errorMsg);
    }

    interface Presenter<V> extends IBasePresenter<V> {
        void applyPay(PayInfo payInfo, String amount);

        void verifyPay(PayInfo payInfo, String amount);

        void sendRedPacket(RedPacketInfo redPacketInfo);

        void sendTransferPacket(RedPacketInfo redPacketInfo);

        void updateSetting();
    }
}
