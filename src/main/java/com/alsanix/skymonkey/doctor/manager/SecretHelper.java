/*
 * Builds random request nonces and HMAC-SHA1 signatures, both written as lowercase hex.
 */
package com.alsanix.skymonkey.doctor.manager;

import android.text.TextUtils;

import com.alsanix.skymonkey.doctor.utils.MD5Util;

import java.security.SecureRandom;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class SecretHelper {
	public static final String TAG = "SecretHelper";
	public static final String SALT = "YOUR_SIGNING_SALT";
	
	public static String generateNonce(int uid) {
		long now = System.currentTimeMillis();
		// Joins uid, the current millis and a SecureRandom long as decimal text before hashing, so
		// two calls in the same millisecond still differ.
		return MD5Util.md5(uid + "" + now + new SecureRandom().nextLong());
	}
	
	public static String createSignature(int uid, long now) {
		 String key = String.format("%s&%08x", SALT, uid);
		 // Example: uid 255 and now 42 give the key SALT&000000ff and the message
		 // 0000000042000000ff. A negative uid prints as its eight-digit two's-complement hex.
		 return hmacSha1(String.format("%010d%08x", now, uid), key);
	}

	public static String hmacSha1(String value, String key) {
		if (TextUtils.isEmpty(value) || TextUtils.isEmpty(key)) {
			// An empty value or key, and any failure inside Mac, return an empty string instead of
			// throwing.
			return "";
		}
		try {
			SecretKeySpec keySpec = new SecretKeySpec(key.getBytes(), "HmacSHA1");
			Mac mac = Mac.getInstance("HmacSHA1");
			mac.init(keySpec);
			return bytesToHex(mac.doFinal(value.getBytes()));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}

	public static String bytesToHex(byte[] bytes) {
		StringBuilder buffer = new StringBuilder();
		for (int i = 0; bytes != null && i < bytes.length; i++) {
			String hex = Integer.toHexString(bytes[i] & 0xFF);
			// Pads single-digit bytes so that each byte takes exactly two characters; a null array
			// gives an empty string.
			if (hex.length() == 1) {
				buffer.append('0');
			}
			buffer.append(hex);
		}
		return buffer.toString().toLowerCase();
	}
}
