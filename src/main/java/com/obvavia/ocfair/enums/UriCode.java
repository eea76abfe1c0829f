package com.obvavia.ocfair.enums;

/**
 * The kinds of content URI that EventContentProvider serves; the ordinal of
 * each is its UriMatcher code.
 */
public enum UriCode {
	Unknown, Ads, Assets, Asset, Beacon, BeaconTimes, BeaconGroups, BeaconLogs, BeaconLogsGroups,
	CellButtonFormat, CellLineFormat, CTMapDropPin, DataTypeList, DataTypeListForParent,
	DataTypeListEmbedded, DetailContentControls, EventInfo, Event, EventWithItemInfo, Featured,
	Feedinator, Feeds, FeedType, GameTypes, GenericListItem, Instances, Instance, Item, Links,
	Locations, MenuItems, MenuItemsSubMenu, MenuItemsSliding, Note, PushMessageTopics,
	ScavengerHunts, ScavengerHunt, ScavengerList, ScavengerItem, Settings, Sponsor, Sql, Stories,
	Story, SubItem, Ticker, TiledMap, TiledMapAnnotations, TiledMapFlags, TiledMapLayers,
	TiledMapLayer, TiledMapSearch, TimeIntervals, Times, Timespan, TimespanForParent, UserData,
	UserDataTotals, Vendor, VendorItem, Weather;

	/**
	 * @return the code with that ordinal; Unknown for UriMatcher.NO_MATCH
	 */
	public static UriCode fromInt(int code) {
		UriCode[] codes = values();
		return (code >= 0 && code < codes.length) ? codes[code] : Unknown;
	}
}
