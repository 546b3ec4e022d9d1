/*
 * Declares no fields or methods; VideoListBean uses it as the element type of its results list.
 */
package com.alsanix.skymonkey.doctor.bean;

public class ResultsBean {
}
