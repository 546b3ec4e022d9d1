/*
 * Masks the middle of a phone number for display.
 */
package com.easemob.redpacketui.utils;

public class StringUtil {

    /**
     * 13812345678 as 138****5678
     */
    public static String hidePhoneNumber(String phone) {
        // Null and shorter values come back unchanged; exactly seven characters keep every digit,
        // with the stars inserted between them.
        if (phone == null || phone.length() < 7) {
            return phone;
        }
        return phone.substring(0, 3) + "****" + phone.substring(phone.length() - 4);
    }
}
