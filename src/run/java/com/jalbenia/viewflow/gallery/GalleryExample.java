/*
 * Runs the two widgets under Robolectric and prints what each shows. First comes an ImageGallery
 * of three blank bitmaps. Then comes a four-page ViewFlow that is selected, swiped both ways,
 * tapped and finally given a new first page. Each widget is set as the activity's content and the
 * main looper is run before anything is read.
 */
package com.jalbenia.viewflow.gallery;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * The viewflow gallery at work: an ImageGallery of three bitmaps, and a ViewFlow of text pages
 * that is selected, swiped, clicked and given new data. Run: mvn -q test -Dtest=GalleryExample
 */
@RunWith(RobolectricTestRunner.class)
public class GalleryExample {

	/** An adapter whose items are its views, as ViewFlowDataObserver finds the current one. */
	static class Pages extends BaseAdapter {
		/**
		 * getView returns these same TextView objects every time, so the flow shows these exact
		 * instances and a change to the list changes its pages.
		 */
		final List<View> views = new ArrayList<>();

		Pages(Activity activity, String... texts) {
			for (String text : texts) {
				TextView page = new TextView(activity);
				page.setText(text);
				views.add(page);
			}
		}

		@Override public int getCount() { return views.size(); }
		@Override public Object getItem(int i) { return views.get(i); }
		@Override public long getItemId(int i) { return i; }
		/**
		 * The recycled view is ignored; each position maps to its own stored view.
		 */
		@Override public View getView(int i, View recycled, ViewGroup parent) { return views.get(i); }
	}

	/** Keeps what a ViewSwitchListener hears. */
	static class Heard implements ViewSwitchListener {
		final List<String> events = new ArrayList<>();

		@Override public void onItemSelected(int position) { events.add("selected " + position); }
		@Override public void onItemClicked(View v, int position) {
			events.add("clicked " + position + " " + ((TextView) v).getText());
		}
	}

	static void show(Activity activity, View view) {
		activity.setContentView(view);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Drags across v: direction 1 to the next page, -1 to the previous, 0 is a tap. */
	static void swipe(View v, int direction) {
		// Start and end mirror each other about the centre, 10px in from the edges. On a 480px
		// view, direction 1 drags from 470 to 10, -1 from 10 to 470, and 0 stays at 240.
		float from = v.getWidth() / 2 + direction * (v.getWidth() / 2 - 10), to = v.getWidth() - from;
		long t = SystemClock.uptimeMillis();
		int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
		for (int i = 0; i < 4; i++) {
			// The four events sit at the start, halfway, the end and the end again, each 20ms
			// after the one before.
			float x = from + (to - from) * Math.min(i, 2) / 2;
			MotionEvent e = MotionEvent.obtain(t, t + 20 * i, actions[i], x, 20, 0);
			v.dispatchTouchEvent(e);
			e.recycle();
		}
	}

	/** Shows an ImageGallery of three new bitmaps, which it adds to images. */
	static ImageGallery showGallery(Activity activity, int imageSize, List<Bitmap> images) {
		for (int i = 0; i < 3; i++) {
			// The bitmaps are 30x30 and blank; the printout tells them apart only by their index
			// in images.
			images.add(Bitmap.createBitmap(30, 30, Bitmap.Config.ARGB_8888));
		}
		ImageGallery gallery = new ImageGallery(activity, imageSize);
		gallery.setImages(images);
		show(activity, gallery);
		return gallery;
	}

	static String shown(ViewFlow flow) {
		// Casts the selected child to TextView, so this needs a non-empty ViewFlow of Pages.
		return "item " + flow.currentAdapterIndex + " \"" + ((TextView) flow.getSelectedView()).getText() + "\"";
	}

	@Test
	public void run() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		List<Bitmap> images = new ArrayList<>();
		ImageGallery gallery = showGallery(activity, 60, images);
		System.out.println("1. ImageGallery (imageSize 60) given 3 bitmaps shows:");
		for (int i = 0; i < gallery.getChildCount(); i++) {
			ImageView image = (ImageView) gallery.getChildAt(i);
			System.out.println("   image view " + image.getWidth() + "x" + image.getHeight() + " with bitmap #"
					+ images.indexOf(((BitmapDrawable) image.getDrawable()).getBitmap()));
		}

		Pages pages = new Pages(activity, "A", "B", "C", "D");
		ViewFlow flow = new ViewFlow(activity);
		Heard heard = new Heard();
		flow.setOnViewSwitchListener(heard);
		flow.setAdapter(pages);
		show(activity, flow);
		System.out.println("2. ViewFlow of pages A-D shows " + shown(flow));
		// From item 0, this rebuilds around item 2, and the listener hears "selected 2".
		flow.setSelection(2);
		System.out.println("   setSelection(2): " + shown(flow));
		swipe(flow, 1);
		System.out.println("   swipe to next: " + shown(flow));
		swipe(flow, -1);
		swipe(flow, -1);
		System.out.println("   two swipes back: " + shown(flow));
		// Direction 0 keeps the finger in place, so the detector sees a tap and the listener
		// records the current position with its text.
		swipe(flow, 0);
		System.out.println("   tap; the listener heard " + heard.events);

		TextView page = new TextView(activity);
		page.setText("new");
		// The list is changed directly, and only notifyDataSetChanged tells the flow, through the
		// observer that setAdapter registered.
		pages.views.add(0, page);
		pages.notifyDataSetChanged();
		System.out.println("3. page \"new\" put first, data changed: " + shown(flow) + " of " + pages.getCount());
	}
}
