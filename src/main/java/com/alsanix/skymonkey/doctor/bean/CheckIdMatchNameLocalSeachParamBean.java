/*
 * Request body with a name, an id card number and a mobile number, set once in the constructor;
 * nothing in the class reads them back.
 */
package com.alsanix.skymonkey.doctor.bean;

public class CheckIdMatchNameLocalSeachParamBean {
    private String name;
    private String idCard;
    private String mobile;

    public CheckIdMatchNameLocalSeachParamBean(String name, String idCard, String mobile) {
        this.name = name;
        this.idCard = idCard;
        this.mobile = mobile;
    }
}
