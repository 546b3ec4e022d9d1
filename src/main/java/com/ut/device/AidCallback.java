package com.ut.device;

/**
 * The meaning of code and aid is set by whoever calls f.
 */
public interface AidCallback {
  void f(int code, String aid);
}
