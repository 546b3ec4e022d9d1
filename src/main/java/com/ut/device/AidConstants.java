/*
 * Four integer codes, 1000 to 1003, as public static constants.
 */
package com.ut.device;

public class AidConstants {
  public static final int c = 1002;
  public static final int f = 1000;
  public static final int k = 1003;
  public static final int u = 1001;
}
