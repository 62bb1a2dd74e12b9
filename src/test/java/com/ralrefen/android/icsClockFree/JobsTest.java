/*
 * Robolectric tests that drive the selector, upgrade screen, settings and widget together through
 * the shared "IcsClock" preferences and the shadow widget manager. Helpers reach into the
 * selector's row of previews, tap items and sample preview pixels. Clock layouts are told apart by
 * the background colour of their root view.
 */
package com.ralrefen.android.icsClockFree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.preference.CheckBoxPreference;
import android.provider.AlarmClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.vending.billing.Billing;
import com.ralrefen.android.icsClockFree.clockSelector.ClockSelectorActivity;
import com.ralrefen.android.icsClockFree.clockSelector.ClockStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class JobsTest {

	private final Application mApp = RuntimeEnvironment.getApplication();
	private final SharedPreferences mPrefs = mApp.getSharedPreferences("IcsClock", Context.MODE_PRIVATE);
	private final ShadowAppWidgetManager mWidgets = shadowOf(AppWidgetManager.getInstance(mApp));

	/**
	 * Fails unless the manifest's launcher is the selector, then runs it through setup to the
	 * resumed state.
	 */
	private ActivityController<ClockSelectorActivity> start() {
		Intent launch = mApp.getPackageManager().getLaunchIntentForPackage(mApp.getPackageName());
		assertEquals(ClockSelectorActivity.class.getName(), launch.getComponent().getClassName());
		return Robolectric.buildActivity(ClockSelectorActivity.class, launch).setup();
	}

	private static ViewGroup row(ClockSelectorActivity selector) {
		// The list view's only child is the row that holds one item view per clock.
		return (ViewGroup) ((ViewGroup) selector.findViewById(R.id.clockViewListView)).getChildAt(0);
	}

	private static ImageView clock(ClockSelectorActivity selector, int position) {
		return (ImageView) row(selector).getChildAt(position).findViewById(R.id.clock_image);
	}

	private static void tap(ClockSelectorActivity selector, int position) {
		((View) clock(selector, position).getParent()).performClick();
		// Runs the posted main-looper work, such as a widget update broadcast, before the test
		// checks.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The colour at a fraction of the way from the top-left corner of a clock's preview. */
	private static int pixel(ClockSelectorActivity selector, int position, double at) {
		// The preview must be a BitmapDrawable. For a 200-pixel-wide bitmap at 0.87 this samples x
		// = 174.
		Bitmap shown = ((BitmapDrawable) clock(selector, position).getDrawable()).getBitmap();
		return shown.getPixel((int) (shown.getWidth() * at), (int) (shown.getHeight() * at));
	}

	private int preview(int position, boolean upgrade) {
		// Decodes the preview that ClockStore picks for a position and upgrade flag, and reads
		// only its top-left pixel.
		return BitmapFactory.decodeResource(mApp.getResources(), ClockStore.getClockPreview(position, upgrade)).getPixel(0, 0);
	}

	private static int colour(View view) {
		// The view's background must be a ColorDrawable, or the cast throws.
		return ((ColorDrawable) view.getBackground()).getColor();
	}

	private int layoutOf(int clockId) {
		return colour(LayoutInflater.from(mApp).inflate(ClockStore.getLayoutById(clockId), null));
	}

	private Intent widgetTap(int widgetId) {
		// Clicks the view the shadow manager keeps for that widget and returns the activity the
		// application was last asked to start.
		mWidgets.getViewFor(widgetId).performClick();
		return shadowOf(mApp).getNextStartedActivity();
	}

	@Test
	public void startShowsEveryClockWithTheCheckOnTheCurrentOne() {
		ClockSelectorActivity selector = start().get();
		// Positions 0 to 33. The preview is 60% of the shorter screen side, so a 480-pixel side
		// gives a width of 288.
		assertEquals(34, row(selector).getChildCount());
		int side = Math.min(selector.getResources().getDisplayMetrics().widthPixels,
				selector.getResources().getDisplayMetrics().heightPixels);
		assertEquals((int) (side * 0.6), clock(selector, 33).getLayoutParams().width);
		// Before a purchase, position 7 shows its upgrade-flagged preview and position 0 shows its
		// free one. The white pixel at 0.87 is where the test name puts the check.
		assertEquals(preview(7, true), pixel(selector, 7, 0.5));
		assertEquals(preview(0, false), pixel(selector, 0, 0.2));
		assertEquals(0xffffffff, pixel(selector, 0, 0.87));
		assertEquals("Upgrade", ((TextView) selector.findViewById(R.id.upgradeBtnText)).getText().toString());
	}

	@Test
	public void pickingAFreeClockStoresItsIdAndSwitchesThePlacedWidget() {
		// The widget is placed first so that the update sent by the pick reaches it.
		int widget = mWidgets.createWidget(Widget.class, R.layout.clock_jb);
		ClockSelectorActivity selector = start().get();
		tap(selector, 5);
		// Position 5 stores id 28, so a list position is not the stored id.
		assertEquals(28, mPrefs.getInt("ClockLookV3", -1));
		assertEquals(layoutOf(28), colour(mWidgets.getViewFor(widget)));
		// The white mark moves to position 5, and position 0 goes back to its plain preview.
		assertEquals(0xffffffff, pixel(selector, 5, 0.87));
		assertEquals(preview(0, false), pixel(selector, 0, 0.87));
		assertNull(shadowOf(selector).getNextStartedActivity());
	}

	@Test
	public void aLockedClockOpensTheUpgradeScreenAndChangesNothing() {
		ClockSelectorActivity selector = start().get();
		tap(selector, 7);
		assertEquals(UpgradeActivity.class.getName(), shadowOf(selector).getNextStartedActivity().getComponent().getClassName());
		// A locked pick writes no ClockLookV3 key at all.
		assertFalse(mPrefs.contains("ClockLookV3"));
	}

	@Test
	public void theUpgradeButtonOpensTheUpgradeScreenUntilBought() {
		ActivityController<ClockSelectorActivity> controller = start();
		ClockSelectorActivity selector = controller.get();
		selector.findViewById(R.id.upgradeBtn).performClick();
		assertEquals(UpgradeActivity.class.getName(), shadowOf(selector).getNextStartedActivity().getComponent().getClassName());
		mPrefs.edit().putInt("isPurchased", 1).commit();
		// Pausing and resuming makes the selector read isPurchased again.
		controller.pause().resume();
		selector.findViewById(R.id.upgradeBtn).performClick();
		assertNull(shadowOf(selector).getNextStartedActivity());
		assertEquals("Already Upgraded!", ShadowToast.getTextOfLatestToast());
		assertEquals("Upgraded", ((TextView) selector.findViewById(R.id.upgradeBtnText)).getText().toString());
	}

	@Test
	public void buyingUnlocksEveryClockOnlyWhenTheStoreSaysPaid() {
		ActivityController<ClockSelectorActivity> controller = start();
		UpgradeActivity upgrade = Robolectric.buildActivity(UpgradeActivity.class).setup().get();
		upgrade.findViewById(R.id.buyBtn).performClick();
		assertEquals("The purchase did not go through.", ShadowToast.getTextOfLatestToast());
		assertFalse(mPrefs.contains("isPurchased"));
		assertFalse(upgrade.isFinishing());

		// setPaidForTest changes static state. The finally resets it even if the click throws, so
		// later tests see unpaid purchases.
		Billing.setPaidForTest(true);
		try {
			upgrade.findViewById(R.id.buyBtn).performClick();
		} finally {
			Billing.setPaidForTest(false);
		}
		assertEquals(1, mPrefs.getInt("isPurchased", 0));
		assertTrue(upgrade.isFinishing());
		// After the purchase, position 7 shows its free preview, and the last clock, 33, can be
		// picked.
		ClockSelectorActivity selector = controller.pause().resume().get();
		assertEquals(preview(7, false), pixel(selector, 7, 0.5));
		tap(selector, 33);
		assertEquals(33, mPrefs.getInt("ClockLookV3", -1));
		assertNull(shadowOf(selector).getNextStartedActivity());
	}

	@Test
	public void theSettingDecidesWhatTheWidgetTapOpens() {
		int widget = mWidgets.createWidget(Widget.class, R.layout.clock_jb);
		assertEquals(ClockSelectorActivity.class.getName(), widgetTap(widget).getComponent().getClassName());

		ClockSelectorActivity selector = start().get();
		selector.findViewById(R.id.settingsBtn).performClick();
		Intent opened = shadowOf(selector).getNextStartedActivity();
		assertEquals(Settings.class.getName(), opened.getComponent().getClassName());
		// Built from the intent the selector started, as a user's tap would.
		ActivityController<Settings> settings = Robolectric.buildActivity(Settings.class, opened).setup();
		CheckBoxPreference option = (CheckBoxPreference) settings.get().findPreference("tapOpensAlarms");
		option.setChecked(true);
		// The pause sends the update broadcast, and idling delivers it to the widget.
		settings.pause();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(AlarmClock.ACTION_SHOW_ALARMS, widgetTap(widget).getAction());

		option.setChecked(false);
		// A resume is needed before the next pause can send the broadcast again.
		settings.resume().pause();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(ClockSelectorActivity.class.getName(), widgetTap(widget).getComponent().getClassName());
	}

	@Test
	public void aPlacedWidgetShowsTheCurrentClockMigratedFromALegacyOne() {
		// Only the legacy key is set, and creating the widget runs onUpdate, which must show
		// legacy look 5 as clock 21.
		mPrefs.edit().putInt("ClockLook", 5).commit();
		assertEquals(layoutOf(21), colour(mWidgets.getViewFor(mWidgets.createWidget(Widget.class, R.layout.clock_jb))));
	}

	@Test
	public void clockStoreRules() {
		// Empty preferences give 0, and a legacy 0 gives 1. A stored ClockLookV3 wins over the
		// legacy key, and id 34, one past the last, has no layout.
		assertEquals(0, ClockStore.getClockLook(mPrefs));
		mPrefs.edit().putInt("ClockLook", 0).commit();
		assertEquals(1, ClockStore.getClockLook(mPrefs));
		mPrefs.edit().putInt("ClockLookV3", 13).commit();
		assertEquals(13, ClockStore.getClockLook(mPrefs));
		assertEquals(-1, ClockStore.getLayoutById(34));
	}
}
