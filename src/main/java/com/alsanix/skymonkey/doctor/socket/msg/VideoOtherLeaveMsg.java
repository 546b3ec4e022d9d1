/*
 * Sends command 12, sub-type 8, message type 1, with the same 19-byte body as VideoOtherJoinMsg:
 * the local uid as a long, role byte 2, the order number as a long and a zero char. orderNum is
 * its only state of its own, so copy, returned by clone, needs just that field and the inherited
 * otherFlagMsg.
 */
package com.alsanix.skymonkey.doctor.socket.msg;

import com.alsanix.skymonkey.doctor.socket.msg.base.SocketMsgBase;

import java.io.DataOutputStream;
import java.io.IOException;

public class VideoOtherLeaveMsg extends SocketMsgBase {

    @Override
    public Object clone() throws CloneNotSupportedException, RuntimeException {
        return copy();
    }

    public long orderNum;

    private VideoOtherLeaveMsg(String tag) {
        super(tag);
    }

    public VideoOtherLeaveMsg(String tag, long aOrderNum) {
        super(tag);
        orderNum = aOrderNum;
    }

    @Override
    public void writeBody(DataOutputStream out) throws IOException {
        out.writeLong(getLocalUid());
        // This uses role byte 2, as VideoOtherJoinMsg does, not the 3 written by the other
        // messages.
        out.writeByte(2);
        out.writeLong(orderNum);
        out.writeChar(0);
    }

    @Override
    public int getCmd() {
        return 12;
    }

    @Override
    public int getSubType() {
        return 8;
    }

    @Override
    public int getMsgType() {
        return 1;
    }

    public VideoOtherLeaveMsg copy() {
        return new VideoOtherLeaveMsg(otherFlagMsg, orderNum);
    }

    @Override
    public String toString() {
        return String.format(super.toString() + "====MsgEntity====\nLocalUid:%d\nROLE:%d\norderNum:%d\n",
                getLocalUid(),
                2,
                orderNum);
    }

    @Override
    public int getFlagValue() {
        return 2;
    }
}
