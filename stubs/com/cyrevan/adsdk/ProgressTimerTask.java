/*
 * Stand-in for the missing part of the cyrevan ad SDK: ends an ad view's progress overlay on its
 * first run: stops the view's timer and has its handler remove the overlay.
 */
package com.cyrevan.adsdk;

import java.util.TimerTask;

class ProgressTimerTask extends TimerTask {
	private final AdWebView view;

	ProgressTimerTask(AdWebView view) {
		this.view = view;
	}

	@Override
	public void run() {
		view.timer.cancel();
		view.handler.sendEmptyMessage(0);
	}
}
