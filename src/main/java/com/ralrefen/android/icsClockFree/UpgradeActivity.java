package com.ralrefen.android.icsClockFree;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.View;
import android.widget.Toast;

import com.android.vending.billing.Billing;

/** Buys the upgrade through the store's billing service; a paid upgrade unlocks every clock. */
public class UpgradeActivity extends ActionBarActivity {

	private Context mContext;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		setContentView(R.layout.upgrade);

		findViewById(R.id.buyBtn).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (Billing.purchase(UpgradeActivity.this, "upgrade")) {
					// The selector reads this on its next resume and unlocks every clock.
					mContext.getSharedPreferences("IcsClock", Context.MODE_PRIVATE).edit()
							.putInt("isPurchased", 1).commit();
					Toast.makeText(mContext, "Upgraded!", Toast.LENGTH_SHORT).show();
					finish();
				} else {
					Toast.makeText(mContext, "The purchase did not go through.",
							Toast.LENGTH_SHORT).show();
				}
			}
		});
	}
}
