package com.telvefen.abstracts.locker;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AppTest {

	static boolean adRequested() {
		shadowOf(Looper.getMainLooper()).idle();
		boolean requested = ShadowLog.getLogsForTag("AdController").stream()
				.anyMatch(log -> log.msg.endsWith("YOUR_AD_SECTION_ID"));
		ShadowLog.clear();
		return requested;
	}

	@Test
	public void bootRequestsAnAdNotification() {
		Context app = RuntimeEnvironment.getApplication();
		app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		assertTrue(adRequested());
	}
}
