// Stand-in for the ad SDK's AdController: an ad service, not rebuilt here. It only logs each request.
package com.pad.android.xappad;

import android.content.Context;
import android.util.Log;

public class AdController {
	private final String sectionId;

	public AdController(Context context, String sectionId) {
		this.sectionId = sectionId;
	}

	public void loadNotification() {
		Log.i("AdController", "notification requested for section " + sectionId);
	}
}
