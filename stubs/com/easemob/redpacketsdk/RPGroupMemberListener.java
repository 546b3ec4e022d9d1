/* Stand-in for the Easemob red-packet SDK (com.easemob.redpacketsdk): the app's source of group members for
   group red packets (set with RedPacket.setRPGroupMemberListener; the app only checks whether one is set). */
package com.easemob.redpacketsdk;

public interface RPGroupMemberListener {
}
