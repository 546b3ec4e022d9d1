package com.alsanix.skymonkey.doctor.ease.main.view;

/**
 * 视图基类接口
 */
public interface IViewBase {
}
