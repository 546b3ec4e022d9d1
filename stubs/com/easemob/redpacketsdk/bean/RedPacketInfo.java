/* Stand-in for the Easemob red-packet SDK (com.easemob.redpacketsdk.bean.RedPacketInfo): a red packet. */
package com.easemob.redpacketsdk.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class RedPacketInfo implements Parcelable {
    public static final Creator<RedPacketInfo> CREATOR = Parcels.creator(RedPacketInfo.class);

    public String redPacketId;
    public String redPacketAmount;
    public String redPacketGreeting;
    public String groupMoneyType;
    public String moneyMsgDirect;
    public String myAmount;
    public String date;
    public int status;
    public int itemType;
    public int totalCount;
    public int groupMemberCount;
    public String toGroupId;
    public String fromNickName;
    public String fromAvatarUrl;
    public String toUserId;
    public String toNickName;
    public String toAvatarUrl;
    public String payPwd;
    public String tradeNo;
    public String ownerName;
    public String logoURL;
    public String adBgColor;
    public String bannerURL1st;
    public String bannerURL2nd;
    public String bannerURL3rd;
    public String moneyMessage;
    public String landingPage;
    public String shareMsg;
    public String shareUrl;
    public String campaignCode;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        Parcels.write(this, dest);
    }
}
