/*
 * Replays ad requests saved in the "AdData" preferences, one at a time. Message 1 reads the
 * msg.arg1 entries stored under keys "0", "1", and so on, then clears them. It queues each entry
 * as a DelayedAdRequest on loader.pendingList and starts the first. Message 2 starts whichever
 * request now heads that list, because each finished request removes itself from the head.
 */
package com.cyrevan.adsdk;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;

import com.cyrevan.sdk.AdLoader;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;

public final class AdCacheHandler extends Handler {
	private AdLoader loader;

	public AdCacheHandler(AdLoader adLoader) {
		super();
		loader = adLoader;
	}

	@Override
	public final void handleMessage(Message msg) {

		switch (msg.what) {
		case 1:// 接收到保存任务的消息
		{
			loader.pendingList = new LinkedList();
			SharedPreferences sp = loader.context.getSharedPreferences(
					"AdData", Context.MODE_PRIVATE);
			HashMap data = new HashMap();

			for (int i = 0; i < msg.arg1; ++i) {
				data.put(String.valueOf(i), sp.getString(String.valueOf(i), null));
			}

			// The entries are cleared before any request runs, so this handler replays each saved
			// payload only from this one read.
			sp.edit().clear().commit();

			int keypos = 0;
			Iterator it = data.keySet().iterator();

			// HashMap iteration order decides the queue order, not the numeric key order. Only the
			// first queued request gets keypos 0, and so only it runs without delay.
			while (it.hasNext()) {
				String key = (String) it.next();
				String postData = (String) data.get(key);
				loader.pendingList
						.add(new DelayedAdRequest(loader,
								postData, keypos));
				++keypos;
			}

			// 判断可以去读取缓存URL发出了
			if (loader.pendingList != null
					&& loader.pendingList.size() > 0
					&& loader.pool != null) {
				((Thread) loader.pendingList.get(0)).start();
			}
			break;
		}
		case 2:
			try {
				if (AdLoader.getInstance() != null && loader.pool != null
						&& loader.pendingList != null && loader.pendingList
								.size() > 0) {
					((Thread) loader.pendingList.get(0)).start();
				}
				// Once the pool exists and every queued request has removed itself, the empty list
				// is dropped to null.
				if (loader.pendingList != null
						&& loader.pendingList.size() == 0
						&& loader.pool != null) {
					loader.pendingList = null;
				}
			} catch (Exception e) {
				break;
			}
			break;
		default:
			break;
		}
	}
}
