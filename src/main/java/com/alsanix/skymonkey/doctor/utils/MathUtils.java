/*
 * Validates numeric text with regular expressions, then uses BigDecimal where the sign matters, so
 * long digit strings never overflow.
 */
package com.alsanix.skymonkey.doctor.utils;

import java.math.BigDecimal;

/**
 * 数字输入校验
 */
public class MathUtils {

    /**
     * An optional minus sign, digits, and optionally a point followed by digits: "12", "-3.5".
     */
    public static boolean isNumeric(String str) {
        // There is no leading plus, no exponent, and no bare ".5" or "5.".
        return str != null && str.matches("-?\\d+(\\.\\d+)?");
    }

    /**
     * A number greater than zero.
     */
    public static boolean isPositive(String str) {
        // Example: "0.0" and "-0" have signum 0 and fail, while "0.01" passes.
        return isNumeric(str) && new BigDecimal(str).signum() > 0;
    }

    /**
     * Digits only, with a value of at least 1: "3" and "015" pass, "0", "2.5" and "-4" do not.
     */
    public static boolean isPositiveInteger(String str) {
        return str != null && str.matches("\\d+") && new BigDecimal(str).signum() > 0;
    }
}
