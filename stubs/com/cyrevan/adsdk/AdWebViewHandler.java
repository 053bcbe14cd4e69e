/*
 * Stand-in for the missing part of the cyrevan ad SDK: removes an ad view's overlay (progress or
 * download button) when its timer ends.
 */
package com.cyrevan.adsdk;

import android.os.Handler;
import android.os.Message;

final class AdWebViewHandler extends Handler {
	private final AdWebView view;

	AdWebViewHandler(AdWebView view) {
		this.view = view;
	}

	@Override
	public void handleMessage(Message msg) {
		view.removeAllViews();
	}
}
