/*
 * Holds the protocol constants and the accessors that identify a message by type, subtype, flag
 * and command.
 */
package com.alsanix.skymonkey.doctor.socket.msg.base;

public interface ISocketMsgInterface {
  // 用于匹配应答的消息 key：msgType、subType、flagValue、seqNo、cmd
  String MSG_KEY_FORMAT = "%d%d0%d0%d%d0";
  int TYPE_SEND = 1;

  int HEADER_SIZE = 8;

  int TYPE_ACK = 2;

  int getCmd();

  int getSubType();

  int getMsgType();

  int getFlagValue();
}
