/*
 * Robolectric tests of AYPay's static SDK entry points after MainActivity launches with the data
 * pack install off. FenleroCommen records each call that reaches the game. It is cleared after
 * launch, so each test compares only the calls it caused. The EgamePay stub answers a pay through
 * a post to the main looper, so idle() must run before a pay result can be checked.
 */
package org.fenlero.commen;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;
import android.view.ViewGroup;

import cn.egame.terminal.paysdk.EgamePay;

import com.cn.dorrazo.datapack.DataPackInstaller;

import java.util.Arrays;

import org.fenlero.TDSingleTel.egame.MainActivity;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** What the game calls through AYPay's SDK* methods once MainActivity has started. */
@RunWith(RobolectricTestRunner.class)
public class AYPayTest {
	private ActivityController<MainActivity> controller;

	@Before
	public void start() {
		DataPackInstaller.autoInstall = false;
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		// Cleared after setup so that only the test's own calls are compared.
		FenleroCommen.received.clear();
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void loginRemovesLogoOverlayAndCenterAsksForMoreGames() {
		ViewGroup content = (ViewGroup) controller.get().findViewById(android.R.id.content);
		assertEquals(1, content.getChildCount());
		// SDKLogin removes the logo overlay, which was the content view's single child after
		// launch.
		AYPay.SDKLogin();
		assertEquals(0, content.getChildCount());

		// Compared as a difference, since the static counter can already be above zero from
		// earlier tests in the same JVM.
		int asked = EgamePay.moreGameAsked;
		AYPay.SDKGotoCenter();
		assertEquals(asked + 1, EgamePay.moreGameAsked);
	}

	@Test
	public void payReachesGameOnlyWhenPaid() {
		// With answerPaid false the stub answers payFailed: nothing reaches the game, and the
		// toast names the item TOOL1 with code -1.
		AYPay.SDKPay("001", "extra");
		idle();
		assertEquals("道具TOOL1支付失败 错误代码:" + EgamePay.PAY_FAILED, ShadowToast.getTextOfLatestToast());
		assertTrue(FenleroCommen.received.isEmpty());

		EgamePay.answerPaid = true;
		AYPay.SDKPay("001", "extra");
		idle();
		assertEquals(Arrays.asList("SDKPaySuccCB 001 extra"), FenleroCommen.received);
		assertEquals("道具TOOL1支付成功", ShadowToast.getTextOfLatestToast());

		// An unknown id is refused at once. 002 then starts a pay whose answer never runs, as the
		// looper is not idled, so 003 is refused as a request already in progress.
		AYPay.SDKPay("999", "extra");
		assertEquals("找不到该支付点！", ShadowToast.getTextOfLatestToast());
		AYPay.SDKPay("002", "extra");
		AYPay.SDKPay("003", "extra");
		assertEquals("购买中！勿重复请求！", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void exitDialogConfirmsOrCancels() {
		// In the stub's exit dialog, negative calls cancel and leaves the activity running;
		// positive calls exit, which finishes MainActivity and calls ExitAtOnceCB.
		AYPay.SDKStartExit();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idle();
		assertFalse(controller.get().isFinishing());
		assertTrue(FenleroCommen.received.isEmpty());

		AYPay.SDKStartExit();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertTrue(controller.get().isFinishing());
		assertEquals(Arrays.asList("ExitAtOnceCB"), FenleroCommen.received);

		// SDKExitGame reaches ExitAtOnceCB with no dialog click and no idling.
		AYPay.SDKExitGame();
		assertEquals(Arrays.asList("ExitAtOnceCB", "ExitAtOnceCB"), FenleroCommen.received);
	}

	@Test
	public void playerInfoKeepsNameAndLevelOfValidJsonOnly() {
		// The malformed second JSON is ignored, leaving the first call's pn and lvl in
		// m_playerName and m_playerLvl.
		AYPay.SDKSetPlayerInfo("{\"pn\":\"hero\",\"lvl\":7}");
		AYPay.SDKSetPlayerInfo("{\"pn\":");
		assertEquals("hero", AYPay.actInstance.m_playerName);
		assertEquals(7, AYPay.actInstance.m_playerLvl);
	}

	@Test
	public void channelIsTheManifestsSubchannel() {
		assertEquals(1, AYPay.actInstance.GetChannel());
	}

	@Test
	public void pauseAsksGameToSave() {
		// The pause reaches the game through MainActivity.onPause and AYPay.onPause as AYLuaFunNO
		// with AYLuaSaveDB.
		controller.pause();
		assertEquals(Arrays.asList("AYLuaFunNO AYLuaSaveDB"), FenleroCommen.received);
	}
}
