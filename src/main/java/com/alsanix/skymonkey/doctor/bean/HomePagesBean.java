/*
 * Empty class with no fields or methods; instances carry only their type.
 */
package com.alsanix.skymonkey.doctor.bean;

public class HomePagesBean  {
}
