package com.wq.allowurl;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class R {
  private R() {}

  public static final class string {
    private string() {}

    public static final int app_name = 0x7f1000d4;

  }

}
