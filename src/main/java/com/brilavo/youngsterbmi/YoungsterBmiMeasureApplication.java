/*
 * Keeps the one Application object in a static field once onCreate has run, and a list of
 * registered activities that prepareExit finishes together and then empties.
 */
package com.brilavo.youngsterbmi;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import java.util.LinkedList;
import java.util.List;

/**
 * Keeps every screen of the app so that the menu's Exit can close them all.
 */
public class YoungsterBmiMeasureApplication extends Application {

	/**
	 * Null until onCreate runs, so getInstance returns null before the application has been
	 * created.
	 */
	private static YoungsterBmiMeasureApplication instance;

	private List<Activity> activityList = new LinkedList<Activity>();

	public static YoungsterBmiMeasureApplication getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
	}

	public void addActivity(Activity activity) {
		activityList.add(activity);
	}

	/**
	 * Finishes every remembered screen.
	 */
	public void prepareExit(Context context) {
		for (Activity activity : activityList) {
			activity.finish();
		}
		activityList.clear();
	}
}
