/*
 * Stand-in for the missing part of the cyrevan ad SDK: takes the reply to a space's request as its ad
 * (as AdDataCallback does); it is no saved request, so it does not start the next one.
 */
package com.cyrevan.adsdk;

import com.cyrevan.sdk.AdSpace;

public final class SpaceCallback extends AdDataCallback {

	public SpaceCallback(AdSpace space) {
		super(space);
	}

	@Override
	public void onComplete() {
	}
}
