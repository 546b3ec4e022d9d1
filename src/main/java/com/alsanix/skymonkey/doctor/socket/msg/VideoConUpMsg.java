/*
 * Carries command 4, sub-type 8, message type 1, with a remote uid and a video order number. The
 * body keeps the 27-byte layout of the error-carrying video messages: the local uid, role byte 3,
 * then the remote uid and order number as longs, with a zero char where they put an error code.
 * copy, returned by clone, rebuilds it with both fields.
 */
package com.alsanix.skymonkey.doctor.socket.msg;

import com.alsanix.skymonkey.doctor.socket.msg.base.SocketMsgBase;

import java.io.DataOutputStream;
import java.io.IOException;

public class VideoConUpMsg extends SocketMsgBase {

    @Override
    public Object clone() throws CloneNotSupportedException, RuntimeException {
        return copy();
    }

    public int remoteUid;
    public long orderNo;//视频订单号

    private VideoConUpMsg(String tag) {
        super(tag);
    }

    public VideoConUpMsg(String tag, int aRemoteUid, long aOrderNo) {
        super(tag);
        remoteUid = aRemoteUid;
        orderNo = aOrderNo;
    }

    public VideoConUpMsg copy() {
        return new VideoConUpMsg(otherFlagMsg, remoteUid, orderNo);
    }

    @Override
    public void writeBody(DataOutputStream out) throws IOException {
        out.writeLong(getLocalUid());
        out.writeByte(3);
        out.writeLong(remoteUid);
        out.writeLong(orderNo);
        // These two zero bytes keep the body the same length as VideoConDownMsg, which puts its
        // reason code in this position.
        out.writeChar(0);
    }

    @Override
    public int getCmd() {
        return 4;
    }

    @Override
    public int getSubType() {
        return 8;
    }

    @Override
    public int getMsgType() {
        return 1;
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
