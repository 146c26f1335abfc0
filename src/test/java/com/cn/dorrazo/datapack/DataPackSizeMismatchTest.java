/*
 * Robolectric test that, when sddata.size differs from the asset's byte count, first launch shows
 * the damaged-pack error toast and writes none of the pack's files to external storage.
 */
package com.cn.dorrazo.datapack;

import static org.junit.Assert.assertFalse;

import android.os.Environment;

import com.cn.dorrazo.g.sddata;

import java.io.File;
import java.io.IOException;

import org.fenlero.TDSingleTel.egame.MainActivity;
import org.fenlero.TDSingleTel.egame.MainLooper;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** A first launch whose data pack is not the size the app expects; a JVM of its own. */
@RunWith(RobolectricTestRunner.class)
public class DataPackSizeMismatchTest {
	@Test
	public void packOfAnotherSizeExtractsNothing() throws IOException {
		// Adding one guarantees a mismatch whatever the asset's actual size is.
		sddata.size = sddata.size + 1;
		Robolectric.buildActivity(MainActivity.class).setup();
		MainLooper.idleUntil("the error toast",
				() -> "数据包解压异常，请确定数据包没有被损坏！".equals(ShadowToast.getTextOfLatestToast()));
		for (String name : DataPackInstallerTest.packEntries().keySet()) {
			assertFalse(name, new File(Environment.getExternalStorageDirectory(), name).exists());
		}
	}
}
