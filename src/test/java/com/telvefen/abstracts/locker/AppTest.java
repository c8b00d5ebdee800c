/*
 * Robolectric tests that check the boot and screen-on broadcasts, the path from the launch intent
 * through Main to Ser, the repeating alarm Ser sets, and the rating notification its helper thread
 * posts. Ad requests are detected by adRequested, which runs queued main-looper work, then scans
 * and clears the log lines tagged AdController. Because the log is cleared, each call reports only
 * the requests made since the previous call. All tests use the one Robolectric application in app
 * and the shared preferences file named by Ser.PREFS_NAME, where silentMode is either preset or
 * checked.
 */
package com.telvefen.abstracts.locker;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AppTest {
	Application app = RuntimeEnvironment.getApplication();

	/**
	 * The main looper is idled first because broadcasts sent with sendBroadcast can still be
	 * queued there, so the log would not yet hold their requests. Clearing afterwards lets a
	 * second call, as in the screen-on test, see only the new requests.
	 */
	static boolean adRequested() {
		shadowOf(Looper.getMainLooper()).idle();
		boolean requested = ShadowLog.getLogsForTag("AdController").stream()
				.anyMatch(log -> log.msg.endsWith("YOUR_AD_SECTION_ID"));
		ShadowLog.clear();
		return requested;
	}

	@Test
	public void bootRequestsAnAdNotification() {
		app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		assertTrue(adRequested());
	}

	@Test
	public void screenOnRequestsAnAdOnlyWhileSerRuns() {
		// The service is only created, with no start command, and that alone must be enough for a
		// screen-on broadcast to request an ad. Once the service is destroyed, the same broadcast
		// must request none.
		ServiceController<Ser> ser = Robolectric.buildService(Ser.class).create();
		app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
		assertTrue(adRequested());
		ser.destroy();
		app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
		assertFalse(adRequested());
	}

	@Test
	public void launcherStartsSer() {
		// The launch intent is resolved from the manifest, so this checks that Main is the entry
		// point. setup runs onCreate, which must finish the activity and leave Ser as the next
		// started service.
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		assertEquals(Main.class.getName(), launch.getComponent().getClassName());
		assertTrue(Robolectric.buildActivity(Main.class, launch).setup().get().isFinishing());
		assertEquals(Ser.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
	}

	@Test
	public void startSetsRepeatingAlarmThatReachesBootReceiver() throws Exception {
		// commit writes silentMode=true synchronously, so the value is stored before Ser is
		// created on the next line.
		app.getSharedPreferences(Ser.PREFS_NAME, Context.MODE_PRIVATE).edit().putBoolean("silentMode", true).commit();
		Ser ser = Robolectric.buildService(Ser.class).create().get();
		assertEquals(Ser.START_STICKY, ser.onStartCommand(new Intent(app, Ser.class), 0, 1));
		ScheduledAlarm alarm = shadowOf(app.getSystemService(AlarmManager.class)).getNextScheduledAlarm();
		assertEquals(AlarmManager.ELAPSED_REALTIME_WAKEUP, alarm.getType());
		// The first trigger is no later than the current time, so the alarm is due at once. The
		// interval of 1000000 ms is about 16.7 minutes.
		assertTrue(alarm.getTriggerAtMs() <= SystemClock.elapsedRealtime());
		assertEquals(1000000, alarm.getIntervalMs());
		// Sending the alarm's PendingIntent by hand stands for the alarm firing, and it must reach
		// the boot receiver, which then requests an ad.
		alarm.operation.send();
		assertTrue(adRequested());
	}

	@Test
	public void ratingPromptIsPostedOnce() throws Exception {
		// An exception on the helper thread would not fail this test by itself. A default handler
		// therefore stores the exception in this one-slot array, which is checked after join.
		Throwable[] uncaught = new Throwable[1];
		Thread.setDefaultUncaughtExceptionHandler((thread, e) -> uncaught[0] = e);
		Ser ser = Robolectric.buildService(Ser.class).create().startCommand(0, 1).get();
		Ser.LittleHelper helper = ser.helper;
		// join waits until the helper thread ends, so its notification and its preference write
		// are complete before the assertions run.
		helper.join();
		Thread.setDefaultUncaughtExceptionHandler(null);
		assertNull(uncaught[0]);
		Notification n = shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications().get(0);
		assertEquals("Please Rate Abstract Bubbles HD GoLocker!", n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
		assertEquals("Kindly rate this application for increase rating", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		assertEquals(android.R.drawable.star_on, n.icon);
		// The vibrate pattern is in milliseconds and alternates off and on: wait 100, vibrate 100,
		// wait 200, vibrate 300.
		assertArrayEquals(new long[] { 100, 100, 200, 300 }, n.vibrate);
		// This compares with equality, not a bit test, so FLAG_AUTO_CANCEL must be the only flag
		// set.
		assertEquals(Notification.FLAG_AUTO_CANCEL, n.flags);
		Intent view = shadowOf(n.contentIntent).getSavedIntent();
		assertEquals("market://details?id=com.telvefen.abstracts.locker", view.getDataString());
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertTrue(app.getSharedPreferences(Ser.PREFS_NAME, Context.MODE_PRIVATE).getBoolean("silentMode", false));
		// A second start with startId 2 must keep the same helper object, which is how the test
		// shows the prompt is not set up again.
		ser.onStartCommand(new Intent(app, Ser.class), 0, 2);
		assertSame(helper, ser.helper);
	}
}
