/*
 * Describes a wallet home screen: real-name status and type codes, a balance as text, a bank card
 * count, whether a pay password exists, and a list of recharge offers. Each member only stores or
 * returns its value, and nothing here validates or converts anything.
 */
package com.alsanix.skymonkey.doctor.bean;

import java.util.List;

public class Wallet9KHomeDataBean {

    private int realnameStatus;
    private int realnameType;
    /**
     * Kept as a string, so any arithmetic or formatting on the balance has to parse it first.
     */
    private String balance;// 钱包余额
    private int bankCardNum;
    /**
     * Because the field name already begins with "is", the accessors become isIsSetPayPassword and
     * setIsSetPayPassword.
     */
    private boolean isSetPayPassword;// 是否设置过支付密码
    /**
     * Stays null until set; the getter returns the stored list itself, so changes made through it
     * change this object.
     */
    private List<RechargeActivityListBean> rechargeActivityList;

    public int getRealnameStatus() {
        return realnameStatus;
    }

    public void setRealnameStatus(int realnameStatus) {
        this.realnameStatus = realnameStatus;
    }

    public int getRealnameType() {
        return realnameType;
    }

    public void setRealnameType(int realnameType) {
        this.realnameType = realnameType;
    }

    public String getBalance() {
        return balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public int getBankCardNum() {
        return bankCardNum;
    }

    public void setBankCardNum(int bankCardNum) {
        this.bankCardNum = bankCardNum;
    }

    public boolean isIsSetPayPassword() {
        return isSetPayPassword;
    }

    public void setIsSetPayPassword(boolean isSetPayPassword) {
        this.isSetPayPassword = isSetPayPassword;
    }

    public List<RechargeActivityListBean> getRechargeActivityList() {
        return rechargeActivityList;
    }

    public void setRechargeActivityList(List<RechargeActivityListBean> rechargeActivityList) {
        this.rechargeActivityList = rechargeActivityList;
    }

    /**
     * One recharge offer. Both amounts are kept as decimal text, so comparing or summing them
     * needs parsing first.
     */
    public static class RechargeActivityListBean {
        /**
         * code : R000001
         * name : 充值100送1
         * rechargeAmount : 100.00
         * rewardAmount : 1.00
         * isRecommend : false
         */

        private String code;
        private String name;
        private String rechargeAmount;
        private String rewardAmount;
        /**
         * Accessors are again doubled to isIsRecommend and setIsRecommend because of the "is"
         * prefix.
         */
        private boolean isRecommend;

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getRechargeAmount() {
            return rechargeAmount;
        }

        public void setRechargeAmount(String rechargeAmount) {
            this.rechargeAmount = rechargeAmount;
        }

        public String getRewardAmount() {
            return rewardAmount;
        }

        public void setRewardAmount(String rewardAmount) {
            this.rewardAmount = rewardAmount;
        }

        public boolean isIsRecommend() {
            return isRecommend;
        }

        public void setIsRecommend(boolean isRecommend) {
            this.isRecommend = isRecommend;
        }
    }
}
