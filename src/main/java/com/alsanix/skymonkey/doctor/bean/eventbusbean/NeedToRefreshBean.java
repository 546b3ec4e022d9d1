package com.alsanix.skymonkey.doctor.bean.eventbusbean;

/**
 * 需要在登录和注销的时候刷新首页和自己的Bean
 */

public class NeedToRefreshBean {
}
