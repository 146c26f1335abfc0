/*
 * Robolectric tests of gduse, the splash activity. Under the default logo.style, MainActivity
 * starts it; it shows the splash image centred on a logo.color background and finishes after
 * logo.time. It finishes at once when the splash file's size differs from logo.filesize. Started
 * with a toastmeg2 extra, it instead relays that text as a long toast and finishes.
 */
package com.cn.dorrazo.brand;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.cn.dorrazo.Tool.AppContextHolder;
import com.cn.dorrazo.datapack.DataPackInstaller;
import com.cn.dorrazo.g.logo;

import org.fenlero.TDSingleTel.egame.MainActivity;
import org.fenlero.TDSingleTel.egame.MainLooper;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class gduseTest {
	@Test
	public void splashActivityShowsImageThenFinishes() {
		DataPackInstaller.autoInstall = false;
		logo.time = 2000;
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Takes the first recorded start, which the test expects to be gduse.
		Intent intent = shadowOf(main).getNextStartedActivity();
		assertEquals(gduse.class.getName(), intent.getComponent().getClassName());

		final gduse splash = Robolectric.buildActivity(gduse.class, intent).setup().get();
		// 1000 is the id the test expects the splash ImageView to carry.
		ImageView img = (ImageView) splash.findViewById(1000);
		RelativeLayout layout = (RelativeLayout) img.getParent();
		assertEquals(Color.parseColor(logo.color), ((ColorDrawable) layout.getBackground()).getColor());
		assertNotNull(((BitmapDrawable) img.getDrawable()).getBitmap());
		assertEquals(RelativeLayout.TRUE, ((RelativeLayout.LayoutParams) img.getLayoutParams())
				.getRule(RelativeLayout.CENTER_IN_PARENT));
		assertFalse(splash.isFinishing());
		// logo.time is 2000 ms here, within the 10000 ms that idleUntil waits.
		MainLooper.idleUntil("the splash to finish", () -> splash.isFinishing());

		// a splash file of another size than logo.filesize finishes at once
		logo.time = 60000;
		// Adding one makes filesize differ from the asset's byte count. The 60000 ms time means a
		// finish right after create can only come from that size check, not from the timer.
		logo.filesize = logo.filesize + 1;
		assertTrue(Robolectric.buildActivity(gduse.class, intent).create().get().isFinishing());
	}

	@Test
	public void toastExtraIsShownAndActivityFinishes() {
		// AppController.showToast reads AppContextHolder.context, and no MainActivity is launched
		// here to fill it.
		AppContextHolder.context = RuntimeEnvironment.getApplication();
		Intent intent = new Intent().putExtra("toastmeg2", "relayed text");
		assertTrue(Robolectric.buildActivity(gduse.class, intent).create().get().isFinishing());
		MainLooper.idleUntil("the toast", () -> "relayed text".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(Toast.LENGTH_LONG, ShadowToast.getLatestToast().getDuration());
	}
}
