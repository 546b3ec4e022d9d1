package com.ut.device;

/**
 * The meaning of code and aid is set by whoever calls onAidEventChanged.
 */
public interface AidCallback {
  void onAidEventChanged(int code, String aid);
}
