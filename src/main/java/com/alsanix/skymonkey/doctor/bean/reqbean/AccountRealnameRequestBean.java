/*
 * Carries a name, an ID card number and a mobile number, all set together through the constructor;
 * there are no getters or setters, so toString is the only code that reads them back.
 */
package com.alsanix.skymonkey.doctor.bean.reqbean;

public class AccountRealnameRequestBean {
    private String name;
    private String idCard;
    private String mobile;

    @Override
    public String toString() {
        return "AccountRealnameRequestBean{" +
                "name='" + name + '\'' +
                ", idCard='" + idCard + '\'' +
                ", mobile='" + mobile + '\'' +
                '}';
    }

    public AccountRealnameRequestBean(String name, String idCard, String mobile) {

        this.name = name;
        this.idCard = idCard;
        this.mobile = mobile;
    }
}
