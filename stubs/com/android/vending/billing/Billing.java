package com.android.vending.billing;

import android.app.Activity;

/**
 * Stand-in for the store's billing service, which is not rebuilt here: every purchase answers
 * unpaid. Only a test's own call to setPaidForTest makes it answer paid.
 */
public class Billing {
	private static boolean sPaid = false;

	/** True when the store says the item was paid for. */
	public static boolean purchase(Activity activity, String item) {
		return sPaid;
	}

	public static void setPaidForTest(boolean paid) {
		sPaid = paid;
	}
}
