/*
 * Runs an RxJava request with work on the io scheduler and results on the Android main thread, and
 * hands the resulting subscription to the caller's LifeSubscription. If the caller also implements
 * Stateful, the callback gets that Stateful before any subscription happens. When there is no
 * network, nothing is subscribed: a short toast is shown and the Stateful, if present, is put into
 * loading state 2.
 */
package com.alsanix.skymonkey.doctor.utils;

import com.blankj.utilcode.util.NetworkUtils;
import com.alsanix.skymonkey.doctor.interfaces.LifeSubscription;
import com.alsanix.skymonkey.doctor.interfaces.Stateful;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class HttpUtils {

    /**
     * Runs the request only when NetworkUtils.isConnected() is true and passes the subscription to
     * lifeSubscription.addSubscription; otherwise it shows a toast instead.
     */
    public static <T> void execute(LifeSubscription lifeSubscription,
                               final Observable<T> observable,
                               final Callback<T> callback) {
        final Stateful stateful;
        // The Stateful is captured outside the branch so the offline path below can still update
        // it after the connectivity check.
        if (lifeSubscription instanceof Stateful) {
            stateful = (Stateful) lifeSubscription;
            callback.setStateful(stateful);
        } else {
            stateful = null;
        }
        if (NetworkUtils.isConnected()) {
            // subscribeOn picks the io pool for the upstream work and observeOn moves callback
            // delivery to the main thread; the returned Subscription is registered so the owner
            // can unsubscribe it later.
            lifeSubscription.addSubscription(observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(callback));
        } else {
            com.blankj.utilcode.util.ToastUtils.showShort("网络连接已断开");
            if (stateful != null) {
                stateful.setLoadingState(2);
            }
        }

    }
}
