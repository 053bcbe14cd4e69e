/*
 * Smoke test: builds A1 and A2 through Robolectric's setup() lifecycle and checks neither finishes
 * itself, then delivers a boot-completed intent to a new A3, which fails only by throwing.
 */
package com.brilavo.youngsterbmi.kuguo;

import static org.junit.Assert.assertFalse;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class KuguoTest {

	@Test
	public void adScreensOpenAndReceiverTakesBroadcasts() {
		assertFalse(Robolectric.buildActivity(A1.class).setup().get().isFinishing());
		assertFalse(Robolectric.buildActivity(A2.class).setup().get().isFinishing());
		new A3().onReceive(RuntimeEnvironment.getApplication(), new Intent(Intent.ACTION_BOOT_COMPLETED));
	}
}
