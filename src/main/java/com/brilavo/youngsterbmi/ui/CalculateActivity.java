/*
 * Collects a child's gender, age, height and weight, checks them, and starts ResultActivity with
 * the values as extras. onCreate binds the views through initViews and then registers listeners.
 * The gender radio listener and the reset and calculate buttons all work on the shared gender
 * field. Calculate stops at the first failing check: gender chosen, each field non-empty, then age
 * 7 to 17, height 1 to 300 and weight above 0 up to 300. Each failure shows one toast. The options
 * menu offers an about dialog and an exit through the application object.
 */
package com.brilavo.youngsterbmi.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.Toast;

import com.jalbenia.k.KAM;
import com.umeng.analytics.MobclickAgent;
import com.umeng.update.UmengUpdateAgent;
import com.brilavo.youngsterbmi.R;
import com.brilavo.youngsterbmi.YoungsterBmiMeasureApplication;
import com.brilavo.youngsterbmi.util.Eula;
import com.brilavo.youngsterbmi.util.Tools;

public class CalculateActivity extends Activity implements OnClickListener {

	private RadioGroup mRadioGroupGender;
	private RadioButton mRadioButtonMale;
	private RadioButton mRadioButtonFemale;
	/**
	 * 0 means no gender is chosen, 1 is male and 2 is female; calculate refuses to go on while it
	 * is 0.
	 */
	private int gender;
	private EditText mEditTextAge;
	/**
	 * Age, height and weight are rebuilt from the text on each calculate click and are not kept in
	 * step with edits.
	 */
	private int age;
	private EditText mEditTextHeight;
	private int height;
	private EditText mEditTextWeight;
	private float weight;
	private Button mButtonReset;
	private Button mButtonCalculate;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.calculate);
		// Registers this activity with the application singleton, the same object the exit menu
		// item calls.
		YoungsterBmiMeasureApplication.getInstance().addActivity(this);
		// Must run before the listeners below are set, because until then the view fields are
		// null.
		initViews();
		mRadioGroupGender
				.setOnCheckedChangeListener(new OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						// Any other id, such as -1 after clearCheck, leaves gender as it was, so
						// reset clears it itself.
						if (checkedId == mRadioButtonMale.getId()) {
							gender = 1;
						} else if (checkedId == mRadioButtonFemale.getId()) {
							gender = 2;
						}
					}
				});
		mButtonReset.setOnClickListener(this);
		mButtonCalculate.setOnClickListener(this);
		Eula.show(this);
		UmengUpdateAgent.update(this);
		KAM.getInstance().showKuguoSprite(this, 0);
		KAM.getInstance().setKuzaiPosition(false, 30);
		KAM.getInstance().setDefaultAppType(this, 0);
		KAM.getInstance().setCloseClearRAM(false);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Pairs with the MobclickAgent.onPause call so the analytics library sees each resume and
		// pause of this screen.
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	private void initViews() {
		mRadioGroupGender = (RadioGroup) findViewById(R.id.calculate_radiogroup_gender);
		mRadioButtonMale = (RadioButton) findViewById(R.id.calculate_radiobutton_male);
		mRadioButtonFemale = (RadioButton) findViewById(R.id.calculate_radiobutton_female);
		mEditTextAge = (EditText) findViewById(R.id.calculate_edittext_age);
		mEditTextHeight = (EditText) findViewById(R.id.calculate_edittext_height);
		mEditTextWeight = (EditText) findViewById(R.id.calculate_edittext_weight);
		mButtonReset = (Button) findViewById(R.id.calculate_button_reset);
		mButtonCalculate = (Button) findViewById(R.id.calculate_button_calculate);
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.calculate_button_reset:
			mRadioGroupGender.clearCheck();
			// clearCheck alone would leave the old gender, because the listener only ever sets 1
			// or 2.
			gender = 0;
			mEditTextAge.setText("");
			mEditTextHeight.setText("");
			mEditTextWeight.setText("");
			break;
		case R.id.calculate_button_calculate:
			// Trimming makes whitespace-only input count as empty and get the input hint rather
			// than a range error.
			String ageStr = mEditTextAge.getText().toString().trim();
			String heightStr = mEditTextHeight.getText().toString().trim();
			String weightStr = mEditTextWeight.getText().toString().trim();
			if (gender == 0) {
				Tools.displayToast(this, getString(R.string.gender_select_hint),
						Toast.LENGTH_SHORT);
			} else if (ageStr.equals("")) {
				Tools.displayToast(this, getString(R.string.age_input_hint),
						Toast.LENGTH_SHORT);
			} else if (heightStr.equals("")) {
				Tools.displayToast(this, getString(R.string.height_input_hint),
						Toast.LENGTH_SHORT);
			} else if (weightStr.equals("")) {
				Tools.displayToast(this, getString(R.string.weight_input_hint),
						Toast.LENGTH_SHORT);
			} else {
				// Age and height must be whole numbers, while weight accepts decimals. A value that
				// does not parse, such as "150.5", stays 0 with those after it, so its range check
				// below shows its error.
				age = height = 0;
				weight = 0;
				try {
					age = Integer.parseInt(ageStr);
					height = Integer.parseInt(heightStr);
					weight = Float.parseFloat(weightStr);
				} catch (NumberFormatException e) {
				}
				// Bounds are inclusive: ages 7 and 17 pass and 6 fails. Input "abc" leaves every
				// value at 0, so only the age error shows.
				if (age < 7 || age > 17) {
					Tools.displayToast(this, getString(R.string.age_input_error),
							Toast.LENGTH_SHORT);
				} else if (height <= 0 || height > 300) {
					Tools.displayToast(this,
							getString(R.string.height_input_error),
							Toast.LENGTH_SHORT);
				} else if (weight <= 0 || weight > 300) {
					Tools.displayToast(this,
							getString(R.string.weight_input_error),
							Toast.LENGTH_SHORT);
				} else {
					Intent intent = new Intent();
					intent.setClass(this, ResultActivity.class);
					// Gender, age and height go as int extras and weight as a float, so a reader
					// needs matching keys and getter types.
					intent.putExtra("gender", gender);
					intent.putExtra("age", age);
					intent.putExtra("height", height);
					intent.putExtra("weight", weight);
					startActivity(intent);
					overridePendingTransition(android.R.anim.fade_in,
							android.R.anim.fade_out);
				}
			}
			break;
		default:
			break;
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// The ids Menu.FIRST and Menu.FIRST + 1 are matched in onOptionsItemSelected, so changing
		// one here means changing it there.
		menu.add(Menu.NONE, Menu.FIRST, Menu.FIRST,
				R.string.menu_about).setIcon(
				R.drawable.ic_menu_info_details);
		menu.add(Menu.NONE, Menu.FIRST + 1, Menu.FIRST + 1,
				R.string.menu_exit).setIcon(
				R.drawable.ic_menu_exit);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == Menu.FIRST) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle(R.string.about_title);
			builder.setMessage(R.string.about_message);
			builder.setPositiveButton(R.string.about_positive_button,
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
			AlertDialog alertDialog = builder.create();
			alertDialog.show();
		} else if (item.getItemId() == Menu.FIRST + 1) {
			YoungsterBmiMeasureApplication.getInstance().prepareExit(this);
		}
		// Returns true for every item, including ids this menu never added.
		return true;
	}

}
