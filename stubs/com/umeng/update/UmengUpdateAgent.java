/*
 * Stand-in for Umeng's update service (com.umeng.update): it only logs the update check.
 */
package com.umeng.update;

import android.content.Context;
import android.util.Log;

public class UmengUpdateAgent {

	/**
	 * Only logs, where Umeng's agent checks for a newer version.
	 */
	public static void update(Context context) {
		Log.i("UmengUpdateAgent", "update " + context.getPackageName());
	}
}
