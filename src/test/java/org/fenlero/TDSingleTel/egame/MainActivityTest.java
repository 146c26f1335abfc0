/*
 * Robolectric test of a launch with default settings. MainActivity starts gduse and writes the
 * data pack marker file, and the first child of its content view is an ImageView made from
 * R.drawable.logo. This is the overlay that AYPayTest sees SDKLogin remove.
 */
package org.fenlero.TDSingleTel.egame;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The start: launching MainActivity reaches the splash, the data pack and the pay overlay. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	@Test
	public void launchStartsSplashDataPackAndPayOverlay() {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

		List<String> started = new ArrayList<String>();
		Intent intent;
		// Every recorded start is drained, as the test does not expect gduse to be the first.
		while ((intent = shadowOf(activity).getNextStartedActivity()) != null) {
			started.add(intent.getComponent().getClassName());
		}
		assertTrue(started.toString(), started.contains("com.cn.dorrazo.brand.gduse"));
		assertTrue(new File(Environment.getExternalStorageDirectory(),
				"Android/data/org.fenlero.TDSingleTel.egame/yougais_data.txt").exists());
		ImageView overlay = (ImageView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals(R.drawable.logo, shadowOf(overlay.getDrawable()).getCreatedFromResId());
	}
}
