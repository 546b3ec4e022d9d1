/*
 * Reports a video channel error as command 9, sub-type 8, message type 1, carrying a remote uid,
 * an order number and an error code. The body is 27 bytes: the local uid as a long, the role byte
 * 3, the remote uid and order number as longs, and the code as a two-byte char. copy, returned by
 * clone, carries all three fields over.
 */
package com.alsanix.skymonkey.doctor.socket.msg;

import com.alsanix.skymonkey.doctor.socket.msg.base.SocketMsgBase;

import java.io.DataOutputStream;
import java.io.IOException;

public class VideoChannleErrorMsg extends SocketMsgBase {

    @Override
    public Object clone() throws CloneNotSupportedException, RuntimeException {
        return copy();
    }

    public int remoteUid;
    public long orderNo;//视频订单号
    public int errorCode;//错误码 加入频道失败错误码 109/110

    private VideoChannleErrorMsg(String tag) {
        super(tag);
    }

    public VideoChannleErrorMsg(String tag, int aRemoteUid, long aOrderNo, int aErrorCode) {
        super(tag);
        remoteUid = aRemoteUid;
        orderNo = aOrderNo;
        errorCode = aErrorCode;
    }

    @Override
    public void writeBody(DataOutputStream out) throws IOException {
        out.writeLong(getLocalUid());
        out.writeByte(3);
        // remoteUid is an int widened to eight bytes, so a negative uid is sign-extended.
        out.writeLong(remoteUid);
        out.writeLong(orderNo);
        // writeChar keeps only the low 16 bits, so a code above 65535 is cut down; 109 goes out as
        // 0x006D.
        out.writeChar(errorCode);
    }

    @Override
    public int getCmd() {
        return 9;
    }

    @Override
    public int getSubType() {
        return 8;
    }

    @Override
    public int getMsgType() {
        return 1;
    }

    public VideoChannleErrorMsg copy() {
        return new VideoChannleErrorMsg(otherFlagMsg, remoteUid, orderNo, errorCode);
    }

    @Override
    public String toString() {
        String errorMsg;
        String tempErrorCode = "未知的错误error:" + errorCode;
        // Codes 109 and 110 get the join-channel failure text, and any other code keeps the
        // unknown-error text. In both cases " error:" and the code are appended, so 110 becomes
        // its text plus " error:110".
        switch (errorCode) {
            case 109:
                tempErrorCode = "加入CHANNEL失败错误码109";
                break;
            case 110:
                tempErrorCode = "加入CHANNEL失败错误码110";
                break;
        }
        errorMsg = tempErrorCode + " error:" + errorCode;
        return String.format(super.toString() + "====MsgEntity====\nLocalUid:%d\nROLE:%d\nremoteUid:%d\norderNo:%d\nerror:%d\nerrorMsg:%s\n ",
                getLocalUid(),
                3,
                remoteUid,
                orderNo,
                errorCode, errorMsg);
    }

    @Override
    public int getFlagValue() {
        return 2;
    }
}
