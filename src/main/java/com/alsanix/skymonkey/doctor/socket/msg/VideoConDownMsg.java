/*
 * Carries the end of a video connection as command 5, sub-type 8, message type 1, with a remote
 * uid, an order number and a reason code. writeBody lays out 27 bytes in the same order as
 * VideoChannleErrorMsg, with the reason code in the final two-byte char. copy, returned by clone,
 * carries all three fields over.
 */
package com.alsanix.skymonkey.doctor.socket.msg;

import com.alsanix.skymonkey.doctor.socket.msg.base.SocketMsgBase;

import java.io.DataOutputStream;
import java.io.IOException;

public class VideoConDownMsg extends SocketMsgBase {
    public int remoteUid;
    public long orderNo;
    public int errorCode;

    @Override
    public Object clone() throws CloneNotSupportedException, RuntimeException {
        return copy();
    }

    private VideoConDownMsg(String tag) {
        super(tag);
    }

    public VideoConDownMsg(String tag, int aRemoteUid, long aOrderNo, int aErrorCode) {
        super(tag);
        this.remoteUid = aRemoteUid;
        this.orderNo = aOrderNo;
        this.errorCode = aErrorCode;
    }

    @Override
    public void writeBody(DataOutputStream out) throws IOException {
        out.writeLong(getLocalUid());
        out.writeByte(3);
        // The int remote uid is sign-extended to a long here.
        out.writeLong(remoteUid);
        out.writeLong(orderNo);
        // Only the low 16 bits of errorCode are written.
        out.writeChar(errorCode);
    }

    @Override
    public int getCmd() {
        return 5;
    }

    @Override
    public int getSubType() {
        return 8;
    }

    @Override
    public int getMsgType() {
        return 1;
    }

    public VideoConDownMsg copy() {
        return new VideoConDownMsg(otherFlagMsg, remoteUid, orderNo, errorCode);
    }


    @Override
    public String toString() {
        // 3   接收到极光结束消息
        // 4   等待连接视频超时
        // 5   userOffline回调
        // 6   用户主动点击结束按钮
        // 7   服务时间到了
        String codeMsg = null;
        // Codes outside 3 to 7 leave codeMsg null, and %s then prints the word "null" on the
        // codeMsg line.
        switch (errorCode) {
            case 3:
                codeMsg = "接收到极光结束消息";
                break;
            case 4:
                codeMsg = "等待连接视频超时";
                break;
            case 5:
                codeMsg = "userOffline回调";
                break;
            case 6:
                codeMsg = "用户主动点击结束按钮";
                break;
            case 7:
                codeMsg = "服务时间到了";
                break;
        }
        return String.format(super.toString() + "====MsgEntity====\nLocalUid:%d\nROLE:%d\nremoteUid:%d\norderNo:%d\ncode:%d\ncodeMsg:%s\n",
                getLocalUid(),
                3,
                remoteUid,
                orderNo,
                errorCode,
                codeMsg);
    }

    @Override
    public int getFlagValue() {
        return 2;
    }
}
