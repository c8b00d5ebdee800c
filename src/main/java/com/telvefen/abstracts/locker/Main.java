/*
 * Starts the Ser service and then finishes at once, so this activity never stays on screen.
 */
package com.telvefen.abstracts.locker;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class Main extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		startService(new Intent(this, Ser.class));
		finish();
	}
}
