/*
 * List row pairing a display name, an integer type and a code, all fixed by the constructor;
 * select is the one value a caller can toggle afterwards.
 */
package com.alsanix.skymonkey.doctor.bean;

/**
 * 按首字母分组的列表项（城市、科室）
 */
public class Contact {
    private String mName;
    private int mType;
    private String code;
    /**
     * select starts false because the constructor never sets it.
     */
    private boolean select;

    public Contact(String mName, int mType, String code) {
        this.mName = mName;
        this.mType = mType;
        this.code = code;
    }

    public String getCode() {
        return code;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public String getmName() {
        return mName;
    }

    public int getmType() {
        return mType;
    }
}
