/*
 * Stand-in for the missing part of the cyrevan ad SDK: shows a space's next ad (through
 * AdFlipHandler) every 30 seconds while the space holds more than one.
 */
package com.cyrevan.adsdk;

import android.os.Handler;

import com.cyrevan.sdk.AdSpace;

final class AdFlipTask implements Runnable {
	final AdSpace space;
	private final Handler handler = new AdFlipHandler(this);

	AdFlipTask(AdSpace space) {
		this.space = space;
		handler.postDelayed(this, 30000L);
	}

	@Override
	public void run() {
		if (AdSpace.getFlipper(space).getChildCount() > 1) {
			handler.sendEmptyMessage(0);
			handler.postDelayed(this, 30000L);
		}
	}
}
