/* Stand-in for the Easemob red-packet SDK (com.easemob.redpacketsdk.bean.PayInfo): how a red packet is paid. */
package com.easemob.redpacketsdk.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class PayInfo implements Parcelable {
    public static final Creator<PayInfo> CREATOR = Parcels.creator(PayInfo.class);

    public int payType;
    public boolean hasPwd;
    public boolean isShowNoPwdPrompt;
    public String balance;
    public String bankName;
    public String bankCardId;
    public String cardSuffix;
    public String phoneNo;
    public String smsCode;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        Parcels.write(this, dest);
    }
}
