/*
 * Stand-in for the missing part of the cyrevan ad SDK: the app's ad settings. The app and user ids
 * would come from the ad server with the key, so they stay 0; ad resources are cached in the
 * app's cache folder.
 */
package com.cyrevan.adsdk;

import com.cyrevan.sdk.AdLoader;

public class AppConfig {
	public int appId, userId;
	public String cacheDir;
	public boolean cacheEnabled = true;
	/* by fetch index (0 a space's request, 2 a saved ad): seconds a cached copy lasts; cached only where > 0 */
	public int[] cacheTimes = { 0, 0, 3600 };
	public int[] cacheExpiry = cacheTimes;

	public AppConfig(AdLoader loader, String appKey) {
		cacheDir = loader.context.getCacheDir().getPath() + "/cyrevan/";
	}
}
