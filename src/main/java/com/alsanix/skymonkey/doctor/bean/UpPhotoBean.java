/*
 * Declares no fields or methods, so its instances carry no data.
 */
package com.alsanix.skymonkey.doctor.bean;

public class UpPhotoBean {
}
