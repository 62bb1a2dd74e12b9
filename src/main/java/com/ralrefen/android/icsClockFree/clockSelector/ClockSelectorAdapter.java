/*
 * Supplies one square ImageView per ClockStore row to the horizontal list. Each view shows the
 * row's upgrade preview until setPurchased(true), and the full preview after that. The row whose
 * id matches the stored selection is redrawn from its full preview with a check mark in the
 * lower-right corner. Views are recycled through a ViewHolder kept in the view's tag.
 */
package com.ralrefen.android.icsClockFree.clockSelector;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ralrefen.android.icsClockFree.R;

public class ClockSelectorAdapter extends BaseAdapter {

	/**
	 * The field is static and each constructor call overwrites it, so every instance uses the
	 * context of the most recently built adapter.
	 */
	private static Context mContext;

	private boolean mPurchased = false;
	/**
	 * Holds whatever size the caller passes; ClockSelectorActivity passes the smaller display
	 * dimension.
	 */
	private int mScreenWidth = 0;
	private LayoutInflater mInflater;
	private SharedPreferences mPrefs;

	public ClockSelectorAdapter(Context context, boolean purchased,
			int screenWidth, SharedPreferences prefs) {
		mContext = context;
		mPurchased = purchased;
		mScreenWidth = screenWidth;
		mPrefs = context.getSharedPreferences("IcsClock", Context.MODE_PRIVATE);
		mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public int getCount() {
		return ClockStore.getClockCount();
	}

	/**
	 * The activity's click listener works only from the position, so neither getItem nor getItemId
	 * is used by it.
	 */
	public Object getItem(int position) {
		return null;
	}

	public long getItemId(int position) {
		return 0;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A new view is inflated only when there is none to recycle; recycled views get their
		// holder back from the tag.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.clockselector_list_item,
					null);
			holder = new ViewHolder();
			holder.iv = ((ImageView) convertView.findViewById(R.id.clock_image));
			holder.wrap = (LinearLayout) convertView
					.findViewById(R.id.clock_image_wrapper);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		if (mPurchased) {
			holder.iv.setImageResource(ClockStore.getClockPreview(position, false));
		} else {
			holder.iv.setImageResource(ClockStore.getClockPreview(position, true));
		}
		
		// The selection is read on every call, so a tap followed by notifyDataSetChanged moves the
		// check mark.
		int selectedClockId = ClockStore.getClockLook(mPrefs);

		// Decoded resource bitmaps are immutable, so the preview is copied as a mutable ARGB_8888
		// bitmap before a Canvas draws onto it.
		if (ClockStore.getClockId(position) == selectedClockId) {
			// Overlay Selection Check
			Bitmap bmp1 = BitmapFactory
					.decodeResource(mContext.getResources(), ClockStore.getClockPreview(position, false))
					.copy(Bitmap.Config.ARGB_8888, true);
			Bitmap bmp2 = BitmapFactory.decodeResource(mContext.getResources(),
					R.drawable.selected_clock);

			Canvas canvas = new Canvas(bmp1);
			// The check is a quarter of the preview width and is drawn at the same x and y offset,
			// for example 100 px at (300, 300) on a 400 px preview.
			int checkSize = bmp1.getWidth() / 4;
			int offset = bmp1.getWidth() - checkSize;
			canvas.drawBitmap(
					Bitmap.createScaledBitmap(bmp2, checkSize, checkSize, true),
					offset, offset, null);

			holder.iv.setImageBitmap(bmp1);
		}

		// Square previews at 60% of the given screen size
		int widthInPixels = (int) (mScreenWidth - mScreenWidth / 2.5);
		// With a 1080 px screen size, 1080 − 1080/2.5 = 1080 − 432 = 648 px per side.
		holder.iv.setLayoutParams(new LinearLayout.LayoutParams(widthInPixels, widthInPixels));
		holder.iv.setScaleType(ImageView.ScaleType.FIT_XY);
		holder.iv.setBackgroundResource(mGalleryItemBackground);
		holder.iv.setTag("testingid");
		holder.wrap.setPadding(20, 20, 20, 20);

		return convertView;
	}

	int mGalleryItemBackground;

	static class ViewHolder {
		ImageView iv;
		LinearLayout wrap;
	}

	/**
	 * Only stores the flag; the caller must call notifyDataSetChanged for the previews to change.
	 */
	public void setPurchased(boolean purchased) {
		mPurchased = purchased;
	}
}
