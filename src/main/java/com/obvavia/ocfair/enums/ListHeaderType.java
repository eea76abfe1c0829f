package com.obvavia.ocfair.enums;

import com.obvavia.ocfair.util.SeedPreferences;

/**
 * How a content list is divided under headers. TimeInterval heads each row
 * with the time interval of its instance that the row's start time falls in.
 */
public enum ListHeaderType {
	None, TimeInterval;

	/**
	 * @return the header type that the event's setting
	 *         ListHeaderType_&lt;data type&gt;_&lt;index&gt; names by number;
	 *         None when it names none
	 */
	public static ListHeaderType getHeaderTypeFromSettings(SeedPreferences settings, DataType dt, int dti) {
		int value = settings.getInt("ListHeaderType_" + dt + "_" + dti, 0);
		ListHeaderType[] types = values();
		return (value >= 0 && value < types.length) ? types[value] : None;
	}
}
