/*
 * Stand-in for an activity of the Kuguo ad SDK (com.jalbenia.k): a plain, empty screen; its
 * subclasses override Activity's protected onCreate.
 */
package com.jalbenia.k;

import android.app.Activity;

public class KA extends Activity {
}
