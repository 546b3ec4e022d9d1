/*
 * Masks the middle of identity and phone numbers for display, keeping the first three and last
 * four characters.
 */
package com.alsanix.skymonkey.doctor.utils;

import android.text.TextUtils;

/**
 * 隐藏证件号、手机号的中间部分
 */
public class AddStarStringUtil {

    /**
     * ID number with all but the first 3 and last 4 characters replaced by '*'.
     */
    public static String maskIdNo(String idNo) {
        return mask(idNo, 3, 4);
    }

    /**
     * Same as maskIdNo.
     */
    public static String addStar(String idNo) {
        return maskIdNo(idNo);
    }

    /**
     * Phone number with the middle 4 digits hidden: 13812345678 gives 138****5678.
     */
    public static String maskMobile(String mobile) {
        return mask(mobile, 3, 4);
    }

    /**
     * Same as maskMobile.
     */
    public static String maskPhone(String phone) {
        return maskMobile(phone);
    }

    /**
     * Null gives "". A text no longer than keepStart + keepEnd is returned unchanged.
     */
    private static String mask(String text, int keepStart, int keepEnd) {
        if (TextUtils.isEmpty(text)) {
            return "";
        }
        // Texts of up to 7 characters are returned unchanged when called with 3 and 4.
        if (text.length() <= keepStart + keepEnd) {
            return text;
        }
        StringBuilder sb = new StringBuilder(text.substring(0, keepStart));
        // One star per hidden character, so the length is kept: an 18-character ID becomes 3
        // characters, 11 stars and 4 characters.
        for (int i = keepStart; i < text.length() - keepEnd; i++) {
            sb.append('*');
        }
        return sb.append(text.substring(text.length() - keepEnd)).toString();
    }
}
