/*
 * Lists the ways to pay for a packet and sends the picked one to the target fragment through
 * ChoosePayDialogListener. The balance entry always comes first; the card entry is added only when
 * the pay info names a bank.
 */
package com.easemob.redpacketui.ui.advert;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.DialogFragment;

import com.easemob.redpacketsdk.bean.PayInfo;
import com.easemob.redpacketsdk.bean.RedPacketInfo;

/**
 * Picks how to pay: the change balance or the bound bank card.
 */
public class ChoosePayDialog extends DialogFragment {

    public interface ChoosePayDialogListener {
        void onPayTypeChanged(RedPacketInfo redPacketInfo, PayInfo payInfo);
    }

    public static DialogFragment newInstance(RedPacketInfo redPacketInfo, PayInfo payInfo) {
        ChoosePayDialog dialog = new ChoosePayDialog();
        Bundle args = new Bundle();
        args.putParcelable("red_packet_info", redPacketInfo);
        args.putParcelable("pay_info", payInfo);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final RedPacketInfo redPacketInfo = getArguments().getParcelable("red_packet_info");
        final PayInfo payInfo = getArguments().getParcelable("pay_info");
        // With an empty or null bankName there is only one row, so which can only be 0; with a
        // bank, row 1 is the card.
        String[] items = TextUtils.isEmpty(payInfo.bankName)
                ? new String[]{"零钱（余额￥" + payInfo.balance + "）"}
                : new String[]{"零钱（余额￥" + payInfo.balance + "）", payInfo.bankName + "（尾号" + payInfo.cardSuffix + "）"};
        return new AlertDialog.Builder(getActivity())
                .setTitle("选择支付方式")
                .setItems(items, (dialog, which) -> {
                    // The row index becomes the pay type directly: 0 for the balance and 1 for the
                    // card, the value NoPwdPayDialog.payMessage tests for. The PayInfo read from
                    // the arguments is changed in place and passed on.
                    payInfo.payType = which;
                    if (getTargetFragment() instanceof ChoosePayDialogListener) {
                        ((ChoosePayDialogListener) getTargetFragment()).onPayTypeChanged(redPacketInfo, payInfo);
                    }
                })
                .create();
    }
}
