/*
 * One transaction record of six strings that can cross Android component boundaries: writeToParcel
 * flattens it, and CREATOR rebuilds it through the protected Parcel constructor.
 */
package com.alsanix.skymonkey.doctor.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 收支明细中的一条交易，Parcelable 以便传给详情页
 */
public class IncomeAndExpanditureListDataBean implements Parcelable {
    private String serialNo;
    private String txType;
    private String txDesc;
    private String txAmt;
    private String txTime;
    private String direction;

    public String getSerialNo() {
        return serialNo;
    }

    public String getTxType() {
        return txType;
    }

    public String getTxDesc() {
        return txDesc;
    }

    public String getTxAmt() {
        return txAmt;
    }

    public String getTxTime() {
        return txTime;
    }

    public String getDirection() {
        return direction;
    }

    /**
     * Reads the six strings in exactly the order writeToParcel writes them. If either order
     * changes alone, values silently shift into the wrong fields; for example, txType would land
     * in serialNo.
     */
    protected IncomeAndExpanditureListDataBean(Parcel in) {
        serialNo = in.readString();
        txType = in.readString();
        txDesc = in.readString();
        txAmt = in.readString();
        txTime = in.readString();
        direction = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(serialNo);
        dest.writeString(txType);
        dest.writeString(txDesc);
        dest.writeString(txAmt);
        dest.writeString(txTime);
        dest.writeString(direction);
    }

    /**
     * Returns 0 because the parcel holds no file descriptors, only strings.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The Parcelable contract requires a public static final field with exactly this name; without
     * it, unparcelling fails at runtime.
     */
    public static final Creator<IncomeAndExpanditureListDataBean> CREATOR = new Creator<IncomeAndExpanditureListDataBean>() {
        @Override
        public IncomeAndExpanditureListDataBean createFromParcel(Parcel in) {
            return new IncomeAndExpanditureListDataBean(in);
        }

        @Override
        public IncomeAndExpanditureListDataBean[] newArray(int size) {
            return new IncomeAndExpanditureListDataBean[size];
        }
    };
}
