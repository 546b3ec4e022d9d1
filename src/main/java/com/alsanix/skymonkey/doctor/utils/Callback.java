/*
 * Base RxJava subscriber that drives a Stateful view's loading state from the outcome of a request
 * and hands successful results to onResponse. Callers attach the view with setStateful before
 * results arrive and detach it when the view goes away.
 */
package com.alsanix.skymonkey.doctor.utils;

import com.alsanix.skymonkey.doctor.interfaces.Stateful;

import rx.Subscriber;

/**
 * Subscriber of a presenter request. While a Stateful view is attached, a result switches its
 * loading page to the content (state 4) and is passed to onResponse; an error shows the error
 * page (state 2). After detachStateful nothing reaches the view.
 */
public abstract class Callback<T> extends Subscriber<T> {
    private static final int STATE_ERROR = 2;
    private static final int STATE_CONTENT = 4;
    private Stateful stateful;

    public void setStateful(Stateful stateful) {
        this.stateful = stateful;
    }

    public void detachStateful() {
        // Clearing the reference makes later onNext and onError calls leave the view alone, so a
        // finished request does not touch a screen that is gone.
        stateful = null;
    }

    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable e) {
        Logger.logError("Callback", String.valueOf(e));
        // The error is logged even when no view is attached.
        if (stateful != null) {
            stateful.setLoadingState(STATE_ERROR);
        }
    }

    @Override
    public void onNext(T data) {
        // With no view attached, the result is dropped and onResponse is not called.
        if (stateful != null) {
            stateful.setLoadingState(STATE_CONTENT);
            onResponse(data);
        }
    }

    /**
     * Receives the result while the view is attached.
     */
    public void onResponse(T data) {
    }
}
