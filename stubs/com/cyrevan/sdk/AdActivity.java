/*
 * Stand-in for the missing part of the cyrevan ad SDK: the ad screen that AdLoader and AdWebView
 * start (its ad pages come from the ad server, which does not exist); a plain, empty screen.
 */
package com.cyrevan.sdk;

public class AdActivity extends android.app.Activity {
}
