/*
 * Stand-in for the missing part of the cyrevan ad SDK: the device's details. Its ids and network
 * name only fill the ad server's hidden query; they stay blank (the ids would need the phone state
 * permission, which the app does not ask for).
 */
package com.cyrevan.adsdk;

import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;

import com.cyrevan.sdk.AdLoader;

public class DeviceInfo {
	public String channelId = "", clientId = "", deviceId = "", imei = "", imsi = "";
	public String osVersion = Build.VERSION.RELEASE, model = Build.MODEL, network = "";
	/* the screen in portrait; level 0 below 480 pixels wide, else 1 */
	public int screenWidth, screenHeight, screenLevel;
	public boolean reportEnabled = true;

	public DeviceInfo(AdLoader loader, Context context) {
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		screenWidth = Math.min(metrics.widthPixels, metrics.heightPixels);
		screenHeight = Math.max(metrics.widthPixels, metrics.heightPixels);
		screenLevel = screenWidth < 480 ? 0 : 1;
	}
}
