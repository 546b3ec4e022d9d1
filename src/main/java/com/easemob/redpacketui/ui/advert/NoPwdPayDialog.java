/*
 * Shows a packet's amount and pay way in an alert and offers three ways on: confirm, change the
 * pay way, or switch to the pay password. onCreateDialog reads the packet and pay info from the
 * arguments into fields, and payMessage and refresh depend on those fields. Confirm and change go
 * to the target as SendPacketCallback; the password button goes through PayDialogCallback, and
 * only if the target implements it.
 */
package com.easemob.redpacketui.ui.advert;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

import com.easemob.redpacketsdk.bean.PayInfo;
import com.easemob.redpacketsdk.bean.RedPacketInfo;
import com.easemob.redpacketui.callback.PayDialogCallback;
import com.easemob.redpacketui.callback.SendPacketCallback;

/**
 * Confirms a payment that needs no pay password; the pay type can be changed, or the password
 * used instead.
 */
public class NoPwdPayDialog extends DialogFragment {
    private RedPacketInfo redPacketInfo;
    private PayInfo payInfo;

    public static NoPwdPayDialog newInstance(RedPacketInfo redPacketInfo, PayInfo payInfo) {
        NoPwdPayDialog dialog = new NoPwdPayDialog();
        Bundle args = new Bundle();
        args.putParcelable("red_packet_info", redPacketInfo);
        args.putParcelable("pay_info", payInfo);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        redPacketInfo = getArguments().getParcelable("red_packet_info");
        payInfo = getArguments().getParcelable("pay_info");
        return new AlertDialog.Builder(getActivity())
                .setMessage(payMessage())
                .setPositiveButton("确认支付", (dialog, which) ->
                        ((SendPacketCallback) getTargetFragment()).sendRedPacket2(redPacketInfo))
                .setNeutralButton("更换支付方式", (dialog, which) ->
                        ((SendPacketCallback) getTargetFragment()).showChoosePayDialog(redPacketInfo, payInfo))
                .setNegativeButton("使用密码", (dialog, which) -> {
                    if (getTargetFragment() instanceof PayDialogCallback) {
                        ((PayDialogCallback) getTargetFragment()).onPayPwdRequired(redPacketInfo, payInfo);
                    }
                })
                .create();
    }

    /**
     * Shows the pay info again (after the pay type changed).
     */
    public void refresh() {
        // Before the dialog is created getDialog returns null, which fails the instanceof test, so
        // refresh does nothing then.
        if (getDialog() instanceof AlertDialog) {
            ((AlertDialog) getDialog()).setMessage(payMessage());
        }
    }

    private String payMessage() {
        // Pay type 1 reads as the card, showing the bank name and card suffix; any other value,
        // including 0, reads as the balance.
        String way = payInfo.payType == 1 ? payInfo.bankName + "（尾号" + payInfo.cardSuffix + "）" : "零钱";
        return "￥" + redPacketInfo.redPacketAmount + "\n支付方式：" + way;
    }
}
