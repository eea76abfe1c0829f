package com.obvavia.ocfair.enums;

/**
 * The kinds of content that the event database holds. The number of each is
 * what the database keeps in its ParentType, ChildType and DataType columns,
 * and toString() gives that number so that a constant can go straight into SQL.
 */
public enum DataType {
	None, Event, Item, List, Location, Sponsor, SubItem, Vendor, VendorItem, FeaturedContent,
	ScavengerHunt, Beacon;

	public static DataType fromInt(int value) {
		DataType[] types = values();
		return (value >= 0 && value < types.length) ? types[value] : None;
	}

	public int toInt() {
		return ordinal();
	}

	@Override
	public String toString() {
		return Integer.toString(toInt());
	}
}
