/*
 * Alert with one message and an OK button. The PayInfo factory builds the low-balance text from
 * the balance and sets offer_card in the same arguments bundle. onCreateDialog adds the add-card
 * button only when that flag is set and the target fragment implements TipsDialogListener.
 */
package com.easemob.redpacketui.ui.advert;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

import com.easemob.redpacketsdk.bean.PayInfo;

/**
 * A payment message. Shown for the pay info (balance too low), it offers to add a bank card.
 */
public class TipsDialog extends DialogFragment {

    public interface TipsDialogListener {
        void openBankCardPage();
    }

    public static TipsDialog newInstance(int code, String message) {
        TipsDialog dialog = new TipsDialog();
        Bundle args = new Bundle();
        args.putInt("code", code);
        args.putString("message", message);
        dialog.setArguments(args);
        return dialog;
    }

    public static TipsDialog newInstance(int code, PayInfo payInfo) {
        TipsDialog dialog = newInstance(code, "零钱余额不足（余额￥" + payInfo.balance + "），请使用银行卡支付");
        // getArguments returns the bundle the other factory just set, so the flag sits alongside
        // the code and the message.
        dialog.getArguments().putBoolean("offer_card", true);
        return dialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity())
                .setMessage(getArguments().getString("message"))
                .setPositiveButton(android.R.string.ok, null);
        // Dialogs from the plain factory have no flag, so getBoolean yields false and only OK is
        // shown.
        if (getArguments().getBoolean("offer_card") && getTargetFragment() instanceof TipsDialogListener) {
            final TipsDialogListener listener = (TipsDialogListener) getTargetFragment();
            builder.setNegativeButton("添加银行卡", (dialog, which) -> listener.openBankCardPage());
        }
        return builder.create();
    }
}
