/*
 * Stand-in for the Kuguo ad SDK's broadcast receiver (com.jalbenia.k): it only logs each broadcast.
 */
package com.jalbenia.k;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class KR extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		Log.i("KR", "onReceive " + intent.getAction());
	}
}
