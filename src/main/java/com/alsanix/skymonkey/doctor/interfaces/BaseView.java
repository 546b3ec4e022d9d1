package com.alsanix.skymonkey.doctor.interfaces;

/**
 * MVP view contract; T is the data type the view shows.
 */
public interface BaseView<T> {
}
