/*
 * Thread that fetches one saved ad request after an optional pause, then removes the head of
 * loader.pendingList so the next queued request can be started.
 */
package com.cyrevan.adsdk;

import com.cyrevan.sdk.AdLoader;

public final class DelayedAdRequest extends Thread {
	private String url = "";
	private AdLoader loader;
	private int delay = 0;

	public DelayedAdRequest(AdLoader loader, String url, int wait) {
		super();
		this.loader = loader;
		this.url = url;
		this.delay = wait;
	}

	@Override
	public final void run() {
		try {
			if (url != null) {
				// Any nonzero wait becomes 500 ms. Position 0 runs at once, while positions 1 or 7
				// each wait 500 ms.
				delay = delay == 0 ? 0 : 500;
				Thread.sleep(delay);
				AdLoader.getInstance().fetchAd(url, 2,
						new AdDataCallback(AdLoader.getCurrentSpace(loader)));

				if (loader.pendingList != null) {
					loader.pendingList.remove(0);
				}
			}
		} catch (InterruptedException e) {
		}
	}
}
