/*
 * Any message shows the flipper's next ad and zeroes that AdWebView's hit count. It also sets
 * reportPending, so the next accepted touch is reported.
 */
package com.cyrevan.adsdk;

import android.os.Handler;
import android.os.Message;

import com.cyrevan.sdk.AdSpace;

final class AdFlipHandler extends Handler {
	private AdFlipTask owner;

	AdFlipHandler(AdFlipTask task) {
		super();
		owner = task;
	}

	@Override
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		AdSpace.getFlipper(owner.space).showNext();
		((AdWebView) AdSpace.getFlipper(owner.space).getCurrentView())
				.resetCount();
		owner.space.reportPending = true;
	}
}
