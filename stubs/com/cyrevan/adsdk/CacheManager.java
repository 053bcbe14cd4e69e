/*
 * Stand-in for the missing part of the cyrevan ad SDK: hands the ad requests saved in
 * SharedPreferences "AdData" (keys "0".."n-1", each a URL) to the loader's handler (message 1,
 * arg1 = their count).
 */
package com.cyrevan.adsdk;

import android.content.Context;

import com.cyrevan.sdk.AdLoader;

public class CacheManager {

	public CacheManager(AdLoader loader, Context context) {
		int count = context.getSharedPreferences("AdData", 0).getAll().size();
		loader.handler.obtainMessage(1, count, 0).sendToTarget();
	}
}
