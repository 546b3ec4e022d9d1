/*
 * Two URL string helpers. encode percent-encodes a value with Uri.encode but leaves the listed
 * punctuation, not space, unescaped. getQueryParam pulls one raw value out of a query by plain
 * splitting, without decoding it.
 */
package com.alsanix.skymonkey.doctor.utils;

import android.net.Uri;

public class UriDecodeFix {

	// 不含空格
	private static final String ALLOWED_CHARS = "@#&=*+-_.,:!?()/~'%";


	public static String encode(String paramValue) {
		return Uri.encode(paramValue, ALLOWED_CHARS);
	}





	public static String getQueryParam(String url, String key) {
		// Everything after the first '?' is taken, or the whole url if there is none.
		String paramString = url.substring(url.indexOf("?") + 1);
		String result = "";
		if (url.contains("&")) {
			String[] param = paramString.split("&");
			// Returns the value after the first '=' of the first pair whose key matches, or "" if
			// none matches: "a?x=1&y=2" with key "y" gives "2".
			for (String aParam : param) {
				aParam = aParam.trim();
				if (aParam.indexOf("=") < 0) {
					continue;
				}
				Logger.logError("StringUtils : ", aParam);
				String paramKey = aParam.substring(0, aParam.indexOf("="));
				if (paramKey.equals(key)) {
					result = aParam.substring(aParam.indexOf("=") + 1);
					Logger.logError("StringUtils-key : ", key);
					Logger.logError("StringUtils-result : ", result);
					break;
				}
			}
		} else {
			paramString = paramString.trim();
			if (paramString.indexOf("=") < 0) {
				return result;
			}
			String paramKey = paramString.substring(0, paramString.indexOf("="));
			if (paramKey.equals(key)) {
				result = paramString.substring(paramString.indexOf("=") + 1);
				Logger.logError("StringUtils-key : ", key);
				Logger.logError("StringUtils-result : ", result);
			}
		}
		return result;
	}

}
