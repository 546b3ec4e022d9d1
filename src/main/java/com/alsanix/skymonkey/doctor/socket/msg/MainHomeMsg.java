/*
 * Represents command 3, sub-type 8, message type 1, with the same nine-byte body as LoginMsg: the
 * local uid as a long, then the role byte 3. It holds no fields of its own, so copy, which clone
 * returns, needs only the inherited otherFlagMsg, and toString prints the uid and the role
 * constant.
 */
package com.alsanix.skymonkey.doctor.socket.msg;

import com.alsanix.skymonkey.doctor.socket.msg.base.SocketMsgBase;

import java.io.DataOutputStream;
import java.io.IOException;

public class MainHomeMsg extends SocketMsgBase {

    @Override
    public Object clone() throws CloneNotSupportedException, RuntimeException {
        return copy();
    }

    public MainHomeMsg(String tag) {
        super(tag);
    }

    @Override
    public void writeBody(DataOutputStream out) throws IOException {
        out.writeLong(getLocalUid());
        out.writeByte(3);
    }

    @Override
    public int getCmd() {
        return 3;
    }

    @Override
    public int getSubType() {
        return 8;
    }

    @Override
    public int getMsgType() {
        return 1;
    }

    public MainHomeMsg copy() {
        return new MainHomeMsg(otherFlagMsg);
    }

    @Override
    public String toString() {
        return String.format(super.toString() + "====MsgEntity====\nLocalUid:%d\nROLE:%d\n",
                getLocalUid(),
                3);
    }

    @Override
    public int getFlagValue() {
        return 2;
    }
}
