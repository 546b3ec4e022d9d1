/*
 * Read-only payout method: payment code, logo, name, card tail number, and withdrawable and frozen
 * amounts.
 */
package com.alsanix.skymonkey.doctor.bean;

public class DefaultCostWayResponseBean {
    private String paymentCode;
    private String logo;
    private String name;
    private String bankCardTailNo;
    /**
     * Both amounts stay strings as received, so any arithmetic or comparison needs parsing first.
     */
    private String withdrawableBalance;
    private String frozenAmount;

    public String getPaymentCode() {
        return paymentCode;
    }

    public String getLogo() {
        return logo;
    }

    public String getName() {
        return name;
    }

    public String getBankCardTailNo() {
        return bankCardTailNo;
    }

    public String getWithdrawableBalance() {
        return withdrawableBalance;
    }

    public String getFrozenAmount() {
        return frozenAmount;
    }
}
