/*
 * Read-only paymentList whose entries each describe one payment method by code, type, name, normal
 * and disabled logo, balance, bank code and card tail number.
 */
package com.alsanix.skymonkey.doctor.bean;

import java.util.List;

public class DefaultCostWayWalletResponseBean {
    private List<PaymentListBean> paymentList;

    public List<PaymentListBean> getPaymentList() {
        return paymentList;
    }

    /**
     * Entry fields match the constructor parameters of DefaultCostBankListResponseBean except
     * selected, so an entry can be copied into one value for value.
     */
    public static class PaymentListBean {
        private String code;
        private String type;
        private String name;
        private String logo;
        private String disabledLogo;
        /**
         * balance is a double, unlike the string amounts in DefaultCostWayResponseBean, and reads
         * 0.0 when never set.
         */
        private double balance;
        private String bankCode;
        private String bankCardTailNo;

        public String getCode() {
            return code;
        }

        public String getType() {
            return type;
        }

        public String getName() {
            return name;
        }

        public String getLogo() {
            return logo;
        }

        public String getDisabledLogo() {
            return disabledLogo;
        }

        public double getBalance() {
            return balance;
        }

        public String getBankCode() {
            return bankCode;
        }

        public String getBankCardTailNo() {
            return bankCardTailNo;
        }
    }
}
