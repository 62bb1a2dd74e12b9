/*
 * Holds a static table of the selectable clocks in display order, where each row is a clock id,
 * the preview shown before purchase, the full preview and the widget layout. Most lookups take a
 * list position, but getLayoutById takes a clock id, and the two differ from row 5 on; for
 * example, position 5 holds id 28. getClockLook reads the selected id from preferences and
 * converts an older "ClockLook" value when the newer key is absent.
 */
package com.ralrefen.android.icsClockFree.clockSelector;

import android.content.SharedPreferences;

import com.ralrefen.android.icsClockFree.R;

public class ClockStore {
	// Each row: clock id, upgrade preview, full preview, layout
	private static Integer[][] clockData = { 
		{0, R.drawable.preview_jb, R.drawable.preview_jb, R.layout.clock_jb }, 
		{1, R.drawable.preview, R.drawable.preview, R.layout.clock_ics }, 
		{2, R.drawable.preview_ginger, R.drawable.preview_ginger, R.layout.clock_ginger },
		{3, R.drawable.preview_cupcake, R.drawable.preview_cupcake, R.layout.clock_cupcake }, 
		{4, R.drawable.preview_goog, R.drawable.preview_goog, R.layout.clock_google },
		{28, R.drawable.preview_pinkmodern, R.drawable.preview_pinkmodern, R.layout.clock_pinkmodern },
		{31, R.drawable.preview_turkmodern, R.drawable.preview_turkmodern, R.layout.clock_turkmodern },
		{27, R.drawable.preview_purplemodern_upgrade, R.drawable.preview_purplemodern, R.layout.clock_purplemodern },
		{5, R.drawable.preview_refined_upgrade, R.drawable.preview_refined, R.layout.clock_refined }, 
		{10, R.drawable.preview_modernblack_upgrade, R.drawable.preview_modernblack, R.layout.clock_modernblack }, 
		{11, R.drawable.preview_wall_upgrade, R.drawable.preview_wall, R.layout.clock_wall },
		{12, R.drawable.preview_classroom_upgrade, R.drawable.preview_classroom, R.layout.clock_classroom },
		{14, R.drawable.preview_tdark_upgrade, R.drawable.preview_tdark, R.layout.clock_tdark },
		{13, R.drawable.preview_squarevintage_upgrade, R.drawable.preview_squarevintage, R.layout.clock_square_vintage },
		{23, R.drawable.preview_whitesquare_upgrade, R.drawable.preview_whitesquare, R.layout.clock_whitesquare },
		{15, R.drawable.preview_orange_upgrade, R.drawable.preview_orange, R.layout.clock_orange },
		{29, R.drawable.preview_orange_blue_upgrade, R.drawable.preview_orange_blue, R.layout.clock_orange_blue },
		{30, R.drawable.preview_orange_purple_upgrade, R.drawable.preview_orange_purple, R.layout.clock_orange_purple },
		{16, R.drawable.preview_curved_upgrade, R.drawable.preview_curved, R.layout.clock_curved }, 
		{18, R.drawable.preview_blackpimp_upgrade, R.drawable.preview_blackpimp, R.layout.clock_blackpimp }, 
		{19, R.drawable.preview_whiteclass_upgrade, R.drawable.preview_whiteclass, R.layout.clock_whiteclass },
		{20, R.drawable.preview_jb_dark_upgrade, R.drawable.preview_jb_dark, R.layout.clock_jb_dark },
		{6, R.drawable.preview_shine_upgrade, R.drawable.preview_shine, R.layout.clock_shine }, 
		{7, R.drawable.preview_modern_upgrade, R.drawable.preview_modern, R.layout.clock_modern }, 
		{24, R.drawable.preview_blueroyal_upgrade, R.drawable.preview_blueroyal, R.layout.clock_blueroyal }, 
		{25, R.drawable.preview_neonblue_upgrade, R.drawable.preview_neonblue, R.layout.clock_neon }, 
		{26, R.drawable.preview_yellow_upgrade, R.drawable.preview_yellow, R.layout.clock_yellowdial }, 
		{17, R.drawable.preview_station_upgrade, R.drawable.preview_station, R.layout.clock_station }, 
		{8, R.drawable.preview_roman_upgrade, R.drawable.preview_roman, R.layout.clock_roman }, 
		{9, R.drawable.preview_blue_upgrade, R.drawable.preview_blue, R.layout.clock_blue }, 
		{21, R.drawable.preview_droid_upgrade, R.drawable.preview_droid, R.layout.clock_droid }, 
		{22, R.drawable.preview_droids_upgrade, R.drawable.preview_droids, R.layout.clock_droids },
		{32, R.drawable.preview_sleeksquare_light_upgrade, R.drawable.preview_sleeksquare_light, R.layout.clock_simplealarm_light},
		{33, R.drawable.preview_sleeksquare_upgrade, R.drawable.preview_sleeksquare, R.layout.clock_simplealarm}		
	};
	
	/**
	 * Returns the array itself, so writes through it change the table for every caller.
	 */
	public static Integer[][] getClocks() {
		return clockData;
	}
	
	public static int getClockCount() {
		return clockData.length;
	}
	
	/**
	 * position must be in 0 to getClockCount() − 1, otherwise an ArrayIndexOutOfBoundsException is
	 * thrown.
	 */
	public static int getClockId(int position) {
		return clockData[position][0];
	}
	
	/**
	 * Scans rows in order and returns the layout of the first row whose id matches, or -1 when
	 * none does; for example, id 27 gives R.layout.clock_purplemodern.
	 */
	public static int getLayoutById(int id) {
			int data = -1;
			for (Integer[] clockItem : clockData) {
			    // Comparing Integer with int unboxes the array value, so this compares numbers,
			    // not references.
			    if(clockItem[0] == id) {
			    	data = clockItem[3];
			    	break;
			    }
			}
			return data;
	}
	
	/**
	 * Same lookup as getClockId.
	 */
	public static int getClockID(int position) {
		return clockData[position][0];
	}
	
	/**
	 * For rows 0 to 6 both preview columns hold the same drawable, so free clocks look the same
	 * whether purchased or not.
	 */
	public static int getClockPreview(int position, boolean upgrade) {
		int retImage;
		if (upgrade) {
			retImage = clockData[position][1]; // Get upgrade icon
		} else {
			retImage = clockData[position][2]; // Get normal icon
		}
		return retImage;
	}
	
	public static int getClockLayout(int position) {
		return clockData[position][3];
	}
	
	public static int getClockLook(SharedPreferences pref) {			
			
			// Current key for the selected clock
			boolean hasClockSkin = pref.contains("ClockLookV3");
			// Legacy checking for clockLook
			boolean hasClockLook = pref.contains("ClockLook");
			
			int clockLook;
			// The legacy key is used only while "ClockLookV3" is missing; once a tap saves the new
			// key, the old value is ignored. With neither key, the result is id 0, the first row.
			if(!hasClockSkin && hasClockLook) {
				// Migrate!
				clockLook = migrateClockLook(pref.getInt("ClockLook", 99)) ; 
			} else {
				clockLook = pref.getInt("ClockLookV3", 0);
			}
			
			return clockLook;
	}
	
	/**
	 * Maps an old style index to a clock id by its position in the array, for example old 0 to id
	 * 1 and old 5 to id 21. The value 99 maps to 0, and any other value outside 0 to 21 throws an
	 * ArrayIndexOutOfBoundsException.
	 */
	private static int migrateClockLook(int oldStyle){
		int[] oldValuesMap = { 1, 2, 3, 4, 5, 21, 22, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19, 20 };
		return oldStyle == 99 ? 0 : oldValuesMap[oldStyle];
	}
}
