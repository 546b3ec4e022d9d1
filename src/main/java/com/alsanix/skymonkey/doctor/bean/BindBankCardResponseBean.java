/*
 * Carries one integer bind status, which is 0 until set; this class gives no meaning to its
 * values.
 */
package com.alsanix.skymonkey.doctor.bean;

/**
 * 描述：绑定银行卡结果
 */
public class BindBankCardResponseBean {

    private int bindStatus;


    public int getBindStatus() {
        return bindStatus;
    }

    public void setBindStatus(int bindStatus) {
        this.bindStatus = bindStatus;
    }

}
