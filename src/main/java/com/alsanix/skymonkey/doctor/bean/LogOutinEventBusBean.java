/*
 * Empty class with no fields; instances carry only their type.
 */
package com.alsanix.skymonkey.doctor.bean;

public class LogOutinEventBusBean {
}
