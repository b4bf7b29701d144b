/*
 * Robolectric tests of AlarmReceiver's scheduling, cancelling, notification and background check,
 * each run against a freshly set-up MainActivity. ShadowAlarmManager's scheduled list does not say
 * whether a repeat was inexact, so the InexactAlarms shadow records the trigger times passed to
 * setInexactRepeating. Tests then tell exact from inexact alarms by trigger time. launchAndInit
 * clears that record, sets up the activity, calls AlarmReceiver.init and then takes the shadow of
 * the activity's alarm service, whose scheduled list the tests read. Log checks look at the
 * "Unity" tag.
 */
package com.uc108.meishimiaomiaomiao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;

import com.uc108.mobile.msmmm.MainActivity;
import com.uc108.mobile.msmmm.mi.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = AlarmReceiverTest.InexactAlarms.class)
public class AlarmReceiverTest {

	/** Robolectric records exact and inexact repeats alike: this notes which were inexact. */
	@Implements(AlarmManager.class)
	public static class InexactAlarms extends ShadowAlarmManager {
		/**
		 * Static, so it outlives a single test and must be cleared before each one; it holds only
		 * times, so tests give their alarms distinct trigger times.
		 */
		static final List<Long> firstStartTimes = new ArrayList<>();

		@Implementation
		protected void setInexactRepeating(int type, long triggerAtTime, long interval, PendingIntent operation) {
			// Recorded before delegating, so the normal shadow still schedules the alarm and it
			// shows up in getScheduledAlarms.
			firstStartTimes.add(triggerAtTime);
			super.setInexactRepeating(type, triggerAtTime, interval, operation);
		}
	}

	private MainActivity activity;
	private ShadowAlarmManager alarms;

	@Before
	public void launchAndInit() {
		// Without this, times recorded by an earlier test would make an exact alarm with the same
		// trigger time look inexact.
		InexactAlarms.firstStartTimes.clear();
		activity = Robolectric.setupActivity(MainActivity.class);
		AlarmReceiver.init();
		alarms = shadowOf((AlarmManager) activity.getSystemService(Context.ALARM_SERVICE));
	}

	/**
	 * True if any message logged under "Unity" matches exactly; the log gathers everything written
	 * during the test.
	 */
	private boolean logged(String message) {
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Unity")) {
			if (item.msg.equals(message)) return true;
		}
		return false;
	}

	@Test
	public void onceAlarmFiresSecondsFromNowAndOnlyOnce() {
		// The two timestamps bracket the first call, so a 60-second alarm must trigger between
		// before + 60000 and after + 60000, e.g. before 1000 and after 1005 allow 61000 to 61005.
		long before = new Date().getTime();
		AlarmReceiver.addOnceAlarm("Daily gift", "Gift", "Come back", "gift", 60);
		long after = new Date().getTime();
		AlarmReceiver.addOnceAlarm("Daily gift", "Gift", "Come back", "gift", 120);

		// The second call for the same action neither adds an alarm nor moves the first one; the
		// single alarm left is still in the 60-second window.
		assertEquals(1, alarms.getScheduledAlarms().size());
		ScheduledAlarm alarm = alarms.getScheduledAlarms().get(0);
		assertEquals(AlarmManager.RTC_WAKEUP, alarm.type);
		assertTrue(alarm.triggerAtTime >= before + 60000 && alarm.triggerAtTime <= after + 60000);
		// An interval of 0 marks a one-shot alarm rather than a repeating one.
		assertEquals(0, alarm.interval);
	}

	@Test
	public void repeatAlarmsKeepTheirIntervalExactOrInexact() {
		AlarmReceiver.addRepeatAlarmForDay("n", "t", "l", "day", 1000L, false);
		AlarmReceiver.addRepeatAlarmForHalfDay("n", "t", "l", "halfDay", 2000L, true);
		AlarmReceiver.addRepeatAlarmForFifteenMinutes("n", "t", "l", "quarter", 3000L, false);
		AlarmReceiver.addRepeatAlarmForHalfHour("n", "t", "l", "halfHour", 4000L, false);
		AlarmReceiver.addRepeatAlarmForHour("n", "t", "l", "hour", 5000L, true);
		// Same action "hour" as the line above, so this call must be dropped: five alarms remain,
		// and the hour alarm keeps 5000 and stays inexact.
		AlarmReceiver.addRepeatAlarmForHour("n", "t", "l", "hour", 6000L, false);

		List<ScheduledAlarm> scheduled = alarms.getScheduledAlarms();
		// ScheduledAlarm sorts by trigger time, and the distinct times 1000 to 5000 put the alarms
		// in the order of the calls.
		Collections.sort(scheduled);
		assertEquals(5, scheduled.size());
		long[] intervals = {AlarmManager.INTERVAL_DAY, AlarmManager.INTERVAL_HALF_DAY,
				AlarmManager.INTERVAL_FIFTEEN_MINUTES, AlarmManager.INTERVAL_HALF_HOUR, AlarmManager.INTERVAL_HOUR};
		boolean[] inexact = {false, true, false, false, true};
		for (int i = 0; i < 5; i++) {
			ScheduledAlarm alarm = scheduled.get(i);
			// Alarm i triggers at (i + 1) * 1000; for i = 4 that is 5000, from the first hour
			// call, not 6000.
			assertEquals((i + 1) * 1000L, alarm.triggerAtTime);
			assertEquals(intervals[i], alarm.interval);
			// An alarm is inexact exactly when the shadow recorded its trigger time.
			assertEquals(inexact[i], InexactAlarms.firstStartTimes.contains(alarm.triggerAtTime));
		}
	}

	@Test
	public void cancelForgetsOneOrAllAndLogsWhenNothingIsThere() {
		// With nothing scheduled, both kinds of cancel log a message instead of failing, and the
		// messages must match word for word.
		AlarmReceiver.cancelAllAlarm();
		assertTrue(logged("alarm map is empty..."));
		AlarmReceiver.cancelAlarm("nothing");
		assertTrue(logged("can't find the action alarm...nothing"));

		AlarmReceiver.addOnceAlarm("n", "t", "l", "a", 60);
		AlarmReceiver.addRepeatAlarmForDay("n", "t", "l", "b", 1000L, false);
		AlarmReceiver.cancelAlarm("a");
		assertEquals(1, alarms.getScheduledAlarms().size());
		// Cancelling "a" also forgot the action, so adding it again is not treated as a duplicate
		// and schedules a second alarm.
		AlarmReceiver.addOnceAlarm("n", "t", "l", "a", 60);
		assertEquals(2, alarms.getScheduledAlarms().size());

		AlarmReceiver.cancelAllAlarm();
		assertTrue(alarms.getScheduledAlarms().isEmpty());
		// cancelAllAlarm forgot "b" too, so it can be added again.
		AlarmReceiver.addOnceAlarm("n", "t", "l", "b", 60);
		assertEquals(1, alarms.getScheduledAlarms().size());
	}

	@Test
	public void arrivingAlarmPostsANotificationThatOpensTheGame() {
		AlarmReceiver.addOnceAlarm("Daily gift", "Gift", "Come back", "gift", 60);
		alarms.fireAlarm(alarms.getScheduledAlarms().get(0));
		// fireAlarm only queues the broadcast; idling the main looper lets the receiver run before
		// the notification is checked.
		shadowOf(activity.getMainLooper()).idle();

		NotificationManager nm = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
		List<Notification> posted = shadowOf(nm).getAllNotifications();
		assertEquals(1, posted.size());
		Notification n = posted.get(0);
		// The arguments map in order: the first to the ticker, the second to the title and the
		// third to the text.
		assertEquals(R.drawable.app_icon, n.icon);
		assertEquals("Daily gift", n.tickerText);
		assertEquals("Gift", n.extras.getCharSequence(Notification.EXTRA_TITLE));
		assertEquals("Come back", n.extras.getCharSequence(Notification.EXTRA_TEXT));
		// Auto-cancel removes the notification once tapped, and its content intent must open
		// MainActivity.
		assertTrue((n.flags & Notification.FLAG_AUTO_CANCEL) != 0);
		assertNotNull(n.contentIntent);
		assertEquals(MainActivity.class.getName(),
				shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());
	}

	@Test
	public void appIsInBackgroundUnlessItsProcessIsInTheForeground() {
		ActivityManager am = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
		RunningAppProcessInfo process = new RunningAppProcessInfo(activity.getPackageName(), 1, null);
		process.importance = RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
		shadowOf(am).setProcesses(Collections.singletonList(process));
		assertFalse(AlarmReceiver.isAppOnBackground(activity));

		// The process object is changed in place, so this relies on the shadow handing back the
		// same object.
		process.importance = RunningAppProcessInfo.IMPORTANCE_BACKGROUND;
		assertTrue(AlarmReceiver.isAppOnBackground(activity));
		// A foreground process under another name does not count as this app.
		process.processName = "another.app";
		process.importance = RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
		assertTrue(AlarmReceiver.isAppOnBackground(activity));
	}
}
