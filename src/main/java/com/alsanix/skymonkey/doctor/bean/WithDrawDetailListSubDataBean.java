/*
 * Holds one withdrawal record with account, bank card, amount and status fields as strings and two
 * long timestamps, and moves it through Android Parcels. writeToParcel writes the fields in a
 * fixed order and the Parcel constructor reads them back in the same order, which CREATOR calls
 * when rebuilding an instance. The two sequences must stay aligned field for field: adding,
 * removing or reordering a field in one without the other shifts every later read.
 */
package com.alsanix.skymonkey.doctor.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class WithDrawDetailListSubDataBean implements Parcelable {

    private String withdrawId;
    private String mobile;
    private String realName;
    private String customerId;
    private String accountType;
    private String accountId;
    private String subAccountId;
    private String bankCardNo;
    private String bankCardNoSuffix;
    private String bankCode;
    private String bankName;
    /**
     * This and the three amount fields after it are text, so any sum or comparison of them needs
     * parsing.
     */
    private String txAmt;
    private String chargeAmt;
    private String taxAmt;
    private String arrivalAmt;
    private String withdrawStatus;
    private String withdrawDesc;
    private String remark;
    /**
     * Both timestamps are raw long values; nothing here converts them.
     */
    private long createTime;
    private long updateTime;

    public String getWithdrawId() {
        return withdrawId;
    }

    public void setWithdrawId(String withdrawId) {
        this.withdrawId = withdrawId;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public String getCustomerId() {
        return customerId;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    public String getAccountType() {
        return accountType;
    }

    public void setAccountType(String accountType) {
        this.accountType = accountType;
    }

    public String getAccountId() {
        return accountId;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public String getSubAccountId() {
        return subAccountId;
    }

    public void setSubAccountId(String subAccountId) {
        this.subAccountId = subAccountId;
    }

    public String getBankCardNo() {
        return bankCardNo;
    }

    public void setBankCardNo(String bankCardNo) {
        this.bankCardNo = bankCardNo;
    }

    public String getBankCardNoSuffix() {
        return bankCardNoSuffix;
    }

    public void setBankCardNoSuffix(String bankCardNoSuffix) {
        this.bankCardNoSuffix = bankCardNoSuffix;
    }

    public String getBankCode() {
        return bankCode;
    }

    public void setBankCode(String bankCode) {
        this.bankCode = bankCode;
    }

    public String getBankName() {
        return bankName;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public String getTxAmt() {
        return txAmt;
    }

    public void setTxAmt(String txAmt) {
        this.txAmt = txAmt;
    }

    public String getChargeAmt() {
        return chargeAmt;
    }

    public void setChargeAmt(String chargeAmt) {
        this.chargeAmt = chargeAmt;
    }

    public String getTaxAmt() {
        return taxAmt;
    }

    public void setTaxAmt(String taxAmt) {
        this.taxAmt = taxAmt;
    }

    public String getArrivalAmt() {
        return arrivalAmt;
    }

    public void setArrivalAmt(String arrivalAmt) {
        this.arrivalAmt = arrivalAmt;
    }

    public String getWithdrawStatus() {
        return withdrawStatus;
    }

    public void setWithdrawStatus(String withdrawStatus) {
        this.withdrawStatus = withdrawStatus;
    }

    public String getWithdrawDesc() {
        return withdrawDesc;
    }

    public void setWithdrawDesc(String withdrawDesc) {
        this.withdrawDesc = withdrawDesc;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    /**
     * Returns the same static CREATOR, so code using a getter reaches the same factory as direct
     * field access.
     */
    public static Creator<WithDrawDetailListSubDataBean> getCREATOR() {
        return CREATOR;
    }

    /**
     * Android looks up a public static CREATOR field to unparcel this type; renaming or removing
     * it breaks unparceling.
     */
    public static final Creator<WithDrawDetailListSubDataBean> CREATOR = new Creator<WithDrawDetailListSubDataBean>() {
        @Override
        public WithDrawDetailListSubDataBean createFromParcel(Parcel in) {
            // Rebuilds from the current read position of the parcel, so it relies on the writer's
            // field order.
            return new WithDrawDetailListSubDataBean(in);
        }
        @Override
        public WithDrawDetailListSubDataBean[] newArray(int size) {
            // Returns an array of the given size filled with nulls, as Parcel needs for typed
            // arrays.
            return new WithDrawDetailListSubDataBean[size];
        }
    };

    /**
     * Reads eighteen strings and then two longs in the exact order writeToParcel writes them; a
     * null string written by writeString comes back as null.
     */
    protected WithDrawDetailListSubDataBean(Parcel in) {
        withdrawId = in.readString();
        mobile = in.readString();
        realName = in.readString();
        customerId = in.readString();
        accountType = in.readString();
        accountId = in.readString();
        subAccountId = in.readString();
        bankCardNo = in.readString();
        bankCardNoSuffix = in.readString();
        bankCode = in.readString();
        bankName = in.readString();
        txAmt = in.readString();
        chargeAmt = in.readString();
        taxAmt = in.readString();
        arrivalAmt = in.readString();
        withdrawStatus = in.readString();
        withdrawDesc = in.readString();
        remark = in.readString();
        // The two longs come last, mirroring the last two writes; putting a new string field after
        // them would misread these.
        createTime = in.readLong();
        updateTime = in.readLong();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(withdrawId);
        dest.writeString(mobile);
        dest.writeString(realName);
        dest.writeString(customerId);
        dest.writeString(accountType);
        dest.writeString(accountId);
        dest.writeString(subAccountId);
        dest.writeString(bankCardNo);
        dest.writeString(bankCardNoSuffix);
        dest.writeString(bankCode);
        dest.writeString(bankName);
        dest.writeString(txAmt);
        dest.writeString(chargeAmt);
        dest.writeString(taxAmt);
        dest.writeString(arrivalAmt);
        dest.writeString(withdrawStatus);
        dest.writeString(withdrawDesc);
        dest.writeString(remark);
        dest.writeLong(createTime);
        dest.writeLong(updateTime);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
