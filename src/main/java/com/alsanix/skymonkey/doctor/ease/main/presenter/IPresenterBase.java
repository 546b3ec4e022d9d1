/*
 * Empty supertype of every presenter, so one can be referred to without naming its view type.
 */
package com.alsanix.skymonkey.doctor.ease.main.presenter;

public interface IPresenterBase {
}
