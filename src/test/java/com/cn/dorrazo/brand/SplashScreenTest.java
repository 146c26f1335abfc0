/*
 * Robolectric test of the in-activity splash overlay, a RelativeLayout added to the content view:
 * it turns visible, then goes GONE after logo.time. Afterwards it is still the only such child,
 * and a further SplashScreen.show() returns false. DataPackInstaller.autoInstall is cleared before
 * launch.
 */
package com.cn.dorrazo.brand;

import static org.junit.Assert.*;

import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.cn.dorrazo.datapack.DataPackInstaller;
import com.cn.dorrazo.g.logo;

import java.util.ArrayList;
import java.util.List;

import org.fenlero.TDSingleTel.egame.MainActivity;
import org.fenlero.TDSingleTel.egame.MainLooper;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SplashScreenTest {
	@Test
	public void overlayCoversActivityThenGoesOnceAndForAll() {
		DataPackInstaller.autoInstall = false;
		// Style 0 is the setting under which this test expects an overlay; the default 1 is what
		// gduseTest relies on to start gduse. The 5000 ms time fits within the 10000 ms that each
		// idleUntil call allows.
		logo.style = 0;
		logo.time = 5000;
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		final ViewGroup content = (ViewGroup) main.findViewById(android.R.id.content);

		MainLooper.idleUntil("the overlay", () -> overlays(content).size() == 1
				&& overlays(content).get(0).getVisibility() == View.VISIBLE);
		MainLooper.idleUntil("the overlay to go", () -> overlays(content).get(0).getVisibility() == View.GONE);
		assertEquals(1, overlays(content).size());
		assertFalse(SplashScreen.show());
	}

	/**
	 * Counts only direct children that are RelativeLayouts, so other views in the content view are
	 * not taken for overlays.
	 */
	private static List<View> overlays(ViewGroup content) {
		List<View> found = new ArrayList<View>();
		for (int i = 0; i < content.getChildCount(); i++) {
			if (content.getChildAt(i) instanceof RelativeLayout) {
				found.add(content.getChildAt(i));
			}
		}
		return found;
	}
}
