/*
 * Shows a toast at once; duration takes Toast.LENGTH_SHORT or Toast.LENGTH_LONG.
 */
package com.brilavo.youngsterbmi.util;

import android.content.Context;
import android.widget.Toast;

public class Tools {

	public static void displayToast(Context context, String text, int duration) {
		Toast.makeText(context, text, duration).show();
	}
}
