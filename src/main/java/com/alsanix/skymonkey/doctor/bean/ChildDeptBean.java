/*
 * Mutable department entry with a code, name, bigCode and a select flag, all set and read through
 * plain accessors; select starts false.
 */
package com.alsanix.skymonkey.doctor.bean;

/**
 * 科室（选择列表用）
 */
public class ChildDeptBean {
    private String code;
    private String name;
    /**
     * Stored as given; nothing in this class checks it against a BigDeptBean's code.
     */
    private String bigCode;
    private boolean select;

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

    public String getBigCode() {
        return bigCode;
    }

    public void setBigCode(String bigCode) {
        this.bigCode = bigCode;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
