package com.uc108.mobile.msmmm;

import com.uc108.meishimiaomiaomiao.AlarmReceiver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * The README's start: Android (here Robolectric) starts the app from its manifest, and this plays
 * the game's Unity scripts calling the Java side. What reaches the game is logged by UnityPlayer.
 * Run with: mvn -q test -Dtest=GameExample
 */
@RunWith(RobolectricTestRunner.class)
public class GameExample {

	@Test
	public void play() {
		MainActivity game = Robolectric.setupActivity(MainActivity.class);
		ShadowLog.stream = System.out;
		game.GameInit();
		System.out.println("GetSIMType: \"" + game.GetSIMType() + "\"");
		game.DoLogin();
		game.Pay("gold10", "10 gold", 600);
		AlarmReceiver.init();
		AlarmReceiver.addOnceAlarm("Daily gift", "Gift", "Come back for your gift", "gift", 60);
	}
}
