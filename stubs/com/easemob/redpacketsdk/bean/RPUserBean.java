/* Stand-in for the Easemob red-packet SDK (com.easemob.redpacketsdk.bean.RPUserBean): a group member. */
package com.easemob.redpacketsdk.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class RPUserBean implements Parcelable {
    public static final Creator<RPUserBean> CREATOR = Parcels.creator(RPUserBean.class);

    public String userId;
    public String userNickname;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        Parcels.write(this, dest);
    }
}
