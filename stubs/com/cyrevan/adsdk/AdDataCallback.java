/*
 * Stand-in for the missing part of the cyrevan ad SDK: takes a fetched body as an ad's HTML, shows it
 * in a new AdWebView in the space's flipper (on the main thread), then has the loader start the
 * next saved request (handler message 2).
 */
package com.cyrevan.adsdk;

import android.os.Handler;
import android.os.Looper;
import android.widget.ViewFlipper;

import com.cyrevan.sdk.AdLoader;
import com.cyrevan.sdk.AdSpace;

import java.io.InputStream;

class AdDataCallback implements AdCallback {
	private final AdSpace space;

	AdDataCallback(AdSpace space) {
		this.space = space;
	}

	@Override
	public void onStream(InputStream stream) throws Exception {
		AdRequest ad = new AdRequest(new String(stream.readAllBytes(), "UTF-8"));
		stream.close();
		new Handler(Looper.getMainLooper()).post(() -> {
			ViewFlipper flipper = AdSpace.getFlipper(space);
			flipper.addView(new AdWebView(space, space, ad));
			if (flipper.getChildCount() == 2)
				new AdFlipTask(space);
		});
	}

	@Override
	public void onComplete() {
		AdLoader.getInstance().handler.sendEmptyMessage(2);
	}
}
