/* Stand-in for the Easemob red-packet SDK (com.easemob.redpacketsdk.utils.RPPreferenceManager): the red-packet
   settings, kept in memory with the SDK's defaults. */
package com.easemob.redpacketsdk.utils;

import com.easemob.redpacketsdk.bean.RedPacketInfo;

import java.util.ArrayList;

public class RPPreferenceManager {
    private static final RPPreferenceManager instance = new RPPreferenceManager();

    public static RPPreferenceManager getInstance() {
        return instance;
    }

    /** No custom background is configured. */
    public String getBgUrl() {
        return null;
    }

    public int getMaxPacketCount() {
        return 100;
    }

    /** No greeting presets are configured; the caller falls back to its own. */
    public ArrayList<RedPacketInfo> getRandomGreeting() {
        return new ArrayList<>();
    }

    public boolean getSHA256() {
        return true;
    }

    /** Nothing is paid through the stand-in, so no pay type is remembered. */
    public void setRecentPayType(int payType) {
    }
}
