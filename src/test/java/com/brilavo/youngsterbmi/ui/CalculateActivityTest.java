/*
 * Robolectric tests of the BMI input form. Each test builds a fresh CalculateActivity, fills the
 * radio buttons and three fields, and presses a button. It then reads the latest toast, the
 * started intent or the EULA dialog. getNextStartedActivity consumes what it returns, so each
 * check sees only activities started since the last read.
 */
package com.brilavo.youngsterbmi.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.widget.EditText;

import com.brilavo.youngsterbmi.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CalculateActivityTest {

	private CalculateActivity start() {
		return Robolectric.buildActivity(CalculateActivity.class).setup().get();
	}

	/**
	 * A gender of 0 clicks no radio button, so whatever gender an earlier call picked stays
	 * checked; the validation test relies on that.
	 */
	private void fill(Activity activity, int gender, String age, String height, String weight) {
		if (gender != 0) {
			activity.findViewById(gender).performClick();
		}
		((EditText) activity.findViewById(R.id.calculate_edittext_age)).setText(age);
		((EditText) activity.findViewById(R.id.calculate_edittext_height)).setText(height);
		((EditText) activity.findViewById(R.id.calculate_edittext_weight)).setText(weight);
		activity.findViewById(R.id.calculate_button_calculate).performClick();
	}

	/**
	 * Passes only when the toast shown last is the given message and no activity was started since
	 * the previous read.
	 */
	private void assertRefused(CalculateActivity activity, int message) {
		assertEquals(activity.getString(message), ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void calculateOpensTheResultWithTheForm() {
		CalculateActivity activity = start();
		fill(activity, R.id.calculate_radiobutton_female, "10", "140", "35.5");
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(ResultActivity.class.getName(), intent.getComponent().getClassName());
		// The female radio button travels as gender 2; age and height arrive as ints and weight as
		// a float, here 35.5.
		assertEquals(2, intent.getIntExtra("gender", 0));
		assertEquals(10, intent.getIntExtra("age", 0));
		assertEquals(140, intent.getIntExtra("height", 0));
		assertEquals(35.5f, intent.getFloatExtra("weight", 0), 0);
	}

	@Test
	public void validationShowsTheFirstProblemOnly() {
		CalculateActivity activity = start();
		fill(activity, 0, "10", "140", "35");
		assertRefused(activity, R.string.gender_select_hint);
		fill(activity, R.id.calculate_radiobutton_male, "", "", "");
		assertRefused(activity, R.string.age_input_hint);
		fill(activity, 0, "10", " ", "");
		assertRefused(activity, R.string.height_input_hint);
		fill(activity, 0, "10", "140", "");
		assertRefused(activity, R.string.weight_input_hint);
		// From here several fields are bad at once, and only the earliest in the order age,
		// height, weight is reported: 18 fails the age while 301 and 0 wait.
		fill(activity, 0, "18", "301", "0");
		assertRefused(activity, R.string.age_input_error);
		fill(activity, 0, "7", "301", "0");
		assertRefused(activity, R.string.height_input_error);
		// Ages 7 and 17 and a height of 300 pass, so the weight of 0 is the one refused.
		fill(activity, 0, "17", "300", "0");
		assertRefused(activity, R.string.weight_input_error);
		// A height with a fraction and a weight of just a dot are refused as errors, not as
		// missing input.
		fill(activity, 0, "10", "140.5", "35");
		assertRefused(activity, R.string.height_input_error);
		fill(activity, 0, "10", "140", ".");
		assertRefused(activity, R.string.weight_input_error);
		// Edge values that are still accepted: age 17, height 1 and weight 300 start the result
		// screen.
		fill(activity, 0, "17", "1", "300");
		assertTrue(shadowOf(activity).getNextStartedActivity() != null);
	}

	@Test
	public void resetClearsTheForm() {
		CalculateActivity activity = start();
		fill(activity, R.id.calculate_radiobutton_male, "10", "140", "35");
		// Drains the intent started above so the refusal check at the end sees none.
		shadowOf(activity).getNextStartedActivity();
		activity.findViewById(R.id.calculate_button_reset).performClick();
		assertEquals("", ((EditText) activity.findViewById(R.id.calculate_edittext_age)).getText().toString());
		assertEquals("", ((EditText) activity.findViewById(R.id.calculate_edittext_weight)).getText().toString());
		fill(activity, 0, "10", "140", "35");
		assertRefused(activity, R.string.gender_select_hint);
	}

	@Test
	public void eulaAgreeIsRememberedAndDisagreeCloses() {
		CalculateActivity first = start();
		AlertDialog eula = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(first.getString(R.string.eula_title), shadowOf(eula).getTitle());
		eula.findViewById(R.id.button_agree).performClick();
		assertFalse(eula.isShowing());
		assertFalse(first.isFinishing());
		start();
		// No new dialog appears on the second start because the agreement was stored in the "eula"
		// preferences; commit() writes synchronously, so clearing them makes the next start ask
		// again.
		assertEquals(eula, ShadowAlertDialog.getLatestAlertDialog());

		first.getSharedPreferences("eula", Activity.MODE_PRIVATE).edit().clear().commit();
		CalculateActivity refused = start();
		ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.button_disagree).performClick();
		assertTrue(refused.isFinishing());
	}
}
