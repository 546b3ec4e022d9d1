/* Stand-in for the Easemob red-packet SDK (com.easemob.redpacketsdk.bean.TokenData): what the red-packet
   sign-in is given. */
package com.easemob.redpacketsdk.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class TokenData implements Parcelable {
    public static final Creator<TokenData> CREATOR = Parcels.creator(TokenData.class);

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        Parcels.write(this, dest);
    }
}
