/*
 * Lets request code hand every subscription it creates to the screen that keeps it.
 */
package com.alsanix.skymonkey.doctor.interfaces;

import rx.Subscription;

/**
 * A screen that owns the Rx subscriptions of its requests and unsubscribes them when it ends.
 */
public interface LifeSubscription {
    void addSubscription(Subscription subscription);
}
