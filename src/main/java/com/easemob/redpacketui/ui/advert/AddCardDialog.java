/*
 * Alert dialog that asks for a bank card before paying and reports the user's choice to its target
 * fragment. The packet and pay info travel in the arguments bundle, so they survive recreation.
 * The positive button uses TipsDialog's listener to open the card page. The negative button hands
 * the same packet and pay info back through onPayTypeSelected.
 */
package com.easemob.redpacketui.ui.advert;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

import com.easemob.redpacketsdk.bean.PayInfo;
import com.easemob.redpacketsdk.bean.RedPacketInfo;
import com.easemob.redpacketui.callback.PayDialogCallback;

/**
 * Paying needs a bank card: bind one, or go back to paying as chosen before.
 */
public class AddCardDialog extends DialogFragment {

    public static DialogFragment newInstance(RedPacketInfo redPacketInfo, PayInfo payInfo, int bindBy) {
        AddCardDialog dialog = new AddCardDialog();
        Bundle args = new Bundle();
        args.putParcelable("red_packet_info", redPacketInfo);
        args.putParcelable("pay_info", payInfo);
        args.putInt("bind_by", bindBy);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final RedPacketInfo redPacketInfo = getArguments().getParcelable("red_packet_info");
        final PayInfo payInfo = getArguments().getParcelable("pay_info");
        return new AlertDialog.Builder(getActivity())
                .setMessage("请先绑定银行卡")
                .setPositiveButton("添加银行卡", (dialog, which) -> {
                    // Each button acts only if the target fragment implements the matching
                    // interface; otherwise the click just closes the dialog.
                    if (getTargetFragment() instanceof TipsDialog.TipsDialogListener) {
                        ((TipsDialog.TipsDialogListener) getTargetFragment()).openBankCardPage();
                    }
                })
                .setNegativeButton(android.R.string.cancel, (dialog, which) -> {
                    if (getTargetFragment() instanceof PayDialogCallback) {
                        ((PayDialogCallback) getTargetFragment()).onPayTypeSelected(redPacketInfo, payInfo);
                    }
                })
                .create();
    }
}
