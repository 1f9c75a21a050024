/*
 * Robolectric tests for PollingUtils and DateUtils. One checks that polling schedules a repeating
 * wake-up alarm aimed at a service intent and that stopping cancels it. The other sweeps every
 * hour of the day by shifting the default time zone.
 */
package com.peltanor.happygo.util;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.*;

@RunWith(RobolectricTestRunner.class)
public class UtilsTest {
	@Test
	public void pollingRepeatsUntilStopped() {
		Application app = RuntimeEnvironment.getApplication();
		PollingUtils.startPollingService(app, 5, Service.class, "poll");
		ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
		ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
		assertEquals(AlarmManager.ELAPSED_REALTIME_WAKEUP, alarm.getType());
		// A request of 5 seconds becomes a repeat interval of 5000 ms.
		assertEquals(5000, alarm.interval);
		assertTrue(shadowOf(alarm.operation).isServiceIntent());
		Intent intent = shadowOf(alarm.operation).getSavedIntent();
		assertEquals(Service.class.getName(), intent.getComponent().getClassName());
		assertEquals("poll", intent.getAction());
		PollingUtils.stopPollingService(app, Service.class, "poll");
		assertNull(alarms.getNextScheduledAlarm());
	}

	@Test
	public void dayTimeIsFromSixToTwentyTwo() {
		TimeZone saved = TimeZone.getDefault();
		// Offsets are measured from the current UTC hour, so an offset of (hour - utcHour) hours
		// makes the local clock read hour. For example, at UTC 14 with hour 6 the offset is -8
		// hours, giving local 6.
		int utcHour = Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY);
		try {
			for (int hour = 0; hour < 24; hour++) {
				TimeZone.setDefault(new SimpleTimeZone((hour - utcHour) * 3600000, "test"));
				assertEquals(hour >= 6 && hour < 22, DateUtils.isTheTimeInDayTime());
			}
		} finally {
			TimeZone.setDefault(saved);
		}
	}
}
