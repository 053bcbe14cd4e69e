/*
 * Plays a scripted session against the app under Robolectric. It prepares the device, starts
 * CalculateActivity and applies each step of the steps property to the top screen. After each step
 * it runs the main looper, follows any screens the step started or finished through a stack of
 * activity controllers, then prints the screen, any new toast and the open dialog, and saves a PNG
 * of the window.
 */
package com.brilavo.youngsterbmi;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.brilavo.youngsterbmi.ui.CalculateActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayDeque;
import java.util.Deque;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Starts the app as a phone would and plays the user's steps from -Dsteps, e.g.
 * "agree;male;age=10;height=140;weight=35;calculate;menu=about;ok;back;reset;menu=exit".
 * Steps: start, agree, disagree, male, female, age=, height=, weight=, reset, calculate,
 * menu=about|exit, ok (closes the about dialog), back, tap=X,Y and drag=X,Y,DX,DY (a finger at
 * pixel X,Y of the screen, moved by DX,DY). After each step it prints the screen, the
 * new toast and the open dialog, and saves a PNG under target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Launch {

	/**
	 * Started screens, newest at the head, which push, peek and pop all work on.
	 */
	private final Deque<ActivityController<? extends Activity>> screens = new ArrayDeque<ActivityController<? extends Activity>>();
	/**
	 * The number of toasts already printed, so that show reports only toasts that appeared since
	 * the last step.
	 */
	private int toasts;
	private int shots;

	@Test
	public void run() throws Exception {
		// Runs before the first activity is created, so the app starts with the granted
		// permissions and the connected Wi-Fi.
		Phone.prepare();
		new File("target/screens").mkdirs();
		play("start");
		// Blank steps are skipped, so an unset property or a trailing ; plays only start.
		String[] steps = System.getProperty("steps", "").split(";");
		for (int i = 0; i < steps.length; i++) {
			if (!steps[i].trim().isEmpty()) {
				play(steps[i].trim());
			}
		}
	}

	private void play(String step) throws Exception {
		// Splits at the first = only, so kv[1] exists only for steps that contain an =.
		String[] kv = step.split("=", 2);
		Activity activity = screens.isEmpty() ? null : screens.peek().get();
		Dialog dialog = ShadowDialog.getLatestDialog();
		switch (kv[0]) {
		case "start":
			screens.push(Robolectric.buildActivity(CalculateActivity.class).setup());
			break;
		case "agree":
		case "disagree":
			dialog.findViewById(id("button_" + kv[0])).performClick();
			break;
		case "ok":
			((AlertDialog) dialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
			break;
		case "male":
		case "female":
			activity.findViewById(id("calculate_radiobutton_" + kv[0])).performClick();
			break;
		case "age":
		case "height":
		case "weight":
			((EditText) activity.findViewById(id("calculate_edittext_" + kv[0]))).setText(kv[1]);
			break;
		case "reset":
		case "calculate":
			activity.findViewById(id("calculate_button_" + kv[0])).performClick();
			break;
		case "menu":
			// The menu is built afresh and filled by the activity itself. The item whose title
			// equals the string resource menu_<name> is then selected, so the step goes by the
			// visible title rather than by an item id.
			RoboMenu menu = new RoboMenu(activity);
			activity.onCreateOptionsMenu(menu);
			String title = activity.getString(activity.getResources().getIdentifier("menu_" + kv[1], "string", activity.getPackageName()));
			for (int i = 0; i < menu.size(); i++) {
				MenuItem item = menu.getItem(i);
				if (title.equals(item.getTitle().toString())) {
					activity.onOptionsItemSelected(item);
				}
			}
			break;
		case "back":
			activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
			activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
			break;
		case "tap":
		case "drag":
			// Appending ,0,0 gives a tap no movement, so tap=100,200 becomes 100,200,0,0. A drag's
			// own four numbers come first, and the extra ones are ignored.
			String[] p = (kv[1] + ",0,0").split(",");
			float x = Float.parseFloat(p[0]), y = Float.parseFloat(p[1]);
			float dx = Float.parseFloat(p[2]), dy = Float.parseFloat(p[3]);
			touch(activity, MotionEvent.ACTION_DOWN, x, y);
			// Ten equal moves, then the up at the end point, so gesture detectors see a steady
			// drag; drag=100,200,-50,0 moves x by -5 each time.
			for (int i = 1; i <= 10; i++) {
				touch(activity, MotionEvent.ACTION_MOVE, x + dx * i / 10, y + dy * i / 10);
			}
			touch(activity, MotionEvent.ACTION_UP, x + dx, y + dy);
			break;
		default:
			throw new IllegalArgumentException("unknown step: " + step);
		}
		shadowOf(Looper.getMainLooper()).idle();
		follow(activity);
		show(step);
	}

	private static void touch(Activity activity, int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
		activity.dispatchTouchEvent(event);
		event.recycle();
	}

	private static int id(String name) throws Exception {
		// Reads the static field of the generated R.id class by reflection; an unknown name throws
		// NoSuchFieldException.
		return R.id.class.getField(name).getInt(null);
	}

	/** Opens the screen that the last step started, and drops the screens that finished. */
	private void follow(Activity activity) throws Exception {
		// getNextStartedActivity consumes the intent, so each started screen is opened only once.
		Intent next = activity == null ? null : shadowOf(activity).getNextStartedActivity();
		if (next != null) {
			// The covered screen is paused and stopped before the new one is set up, as when one
			// screen opens over another. The new screen gets the same intent.
			screens.peek().pause();
			screens.peek().stop();
			screens.push(Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup());
		}
		boolean dropped = false;
		// Pops every finishing screen from the top, so an exit that finished several screens
		// closes them all; the screen revealed below is restarted and resumed.
		while (!screens.isEmpty() && screens.peek().get().isFinishing()) {
			screens.pop().pause().stop().destroy();
			dropped = true;
		}
		if (dropped && !screens.isEmpty()) {
			screens.peek().restart().resume();
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	private void show(String step) throws Exception {
		Activity activity = screens.isEmpty() ? null : screens.peek().get();
		System.out.println("== " + step);
		System.out.println("screen: " + (activity == null ? "(app closed)" : activity.getClass().getSimpleName()));
		if (ShadowToast.shownToastCount() > toasts) {
			toasts = ShadowToast.shownToastCount();
			System.out.println("toast:  " + ShadowToast.getTextOfLatestToast());
		}
		Dialog dialog = ShadowDialog.getLatestDialog();
		boolean showing = activity != null && dialog != null && dialog.isShowing();
		if (showing) {
			// Only the licence dialog has this text view. For it, just the first line of the text
			// is printed; for any other dialog, the AlertDialog message is printed.
			TextView eula = (TextView) dialog.findViewById(R.id.textview_eula);
			System.out.println("dialog: " + shadowOf((AlertDialog) dialog).getTitle() + " / "
					+ (eula != null ? eula.getText().toString().split("\n")[0] + " ..." : shadowOf((AlertDialog) dialog).getMessage()));
		}
		if (activity == null) {
			return;
		}
		View decor = activity.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		decor.draw(canvas);
		// The dialog has its own window, so it is drawn separately, centred over the screen image.
		if (showing) {
			View top = dialog.getWindow().getDecorView();
			canvas.translate((decor.getWidth() - top.getWidth()) / 2f, (decor.getHeight() - top.getHeight()) / 2f);
			top.draw(canvas);
		}
		// Characters other than letters, digits and = become _, so tap=10,20 taken as the fifth
		// shot is saved as 05-tap=10_20.png.
		File png = new File("target/screens", String.format("%02d-%s.png", ++shots, step.replaceAll("[^A-Za-z0-9=]", "_")));
		FileOutputStream out = new FileOutputStream(png);
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("png:    " + png);
	}

}
