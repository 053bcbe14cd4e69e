/*
 * Stand-in for the missing part of the cyrevan ad SDK: ends an ad view's download-button overlay
 * (as ProgressTimerTask does).
 */
package com.cyrevan.adsdk;

final class OverlayTimerTask extends ProgressTimerTask {

	OverlayTimerTask(AdWebView view) {
		super(view);
	}
}
