/*
 * Sends command 11, sub-type 8, message type 1, carrying only an order number. Unlike the other
 * video messages it sends role byte 2 and no remote uid, so the body is 19 bytes: the local uid as
 * a long, the role byte, the order number as a long and a zero char. copy, returned by clone,
 * rebuilds it from otherFlagMsg and orderNum.
 */
package com.alsanix.skymonkey.doctor.socket.msg;

import com.alsanix.skymonkey.doctor.socket.msg.base.SocketMsgBase;

import java.io.DataOutputStream;
import java.io.IOException;

/**
 * 其他人加入通道
 */

public class VideoOtherJoinMsg extends SocketMsgBase {

    @Override
    public Object clone() throws CloneNotSupportedException, RuntimeException {
        return copy();
    }

    public long orderNum;//订单号

    private VideoOtherJoinMsg(String tag) {
        super(tag);
    }

    public VideoOtherJoinMsg(String tag, long aOrderNum) {
        super(tag);
        orderNum = aOrderNum;
    }

    @Override
    public void writeBody(DataOutputStream out) throws IOException {
        out.writeLong(getLocalUid());
        out.writeByte(2);
        out.writeLong(orderNum);
        out.writeChar(0);
    }

    @Override
    public int getCmd() {
        return 11;
    }

    @Override
    public int getSubType() {
        return 8;
    }

    @Override
    public int getMsgType() {
        return 1;
    }

    public VideoOtherJoinMsg copy() {
        return new VideoOtherJoinMsg(otherFlagMsg, orderNum);
    }

    @Override
    public String toString() {
        // ROLE is printed as 2 here to match the byte that writeBody sends.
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
