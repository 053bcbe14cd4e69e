/*
 * Robolectric tests of ViewFlow paging over three pages, A, B and C, using GalleryExample's
 * helpers to show, swipe and record listener events in heard.
 */
package com.jalbenia.viewflow.gallery;

import static com.jalbenia.viewflow.gallery.GalleryExample.*;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ViewFlowGalleryTest {

	private Activity activity;
	private Pages pages;
	private ViewFlow flow;
	private final Heard heard = new Heard();

	@Before
	public void setUp() {
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		pages = new Pages(activity, "A", "B", "C");
		flow = new ViewFlow(activity);
		flow.setOnViewSwitchListener(heard);
		flow.setAdapter(pages);
	}

	/**
	 * Idles the main looper so pending scrolling finishes, then checks the selected page's text
	 * and that the scroll offset rests exactly on that page's left edge.
	 */
	private void assertShows(String text) {
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(text, ((TextView) flow.getSelectedView()).getText().toString());
		assertEquals(flow.getScrollX(), flow.getSelectedView().getLeft());
	}

	@Test
	public void galleryShowsEachBitmapAtImageSize() {
		List<Bitmap> images = new ArrayList<>();
		// The test expects showGallery to fill the empty list, so it can compare the very Bitmap
		// objects each ImageView holds.
		ImageGallery gallery = showGallery(activity, 50, images);
		assertEquals(3, gallery.getChildCount());
		for (int i = 0; i < 3; i++) {
			ImageView image = (ImageView) gallery.getChildAt(i);
			assertEquals(50, image.getWidth());
			assertSame(images.get(i), ((BitmapDrawable) image.getDrawable()).getBitmap());
		}
	}

	@Test
	public void selectionSwipeAndClickReachTheListener() {
		flow.setSelection(1);
		show(activity, flow);
		assertShows("B");
		swipe(flow, 1);
		assertEquals(2, flow.currentAdapterIndex);
		// A swipe of 0 counts as a click on page 2, so the selection, the swipe and the click each
		// reach the listener in order.
		swipe(flow, 0);
		assertEquals(asList("selected 1", "selected 2", "clicked 2 C"), heard.events);
	}

	@Test
	public void swipeStopsAtTheEnds() {
		show(activity, flow);
		// Swiping past either end keeps the page and reports nothing; only the setSelection(2)
		// call is heard.
		swipe(flow, -1);
		assertShows("A");
		flow.setSelection(2);
		swipe(flow, 1);
		assertShows("C");
		assertEquals(asList("selected 2"), heard.events);
	}

	@Test
	public void dataChangeKeepsTheCurrentItem() {
		show(activity, flow);
		// Moves C to the front, giving C, A, B; the flow follows A to index 1 instead of keeping
		// index 0.
		pages.views.add(0, pages.views.remove(2));
		pages.notifyDataSetChanged();
		assertEquals(1, flow.currentAdapterIndex);
		assertShows("A");
	}
}
