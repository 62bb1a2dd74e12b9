/*
 * Reports the width and height of an activity's default display, using Display.getSize from API
 * level 13 on and the older getWidth and getHeight calls below it, with minAndroidVersion choosing
 * the path.
 */
package com.ralrefen.android.icsClockFree.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Point;
import android.os.Build;
import android.view.Display;
import android.view.WindowManager;

public class Utils {
	@SuppressLint("NewApi")
	public static int getDisplayWidth(Activity activity) {
		int Measuredwidth = 0;
		Point size = new Point();
		WindowManager w = activity.getWindowManager();
		if (Utils.minAndroidVersion(Build.VERSION_CODES.HONEYCOMB_MR2)) {
			w.getDefaultDisplay().getSize(size);
			Measuredwidth = size.x;
		} else {
			Display d = w.getDefaultDisplay();
			Measuredwidth = d.getWidth();
		}
		return Measuredwidth;
	}

	@SuppressWarnings("deprecation")
	@SuppressLint("NewApi")
	public static int getDisplayHeight(Activity activity) {
		@SuppressWarnings("deprecation")
		int Measuredheight = 0;
		Point size = new Point();
		WindowManager w = activity.getWindowManager();
		if (Utils.minAndroidVersion(Build.VERSION_CODES.HONEYCOMB_MR2)) {
			w.getDefaultDisplay().getSize(size);
			Measuredheight = size.y;
		} else {
			Display d = w.getDefaultDisplay();
			Measuredheight = d.getHeight();
		}
		return Measuredheight;
	}

	@SuppressLint("NewApi")
	public static boolean minAndroidVersion(int verCode) {
		boolean result = true;

		// Releases 1.0, 1.1 and 1.5 are matched by release string, since SDK_INT exists only from
		// level 4 on; on 1.5, a verCode of 3 passes and 4 fails.
		if (Build.VERSION.RELEASE.startsWith("1.0")) {
			if (verCode != 1)
				result = false;
		} else if (Build.VERSION.RELEASE.startsWith("1.1")) {
			if (verCode > 2)
				result = false;
		} else if (Build.VERSION.RELEASE.startsWith("1.5")) {
			if (verCode > 3)
				result = false;
		} else if (Build.VERSION.SDK_INT < verCode) {
			result = false;
		}
		return result;
	}
}
