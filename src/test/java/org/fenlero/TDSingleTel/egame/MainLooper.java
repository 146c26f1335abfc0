package org.fenlero.TDSingleTel.egame;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.function.BooleanSupplier;

/** The app's threads sleep in real time: wait for them, running what they post to the main looper. */
public final class MainLooper {
	public static void idleUntil(String what, BooleanSupplier done) {
		// Ten seconds at most; the 20 ms sleep gives the app's threads time between idles.
		long end = System.currentTimeMillis() + 10000;
		while (System.currentTimeMillis() < end) {
			// idle runs only what is already posted; it does not wait for other threads.
			shadowOf(Looper.getMainLooper()).idle();
			if (done.getAsBoolean()) {
				return;
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
		fail("timed out waiting for " + what);
	}
}
