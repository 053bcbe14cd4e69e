/*
 * Stand-in for the missing part of the cyrevan ad SDK: takes the push server's heartbeat reply (there
 * is no push server, so none comes).
 */
package com.cyrevan.adsdk;

import java.io.InputStream;

final class HeartbeatCallback implements AdCallback {

	@Override
	public void onStream(InputStream stream) throws Exception {
		stream.close();
	}

	@Override
	public void onComplete() {
	}
}
