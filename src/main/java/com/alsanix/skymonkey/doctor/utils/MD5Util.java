/*
 * Hashes a string with MD5 and returns the digest as lowercase hex, 32 characters when the digest
 * succeeds.
 */
package com.alsanix.skymonkey.doctor.utils;

import java.security.MessageDigest;

/**
 * @Description MD5加密工具类
 */

public class MD5Util {

    public static String md5(String string) {//将string改为md5
        StringBuffer hexString = new StringBuffer();
        try {
            MessageDigest md = MessageDigest.getInstance("md5");//创建一个提供信息摘要算法的对象,默认摘要算法为md5
            byte[] hash = md.digest(string.getBytes());
            for (int i = 0; i < hash.length; i++) {
                // Masking with 0xFF undoes sign extension: byte -1 becomes 255, giving "ff", and
                // byte 10 gives "a", which is padded to "0a".
                String h = Integer.toHexString(0xFF & hash[i]);
                if (h.length() == 1)
                    hexString.append("0");
                hexString.append(h);
            }
        } catch (Exception nsae) {
            nsae.printStackTrace();
        }

        return hexString.toString();
    }

}
