/* Stand-in for the Easemob red-packet SDK (com.easemob.redpacketsdk): what the app does for an ad red packet's
   landing page and share button (set with RedPacket.setRPADPacketCallback). */
package com.easemob.redpacketsdk;

import android.app.Activity;

public interface RPADPacketCallback {
    void loadLandingPage(String url, String ownerName);

    void shareToFriends(Activity activity, String shareMsg, String shareUrl, String campaignCode);
}
