/*
 * Contract for vendor classes that build an intent opening their permission settings screen.
 */
package com.alsanix.skymonkey.doctor.permission.support.manufacturer;

import android.content.Intent;

/**
 * 类名称：PermissionsPage
 * 类描述：跳转方法的接口
 */
public interface PermissionsPage {
    /**
     * Extra key under which implementations put this app's package name.
     */
    String EXTRA_PACKAGE = "package";
    Intent getSettingsIntent() throws Exception;
}
