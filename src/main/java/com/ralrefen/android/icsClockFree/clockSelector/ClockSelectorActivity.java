/*
 * Shows a horizontal strip of clock previews and, when one is tapped, saves that clock's id to the
 * "IcsClock" preferences under "ClockLookV3" and then broadcasts an app widget update to Widget.
 * The purchase flag is read again from the "isPurchased" int on create, on each tap, on the
 * upgrade button and on resume, so a purchase made in UpgradeActivity takes effect without
 * rebuilding the screen. Taps past LAST_FREE_POSITION on an unpurchased app open UpgradeActivity
 * instead. onResume uses csa and mContext, so it depends on onCreate having set them first.
 */
package com.ralrefen.android.icsClockFree.clockSelector;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.ralrefen.android.icsClockFree.R;
import com.ralrefen.android.icsClockFree.Settings;
import com.ralrefen.android.icsClockFree.UpgradeActivity;
import com.ralrefen.android.icsClockFree.Widget;
import com.ralrefen.android.icsClockFree.utils.Utils;
import com.crashlytics.android.Crashlytics;
import com.devsmart.android.ui.HorizontalListView;

import io.fabric.sdk.android.Fabric;

public class ClockSelectorActivity extends ActionBarActivity {

	private Context mContext;
	private ClockSelectorAdapter csa;
	/**
	 * Positions 0 through 6 are free; with ClockStore's row order these are the first seven rows,
	 * clock ids 0 to 4, 28 and 31.
	 */
	private final int LAST_FREE_POSITION = 6;

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		Fabric.with(this, new Crashlytics());
		
		mContext = this;
		setContentView(R.layout.clock_selector);

		// Only a stored 1 counts as purchased; a missing key reads as 0 and any other value also
		// means not purchased.
		boolean purchased = false;
		SharedPreferences pref = mContext.getSharedPreferences("IcsClock", Context.MODE_PRIVATE);
		int isPurchased = pref.getInt("isPurchased", 0);
		if (isPurchased == 1) {
			purchased = true;
		} else {
			purchased = false;
		}

		// Previews are sized from the smaller of the two display dimensions
		int height = Math.min(Utils.getDisplayHeight(this), Utils.getDisplayWidth(this));

		// The smaller display dimension is passed as the adapter's screenWidth, so preview sizes
		// stay the same in portrait and landscape.
		csa = new ClockSelectorAdapter(this, purchased, height,
				mContext.getSharedPreferences("IcsClock", Context.MODE_PRIVATE));

		final HorizontalListView listview = (HorizontalListView) findViewById(R.id.clockViewListView);
		listview.setAdapter(csa);

		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				// The flag is read again here rather than taken from onCreate, because the
				// purchase may have completed after this listener was created.
				boolean purchased = false;
				SharedPreferences pref = mContext
						.getSharedPreferences("IcsClock", Context.MODE_PRIVATE);
				int isPurchased = pref.getInt("isPurchased", 0);
				if (isPurchased == 1) {
					purchased = true;
				} else {
					purchased = false;
				}

				// Example: position 7 (id 27) opens UpgradeActivity unless purchased, while
				// position 6 (id 31) is always applied.
				if (position > LAST_FREE_POSITION && !purchased) {
					// Make them upgrade
					startActivity(new Intent(mContext, UpgradeActivity.class));
				} else {
					int clockId = ClockStore.getClockId(position);
					Intent bcast = new Intent(mContext, Widget.class);
					// Save id of clock to preferences
					SharedPreferences.Editor editor = mContext
							.getSharedPreferences("IcsClock", Context.MODE_PRIVATE)
							.edit();
					editor.putInt("ClockLookV3", clockId);
					// commit writes synchronously, so the new id is stored before the broadcast
					// goes out and before getView reads it back through ClockStore.getClockLook.
					editor.commit();

					// Broadcast to widget that the clock has changed
					bcast.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
					// The intent names Widget explicitly and carries the standard app widget
					// update action.
					mContext.sendBroadcast(bcast);
					// Update adapter so the Clock Preview changes
					csa.notifyDataSetChanged();

				}
			}
		});

		ImageButton upgradeBtn = (ImageButton) findViewById(R.id.upgradeBtn);
		upgradeBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				boolean purchased = false;
				SharedPreferences pref = mContext
						.getSharedPreferences("IcsClock", Context.MODE_PRIVATE);
				int isPurchased = pref.getInt("isPurchased", 0);
				if (isPurchased == 1) {
					purchased = true;
				} else {
					purchased = false;
				}
				// When purchased, the button only shows a toast and starts nothing.
				if (purchased) {
					Toast.makeText(mContext, "Already Upgraded!",
							Toast.LENGTH_SHORT).show();
				} else {
					startActivity(new Intent(mContext, UpgradeActivity.class));
				}
			}
		});
		
		ImageButton settingsBtn = (ImageButton) findViewById(R.id.settingsBtn);
		settingsBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				startActivity(new Intent(mContext, Settings.class));
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		
		boolean purchased = false;
		SharedPreferences pref = mContext
				.getSharedPreferences("IcsClock", Context.MODE_PRIVATE);
		int isPurchased = pref.getInt("isPurchased", 0);
		if (isPurchased == 1) {
			purchased = true;
		} else {
			purchased = false;
		}
		
		// Returning from UpgradeActivity lands here, so previews switch from upgrade to full
		// images and the label reads "Upgraded" after a purchase.
		csa.setPurchased(purchased);
		// The adapter redraws every preview, switching between upgrade and full images to match
		// the flag.
		csa.notifyDataSetChanged();
		
		TextView upgradeBtnText = (TextView)findViewById(R.id.upgradeBtnText);
		// The label changes only when purchased; otherwise it keeps the text from the layout.
		if(purchased) {
			upgradeBtnText.setText("Upgraded");
		}
	}

}
