/*
 * Stand-in for the missing part of the cyrevan ad SDK: sends an ad event to the ad server, which
 * does not exist: it sends nothing.
 */
package com.cyrevan.adsdk;

import com.cyrevan.sdk.AdLoader;

public class ReportTask implements Runnable {

	public ReportTask(AdLoader loader, int ownerId, int eventType, String adData, String ownerName,
			AdLoader request, int adSpaceId, int eventId) {
	}

	@Override
	public void run() {
	}
}
