/*
 * Stand-in for the missing part of the cyrevan ad SDK: a report sent as a GET of its URL.
 */
package com.cyrevan.adsdk;

import com.cyrevan.sdk.AdLoader;

import java.net.URL;

public class UrlTask implements Runnable {
	private final URL url;

	public UrlTask(AdLoader loader, URL url) {
		this.url = url;
	}

	@Override
	public void run() {
		try {
			url.openStream().close();
		} catch (Exception e) {
		}
	}
}
