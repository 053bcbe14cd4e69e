/*
 * Any message, whatever its contents, restarts the AdLoader timer through AdLoader.startTimer(0).
 */
package com.cyrevan.adsdk;

import android.os.Handler;
import android.os.Message;

import com.cyrevan.sdk.AdLoader;

public final class AdResetHandler extends Handler {
	
	public AdResetHandler(AdLoader adLoader) {
		super();
	}

	@Override
	public final void handleMessage(Message msg) {
		AdLoader.startTimer(0);
	}
}
