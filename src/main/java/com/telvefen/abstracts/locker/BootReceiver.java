/*
 * Each time a broadcast reaches this receiver, it builds an AdController for a fixed section id
 * and asks it to load a notification. The intent's contents are never read.
 */
package com.telvefen.abstracts.locker;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.pad.android.xappad.AdController;

public class BootReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		AdController mycontroller = new AdController(context, "YOUR_AD_SECTION_ID");
        mycontroller.loadNotification();
	}


}
