/*
 * An Rx subscriber that ties a progress dialog to a request's lifetime. onStart shows the dialog
 * before the first item, onNext passes each item to the listener, and onCompleted or onError hide
 * it, with a toast on error. The dialog handler is given this subscriber as its cancel listener,
 * so a user cancel comes back through onCancel.
 */
package com.alsanix.skymonkey.doctor.subscribers;

import android.content.Context;

import com.alsanix.skymonkey.doctor.progress.ProgressCancelListener;
import com.alsanix.skymonkey.doctor.progress.ProgressDialogHandler;
import com.alsanix.skymonkey.doctor.utils.Logger;
import com.alsanix.skymonkey.doctor.utils.UiUtils;

import rx.Subscriber;

/**
 * Shows a cancelable progress dialog while the request runs and hands each result to the
 * listener; cancelling the dialog unsubscribes the request.
 */
public class ProgressSubscriber<T> extends Subscriber<T> implements ProgressCancelListener {

    /**
     * May be null; items are then dropped and only the dialog lifecycle runs.
     */
    private SubscriberOnNextListener<T> onNextListener;
    private ProgressDialogHandler progressDialogHandler;

    public ProgressSubscriber(SubscriberOnNextListener<T> onNextListener, Context context) {
        this.onNextListener = onNextListener;
        progressDialogHandler = new ProgressDialogHandler(context, this, true);
    }

    @Override
    public void onStart() {
        // Rx calls onStart when the subscription begins, before any item arrives, so the dialog is
        // already visible while the request runs.
        progressDialogHandler.obtainMessage(ProgressDialogHandler.SHOW_PROGRESS).sendToTarget();
    }

    @Override
    public void onCompleted() {
        dismissProgressDialog();
    }

    @Override
    public void onError(Throwable e) {
        // The dialog is hidden before the toast, so the error message is not covered.
        dismissProgressDialog();
        Logger.logError(this, "onError " + e.getMessage());
        UiUtils.showToast("网络不稳定，请您稍后再试");
    }

    @Override
    public void onNext(T t) {
        if (onNextListener != null) {
            onNextListener.onNext(t);
        }
    }

    @Override
    public void onCancel() {
        // Guarded so that a cancel arriving after the request already ended does not unsubscribe
        // twice.
        if (!isUnsubscribed()) {
            unsubscribe();
        }
    }

    private void dismissProgressDialog() {
        if (progressDialogHandler != null) {
            progressDialogHandler.obtainMessage(ProgressDialogHandler.DISMISS_PROGRESS).sendToTarget();
            // Clearing the handler makes the dismiss message go out once; later calls from
            // onCompleted or onError do nothing.
            progressDialogHandler = null;
        }
    }
}
