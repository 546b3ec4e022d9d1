/*
 * Validates 18-character mainland resident ID numbers in stages, each returning false early:
 * format, province prefix, birth date, then the weighted check character.
 */
package com.alsanix.skymonkey.doctor.utils;

import java.util.Calendar;

/**
 * 居民身份证号码校验 (GB 11643-1999, 18 位)
 */
public class IdCardUtils {
    /**
     * Weight for each of the first 17 digits; each digit is multiplied by its weight and the
     * products are summed.
     */
    private static final int[] WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    /**
     * Indexed by the weighted sum modulo 11: remainder 0 expects '1', 2 expects 'X', and 10
     * expects '2'.
     */
    private static final char[] CHECK_CODES = {'1', '0', 'X', '9', '8', '7', '6', '5', '4', '3', '2'};
    private static final int[] PROVINCES = {11, 12, 13, 14, 15, 21, 22, 23, 31, 32, 33, 34, 35, 36, 37,
            41, 42, 43, 44, 45, 46, 50, 51, 52, 53, 54, 61, 62, 63, 64, 65, 71, 81, 82, 91};

    /**
     * True for 17 digits plus a check character (digit or X/x) whose province code exists, whose
     * birth date (digits 7 to 14) is a real day between 1900 and today, and whose last character
     * equals the ISO 7064 mod 11-2 check of the first 17.
     */
    public static boolean isValidIdCard(String idCard) {
        // The regex guarantees the first 17 characters are digits, so the parseInt calls and the
        // digit arithmetic below cannot fail.
        if (idCard == null || !idCard.matches("\\d{17}[0-9Xx]")) {
            return false;
        }
        if (!isProvince(Integer.parseInt(idCard.substring(0, 2)))) {
            return false;
        }
        int year = Integer.parseInt(idCard.substring(6, 10));
        int month = Integer.parseInt(idCard.substring(10, 12));
        int day = Integer.parseInt(idCard.substring(12, 14));
        Calendar birth = Calendar.getInstance();
        // In non-lenient mode, an impossible date such as month 13 or February 30 throws when
        // getTimeInMillis computes the fields, instead of rolling over into the next month.
        birth.setLenient(false);
        // clear resets the time-of-day fields, so the birth moment is midnight rather than the
        // current clock time.
        birth.clear();
        try {
            birth.set(year, month - 1, day);
            birth.getTimeInMillis();
        } catch (IllegalArgumentException e) {
            return false;
        }
        // Years before 1900 and birth dates later than the current moment are rejected.
        if (year < 1900 || birth.after(Calendar.getInstance())) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (idCard.charAt(i) - '0') * WEIGHTS[i];
        }
        // Upper-casing first lets a lower-case x match 'X'.
        return Character.toUpperCase(idCard.charAt(17)) == CHECK_CODES[sum % 11];
    }

    private static boolean isProvince(int code) {
        for (int province : PROVINCES) {
            if (province == code) {
                return true;
            }
        }
        return false;
    }
}
