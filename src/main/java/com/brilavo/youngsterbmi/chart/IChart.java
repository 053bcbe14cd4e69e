package com.brilavo.youngsterbmi.chart;

import android.content.Context;
import android.view.View;

/**
 * Contract for charts built from a gender code, an age and a BMI value.
 */
public interface IChart {
	final static String NAME = "name";
	final static String DESC = "desc";

	public String getName();

	public String getDesc();

	/**
	 * Builds the chart view.
	 *
	 * @param context the context
	 * @param gender  the gender
	 * @param age     the age
	 * @param bmi     the bmi
	 * @return the chart view
	 */
	public View execute(Context context, int gender, int age, double bmi);
}
