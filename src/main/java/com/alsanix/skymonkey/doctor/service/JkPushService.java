/*
 * Subclasses JPush's JCommonService without adding or overriding anything.
 */
package com.alsanix.skymonkey.doctor.service;

import cn.jpush.android.service.JCommonService;

public class JkPushService extends JCommonService {
}
