/*
 * Money display helpers; format is an alias of formatAmount.
 */
package com.alsanix.skymonkey.doctor.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * 金额运算与显示
 */
public class ArithmeticUtils {

    /**
     * Two decimals, half up, without exponent: 12.345 gives "12.35", 5 gives "5.00".
     */
    public static String formatAmount(BigDecimal amount) {
        // HALF_UP rounds halves away from zero: -1.005 gives "-1.01".
        return amount.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    public static String format(BigDecimal amount) {
        return formatAmount(amount);
    }
}
