/*
 * Contract for a message that writes itself onto a data stream and reports whether that succeeded.
 */
package com.alsanix.skymonkey.doctor.socket.msg.base;

import java.io.DataOutputStream;

public interface ISocket {
  boolean writeTo(DataOutputStream out);
}
