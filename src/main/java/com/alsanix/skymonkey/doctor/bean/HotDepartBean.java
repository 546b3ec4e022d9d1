/*
 * An empty outer type that wraps an empty static nested DataBean type.
 */
package com.alsanix.skymonkey.doctor.bean;

public class HotDepartBean {

    public static class DataBean {
    }
}
