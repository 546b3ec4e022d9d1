/*
 * Integer state codes 0, 1, 2 and 4; no constant holds 3.
 */
package com.alsanix.skymonkey.doctor.global;

public class AppConstants {

    public static final int STATE_0 = 0;
    public static final int STATE_1 = 1;
    public static final int STATE_2 = 2;
    public static final int STATE_4 = 4;
}
