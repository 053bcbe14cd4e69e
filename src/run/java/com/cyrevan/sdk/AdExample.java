/*
 * Runs the ad library on a prepared device in a fixed order and prints one line per stage. The
 * stages are init, loading a banner space, show with the network up and then down, a notification,
 * the saved ad being shown and cached, a touch on the ad, and destroy. A small HTML page in the
 * files directory is the ad content that the later stages print.
 */
package com.cyrevan.sdk;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ViewFlipper;

import com.brilavo.youngsterbmi.Phone;
import com.cyrevan.adsdk.AdMessage;
import com.cyrevan.adsdk.GlobalConfig;
import com.cyrevan.adsdk.HashNameUtil;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkInfo;

/** Plays the cyrevan ad library's jobs in order and prints what each did. */
@RunWith(RobolectricTestRunner.class)
public class AdExample {

	@Test
	public void run() throws Exception {
		Application app = Phone.prepare();
		File page = new File(app.getFilesDir(), "ad.html");
		Files.writeString(page.toPath(), "<p>Saved ad</p>");
		String url = page.toURI().toString();
		// The page's file URL is saved under key 0 of the AdData preferences before init, and
		// stage 5 prints it as the saved request that the space shows.
		app.getSharedPreferences("AdData", 0).edit().putString("0", url).commit();

		AdLoader.init(app, "");
		AdLoader loader = AdLoader.getInstance();
		System.out.println("1. init: loader " + (loader != null) + ", cache folder " + loader.appConfig.cacheDir);

		AdSpace space = new AdSpace(app);
		loader.loadSpace(space);
		ViewGroup.LayoutParams size = space.getLayoutParams();
		System.out.println("2. loadSpace: banner " + size.width + "x" + size.height + " on a "
				+ loader.deviceInfo.screenWidth + "x" + loader.deviceInfo.screenHeight + " screen; its request went nowhere");

		// show needs an activity to start from; the intent it started is read back from that
		// activity's shadow.
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		AdLoader.show(host, 5, true);
		Intent started = shadowOf(host).getNextStartedActivity();
		System.out.println("3. show online: started " + started.getComponent().getShortClassName() + " Action="
				+ started.getIntExtra("Action", 0) + " Space=" + started.getIntExtra("Space", 0));
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Marks types 0 and 1 disconnected, so the second show runs with no network. Without
		// braces, only the setNetworkInfo call is repeated.
		for (int type = 0; type < 2; type++) // mobile and Wi-Fi down
			shadowOf(cm).setNetworkInfo(type, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
					type, 0, true, NetworkInfo.State.DISCONNECTED));
		AdLoader.show(host, 5, true);
		// Prints null when show started nothing.
		System.out.println("   show offline: started " + shadowOf(host).getNextStartedActivity());
		// Restores the connected Wi-Fi for the later stages.
		Phone.prepare();

		// The notification is then read back under id 7, the last argument given here.
		loader.showNotification(new AdMessage("BMI tips", "A new chart is ready", "about:blank", "notifyopen",
				"sdkbrowser", "60", 1, 7), false);
		Notification note = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
				.getNotification(7);
		System.out.println("4. showNotification: \"" + note.extras.getString(Notification.EXTRA_TITLE) + "\" / \""
				+ note.extras.getString(Notification.EXTRA_TEXT) + "\"");

		ViewFlipper flipper = AdSpace.getFlipper(space);
		// Polls up to 100 times, 50ms apart (about 5 seconds), running main-looper work each time
		// until the flipper has its first child.
		for (int i = 0; i < 100 && flipper.getChildCount() == 0; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(50);
		}
		WebView ad = (WebView) flipper.getChildAt(0);
		// The cache file name comes from the URL's hashCode and is appended directly to cacheDir.
		File cached = new File(loader.appConfig.cacheDir + HashNameUtil.toFileName(url.hashCode()));
		System.out.println("5. saved request " + url + " shown: " + shadowOf(ad).getLastLoadDataWithBaseURL().data
				+ "; cached as " + cached.getName() + " " + cached.exists());
		// The page now differs from the cached copy, so the next two lines show whether each call
		// returned the cache or the page.
		Files.writeString(page.toPath(), "<p>New ad</p>");
		System.out.println("   downloadCached again: " + read(loader.downloadCached(url, 2)));
		// Backdates the cached file by two hours before the second call.
		cached.setLastModified(System.currentTimeMillis() - 2 * 3600 * 1000L);
		System.out.println("   after it expired: " + read(loader.downloadCached(url, 2)));

		long now = SystemClock.uptimeMillis();
		// Read before the touch, so the line shows the flag both before and after it.
		boolean pending = space.reportPending;
		ad.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
		System.out.println("6. touched the ad: report pending " + pending + " -> " + space.reportPending
				+ " (reports on: " + loader.deviceInfo.reportEnabled + ", switch " + GlobalConfig.reportSwitch
				+ "; the report address is blank), progress overlay shown " + (ad.getChildCount() == 1));

		AdLoader.destroy();
		System.out.println("1. destroy: ads left " + flipper.getChildCount() + ", instance " + AdLoader.getInstance()
				+ ", timer " + AdLoader.timer);
	}

	/**
	 * Decodes the whole stream as UTF-8, and try-with-resources closes it even when reading fails.
	 */
	private static String read(InputStream stream) throws Exception {
		try (stream) {
			return new String(stream.readAllBytes(), "UTF-8");
		}
	}
}
