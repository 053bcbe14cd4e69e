/*
 * Robolectric tests of the BMI result screen. result() hands ResultActivity the same extras the
 * form sends. Each test then reads the toast with the computed index, the chart view, the back key
 * or the options menu.
 */
package com.brilavo.youngsterbmi.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.Menu;
import android.widget.LinearLayout;

import com.brilavo.youngsterbmi.R;
import com.brilavo.youngsterbmi.util.Arith;

import org.achartengine.GraphicalView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ResultActivityTest {

	private ResultActivity result(int gender, int age, int height, float weight) {
		Intent intent = new Intent().putExtra("gender", gender).putExtra("age", age)
				.putExtra("height", height).putExtra("weight", weight);
		return Robolectric.buildActivity(ResultActivity.class, intent).setup().get();
	}

	/**
	 * Lets the activity fill a fresh RoboMenu first, so the item looked up by id exists before it
	 * is dispatched.
	 */
	private void select(Activity activity, int id) {
		RoboMenu menu = new RoboMenu(activity);
		activity.onCreateOptionsMenu(menu);
		activity.onOptionsItemSelected(menu.findItem(id));
	}

	@Test
	public void showsTheRoundedBmiAndTheChart() {
		// 35 kg over 1.40 m squared is 35 / 1.96 = 17.857..., shown rounded to two places as
		// 17.86.
		ResultActivity activity = result(1, 10, 140, 35);
		assertEquals("您的体质指数：17.86，在正常范围内，应加强锻炼，注意保持！", ShadowToast.getTextOfLatestToast());
		LinearLayout chart = (LinearLayout) activity.findViewById(R.id.result_linearlayout_chart);
		assertTrue(chart.getChildAt(0) instanceof GraphicalView);
	}

	@Test
	public void theCutoffCountsAsOverweightForEachGender() {
		// At a height of 100 cm the index equals the weight, so each pair pins a cutoff. For
		// gender 1 at age 10, 19.6 already counts as overweight and 19.59 does not; for gender 2
		// the line is 20.0.
		result(1, 10, 100, 19.6f);
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("您的体质指数：19.6，超重了"));
		result(1, 10, 100, 19.59f);
		assertTrue(ShadowToast.getTextOfLatestToast().contains("正常"));
		result(2, 10, 100, 20.0f);
		assertTrue(ShadowToast.getTextOfLatestToast().contains("超重了"));
		result(2, 10, 100, 19.99f);
		assertTrue(ShadowToast.getTextOfLatestToast().contains("正常"));
		// The half-way case 17.855 must round up.
		assertEquals(17.86, Arith.round(17.855, 2), 0);
	}

	@Test
	public void backReturnsToTheForm() {
		ResultActivity activity = result(2, 8, 130, 30);
		assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertTrue(activity.isFinishing());
	}

	@Test
	public void menuAboutOnBothScreensAndExitClosesEveryScreen() {
		CalculateActivity form = Robolectric.buildActivity(CalculateActivity.class).setup().get();
		ResultActivity activity = result(1, 12, 150, 40);
		// Menu.FIRST opens the about dialog and Menu.FIRST + 1 exits; exit from the result screen
		// also finishes the form built earlier.
		select(form, Menu.FIRST);
		AlertDialog about = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(form.getString(R.string.about_title), shadowOf(about).getTitle());
		assertEquals(form.getString(R.string.about_message), shadowOf(about).getMessage());
		select(activity, Menu.FIRST);
		// The result screen shows its own about dialog rather than reusing the form's.
		assertTrue(ShadowAlertDialog.getLatestAlertDialog() != about);
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
		select(activity, Menu.FIRST + 1);
		assertTrue(form.isFinishing());
		assertTrue(activity.isFinishing());
	}
}
