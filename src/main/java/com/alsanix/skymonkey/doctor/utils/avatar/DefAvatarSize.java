/*
 * These values reach AvatarLoadUtil as size, which turns them into pixels for both the decode and
 * the name tile.
 */
package com.alsanix.skymonkey.doctor.utils.avatar;

/**
 * Avatar sizes in dp; avatars are decoded at this size.
 */
public class DefAvatarSize {
    public static final int SIZE_80 = 80;
    public static final int SIZE_90 = 90;
    public static final int SIZE_120 = 120;
    public static final int SIZE_220 = 220;
}
