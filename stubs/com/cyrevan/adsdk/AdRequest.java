/*
 * Stand-in for the missing part of the cyrevan ad SDK: an ad: its HTML page (the same for both
 * orientations) and what a click on it does.
 */
package com.cyrevan.adsdk;

import java.io.Serializable;

public class AdRequest implements Serializable {
	private final String html;
	private String landingUrl;
	private int borderColor;

	public AdRequest(String html) {
		this.html = html;
	}

	public String getHtml() {
		return html;
	}

	public String getAltHtml() {
		return html;
	}

	public int getBorderColor() {
		return borderColor;
	}

	public void setBorderColor(int color) {
		borderColor = color;
	}

	public String getActionType() {
		return "open";
	}

	public int getReportCode() {
		return 0;
	}

	public int getAdId() {
		return 0;
	}

	public void setLandingUrl(String url) {
		landingUrl = url;
	}

	public String getButtonText() {
		return "";
	}
}
