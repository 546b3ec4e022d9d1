/*
 * Shows and dismisses a single ProgressDialog in response to SHOW_PROGRESS and DISMISS_PROGRESS
 * messages, so callers post messages rather than touching the dialog. handleMessage runs on the
 * looper the handler was bound to. The dialog is created on show and set back to null on dismiss.
 * A user cancel is forwarded to the ProgressCancelListener only when cancelable is true.
 */
package com.alsanix.skymonkey.doctor.progress;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;

public class ProgressDialogHandler extends Handler {

    public static final int SHOW_PROGRESS = 1;
    public static final int DISMISS_PROGRESS = 2;

    private ProgressDialog progressDialog;

    private Context context;
    private boolean cancelable;
    private ProgressCancelListener cancelListener;


    public ProgressDialogHandler(Context context, ProgressCancelListener cancelListener, boolean cancelable) {
        this.context = context;
        this.cancelListener = cancelListener;
        this.cancelable = cancelable;
    }


    private void showProgressDialog() {
        // A show while a dialog already exists does nothing, because creation and show both sit
        // inside this null check.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(context);
            progressDialog.setCancelable(cancelable);
            // cancelListener must be non-null when cancelable is true, since the cancel callback
            // calls it directly.
            if (cancelable) {
                progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        cancelListener.onCancel();
                    }
                });
            }
            if (!progressDialog.isShowing()) {
                progressDialog.show();
            }
        }
    }

    private void dismissProgressDialog() {
        if (progressDialog != null) {
            try {
                progressDialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Cleared even if dismiss threw, so the next SHOW_PROGRESS builds a fresh dialog.
            progressDialog = null;
        }
    }

    @Override
    public void handleMessage(Message msg) {
        // Message codes other than these two are ignored.
        switch (msg.what) {
            case SHOW_PROGRESS:
                showProgressDialog();
                break;
            case DISMISS_PROGRESS:
                dismissProgressDialog();
                break;
        }
    }
}
