/*
 * Robolectric tests of the ad loader against the SDK classes under stubs. AdLoader is a singleton
 * made by init() and released by destroy(), which tearDown calls after every test so no loader,
 * pool or timer carries into the next. Ads come from URLs saved in the "AdData" preferences, from
 * local files or from a throwaway HTTP server. Fetches run on the loader's pool and hand their
 * result to the main looper, so tests idle that looper and poll with short sleeps.
 */
package com.cyrevan.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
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
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.brilavo.youngsterbmi.Phone;
import com.cyrevan.adsdk.AdMessage;
import com.cyrevan.adsdk.HashNameUtil;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.util.concurrent.ExecutorService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowNotificationManager;

@RunWith(RobolectricTestRunner.class)
public class AdLoaderTest {
	private Application app;

	@Before
	public void setUp() {
		app = Phone.prepare();
	}

	@After
	public void tearDown() {
		AdLoader.destroy();
	}

	@Test
	public void initKeepsOneLoaderAndDestroyReleasesIt() {
		AdLoader loader = init();
		assertSame(loader, init());
		AdSpace space = new AdSpace(app);
		loader.loadSpace(space);
		// A child in the space's flipper and a running timer give destroy() something to clear.
		AdSpace.getFlipper(space).addView(new View(app));
		AdLoader.startTimer(1);
		ExecutorService pool = loader.pool;
		AdLoader.destroy();
		assertTrue(pool.isShutdown());
		assertEquals(0, AdSpace.getFlipper(space).getChildCount());
		assertNull(AdLoader.timer);
		assertNull(AdLoader.getInstance());
		assertNotSame(loader, init());
	}

	@Test
	public void loadSpaceSizesFromTheScreenOrFixedSizes() {
		AdLoader loader = init();
		AdSpace full = new AdSpace(app), box = new AdSpace(app);
		// On Robolectric's default screen, narrower than 480 pixels, the expected sizes equal the
		// level-0 portrait entries of GlobalConfig.spaceSizes: 300 x 400 for type 2 and 300 x 250
		// for type 1.
		full.spaceType = 2;
		box.spaceType = 1;
		loader.loadSpace(full);
		loader.loadSpace(box);
		assertEquals(300, full.getLayoutParams().width);
		assertEquals(400, full.getLayoutParams().height);
		assertEquals(300, box.getLayoutParams().width);
		assertEquals(250, box.getLayoutParams().height);
		assertTrue(loader.spaces.containsValue(box));
	}

	@Test
	public void showStartsAdActivityOnlyWithANetwork() {
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null); // a Wi-Fi only tablet
		AdLoader.show(host, 5, true);
		Intent intent = shadowOf(host).getNextStartedActivity();
		assertEquals(AdActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals(3, intent.getIntExtra("Action", 0));
		assertEquals(2, intent.getIntExtra("Space", 0));
		// Types 0 and 1 are ConnectivityManager.TYPE_MOBILE and TYPE_WIFI; with both disconnected
		// show() starts nothing, and line-by-line the earlier read already consumed the first
		// intent.
		for (int type = 0; type < 2; type++)
			shadowOf(cm).setNetworkInfo(type, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
					type, 0, true, NetworkInfo.State.DISCONNECTED));
		AdLoader.show(host, 5, false);
		assertNull(shadowOf(host).getNextStartedActivity());
	}

	@Test
	public void showNotificationPostsTheMessage() {
		AdLoader loader = init();
		// Two messages with different notify ids; the checks below show each notification's
		// PendingIntent keeps its own extras, so posting the second does not overwrite the
		// first's.
		loader.showNotification(new AdMessage("Title", "Text", "", "notifyopen", "sdkbrowser", "60", 1, 7), false);
		loader.showNotification(new AdMessage("Next", "More", "", "notifyopen", "sdkbrowser", "60", 2, 8), false);
		ShadowNotificationManager nm = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
		Notification note = nm.getNotification(7);
		assertEquals("Title", note.extras.getString(Notification.EXTRA_TITLE));
		assertEquals("Text", note.extras.getString(Notification.EXTRA_TEXT));
		Intent intent = shadowOf(note.contentIntent).getSavedIntent();
		assertEquals(AdActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals(0, intent.getIntExtra("Action", -1));
		assertEquals("Title", intent.getStringExtra("Name"));
		assertEquals("Next", shadowOf(nm.getNotification(8).contentIntent).getSavedIntent().getStringExtra("Name"));
	}

	@Test
	public void savedRequestIsFetchedAndShown() throws Exception {
		WebView ad = (WebView) AdSpace.getFlipper(showSavedAd()).getChildAt(0);
		assertEquals("<p>ad</p>", shadowOf(ad).getLastLoadDataWithBaseURL().data);
		// The saved request is removed once fetched, so the preferences end empty.
		assertTrue(app.getSharedPreferences("AdData", 0).getAll().isEmpty());
	}

	@Test
	public void downloadCachedServesItsCopyUntilItExpires() throws Exception {
		AdLoader loader = init();
		File page = page("old");
		String url = page.toURI().toString();
		// The cached copy is the hex hash of the URL inside the config's cache folder; fetch index
		// 2 uses the 3600-second lifetime in AppConfig.cacheTimes.
		File copy = new File(loader.appConfig.cacheDir + HashNameUtil.toFileName(url.hashCode()));
		assertEquals("old", read(loader.downloadCached(url, 2)));
		Files.writeString(page.toPath(), "new");
		assertEquals("old", read(loader.downloadCached(url, 2)));
		// Backdating the copy by two hours, past those 3600 seconds, sends the next fetch back to
		// the file.
		copy.setLastModified(System.currentTimeMillis() - 7200 * 1000L);
		assertEquals("new", read(loader.downloadCached(url, 2)));
	}

	@Test
	public void downloadCachedKeepsNoCopyOfAFailedFetch() throws Exception {
		AdLoader loader = init();
		File page = new File(app.getFilesDir(), "late.html");
		// The file doesn't exist yet, so the fetch returns null; after writing it the next fetch
		// gets "new", showing no copy of the failure was kept.
		assertNull(loader.downloadCached(page.toURI().toString(), 2));
		Files.writeString(page.toPath(), "new");
		assertEquals("new", read(loader.downloadCached(page.toURI().toString(), 2)));
		try (ServerSocket server = new ServerSocket(0)) {
			new Thread(() -> {
				// Two connections in turn: the first chunked body stops after one chunk with no
				// closing zero-length chunk, the second is complete.
				for (String chunks : new String[] { "5\r\nhello\r\n", "5\r\nhello\r\n6\r\n world\r\n0\r\n\r\n" }) {
					try (Socket client = server.accept()) { // the first transfer breaks off after a chunk
						client.getInputStream().read(new byte[4096]);
						client.getOutputStream().write(("HTTP/1.1 200 OK\r\nTransfer-Encoding: chunked\r\n"
								+ "Connection: close\r\n\r\n" + chunks).getBytes("UTF-8"));
					} catch (IOException e) {
					}
				}
			}).start();
			String url = "http://localhost:" + server.getLocalPort() + "/ad.html";
			// The broken transfer yields null, and the retry returns the whole body rather than a
			// cached "hello".
			assertNull(loader.downloadCached(url, 2));
			assertEquals("hello world", read(loader.downloadCached(url, 2)));
		}
	}

	@Test
	public void adFetchedBeforeDestroyStillGetsItsPage() throws Exception {
		app.getSharedPreferences("AdData", 0).edit().putString("0", page("<p>ad</p>").toURI().toString()).commit();
		AdSpace space = new AdSpace(app);
		init().loadSpace(space);
		// Runs what is already queued, then waits up to five seconds (100 x 50 ms) until the pool
		// posts the fetched ad, leaving that post queued.
		shadowOf(Looper.getMainLooper()).idle();
		for (int i = 0; i < 100 && shadowOf(Looper.getMainLooper()).isIdle(); i++)
			Thread.sleep(50);
		// Destroys while the post is still pending; idling afterwards must still put the page into
		// the space's flipper.
		AdLoader.destroy();
		shadowOf(Looper.getMainLooper()).idle();
		WebView ad = (WebView) AdSpace.getFlipper(space).getChildAt(0);
		assertEquals("<p>ad</p>", shadowOf(ad).getLastLoadDataWithBaseURL().data);
	}

	@Test
	public void touchReportsTheShownAdUnlessTouchIsOff() throws Exception {
		AdSpace space = showSavedAd();
		WebView ad = (WebView) AdSpace.getFlipper(space).getChildAt(0);
		// With touch off, a touch leaves the report pending and adds no overlay; with it on, the
		// touch clears reportPending and adds an overlay whose first child is a progress bar.
		space.touchDisabled = true;
		touch(ad);
		assertTrue(space.reportPending);
		assertEquals(0, ad.getChildCount());
		space.touchDisabled = false;
		touch(ad);
		assertFalse(space.reportPending);
		assertTrue(((ViewGroup) ad.getChildAt(0)).getChildAt(0) instanceof ProgressBar);
	}

	private AdLoader init() {
		AdLoader.init(app, "");
		return AdLoader.getInstance();
	}

	private File page(String body) throws Exception {
		File page = new File(app.getFilesDir(), "ad.html");
		Files.writeString(page.toPath(), body);
		return page;
	}

	private AdSpace showSavedAd() throws Exception {
		app.getSharedPreferences("AdData", 0).edit().putString("0", page("<p>ad</p>").toURI().toString()).commit();
		AdSpace space = new AdSpace(app);
		init().loadSpace(space);
		// Polls up to 100 times, 50 ms apart, idling the main looper each time so the posted view
		// can be added; on timeout the space comes back with an empty flipper.
		for (int i = 0; i < 100 && AdSpace.getFlipper(space).getChildCount() == 0; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(50);
		}
		return space;
	}

	private static void touch(View view) {
		// Only ACTION_DOWN at (10, 10) is sent; no ACTION_UP follows.
		long now = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
	}

	private static String read(InputStream stream) throws Exception {
		try (stream) {
			return new String(stream.readAllBytes(), "UTF-8");
		}
	}
}
