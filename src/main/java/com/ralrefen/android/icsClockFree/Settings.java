package com.ralrefen.android.icsClockFree;

import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceActivity;

/** Holds what a tap on the widget opens, in the "IcsClock" preferences. */
public class Settings extends PreferenceActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getPreferenceManager().setSharedPreferencesName("IcsClock");
		addPreferencesFromResource(R.xml.settings);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Placed widgets take the setting through the same update that the selector sends.
		sendBroadcast(new Intent(this, Widget.class).setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE));
	}
}
