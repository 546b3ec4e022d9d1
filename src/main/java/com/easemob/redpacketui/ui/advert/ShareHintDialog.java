/*
 * Alert with the given share message and a share button that calls the listener's shareToFriends2.
 * The listener is a plain field set through setListener and is not kept in the arguments. A dialog
 * recreated by the system therefore has no listener, and both callbacks are skipped.
 * onHintDialogDismissed fires on every dismissal, whether through the share button, cancel, or a
 * touch outside.
 */
package com.easemob.redpacketui.ui.advert;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

/**
 * Invites the user to share the ad red packet with friends.
 */
public class ShareHintDialog extends DialogFragment {
    private ShareHintDialogListener listener;

    public interface ShareHintDialogListener {
        void shareToFriends2();

        void onHintDialogDismissed();
    }

    public static ShareHintDialog newInstance(String shareMessage, int code) {
        ShareHintDialog dialog = new ShareHintDialog();
        Bundle args = new Bundle();
        args.putString("share_msg", shareMessage);
        args.putInt("code", code);
        dialog.setArguments(args);
        return dialog;
    }

    public void setListener(ShareHintDialogListener listener) {
        this.listener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(getActivity())
                .setMessage(getArguments().getString("share_msg"))
                .setPositiveButton("分享给好友", (dialog, which) -> {
                    if (listener != null) {
                        listener.shareToFriends2();
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .create();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // The base dismissal runs before the listener hears of it.
        super.onDismiss(dialog);
        if (listener != null) {
            listener.onHintDialogDismissed();
        }
    }
}
