/*
 * Fetches the resource at url and hands the stream to an AdCallback. The index selects a
 * cache-expiry slot in the app config. When that expiry is at or below zero, or caching is off, it
 * opens a direct connection with a 60 s connect timeout; otherwise AdLoader supplies a cached
 * download.
 */
package com.cyrevan.adsdk;

import com.cyrevan.sdk.AdLoader;

import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

/**
 * 资源下载
 */
public final class ResourceFetchTask implements Runnable {
	private final int index;
	private final AdCallback callback;
	private final String url;

	public ResourceFetchTask(AdLoader adLoader, int index, String url, AdCallback callback) {
		this.index = index;
		this.url = url;
		this.callback = callback;
	}

	@Override
	public final void run() {
		InputStream is = null;
		AdLoader adLoader = AdLoader.getInstance();
		try {
			if (adLoader.appConfig.cacheExpiry[index] <= 0
					|| !adLoader.appConfig.cacheEnabled) {
				URL url = new URL(this.url);
				URLConnection urlConnection = url.openConnection();

				urlConnection.setConnectTimeout(60000);
				is = urlConnection.getInputStream();
			} else {
				is = adLoader.downloadCached(this.url, index);
			}
			// onComplete runs after a null stream. It also runs after a stream or an exception,
			// unless GlobalConfig.suppressCompletion is set; with the flag set, a successful
			// onStream is the only callback.
			if (is != null) {
				this.callback.onStream(is);
				if (GlobalConfig.suppressCompletion) {
					return;
				}
			}
		} catch (Exception e) {
			if (GlobalConfig.suppressCompletion) {
				return;
			}
		}
		this.callback.onComplete();
	}
}
