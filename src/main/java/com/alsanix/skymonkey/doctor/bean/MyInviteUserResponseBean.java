/*
 * An empty outer type with an empty nested DataBean, holding no fields.
 */
package com.alsanix.skymonkey.doctor.bean;

public class MyInviteUserResponseBean {

    public static class DataBean {
    }
}
