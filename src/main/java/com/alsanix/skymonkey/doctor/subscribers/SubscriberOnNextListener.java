/*
 * Single-method listener that is handed each emitted value of type T.
 */
package com.alsanix.skymonkey.doctor.subscribers;

public interface SubscriberOnNextListener<T> {
  void onNext(T t);
}
