/*
 * Stand-in for the missing part of the cyrevan ad SDK: an overlay keeps the touches on it from the
 * ad beneath.
 */
package com.cyrevan.adsdk;

import android.view.MotionEvent;
import android.view.View;

final class OverlayTouchListener implements View.OnTouchListener {

	OverlayTouchListener(AdWebView view) {
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return true;
	}
}
