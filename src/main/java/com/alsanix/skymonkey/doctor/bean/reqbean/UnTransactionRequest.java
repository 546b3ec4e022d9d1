/*
 * Holds one page number, which is 0 until set.
 */
package com.alsanix.skymonkey.doctor.bean.reqbean;

public class UnTransactionRequest {
    private int page;

    public void setPage(int page) {
        this.page = page;
    }
}
