/*
 * Builds the login message: command 2, sub-type 8, message type 1. Its body is the local uid as a
 * long followed by the role byte 3, nine bytes in all. It has no fields of its own, so clone and
 * copy both rebuild it from the inherited otherFlagMsg alone.
 */
package com.alsanix.skymonkey.doctor.socket.msg;

import com.alsanix.skymonkey.doctor.socket.msg.base.SocketMsgBase;

import java.io.DataOutputStream;
import java.io.IOException;

public class LoginMsg extends SocketMsgBase {

    @Override
    public Object clone() throws CloneNotSupportedException, RuntimeException {
        return copy();
    }

    public LoginMsg(String tag) {
        super(tag);
    }

    @Override
    public void writeBody(DataOutputStream out) throws IOException {
        out.writeLong(getLocalUid());
        out.writeByte(3);
    }

    @Override
    public int getCmd() {
        return 2;
    }

    @Override
    public int getSubType() {
        return 8;
    }

    @Override
    public int getMsgType() {
        return 1;
    }

    public LoginMsg copy() {
        return new LoginMsg(otherFlagMsg);
    }

    @Override
    public String toString() {
        return String.format(super.toString() + "====可以发送其他消息了====\nLocalUid:%d\nROLE:%d\n",
                getLocalUid(),
                3);
    }

    @Override
    public int getFlagValue() {
        return 2;
    }
}
