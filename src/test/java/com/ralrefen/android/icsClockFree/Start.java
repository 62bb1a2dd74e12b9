/*
 * Renders the app's launcher activity and one placed widget into PNG files. The launcher class
 * comes from the manifest's launch intent rather than a fixed class. The widget view from the
 * shadow manager is measured and laid out at 200 by 200 before drawing. Both pictures are drawn by
 * the same helper, which sizes the bitmap from the view.
 */
package com.ralrefen.android.icsClockFree;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAppWidgetManager;

/**
 * The README's start command (not one of the tests): starts the manifest's launcher activity
 * and places the widget on a home screen in Robolectric, and draws each to target/*.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

	@Test
	public void start() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		// asSubclass throws if the launcher is not an Activity.
		Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
		draw(Robolectric.buildActivity(launcher, launch).setup().get().getWindow().getDecorView(), "target/selector.png");

		ShadowAppWidgetManager home = shadowOf(AppWidgetManager.getInstance(app));
		View widget = home.getViewFor(home.createWidget(Widget.class, R.layout.clock_jb));
		// EXACTLY makes the widget take all 200 pixels in each direction.
		int side = View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY);
		widget.measure(side, side);
		widget.layout(0, 0, 200, 200);
		draw(widget, "target/widget.png");
	}

	private static void draw(View view, String file) throws Exception {
		// createBitmap throws on a zero width or height, so the view must already be laid out.
		Bitmap picture = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(picture));
		// FileOutputStream throws if the target folder does not exist. PNG ignores the quality
		// value.
		try (FileOutputStream out = new FileOutputStream(file)) {
			picture.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Drew " + file);
	}
}
