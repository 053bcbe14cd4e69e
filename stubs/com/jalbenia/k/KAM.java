/*
 * Stand-in for the Kuguo ad SDK's manager (com.jalbenia.k): it only logs the settings it is given.
 */
package com.jalbenia.k;

import android.content.Context;
import android.util.Log;

public class KAM {

	private static final String TAG = "KAM";
	private static final KAM instance = new KAM();

	public static KAM getInstance() {
		return instance;
	}

	public void showKuguoSprite(Context context, int type) {
		Log.i(TAG, "showKuguoSprite " + type);
	}

	public void setKuzaiPosition(boolean left, int y) {
		Log.i(TAG, "setKuzaiPosition " + left + " " + y);
	}

	public void setDefaultAppType(Context context, int type) {
		Log.i(TAG, "setDefaultAppType " + type);
	}

	public void setCloseClearRAM(boolean clear) {
		Log.i(TAG, "setCloseClearRAM " + clear);
	}
}
