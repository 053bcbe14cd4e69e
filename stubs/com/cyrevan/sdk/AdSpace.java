/*
 * Stand-in for the missing part of the cyrevan ad SDK: the ad space, a RelativeLayout holding a
 * ViewFlipper of ads and a side view (hidden until an ad is drawn).
 */
package com.cyrevan.sdk;

import android.content.Context;
import android.content.res.Configuration;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ViewFlipper;

import com.cyrevan.adsdk.AdListener;

public class AdSpace extends android.widget.RelativeLayout {

	public boolean reportPending = true;
	public boolean touchDisabled;
	public Context hostContext;
	public int backgroundColor;
	public int borderColor;
	public int spaceType;
	public String spaceName = "";
	private final ViewFlipper flipper;
	private final View sideView;
	private AdListener displayListener;

	public AdSpace(Context context) {
		super(context);
		hostContext = context;
		flipper = new ViewFlipper(context);
		addView(flipper, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		sideView = new View(context);
		sideView.setVisibility(INVISIBLE);
		LayoutParams side = new LayoutParams(20, LayoutParams.MATCH_PARENT);
		side.addRule(ALIGN_PARENT_RIGHT);
		addView(sideView, side);
	}

	public static ViewFlipper getFlipper(AdSpace space) {
		return space.flipper;
	}

	public static View getSideView(AdSpace space) {
		return space.sideView;
	}

	public static AdSpace getOwner(AdSpace space) {
		return space;
	}

	public static AdListener getDisplayListener(AdSpace space) {
		return space.displayListener;
	}

	public static void setDisplayListener(AdSpace space, AdListener listener) {
		space.displayListener = listener;
	}

	/* 1: a click on an install ad sends the ad's request */
	public static int getInstallMode() {
		return 1;
	}

	public void setPortraitSize(int width, int height) {
		setSize(Configuration.ORIENTATION_PORTRAIT, width, height);
	}

	public void setLandscapeSize(int width, int height) {
		setSize(Configuration.ORIENTATION_LANDSCAPE, width, height);
	}

	private void setSize(int orientation, int width, int height) {
		if (getResources().getConfiguration().orientation == orientation)
			setLayoutParams(new ViewGroup.LayoutParams(width, height));
	}

	public void release() {
		flipper.removeAllViews();
	}
}
