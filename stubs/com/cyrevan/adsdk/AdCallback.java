/*
 * Stand-in for the missing part of the cyrevan ad SDK: what is told of a fetched ad resource.
 */
package com.cyrevan.adsdk;

import java.io.InputStream;

public interface AdCallback {

	void onStream(InputStream stream) throws Exception;

	void onComplete();
}
