/*
 * Stand-in for the missing part of the cyrevan ad SDK: the settings the ad server would send; with
 * no server they keep these defaults (reports on, push off).
 */
package com.cyrevan.adsdk;

public class GlobalConfig {
	public static int productType, pushProductType, userDownload, pushCount, pushSwitch;
	public static int reportSwitch = 1;
	public static boolean showDownloadPage, suppressCompletion;
	/* [space type: 0 banner, 1 box, 2 full screen][0 portrait, 1 landscape][screen level] = {width, height} */
	public static float[][][][] spaceSizes = {
			{ { { 320, 50 }, { 480, 75 } }, { { 480, 50 }, { 720, 75 } } },
			{ { { 300, 250 }, { 450, 375 } }, { { 300, 250 }, { 450, 375 } } },
			{ { { 300, 400 }, { 450, 600 } }, { { 400, 300 }, { 600, 450 } } } };
}
