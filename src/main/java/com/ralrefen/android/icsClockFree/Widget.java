/*
 * Draws each placed home-screen widget as the clock stored in the "IcsClock" preferences and sets
 * what a tap on it opens. onReceive makes an update that names no widget cover all placed ones
 * before the base provider handles it. onUpdate then builds one set of views from the stored look
 * and gives it to every id at once.
 */
package com.ralrefen.android.icsClockFree;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.provider.AlarmClock;
import android.widget.RemoteViews;

import com.ralrefen.android.icsClockFree.clockSelector.ClockSelectorActivity;
import com.ralrefen.android.icsClockFree.clockSelector.ClockStore;

/** The home-screen clock: shows the layout of the clock picked in the selector. */
public class Widget extends AppWidgetProvider {

	@Override
	public void onReceive(Context context, Intent intent) {
		// The selector's and the settings' updates name no widget: they are for every placed one.
		if (!intent.hasExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS)) {
			// With no widget placed the array is empty, and the base class then does not call
			// onUpdate.
			intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, AppWidgetManager.getInstance(context)
					.getAppWidgetIds(new ComponentName(context, Widget.class)));
		}
		super.onReceive(context, intent);
	}

	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
		SharedPreferences pref = context.getSharedPreferences("IcsClock", Context.MODE_PRIVATE);
		RemoteViews views = new RemoteViews(context.getPackageName(),
				ClockStore.getLayoutById(ClockStore.getClockLook(pref)));

		Intent tap = new Intent(context, ClockSelectorActivity.class);
		// The setting defaults to false, so a tap opens the selector until it is checked.
		if (pref.getBoolean("tapOpensAlarms", false)) {
			tap = new Intent(AlarmClock.ACTION_SHOW_ALARMS);
		}
		views.setOnClickPendingIntent(R.id.clock,
				PendingIntent.getActivity(context, 0, tap, PendingIntent.FLAG_IMMUTABLE));
		appWidgetManager.updateAppWidget(appWidgetIds, views);
	}
}
