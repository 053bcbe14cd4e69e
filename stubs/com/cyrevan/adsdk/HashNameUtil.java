/*
 * Stand-in for the missing part of the cyrevan ad SDK: names a cached file after its URL's hash.
 */
package com.cyrevan.adsdk;

public class HashNameUtil {

	public static String toFileName(int hashCode) {
		return Integer.toHexString(hashCode);
	}
}
