/*
 * Stand-in for the missing part of the cyrevan ad SDK: a click on an ad's download button sends the
 * ad's request and removes the button's overlay.
 */
package com.cyrevan.adsdk;

import android.view.View;
import android.widget.RelativeLayout;

import com.cyrevan.sdk.AdLoader;

final class DownloadClickListener implements View.OnClickListener {
	private final AdWebView view;
	private final RelativeLayout layout;

	DownloadClickListener(AdWebView view, RelativeLayout layout) {
		this.view = view;
		this.layout = layout;
	}

	@Override
	public void onClick(View v) {
		AdLoader.getInstance().submitRequest(view.getAdData());
		view.removeView(layout);
	}
}
