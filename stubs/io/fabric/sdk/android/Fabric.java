package io.fabric.sdk.android;

import android.content.Context;

/**
 * Stand-in for Fabric's crash-reporting start, which no registry here serves: it takes the
 * given kits, starts nothing and reports nothing anywhere.
 */
public class Fabric {
	public static void with(Context context, Object... kits) {
	}
}
