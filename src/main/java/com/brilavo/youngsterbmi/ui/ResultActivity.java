/*
 * Computes a child's body mass index from the gender, age, height and weight passed in the
 * launching Intent, then shows it on a chart and in a toast. onCreate does everything in order: it
 * records display density, inflates the layout, finds the chart container, reads the extras, and
 * calculates and rounds the BMI. It then hands the values to MeasureChart and compares the BMI
 * with a cut-off chosen by gender and age. The remaining methods handle analytics on resume and
 * pause, an About/Exit options menu, and the Back key.
 */
package com.brilavo.youngsterbmi.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.brilavo.youngsterbmi.R;
import com.brilavo.youngsterbmi.YoungsterBmiMeasureApplication;
import com.brilavo.youngsterbmi.chart.MeasureChart;
import com.brilavo.youngsterbmi.util.Arith;
import com.brilavo.youngsterbmi.util.Tools;

public class ResultActivity extends Activity{
	
	private Context 		context;
	private Intent 			intent;
	
	private MeasureChart 	mMeasureChart;
	
	private LinearLayout 	mLinearLayout;
	private View 			view;
	
	private int gender; 		//性别
	private int age; 			//年龄
	private int height; 		//身高
	private float weight; 		//体重
	
	private double bmi;
	
	/**
	 * Public statics, overwritten from the display metrics on every onCreate, so other code can
	 * read them without a reference to this activity.
	 */
	public static float scale;
	public static float fontScale;
	
	/**
	 * Menu.FIRST and Menu.FIRST + 1 give the two options distinct ids, which onOptionsItemSelected
	 * compares against.
	 */
	private static final int MENU_ABOUT_ID = Menu.FIRST;
	private static final int MENU_EXIT_ID = Menu.FIRST + 1;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		DisplayMetrics dm = new DisplayMetrics(); 
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		scale = dm.density;
		fontScale = dm.scaledDensity;

		// Android requires the no-title feature to be requested before setContentView, so these
		// two lines must stay in this order.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.result);	
		// 把Activity添加到 Application 中
		YoungsterBmiMeasureApplication.getInstance().addActivity(this);
		// Must run after setContentView, because it looks up the chart container in the inflated
		// layout, and before initChart, which adds to that container.
		initViews();
		
		intent = getIntent();	
		context = this;
		
		mMeasureChart = new MeasureChart();
		
		// A missing extra defaults to 0, which matches neither gender branch nor any age branch
		// below, so no toast is shown.
		gender = intent.getIntExtra("gender", 0);
		age = intent.getIntExtra("age", 0);
		height = intent.getIntExtra("height", 0);
		weight = intent.getFloatExtra("weight", 0);
		
		Log.i("YoungsterBmiMeasure", "gender: "+gender
				+"  age: "+age
				+"  height: "+height
				+"  weight: "+weight);
		
		// Height arrives in centimetres and is converted to metres before squaring; for example 40
		// kg at 140 cm gives 40 / (1.4 * 1.4) = 20.408... A height of 0 makes the divisor 0.0,
		// giving Infinity for positive weight or NaN when weight is also 0.
		bmi = weight / ((height / 100.0) * (height / 100.0));
		// The value passed to Arith.round here, with a scale argument of 2, is the one charted and
		// shown in the toast text.
		bmi = Arith.round(bmi, 2);
		
		// Runs after bmi is computed, and after context and mMeasureChart are assigned, since
		// initChart reads all three.
		initChart();
		
		// Gender 1 uses the boy cut-offs and gender 2 the girl cut-offs. Each age from 7 to 17 has
		// one threshold; outside that range, or for any other gender, the chart is still drawn but
		// no toast appears.
		if (gender == 1) {	// Boy
			if (age == 7) {
				// The comparison is inclusive, so a BMI exactly at the cut-off gets the overweight
				// message. For the 20.41 example, a boy aged 10 (cut-off 19.6) is over, while a
				// boy aged 12 (21.0) is in the normal range. An Infinity BMI takes the overweight
				// branch, and NaN falls to the else branch because any comparison with NaN is
				// false.
				if (bmi >= 17.4) {
					Tools.displayToast(ResultActivity.this,
							"您的体质指数：" + bmi + "，超重了，应适当减肥，增强体育锻炼！",
							Toast.LENGTH_LONG);
				} else {
					Tools.displayToast(ResultActivity.this,
							"您的体质指数：" + bmi + "，在正常范围内，应加强锻炼，注意保持！",
							Toast.LENGTH_LONG);
				}
			} else if (age == 8) {
				if (bmi >= 18.1) {
					Tools.displayToast(ResultActivity.this,
							"您的体质指数：" + bmi + "，超重了，应适当减肥，增强体育锻炼！",
							Toast.LENGTH_LONG);
				} else {
					Tools.displayToast(ResultActivity.this,
							"您的体质指数：" + bmi + "，在正常范围内，应加强锻炼，注意保持！",
							Toast.LENGTH_LONG);
				}
			} else if (age == 9) {
				if (bmi >= 18.9) {
					Tools.displayToast(ResultActivity.this,
							"您的体质指数：" + bmi + "，超重了，应适当减肥，增强体育锻炼！",
							Toast.LENGTH_LONG);
				} else {
					Tools.displayToast(ResultActivity.this,
							"您的体质指数：" + bmi + "，在正常范围内，应加强锻炼，注意保持！",
							Toast.LENGTH_LONG);
				}
			} else if (age == 10) {
				if (bmi >= 19.6) {
					Tools.displayToast(ResultActivity.this,
							"您的体质指数：" + bmi + "，超重了，应适当减肥，增强体育锻炼！",
							Toast.LENGTH_LONG);
				} else {
					Tools.displayToast(ResultActivity.this,
							"您的体质指数：" + bmi + "，在正常范围内，应加强锻炼，注意保持！",
							Toast.LENGTH_LONG);
				}
			} else if (age == 11) {
				if (bmi >= 20.3) {
					Tools.displayToast(ResultActivity.this,
							"您的体质指数：" + bmi + "，超重了，应适当减肥，增强体育锻炼！",
							Toast.LENGTH_LONG);
				} else {
					Tools.displayToast(ResultActivity.this,
							"您的体质指数：" + bmi + "，在正常范围内，应加强锻炼，注意保持！",
							Toast.LENGTH_LONG);
				}
			} else if (age == 12) {
				if (bmi >= 21.0) {
					Tools.displayToast(ResultActivity.this,
							"您的体质指数：" + bmi + "，超重了，应适当减肥，增强体育锻炼！",
							Toast.LENGTH_LONG);
				} else {
					Tools.displayToast(ResultActivity.this,
							"您的体质指数：" + bmi + "，在正常范围内，应加强锻炼，注意保持！",
							Toast.LENGTH_LONG);
				}
			} else if (age == 13) {
				if (bmi >= 21.9) {
					Tools.displayToast(ResultActivity.this,
							"您的体质指数：" + bmi + "，超重了，应适当减肥，增强体育锻炼！",
							Toast.LENGTH_LONG);
				} else {
					Tools.displayToast(ResultActivity.this,
							"您的体质指数：" + bmi + "，在正常范围内，应加强锻炼，注意保持！",
							Toast.LENGTH_LONG);
				}
			} else if (age == 14) {
				if (bmi >= 22.6) {
					Tools.displayToast(ResultActivity.this,
							"您的体质指数：" + bmi + "，超重了，应适当减肥，增强体育锻炼！",
							Toast.LENGTH_LONG);
				} else {
					Tools.displayToast(ResultActivity.this,
							"您的体质指数：" + bmi + "，在正常范围内，应加强锻炼，注意保持！",
							Toast.LENGTH_LONG);
				}
			} else if (age == 15) {
				if (bmi >= 23.1) {
					Tools.displayToast(ResultActivity.this,
							"您的体质指数：" + bmi + "，超重了，应适当减肥，增强体育锻炼！",
							Toast.LENGTH_LONG);
				} else {
					Tools.displayToast(ResultActivity.this,
							"您的体质指数：" + bmi + "，在正常范围内，应加强锻炼，注意保持！",
							Toast.LENGTH_LONG);
				}
			} else if (age == 16) {
				if (bmi >= 23.5) {
					Tools.displayToast(ResultActivity.this,
							"您的体质指数：" + bmi + "，超重了，应适当减肥，增强体育锻炼！",
							Toast.LENGTH_LONG);
				} else {
					Tools.displayToast(ResultActivity.this,
							"您的体质指数：" + bmi + "，在正常范围内，应加强锻炼，注意保持！",
							Toast.LENGTH_LONG);
				}
			} else if (age == 17) {
				if (bmi >= 23.8) {
					Tools.displayToast(ResultActivity.this,
							"您的体质指数：" + bmi + "，超重了，应适当减肥，增强体育锻炼！",
							Toast.LENGTH_LONG);
				} else {
					Tools.displayToast(ResultActivity.this,
							"您的体质指数：" + bmi + "，在正常范围内，应加强锻炼，注意保持！",
							Toast.LENGTH_LONG);
				}
			} 
		} else if (gender == 2) {	//Girl
			// Same structure as the boy branch with a separate table of cut-offs. Some ages share
			// the boy value (8 and 17), while the rest differ slightly; the 20.41 example is over
			// for a girl aged 10 (20.0) but under for a girl aged 11 (21.1).
			if (age == 7) {
				if (bmi >= 17.2) {
					Tools.displayToast(ResultActivity.this,
							"您的体质指数：" + bmi + "，超重了，应适当减肥，增强体育锻炼！",
							Toast.LENGTH_LONG);
				} else {
					Tools.displayToast(ResultActivity.this,
							"您的体质指数：" + bmi + "，在正常范围内，应加强锻炼，注意保持！",
							Toast.LENGTH_LONG);
				}
			} else if (age == 8) {
				if (bmi >= 18.1) {
					Tools.displayToast(ResultActivity.this,
							"您的体质指数：" + bmi + "，超重了，应适当减肥，增强体育锻炼！",
							Toast.LENGTH_LONG);
				} else {
					Tools.displayToast(ResultActivity.this,
							"您的体质指数：" + bmi + "，在正常范围内，应加强锻炼，注意保持！",
							Toast.LENGTH_LONG);
				}
			} else if (age == 9) {
				if (bmi >= 19.0) {
					Tools.displayToast(ResultActivity.this,
							"您的体质指数：" + bmi + "，超重了，应适当减肥，增强体育锻炼！",
							Toast.LENGTH_LONG);
				} else {
					Tools.displayToast(ResultActivity.this,
							"您的体质指数：" + bmi + "，在正常范围内，应加强锻炼，注意保持！",
							Toast.LENGTH_LONG);
				}
			} else if (age == 10) {
				if (bmi >= 20.0) {
					Tools.displayToast(ResultActivity.this,
							"您的体质指数：" + bmi + "，超重了，应适当减肥，增强体育锻炼！",
							Toast.LENGTH_LONG);
				} else {
					Tools.displayToast(ResultActivity.this,
							"您的体质指数：" + bmi + "，在正常范围内，应加强锻炼，注意保持！",
							Toast.LENGTH_LONG);
				}
			} else if (age == 11) {
				if (bmi >= 21.1) {
					Tools.displayToast(ResultActivity.this,
							"您的体质指数：" + bmi + "，超重了，应适当减肥，增强体育锻炼！",
							Toast.LENGTH_LONG);
				} else {
					Tools.displayToast(ResultActivity.this,
							"您的体质指数：" + bmi + "，在正常范围内，应加强锻炼，注意保持！",
							Toast.LENGTH_LONG);
				}
			} else if (age == 12) {
				if (bmi >= 21.9) {
					Tools.displayToast(ResultActivity.this,
							"您的体质指数：" + bmi + "，超重了，应适当减肥，增强体育锻炼！",
							Toast.LENGTH_LONG);
				} else {
					Tools.displayToast(ResultActivity.this,
							"您的体质指数：" + bmi + "，在正常范围内，应加强锻炼，注意保持！",
							Toast.LENGTH_LONG);
				}
			} else if (age == 13) {
				if (bmi >= 22.6) {
					Tools.displayToast(ResultActivity.this,
							"您的体质指数：" + bmi + "，超重了，应适当减肥，增强体育锻炼！",
							Toast.LENGTH_LONG);
				} else {
					Tools.displayToast(ResultActivity.this,
							"您的体质指数：" + bmi + "，在正常范围内，应加强锻炼，注意保持！",
							Toast.LENGTH_LONG);
				}
			} else if (age == 14) {
				if (bmi >= 23.0) {
					Tools.displayToast(ResultActivity.this,
							"您的体质指数：" + bmi + "，超重了，应适当减肥，增强体育锻炼！",
							Toast.LENGTH_LONG);
				} else {
					Tools.displayToast(ResultActivity.this,
							"您的体质指数：" + bmi + "，在正常范围内，应加强锻炼，注意保持！",
							Toast.LENGTH_LONG);
				}
			} else if (age == 15) {
				if (bmi >= 23.4) {
					Tools.displayToast(ResultActivity.this,
							"您的体质指数：" + bmi + "，超重了，应适当减肥，增强体育锻炼！",
							Toast.LENGTH_LONG);
				} else {
					Tools.displayToast(ResultActivity.this,
							"您的体质指数：" + bmi + "，在正常范围内，应加强锻炼，注意保持！",
							Toast.LENGTH_LONG);
				}
			} else if (age == 16) {
				if (bmi >= 23.7) {
					Tools.displayToast(ResultActivity.this,
							"您的体质指数：" + bmi + "，超重了，应适当减肥，增强体育锻炼！",
							Toast.LENGTH_LONG);
				} else {
					Tools.displayToast(ResultActivity.this,
							"您的体质指数：" + bmi + "，在正常范围内，应加强锻炼，注意保持！",
							Toast.LENGTH_LONG);
				}
			} else if (age == 17) {
				if (bmi >= 23.8) {
					Tools.displayToast(ResultActivity.this,
							"您的体质指数：" + bmi + "，超重了，应适当减肥，增强体育锻炼！",
							Toast.LENGTH_LONG);
				} else {
					Tools.displayToast(ResultActivity.this,
							"您的体质指数：" + bmi + "，在正常范围内，应加强锻炼，注意保持！",
							Toast.LENGTH_LONG);
				}
			} 
		}
		
	}

	/**
	 * Reports the resume to the Umeng analytics agent; it is paired with the onPause call below so
	 * the agent can track each visible session.
	 */
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	/**
	 * Matches the onResume call; removing either side would leave the agent with unbalanced
	 * session events.
	 */
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	private void initViews() {
		mLinearLayout = (LinearLayout) findViewById(R.id.result_linearlayout_chart);
	}
	
	/**
	 * MeasureChart builds a view from the gender, age and rounded bmi, and the view is appended to
	 * the container found in initViews. Calling this twice would add a second chart.
	 */
	private void initChart() {
		view = mMeasureChart.execute(context, gender, age, bmi);
		mLinearLayout.addView(view);
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// The third argument sets display order, so About appears before Exit.
		menu.add(0, MENU_ABOUT_ID, 1, R.string.menu_about).setIcon(R.drawable.ic_menu_info_details);
		menu.add(0, MENU_EXIT_ID, 2, R.string.menu_exit).setIcon(R.drawable.ic_menu_exit);
		return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Any other item id falls through both branches and is still reported as handled by
		// returning true.
		if (item.getItemId() == MENU_ABOUT_ID) {
			AlertDialog.Builder builder = new AlertDialog.Builder(ResultActivity.this);
			builder.setTitle(R.string.about_title);
			builder.setMessage(R.string.about_message);
			builder.setPositiveButton(R.string.about_positive_button, new DialogInterface.OnClickListener() {
	            public void onClick(DialogInterface dialog, int which) {
	                dialog.dismiss();
	            }
	        });
			builder.create().show();
		} else if (item.getItemId() == MENU_EXIT_ID) {
			// Delegates to the application singleton, the same object this activity registered
			// itself with in onCreate.
			YoungsterBmiMeasureApplication.getInstance().prepareExit(this);
		}
		return true;
	}
	
	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is handled here rather than by the default behaviour so that the activity closes
        // with a fade instead of the standard transition.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
        	finish();
        	// overridePendingTransition must come right after finish to apply to this closing
        	// transition; returning true consumes the event so the default Back handling does not
        	// also run.
        	overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        	return true;
        }
        // Every key other than Back keeps the framework's normal behaviour.
        return super.onKeyDown(keyCode, event);
    }
}
