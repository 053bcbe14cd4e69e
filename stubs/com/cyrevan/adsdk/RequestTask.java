/*
 * Stand-in for the missing part of the cyrevan ad SDK: sends a clicked ad's request to the ad
 * server, which does not exist: it sends nothing.
 */
package com.cyrevan.adsdk;

import com.cyrevan.sdk.AdLoader;

public class RequestTask implements Runnable {

	public RequestTask(AdLoader loader, AdRequest request) {
	}

	@Override
	public void run() {
	}
}
