package com.alsanix.skymonkey.doctor.ui.utils;

/**
 * Object exposed to the public H5 pages as "jsCallApp". The app code calls nothing on it, so it
 * offers no methods of its own.
 */
public class JsCallAndroid {
}
