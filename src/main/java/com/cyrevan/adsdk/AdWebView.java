/*
 * WebView that shows one ad's HTML inside an AdSpace and turns touches on it into ad actions. The
 * constructor loads the ad markup, using the alternate markup in landscape before AdLoader is
 * initialized. onDraw paints an optional one-pixel border and fires the owner's display listener
 * once. onTouchEvent, throttled to one action per three seconds, reports the click and then
 * installs the ad, opens AdActivity, or overlays a button or spinner driven by a repeating Timer.
 * AdFlipHandler zeroes hitCount whenever this view becomes current.
 */
package com.cyrevan.adsdk;

import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.ScaleAnimation;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.cyrevan.sdk.AdActivity;
import com.cyrevan.sdk.AdLoader;
import com.cyrevan.sdk.AdSpace;

import java.util.Timer;

/**
 * 嵌入WebView内的一个广告图片
 */
public final class AdWebView extends WebView {

	private AdSpace adSpace;
	/**
	 * Time in ms of the last accepted touch; onTouchEvent ignores touches within 3000 ms of it.
	 */
	private long lastClickTime = 0;
	AdRequest adData;
	int hitCount;
	/**
	 * Set to a new Timer each time the button or spinner overlay is shown.
	 */
	Timer timer = null;
	/**
	 * Created with the view, so the Handler is bound to the looper of the thread that constructs
	 * it.
	 */
	Handler handler = new AdWebViewHandler(this);

	protected final void resetCount() {
		hitCount = 0;
	}

	protected final void incrementCount() {
		hitCount += 1;
	}

	protected final int getHitCount() {
		return hitCount;
	}

	protected final AdRequest getAdData() {
		return adData;
	}

	/**
	 * The space argument supplies the background colour and touch state, and the container
	 * supplies the Context and a default border colour. With null data, no settings are applied
	 * and nothing is loaded.
	 */
	protected AdWebView(AdSpace space, AdSpace container, AdRequest data) {
		super(container.getContext());
		adSpace = space;
		setDrawingCacheEnabled(true);
		adData = data;
		if (adData == null) {
			return;
		}
		setAnimationCacheEnabled(true);
		setDrawingCacheEnabled(true);
		getSettings().setSupportMultipleWindows(false);
		this.getSettings().setSupportZoom(true);
		getSettings().setJavaScriptEnabled(true);
		this.getSettings().setJavaScriptCanOpenWindowsAutomatically(false);
		setHorizontalScrollBarEnabled(false);
		setVerticalScrollBarEnabled(false);
		// The ad takes the container's border colour only when it has none of its own; a zero
		// colour means no border.
		if (container.borderColor != 0 && data.getBorderColor() == 0) {
			data.setBorderColor(container.borderColor);
		}
		// One pixel of padding keeps the content clear of the border that onDraw paints on the
		// outermost pixels.
		if (data.getBorderColor() != 0)
			setPadding(1, 1, 1, 1);
		if (space.backgroundColor != 0)
			setBackgroundColor(space.backgroundColor);
		else {
			setBackgroundColor(Color.TRANSPARENT);
		}
		// A load failure is printed and leaves the view blank rather than failing construction.
		try {
			if (AdLoader.initialized) {
				loadDataWithBaseURL("about:blank", adData.getHtml(), "text/html",
						"utf-8", "http://www.adhost.example/");
			} else {
				if (AdLoader.getInstance() != null
						&& !AdLoader.getInstance().isPortrait()) {
					loadDataWithBaseURL("about:blank", adData.getAltHtml(), "text/html",
							"utf-8", "http://www.adhost.example/");
				} else {
					loadDataWithBaseURL("about:blank", adData.getHtml(), "text/html",
							"utf-8", "http://www.adhost.example/");
				}

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected final void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// The border is drawn after the WebView content so it sits on top. It is four lines around
		// the rectangle from (0,0) to (width-1, height-1), for example 0..319 by 0..49 on a 320x50
		// view.
		int adBorderColor = adData.getBorderColor();
		if (adBorderColor != 0) {
			Paint paint = new Paint();
			paint.setColor(adBorderColor);
			int leftX1 = 0;
			int topY1 = 0;
			int rightX2 = getWidth() - 1;
			int bottomY2 = getHeight() - 1;
			canvas.drawLine(leftX1, topY1, rightX2, topY1, paint);
			canvas.drawLine(rightX2, topY1, rightX2, bottomY2, paint);
			canvas.drawLine(rightX2, bottomY2, leftX1, bottomY2, paint);
			canvas.drawLine(leftX1, bottomY2, leftX1, topY1, paint);
		}
		if (AdSpace.getSideView(adSpace).getVisibility() != View.VISIBLE) {
			AdSpace.getSideView(adSpace).setVisibility(View.VISIBLE);
		}
		// Locking on the owner and clearing the listener after the call makes onDisplayed fire
		// only once per listener, even when several views draw.
		synchronized (AdSpace.getOwner(adSpace)) {
			if (AdSpace.getDisplayListener(AdSpace.getOwner(adSpace)) != null) {
				AdSpace.getDisplayListener(AdSpace.getOwner(adSpace)).onDisplayed(AdSpace.getOwner(adSpace));
				AdSpace.setDisplayListener(AdSpace.getOwner(adSpace), null);
			}
		}
	}

	@Override
	public final boolean onTouchEvent(MotionEvent event) {
		int action = event.getAction();
		// Touches are dropped when the space has touch disabled, or when an ACTION_UP arrives with
		// no ad data.
		if ((action == MotionEvent.ACTION_UP && adData == null)
				|| adSpace.touchDisabled) {
			return false;
		}
		final long currentTimeMillis = System.currentTimeMillis();
		// Every action type counts here, including DOWN and MOVE. After a touch accepted at 8000
		// ms, one at 10000 ms is ignored and one at 11001 ms is accepted.
		if (currentTimeMillis - this.lastClickTime > 3000L) {
			this.lastClickTime = currentTimeMillis;
			// reportPending is set by AdFlipHandler when a new ad is shown, so both reports go out
			// only on the first accepted touch per shown ad.
			if (adSpace.reportPending) {
				AdLoader.getInstance().report(1, adData.getActionType(), adData.getReportCode(),
						adData.getAdId(), 2, true);
				AdLoader.getInstance().report(2, adData.getActionType(), adData.getReportCode(),
						adData.getAdId(), 0, true);
				adSpace.reportPending = false;
			}

			if ((adData.getActionType().equals("install"))) {
				// Mode 1 or 4 submits the request directly, mode 2 opens AdActivity with the ad,
				// and mode 3 overlays a download button. Any other mode does nothing beyond the
				// animation.
				switch (AdSpace.getInstallMode()) {
				case 1:
				case 4:
					AdLoader.getInstance().submitRequest(adData);
					break;
				case 2:
					Intent intent =
							new Intent(getContext(),
									AdActivity.class);
					Bundle bl = new Bundle();
					bl.putInt("create", 1);
					bl.putInt("Action", 0);
					adData.setLandingUrl("E04FB760A02815CCC5D6C0614540A5F31DF29475E3053845B14D0EDDC74B5B0A206B2040630D05F11E4B872C930C1FC1722F50F0C3EC78BD?&adid=" + adData.getAdId());
					bl.putSerializable("adData", adData);
					intent.putExtras(bl);
					getContext().startActivity(intent);
					break;
				case 3:
					// The overlay covers the whole space, with the button right-aligned 5 px clear
					// of the side view, over a gradient from translucent to opaque black.
					final RelativeLayout layout =
							new RelativeLayout(adSpace.hostContext);
					layout.setLayoutParams(new RelativeLayout.LayoutParams(
							adSpace.getWidth(), adSpace.getHeight()));
					final Button streamButton = new Button(adSpace.hostContext);
					streamButton.setTextColor(Color.WHITE);
					streamButton.setTextSize(16.0f);
					streamButton.setText(adData.getButtonText());
					streamButton.setBackgroundDrawable(AdLoader.getInstance()
							.loadIcon("download_button"));
					RelativeLayout.LayoutParams params =
							new RelativeLayout.LayoutParams(
									RelativeLayout.LayoutParams.WRAP_CONTENT,
									RelativeLayout.LayoutParams.WRAP_CONTENT);
					params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
					params.addRule(RelativeLayout.CENTER_VERTICAL);
					params.setMargins(0, 0,
							AdSpace.getSideView(adSpace).getWidth() + 5, 0);
					streamButton.setLayoutParams(params);
					streamButton.setOnClickListener(new DownloadClickListener(this, layout));
					layout.addView(streamButton);
					layout.setBackgroundDrawable(new GradientDrawable(
							GradientDrawable.Orientation.LEFT_RIGHT,
							new int[] {
									Color.parseColor("#33000000"),
									Color.parseColor("#ff000000") }));
					addView(layout);

					// From here the overlay's touch listener and a task repeating every 1000 ms
					// (first run after 1000 ms) take over, and both receive this view.
					layout.setOnTouchListener(new OverlayTouchListener(this));

					timer = new Timer();
					timer.schedule(new OverlayTimerTask(this), 1000L, 1000L);
					break;
				default:
					break;
				}
			} else {
				// Other action types show a spinner overlay, submit the request at once, and run a
				// task every 500 ms.
				final RelativeLayout layout =
						new RelativeLayout(adSpace.hostContext);
				layout.setLayoutParams(new RelativeLayout.LayoutParams(
						adSpace.getWidth(), adSpace.getHeight()));
				ProgressBar bar = new ProgressBar(adSpace.hostContext);
				RelativeLayout.LayoutParams params =
						new RelativeLayout.LayoutParams(
								RelativeLayout.LayoutParams.WRAP_CONTENT,
								RelativeLayout.LayoutParams.WRAP_CONTENT);
				params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
				params.addRule(RelativeLayout.CENTER_VERTICAL);
				params.setMargins(0, 0, AdSpace.getSideView(adSpace).getWidth() + 5, 0);
				bar.setLayoutParams(params);
				layout.addView(bar);
				layout.setBackgroundDrawable(new GradientDrawable(
						GradientDrawable.Orientation.LEFT_RIGHT,
						new int[] { Color.parseColor("#33000000"),
								Color.parseColor("#ff000000") }));
				addView(layout);
				layout.setFocusableInTouchMode(true);
				AdLoader.getInstance().submitRequest(adData);
				timer = new Timer();
				timer.schedule(new ProgressTimerTask(this), 500L, 500L);
			}

			// A 100 ms scale to twice the size around the view's centre acknowledges the accepted
			// touch.
			ScaleAnimation animation = new ScaleAnimation(1.0f, 2, 1.0f, 2,
					ScaleAnimation.RELATIVE_TO_SELF, 0.5f,
					ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
			animation.setDuration(100);
			animation.setFillEnabled(true);
			startAnimation(animation);

		}
		// 不触发WebView内部的onTouch事件以阻止WebView内部有链接
		return false;
	}
}
