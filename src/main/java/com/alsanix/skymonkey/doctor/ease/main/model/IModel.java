package com.alsanix.skymonkey.doctor.ease.main.model;

import com.alsanix.skymonkey.doctor.interfaces.AccessTokenInterface;

/**
 * MVP的模型,对网络进行请求
 *
 */
public interface IModel extends IModelBase, AccessTokenInterface {

}
