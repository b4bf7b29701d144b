/*
 * Robolectric tests of the calls the game makes into MainActivity and of the matching lookup in
 * MainApplication. Each test gets an activity set up through an ActivityController and drives the
 * stubbed Xiaomi and Baidu SDKs. It then reads what reached the game back from the "UnityPlayer"
 * log tag that the stub UnityPlayer writes.
 */
package com.uc108.mobile.msmmm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.unity3d.player.UnityPlayer;
import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.xiaomi.gamecenter.sdk.entry.MiAppType;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	private ActivityController<MainActivity> controller;
	private MainActivity activity;

	@Before
	public void launch() {
		// setup runs the activity through create, start and resume; the controller is kept so a
		// test could drive it further.
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		activity = controller.get();
	}

	/** What the game's objects were sent, as the Unity stand-in logs it. */
	static List<String> sentToGame() {
		// Messages come back in log order, each formatted as object.method(message).
		List<String> sent = new ArrayList<>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("UnityPlayer")) {
			sent.add(item.msg);
		}
		return sent;
	}

	@Test
	public void startShowsUnityPlayerWithXiaomiSetUp() {
		assertTrue(RuntimeEnvironment.getApplication() instanceof MainApplication);
		assertEquals(MiAppType.offline, MiCommplatform.getInstance().getAppInfo().getAppType());
		assertTrue(shadowOf(activity).getContentView() instanceof UnityPlayer);
		// The stub UnityPlayer keeps the activity it was built with, so this shows the activity
		// constructed the player.
		assertSame(activity, UnityPlayer.currentActivity);
	}

	@Test
	public void gameInitStartsBaiduAndLogsTheAnswer() {
		activity.GameInit();
		// Exactly one log line under that tag, since the stub's bdgameInit answers its callback
		// once.
		assertEquals(1, ShadowLog.getLogsForTag("GameMainActivity").size());
		assertEquals("bggameInit success", ShadowLog.getLogsForTag("GameMainActivity").get(0).msg);
	}

	@Test
	public void payHandsOnTheProductAndSendsEachAnswerToPayModule() {
		// The stub answers -18003 until told otherwise, which must reach the game as OnPayFailed;
		// later calls trace 0 to OnPaySuccess, -18004 to OnPayCancel, and -18006 to nothing sent
		// at all.
		activity.Pay("gold10", "10 gold", 600);
		assertEquals("gold10", MiCommplatform.getInstance().getLastBuyInfo().getProductCode());
		assertEquals(600, MiCommplatform.getInstance().getLastBuyInfo().getAmount());

		MiCommplatform.getInstance().setPayCodeForTest(0);
		activity.Pay("gold20", "20 gold", 1200);
		MiCommplatform.getInstance().setPayCodeForTest(-18004);
		activity.Pay("gold30", "30 gold", 1800);
		MiCommplatform.getInstance().setPayCodeForTest(-18006);
		activity.Pay("gold40", "40 gold", 2400);

		List<String> expected = new ArrayList<>();
		expected.add("PayModule.OnPayFailed(gold10)");
		expected.add("PayModule.OnPaySuccess(gold20)");
		expected.add("PayModule.OnPayCancel(gold30)");
		assertEquals(expected, sentToGame());
	}

	@Test
	public void doLoginSendsTheUidOrZero() {
		// With no account the stub answers -102 and null, and the game gets 0. A uid of
		// 123456789012, beyond int range, must then arrive whole.
		activity.DoLogin();
		MiCommplatform.getInstance().setAccountForTest(new MiAccountInfo(123456789012L));
		activity.DoLogin();

		List<String> expected = new ArrayList<>();
		expected.add("main.OnSDKLogin(0)");
		expected.add("main.OnSDKLogin(123456789012)");
		assertEquals(expected, sentToGame());
	}

	@Test
	public void simTypeFollowsTheImsiInActivityAndApplication() {
		TelephonyManager tm = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
		MainApplication app = (MainApplication) activity.getApplication();
		// An absent SIM gives "no" even with a valid IMSI, and a ready SIM with no subscriber id
		// gives "no" too.
		shadowOf(tm).setSimState(TelephonyManager.SIM_STATE_ABSENT);
		shadowOf(tm).setSubscriberId("460001234567890");
		assertEquals("no", activity.GetSIMType());
		assertEquals("no", app.GetSIMType());

		shadowOf(tm).setSimState(TelephonyManager.SIM_STATE_READY);
		shadowOf(tm).setSubscriberId(null);
		assertEquals("no", activity.GetSIMType());

		// The leading digits decide: 46000 gives cmcc, 46001 wo, 46003 egame, and 31026 matches
		// none and gives an empty string, not "no".
		String[][] cases = {
			{"460001234567890", "cmcc"}, {"460021234567890", "cmcc"}, {"460071234567890", "cmcc"}, {"460201234567890", "cmcc"},
			{"460011234567890", "wo"}, {"460061234567890", "wo"},
			{"460031234567890", "egame"}, {"460051234567890", "egame"}, {"460111234567890", "egame"},
			{"310260123456789", ""},
		};
		for (String[] c : cases) {
			shadowOf(tm).setSubscriberId(c[0]);
			// The IMSI is the failure message, and the activity and the application must agree for
			// every case.
			assertEquals(c[0], c[1], activity.GetSIMType());
			assertEquals(c[0], c[1], app.GetSIMType());
		}
	}

	@Test
	public void exitFinishesTheGame() {
		activity.exit();
		assertTrue(activity.isFinishing());
	}
}
