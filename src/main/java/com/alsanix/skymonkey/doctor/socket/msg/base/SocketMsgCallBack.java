/*
 * Invoked from SocketMsgBase.confirmReceipt each time a reply key is checked against a sent
 * message.
 */
package com.alsanix.skymonkey.doctor.socket.msg.base;

public interface SocketMsgCallBack {
  void onReceived(SocketMsgBase socketMsgBase);
}
