/*
 * Stand-in for the missing part of the cyrevan ad SDK: the installer of advertised apps. There is
 * nothing to install; its handler takes AdLoader.destroy()'s message and does nothing.
 */
package com.cyrevan.sdk.io;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class AppInstaller {

	public final Handler handler = new Handler(Looper.getMainLooper());

	public AppInstaller(Context context) {
	}
}
