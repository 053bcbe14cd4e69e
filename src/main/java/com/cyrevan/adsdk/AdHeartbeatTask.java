/*
 * Timer task that sends one heartbeat request on each run. The URL is a string decrypted by
 * AdLoader plus a query built from fixed arguments, and it is fetched with a HeartbeatCallback.
 */
package com.cyrevan.adsdk;

import com.cyrevan.sdk.AdLoader;

import java.util.TimerTask;

public final class AdHeartbeatTask extends TimerTask {
	@Override
	public final void run() {
		String url = AdLoader.decryptParam(
				AdLoader.getInstance(),
				"E04FB760A02815CCC5D6C0614540A5F35542696CA4CD62201AFDBB4DEA22024EC0F9EC79CAC115715F1FAD505C03BB7E")
				+ "?"
				+ AdLoader.getInstance().buildQuery(100, "", 138);
		AdLoader.getInstance().fetchAd(url,
				0, new HeartbeatCallback());
	}
}
