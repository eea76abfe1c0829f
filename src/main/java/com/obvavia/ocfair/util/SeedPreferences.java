package com.obvavia.ocfair.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.obvavia.ocfair.EventApplication;
import com.obvavia.ocfair.enums.DataType;
import com.obvavia.ocfair.enums.DetailSettingsFlags;
import com.obvavia.ocfair.enums.UserDataFlags;

/**
 * The settings of one event ("skin"), kept in that event's own preferences
 * file, "settings_&lt;skin&gt;"; the selected event is kept in the app's
 * default preferences under SelectedSkin.
 */
public class SeedPreferences {
	private static SeedPreferences sLoaded;
	private final SharedPreferences mPreferences;

	private SeedPreferences(SharedPreferences preferences) {
		mPreferences = preferences;
	}

	public static String getSelectedSkin(Context context) {
		return PreferenceManager.getDefaultSharedPreferences(context)
				.getString("SelectedSkin", EventApplication.getClientEventID());
	}

	/**
	 * Loads the settings of one event; hasFlag answers from them until the
	 * next call
	 */
	public static SeedPreferences getSettings(Context context, String skin) {
		sLoaded = new SeedPreferences(context.getSharedPreferences("settings_" + skin, Context.MODE_PRIVATE));
		return sLoaded;
	}

	public int getInt(String key, int def) {
		return mPreferences.getInt(key, def);
	}

	/**
	 * @return whether the int UserDataFlags_&lt;data type&gt;_&lt;index&gt;
	 *         has the flag's bit
	 */
	public static boolean hasFlag(DataType dt, int dataTypeIndex, UserDataFlags flag) {
		return hasBit("UserDataFlags", dt, dataTypeIndex, flag.ordinal());
	}

	/**
	 * @return whether the int DetailSettingsFlags_&lt;data type&gt;_&lt;index&gt;
	 *         has the flag's bit
	 */
	public static boolean hasFlag(DataType dt, int dataTypeIndex, DetailSettingsFlags flag) {
		return hasBit("DetailSettingsFlags", dt, dataTypeIndex, flag.ordinal());
	}

	private static boolean hasBit(String kind, DataType dt, int dataTypeIndex, int bit) {
		return (sLoaded.getInt(kind + "_" + dt + "_" + dataTypeIndex, 0) & (1 << bit)) != 0;
	}
}
