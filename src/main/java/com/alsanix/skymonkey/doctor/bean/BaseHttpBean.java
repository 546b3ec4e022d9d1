/*
 * Generic holder of one subjects value of type T, which has a getter only.
 */
package com.alsanix.skymonkey.doctor.bean;

public class BaseHttpBean<T> {
    private T subjects;

    public T getSubjects() {
        return subjects;
    }
}
