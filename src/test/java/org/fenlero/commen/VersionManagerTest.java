/*
 * Robolectric tests of VersionManager.VersionUpdate against a local HTTP server that serves 5000
 * seeded random bytes. Accepting the 版本更新 dialog shows a 正在下载 dialog with a progress bar. The
 * bytes are saved to download/AY_Tarring.apk on external storage, the dialog closes, and an
 * ACTION_VIEW intent opens the file as an APK. Declining, or passing an empty URL, shows no
 * download and saves nothing.
 */
package org.fenlero.commen;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;

import com.cn.dorrazo.datapack.DataPackInstaller;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.Random;

import org.fenlero.TDSingleTel.egame.MainActivity;
import org.fenlero.TDSingleTel.egame.MainLooper;
import org.fenlero.TDSingleTel.egame.R;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;

/** VersionManager.VersionUpdate as the game calls it, downloading from a server on this machine. */
@RunWith(RobolectricTestRunner.class)
public class VersionManagerTest {
	private final byte[] apk = new byte[5000];
	private HttpServer server;
	private String url;
	private File saved;

	@Before
	public void start() throws Exception {
		// Seed 7 gives the same bytes each run, compared byte for byte with the saved file.
		new Random(7).nextBytes(apk);
		// Port 0 lets the system pick a free port, which is read back below to build the URL.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/update.apk", exchange -> {
			// Passing the exact length makes the JDK server send a fixed-length body rather than a
			// chunked one.
			exchange.sendResponseHeaders(200, apk.length);
			exchange.getResponseBody().write(apk);
			exchange.close();
		});
		server.start();
		url = "http://127.0.0.1:" + server.getAddress().getPort() + "/update.apk";
		// The update is saved under external storage, so the state is marked mounted before
		// launch.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		saved = new File(Environment.getExternalStorageDirectory(), "download/AY_Tarring.apk");
		DataPackInstaller.autoInstall = false;
		Robolectric.buildActivity(MainActivity.class).setup();
	}

	@After
	public void stop() {
		server.stop(0);
	}

	private static AlertDialog shownDialog(String title) {
		// Idles first so that dialogs shown through main-looper posts exist, then checks the
		// latest dialog's title.
		shadowOf(Looper.getMainLooper()).idle();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(title, shadowOf(dialog).getTitle());
		return dialog;
	}

	@Test
	public void updateDownloadsThenInstalls() throws Exception {
		VersionManager.VersionUpdate("1.0", "1.1", url);
		shownDialog("版本更新").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		AlertDialog download = shownDialog("正在下载");
		assertNotNull(download.findViewById(R.id.progressBar1));

		// The download runs on another thread in real time, so the test polls until the download
		// dialog closes.
		MainLooper.idleUntil("the download", () -> !download.isShowing());
		assertArrayEquals(apk, Files.readAllBytes(saved.toPath()));
		Intent install = shadowOf(VersionManager.actInstance.m_activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals(Uri.fromFile(saved), install.getData());
		assertEquals("application/vnd.android.package-archive", install.getType());
	}

	@Test
	public void laterOrNoUrlDownloadsNothing() {
		VersionManager.VersionUpdate("1.0", "1.1", url);
		AlertDialog notice = shownDialog("版本更新");
		// Declining closes the notice, and the latest dialog is still that notice rather than a
		// 正在下载 one.
		notice.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shownDialog("版本更新");
		assertFalse(notice.isShowing());

		// With an empty URL no new dialog appears, so the latest is still the closed notice, and
		// no file is saved.
		VersionManager.VersionUpdate("1.0", "1.1", "");
		assertSame(notice, shownDialog("版本更新"));
		assertFalse(saved.exists());
	}
}
