/*
 * Base for outgoing socket messages: a subclass supplies the body, and writeTo frames it behind a
 * header of type, cmd, body length and sequence number. The expected order is register, then
 * writeTo, then confirmReceipt. register assigns the sequence number and files the message in a
 * request map keyed by it. writeTo records a match key and the send time. confirmReceipt compares
 * a reply key, marks receipt and fires the callback. Once a message is received, later writeTo
 * calls send nothing.
 */
package com.alsanix.skymonkey.doctor.socket.msg.base;

import android.annotation.SuppressLint;
import android.os.SystemClock;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.alsanix.skymonkey.doctor.base.user.JKUser;
import com.alsanix.skymonkey.doctor.socket.SocketLogger;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Map;

/**
 * 消息格式：头部（msgType 1字节、cmd 1字节、body 长度 2字节、序列号 2字节）+ body
 */
@SuppressLint("DefaultLocale")
public abstract class SocketMsgBase implements ISocket, ISocketMsgInterface {
  public static final int STATE_IDLE = 0;
  public static final int STATE_PENDING = STATE_IDLE;
  private int seqNo = 0;         // 序列号
  public String otherFlagMsg = null;// 打印时附带的信息
  private int dataLength = 0; // body 的长度
  private String msgKey = null;
  private long sendTime;
  private boolean received;
  private long receiveDelay;
  private long localUid = -1;
  private boolean flag;
  private SocketMsgCallBack callBack;
  private int sendCount;

  public SocketMsgBase(@Nullable String msg) {
    // Integer.parseInt throws NumberFormatException for a null or non-numeric user id, so
    // construction fails instead of leaving localUid at -1.
    localUid = Integer.parseInt(JKUser.getInstance().getUserId());
    otherFlagMsg = msg;
  }

  @Override
  public boolean writeTo(DataOutputStream out) {
    // Counted before the received check, so skipped resends still raise the count shown by
    // toString.
    sendCount++;
    if (received) {
      SocketLogger.logSocketSend("SocketHelper", "已经接收成功无需再次发送");
      return false;
    }
    //步骤1：把body内容重新写到另一条流，以获得它的字节长度
    DataOutputStream bodyOut = new DataOutputStream(new OutputStream() {
      @Override
      public void write(int b) throws IOException {

      }
    });
    try {
      this.writeBody(bodyOut);
      bodyOut.close();
      dataLength = bodyOut.size();
      bodyOut.close();
      //步骤2：写头部
      if (!writeHeader(out)) {
        return false;
      }

      //步骤3：写Body
      this.writeBody(out);
      out.flush();
    } catch (Exception e) {
      e.printStackTrace();
      return false;
    }
    // Set only after a successful write, so confirmReceipt rejects replies for unsent messages.
    // For example, msgType 1, subType 3, flag 0, seqNo 12 and cmd 5 give "130001250".
    msgKey = String.format(MSG_KEY_FORMAT, this.getMsgType(), this.getSubType(), this.getFlagValue(), seqNo, this.getCmd());
    sendTime = SystemClock.uptimeMillis();
    SocketLogger.logSocketSend("SocketHelper", toString());
    return true;
  }

  public long getLocalUid() {
    if (localUid == -1) {
      SocketLogger.logSocketSend(this, "getLocalUid() userId空");
    }
    return localUid;
  }

  private boolean writeHeader(DataOutputStream out) throws IOException {
    boolean flag = false;
    try {
      out.writeByte(this.getMsgType());
      out.writeByte(this.getCmd());
      // writeChar emits the low 16 bits big-endian, so the length and sequence fields each range
      // over 0..65535.
      out.writeChar(dataLength);/*消息数据部分长度*/
      out.writeChar(seqNo); //报文序列号
      flag = true;
    } catch (IOException e) {
    }
    return flag;
  }

  public abstract void writeBody(DataOutputStream out) throws IOException;

  public boolean confirmReceipt(String msgKey) {
    if (this.msgKey == null) {
      return false;
    }
    // The delay and the callback run on every call after a send, even when the keys differ, and a
    // mismatch sets received back to false.
    receiveDelay = SystemClock.uptimeMillis() - sendTime;
    received = TextUtils.equals(this.msgKey, msgKey);
    if (callBack != null) {
      callBack.onReceived(this);
    }
    SocketLogger.logSocketSend(this, this.toString());
    return received;
  }

  @Override
  protected Object clone() throws CloneNotSupportedException, RuntimeException {
    // No copy is ever returned, because either super.clone or the RuntimeException throws.
    // Subclasses that need clones must override this.
    super.clone();
    throw new RuntimeException("请实现clone方法");
  }

  public void register(int sessionNo, Map<Integer, SocketMsgBase> requestQueue) {
    seqNo = sessionNo;  //消息序列号
    // Map.put replaces any message already filed under the same number.
    requestQueue.put(sessionNo, this);  //添加到消息队列
  }

  public int getSeqNo() {
    return seqNo;
  }

  public String getMsgKey() {
    return msgKey;
  }

  public int getSendCount() {
    return sendCount;
  }

  @Override
  public String toString() {
    return
      String.format(
        "VideoServiceConnectHelper\n=====%s [发送次数 - %d次] [状态 - %s]=====\nSeqNo:%d\nOtherFlagMsg:%s\nLen:%d\nCmd:%d\nsendSuccessTime:%d\n从发送到接受的时间间隔:%dms\n发送结果:\n",
        this.getClass().getSimpleName(),
        sendCount,
        received ? "接收成功" : "未接收",
        seqNo,
        otherFlagMsg,
        dataLength,
        this.getCmd(),
        sendTime,
        receiveDelay,
        received);
  }

  public boolean isFlag() {
    return flag;
  }

  public void setFlag(boolean flag) {
    this.flag = flag;
  }

  public boolean isReceived() {
    return received;
  }

  public void setReceived(boolean received) {
    this.received = received;
  }

  public SocketMsgCallBack getCallBack() {
    return callBack;
  }

  public void setCallBack(SocketMsgCallBack callBack) {
    this.callBack = callBack;
  }
}
