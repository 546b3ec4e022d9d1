/*
 * Copies the resultStatus, result and memo entries of a string map into fields, ignores every
 * other key, and exposes them through getters and a toString that joins all three. A null map
 * leaves every field null.
 */
package com.alsanix.skymonkey.doctor.utils;

import android.text.TextUtils;

import java.util.Map;

public class PayResult {
    private String resultStatus;
    private String memo;
    private String result;
    public PayResult(Map<String, String> rawResult) {

        if(rawResult == null) {
            return;
        }

        // Looping over the keys gives the same result as three direct gets; a missing key leaves
        // its field null.
        for (String key : rawResult.keySet()) {
            if (TextUtils.equals(key, "resultStatus")) {
                resultStatus = rawResult.get(key);
            } else if (TextUtils.equals(key, "result")) {
                result = rawResult.get(key);
            } else if (TextUtils.equals(key, "memo")) {
                memo = rawResult.get(key);
            }
        }
    }

    @Override
    public String toString() {
        // Null fields print as "null", for example status "s" with no memo gives
        // resultStatus={s};memo={null};result={...}.
        return "resultStatus={" + resultStatus + "};memo={" + memo
                + "};result={" + result + "}";
    }

    /**
     * @return the resultStatus
     */
    public String getResultStatus() {
        return resultStatus;
    }

    /**
     * @return the memo
     */
    public String getMemo() {
        return memo;
    }

    /**
     * @return the result
     */
    public String getResult() {
        return result;
    }
}
