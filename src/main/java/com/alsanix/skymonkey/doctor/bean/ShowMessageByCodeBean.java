/*
 * Maps an error code to display text. Only 400101 has a message; every other code returns null.
 */
package com.alsanix.skymonkey.doctor.bean;

public class ShowMessageByCodeBean {
    /**
     * 根据接口code查找显示相应字符
     * @param code 接口返回错误的code
     */
    public String getMessge(int code){
        switch (code) {
            case 400101://用户已存在,
                return "用户已存在";
        }
        return null;
    }
}
