/*
 * Validates bank card numbers with the Luhn check digit: the last digit must equal the digit
 * computed from all the others.
 */
package com.alsanix.skymonkey.doctor.utils;

public class BankCardCheckUtil {

    /**
     * Accepts 15 to 19 characters including the check digit; non-digit input makes
     * calculateCheckDigit return 'N', which fails.
     */
    public static boolean isValid(String cardId) {

        int cardLength = cardId.length();
        if ((cardLength >= 15) && (cardId.length() <= 19)) {
            String numberWithoutCheckCode = cardId.substring(0, cardId.length() - 1);
            char checkCodeOfCardId = calculateCheckDigit(numberWithoutCheckCode);
            if (checkCodeOfCardId != 'N') {
                if (cardId.charAt(cardId.length() - 1) == checkCodeOfCardId) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * @return 返回银联卡号的验证码
     */
    public static char calculateCheckDigit(String number) {
        if ((number == null) || (number.trim().length() == 0) || !number.matches("\\d+")) {
            return 'N';
        } else {
            int s1 = 0;
            char[] digits = number.trim().toCharArray();
            // From the rightmost digit, every second digit starting with the first is doubled and
            // its digits summed. For example, 799273987 gives a total of 67, so 67 % 10 = 7 and
            // the check digit is 10 − 7 = 3.
            for (int i = digits.length - 1, j = 0; i >= 0; i--, j++) {
                int k = digits[i] - 48;
                if (j % 2 == 0) {  //奇位*2
                    k *= 2;
                    k = k / 10 + k % 10;
                }
                s1 += k;
            }

            int mode = s1 % 10;
            if (mode != 0) {
                mode = 10 - mode;
            }
            return (char) (mode + '0');
        }
    }
}
