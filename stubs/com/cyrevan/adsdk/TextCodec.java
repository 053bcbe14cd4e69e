/*
 * Stand-in for the missing part of the cyrevan ad SDK: its text decoder. The ad service's hidden
 * strings stay hidden: this decodes nothing and hands back the characters it was given.
 */
package com.cyrevan.adsdk;

public class TextCodec {

	public static char[] decode(String text) {
		return text.toCharArray();
	}
}
