/*
 * Alert titled with the given message that tells which phone number the code was sent to. Its
 * resend button asks the target fragment to send the packet again through SmsCodeDialogListener,
 * and cancel just closes it. Both texts come from the arguments bundle, so they survive
 * recreation.
 */
package com.easemob.redpacketui.ui.advert;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

/**
 * A new device must be confirmed with the SMS code sent to the phone; the packet is then sent
 * again.
 */
public class SmsCodeDialog extends DialogFragment {

    public interface SmsCodeDialogListener {
        void resendPacket();
    }

    public static DialogFragment newInstance(String message, String phone) {
        SmsCodeDialog dialog = new SmsCodeDialog();
        Bundle args = new Bundle();
        args.putString("message", message);
        args.putString("phone", phone);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(getActivity())
                .setTitle(getArguments().getString("message"))
                .setMessage("验证码已发送至 " + getArguments().getString("phone"))
                .setPositiveButton("重新发送", (dialog, which) -> {
                    // If the target fragment is missing or does not implement the interface, the
                    // button only closes the dialog.
                    if (getTargetFragment() instanceof SmsCodeDialogListener) {
                        ((SmsCodeDialogListener) getTargetFragment()).resendPacket();
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .create();
    }
}
