package com.alsanix.skymonkey.doctor.ease.main.model;

/**
 * 模型基类接口
 */
public interface IModelBase {

}
