/*
 * Stand-in for the missing part of the cyrevan ad SDK: a push message the loader shows as a
 * notification.
 */
package com.cyrevan.adsdk;

import java.io.Serializable;

public class AdMessage implements Serializable {
	private final String title, content, link, type, openMode, interval;
	private final int adId, notifyId;

	public AdMessage(String title, String content, String link, String type, String openMode,
			String interval, int adId, int notifyId) {
		this.title = title;
		this.content = content;
		this.link = link;
		this.type = type;
		this.openMode = openMode;
		this.interval = interval;
		this.adId = adId;
		this.notifyId = notifyId;
	}

	public String getTitle() {
		return title;
	}

	public String getContent() {
		return content;
	}

	public String getLink() {
		return link;
	}

	public String getType() {
		return type;
	}

	public String getOpenMode() {
		return openMode;
	}

	public String getInterval() {
		return interval;
	}

	public int getAdId() {
		return adId;
	}

	public int getNotifyId() {
		return notifyId;
	}
}
