/*
 * One payment option whose constructor fixes code, type, logo, name, balance, bank code, card tail
 * number and disabled logo; only selected can change afterwards, through its setter.
 */
package com.alsanix.skymonkey.doctor.bean;

public class DefaultCostBankListResponseBean {
    private String code;
    private String type;
    private String logo;
    private String name;
    private double balance;
    private String bankCode;
    private String bankCardTailNo;
    private String disabledLogo;
    /**
     * selected begins as the constructor's argument and setSelected overwrites it; nothing here
     * clears the flag on other options in a list, so keeping a single choice is the caller's job.
     */
    private boolean selected;

    public DefaultCostBankListResponseBean(String code, String type, String logo, String name, double balance, String bankCode, String bankCardTailNo, String disabledLogo, boolean selected) {
        this.code = code;
        this.type = type;
        this.logo = logo;
        this.name = name;
        this.balance = balance;
        this.bankCode = bankCode;
        this.bankCardTailNo = bankCardTailNo;
        this.disabledLogo = disabledLogo;
        this.selected = selected;
    }

    public String getType() {
        return type;
    }

    public String getLogo() {
        return logo;
    }

    public String getName() {
        return name;
    }

    public String getBankCode() {
        return bankCode;
    }

    public String getBankCardTailNo() {
        return bankCardTailNo;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
