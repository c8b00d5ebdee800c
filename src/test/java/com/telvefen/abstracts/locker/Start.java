/*
 * Runs the whole start sequence once and reports each result instead of asserting it. The steps
 * are the boot broadcast, Main's launch, Ser's start, the alarm Ser schedules and the notification
 * from its helper thread. Each step feeds the next: the intent Main started is the one used to
 * build Ser.
 */
package com.telvefen.abstracts.locker;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowLog;

/** The app's start under Robolectric: does the device's part and prints what the app did. */
@RunWith(RobolectricTestRunner.class)
public class Start {

	@Test
	public void start() throws Exception {
		// Routing ShadowLog to standard output puts the AdController log lines in the same output
		// as the printed alarm and notification.
		ShadowLog.stream = System.out;
		Application app = RuntimeEnvironment.getApplication();
		app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		shadowOf(Looper.getMainLooper()).idle();
		Robolectric.buildActivity(Main.class).setup();
		Intent started = shadowOf(app).getNextStartedService();
		// Building Ser from the captured intent repeats the start Main requested rather than using
		// a bare service.
		Ser ser = Robolectric.buildService(Ser.class, started).create().startCommand(0, 1).get();
		ScheduledAlarm alarm = shadowOf(app.getSystemService(AlarmManager.class)).getNextScheduledAlarm();
		System.out.println("alarm: type " + alarm.getType() + ", first at " + alarm.getTriggerAtMs() + " ms, every "
				+ alarm.getIntervalMs() + " ms, sends " + shadowOf(alarm.operation).getSavedIntent());
		alarm.operation.send();
		// Idling lets the broadcast sent by the alarm run its receiver.
		shadowOf(Looper.getMainLooper()).idle();
		// join makes sure the helper has posted its notification before get(0) reads it.
		ser.helper.join();
		Notification n = shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications().get(0);
		System.out.println("notification: " + n.extras.getCharSequence(Notification.EXTRA_TITLE) + " / "
				+ n.extras.getCharSequence(Notification.EXTRA_TEXT));
	}
}
