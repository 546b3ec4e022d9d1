package com.alsanix.skymonkey.doctor.bean;

/**
 * 描述：发现－关注的：评论
 */
public class DiscoveryOfCommentBean {
}
