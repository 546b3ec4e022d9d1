/*
 * Checks mainland mobile numbers with one regex; isPhoneNumber and isValidPhoneNumber are aliases
 * of isMobileNumber.
 */
package com.alsanix.skymonkey.doctor.utils;

/**
 * 手机号校验
 */
public class PhoneUtil {

    /**
     * A mainland mobile number: 11 digits starting with 1 and then 3 to 9.
     */
    public static boolean isMobileNumber(String number) {
        // matches needs the whole string, so spaces, a plus prefix or a country code fail.
        return number != null && number.matches("1[3-9]\\d{9}");
    }

    public static boolean isPhoneNumber(String number) {
        return isMobileNumber(number);
    }

    public static boolean isValidPhoneNumber(String number) {
        return isMobileNumber(number);
    }
}
