/*
 * A started service that schedules a repeating wakeup alarm aimed at BootReceiver each time it is
 * started. Unless a stored flag is set, it also launches a thread that posts a rating notification
 * and then sets that flag. From onCreate to onDestroy it keeps a BootReceiver registered for
 * screen-on broadcasts. The silentMode preference in MyPrefsFile is the only state that
 * onStartCommand and the helper thread share.
 */
package com.telvefen.abstracts.locker;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.IBinder;
import android.os.SystemClock;
import android.util.Log;

import java.util.Calendar;

public class Ser extends Service {
	int notificationIcon = android.R.drawable.star_on;
	Boolean check = true;
	public BootReceiver receiver;
	NotificationManager mNotificationManager;
	private int SIMPLE_NOTIFICATION_ID;
	LittleHelper helper;

	@Override
	public void onCreate() {
		Log.i("hello", "create");
		super.onCreate();
		receiver = new BootReceiver();
		// A receiver registered at runtime hears screen-on, so the ad load also runs on every
		// screen-on while this service instance is alive.
		registerReceiver(receiver, new IntentFilter(Intent.ACTION_SCREEN_ON));
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
	private void setRepeatingAlarm() {

		AlarmManager alarmMgr = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
		Intent intent = new Intent(this, BootReceiver.class);
		// Request code 0 with no flags yields the same PendingIntent on every call, so each
		// setRepeating replaces the earlier alarm instead of adding another.
		PendingIntent pendingIntent = PendingIntent.getBroadcast(this, 0, intent, 0);

		// A time 30 seconds from now; the alarm below does not use it
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(System.currentTimeMillis());
		calendar.add(Calendar.SECOND, 30);

		// The first alarm fires at once, then repeats every 1,000,000 ms (about 16.7 minutes) and
		// wakes the device if it is asleep.
		alarmMgr.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP,
		        SystemClock.elapsedRealtime(), 1000000, pendingIntent);
		
	
	}
	
	public static final String PREFS_NAME = "MyPrefsFile";
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		super.onStartCommand(intent, flags, startId);
		setRepeatingAlarm();
		Log.i("hello", "commond");
		SharedPreferences settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
		// The flag defaults to false, so the helper starts on the first run. If a second start
		// comes before the helper writes the flag, a second helper also starts.
		if (!settings.getBoolean("silentMode", false)) {
			Log.i("hello", "call");
			helper = new LittleHelper();
			helper.start();
		}

		Intent localIntent = new Intent(this, BootReceiver.class);
		localIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		PendingIntent.getActivity(this, 0, localIntent, 0);
		// A service killed by the system is recreated and this method runs again.
		return START_STICKY;
	}
	
	public void onDestroy() {
	    super.onDestroy();
	    unregisterReceiver(receiver);
	}
	
	public class LittleHelper extends Thread {
		public void run() {
			try {
			// Any exception here or below lands in the empty catch, including an interrupt during
			// this 20 s sleep, so silentMode stays false and the next start tries again.
			sleep(20000);
			mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
					Notification n = new Notification(notificationIcon, "Abstract Bubbles HD GoLocker!",
							System.currentTimeMillis());
					n.vibrate = new long[] { 100, 100, 200, 300 };

					// The notification is dismissed when tapped, and contentIntent then opens the
					// store details page for this package.
					n.flags = Notification.FLAG_AUTO_CANCEL;
					Context context = getApplicationContext();
					CharSequence contentTitle = "Please Rate Abstract Bubbles HD GoLocker!";
					CharSequence contentText = "Kindly rate this application for increase rating";
					Intent notificationIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.telvefen.abstracts.locker"));
					PendingIntent contentIntent = PendingIntent.getActivity(Ser.this, 0, notificationIntent,
							PendingIntent.FLAG_CANCEL_CURRENT);
			
					
					n.setLatestEventInfo(context, contentTitle, contentText, contentIntent);
					// Nothing assigns SIMPLE_NOTIFICATION_ID, so it stays 0, and any later notify
					// with id 0 replaces this notification.
					mNotificationManager.notify(SIMPLE_NOTIFICATION_ID, n);		
					SharedPreferences settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
                    SharedPreferences.Editor editor = settings.edit();
                    // The flag is written only after notify returns, which stops later starts from
                    // posting the notification again.
                    editor.putBoolean("silentMode", true);
                    editor.commit();
			}
				catch (Exception e) {

				}
			helper.interrupt();
		}
		
	}

}
