/*
 * Robolectric test of the first-launch data pack install. Setup writes the marker file at once;
 * later the install extracts each file entry of the zip asset yougais_appdata.sos onto external
 * storage and leaves an already present file as it was. It then relaunches MainActivity with the
 * launcher category, shows the success toast and hides the progress dialog. After that,
 * startInstall returns false, both as launch left autoInstall and with autoInstall set to true.
 */
package com.cn.dorrazo.datapack;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.fenlero.TDSingleTel.egame.MainActivity;
import org.fenlero.TDSingleTel.egame.MainLooper;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The app installs its data pack once per device; this test class runs in a JVM of its own. */
@RunWith(RobolectricTestRunner.class)
public class DataPackInstallerTest {
	@Test
	public void firstLaunchExtractsPackThenRelaunchesAndLaterStartsDoNothing() throws IOException {
		File storage = Environment.getExternalStorageDirectory();
		Map<String, byte[]> pack = packEntries();
		// The first entry in zip order, which LinkedHashMap keeps, is written beforehand with
		// other bytes; the loop below then expects those bytes to survive the extraction.
		String kept = pack.keySet().iterator().next();
		File onDisk = new File(storage, kept);
		onDisk.getParentFile().mkdirs();
		Files.write(onDisk.toPath(), "already here".getBytes("UTF-8"));

		final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Checked right after setup, before the looper is idled, so the marker exists before the
		// extraction's relaunch.
		assertTrue(new File(storage, "Android/data/org.fenlero.TDSingleTel.egame/yougais_data.txt").exists());
		final Intent[] relaunch = new Intent[1];
		// Each poll drains one recorded start and keeps only a launcher-category intent, since
		// gduse and other starts can come before the relaunch.
		MainLooper.idleUntil("the relaunch", () -> {
			Intent started = shadowOf(main).getNextStartedActivity();
			if (started != null && started.hasCategory(Intent.CATEGORY_LAUNCHER)) {
				relaunch[0] = started;
			}
			return relaunch[0] != null;
		});
		assertEquals(MainActivity.class.getName(), relaunch[0].getComponent().getClassName());
		assertEquals("数据包解压成功\n正在加载数据包..", ShadowToast.getTextOfLatestToast());
		assertFalse(DataPackInstaller.progressDialog.isShowing());
		for (Map.Entry<String, byte[]> entry : pack.entrySet()) {
			byte[] expected = entry.getKey().equals(kept) ? "already here".getBytes("UTF-8") : entry.getValue();
			assertArrayEquals(entry.getKey(), expected, Files.readAllBytes(new File(storage, entry.getKey()).toPath()));
		}

		// a later start in this process, then in a new one that finds the marker file
		assertFalse(DataPackInstaller.startInstall());
		DataPackInstaller.autoInstall = true;
		assertFalse(DataPackInstaller.startInstall());
	}

	/**
	 * Maps each file entry's name to its bytes in zip order. DataPackSizeMismatchTest uses the
	 * same map.
	 */
	static Map<String, byte[]> packEntries() throws IOException {
		Map<String, byte[]> entries = new LinkedHashMap<String, byte[]>();
		InputStream asset = RuntimeEnvironment.getApplication().getAssets().open("yougais_appdata.sos");
		ZipInputStream zip = new ZipInputStream(asset);
		ZipEntry entry;
		while ((entry = zip.getNextEntry()) != null) {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			// transferTo stops at the end of the current zip entry, so each buffer holds one
			// entry.
			zip.transferTo(out);
			// folder entries, such as the pack's bare "ygs/" that maps to the root, write nothing
			if (!entry.isDirectory()) {
				entries.put(entry.getName(), out.toByteArray());
			}
		}
		zip.close();
		return entries;
	}
}
