/*
 * Stand-in for the missing part of the cyrevan ad SDK: the listener told when a space first shows an ad.
 */
package com.cyrevan.adsdk;

import com.cyrevan.sdk.AdSpace;

public interface AdListener {

	void onDisplayed(AdSpace space);
}
