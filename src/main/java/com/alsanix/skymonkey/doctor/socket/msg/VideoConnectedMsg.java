/*
 * Carries command 1, sub-type 8, message type 1, with a remote uid and a video order number. Its
 * body matches VideoConUpMsg byte for byte and differs only in the command number. The layout is
 * the local uid, role byte 3, the remote uid and order number as longs, then a zero char, 27 bytes
 * in all. copy, returned by clone, rebuilds it with both fields.
 */
package com.alsanix.skymonkey.doctor.socket.msg;

import com.alsanix.skymonkey.doctor.socket.msg.base.SocketMsgBase;

import java.io.DataOutputStream;
import java.io.IOException;

public class VideoConnectedMsg extends SocketMsgBase {

    @Override
    public Object clone() throws CloneNotSupportedException, RuntimeException {
        return copy();
    }

    public int remoteUid;
    public long orderNo;//视频订单号

    private VideoConnectedMsg(String tag) {
        super(tag);
    }

    public VideoConnectedMsg(String tag, int aRemoteUid, long aOrderNo) {
        super(tag);
        remoteUid = aRemoteUid;
        orderNo = aOrderNo;
    }

    @Override
    public void writeBody(DataOutputStream out) throws IOException {
        out.writeLong(getLocalUid());
        out.writeByte(3);
        // The int remote uid is widened to a long, so the receiver sees eight bytes with the sign
        // extended.
        out.writeLong(remoteUid);
        out.writeLong(orderNo);
        out.writeChar(0);
    }

    @Override
    public int getCmd() {
        return 1;
    }

    @Override
    public int getSubType() {
        return 8;
    }

    @Override
    public int getMsgType() {
        return 1;
    }

    public VideoConnectedMsg copy() {
        return new VideoConnectedMsg(otherFlagMsg, remoteUid, orderNo);
    }

    @Override
    public String toString() {
        return String.format(super.toString() + "====MsgEntity====\nLocalUid:%d\nROLE:%d\nremoteUid:%d\norderNo:%d\n",
                getLocalUid(),
                3,
                remoteUid,
                orderNo);
    }

    @Override
    public int getFlagValue() {
        return 2;
    }
}
