package com.obvavia.ocfair.util;

import com.obvavia.ocfair.enums.DataType;
import com.obvavia.ocfair.enums.ListHeaderType;

/**
 * SQL fragments for the content list queries of EventContentProvider. A row
 * belongs to a parent through ParentAssociations (ParentID, ParentType,
 * ChildID, ChildType), but for an item under a subitem and a vendor under a
 * vendor item, which the parent row names by its ItemID or VendorID.
 */
public class SeedUtils {

	public static String getTableNameForDataType(DataType dt) {
		switch (dt) {
		case Event:
			return "Events";
		case Item:
			return "Items";
		case List:
			return "Lists";
		case Sponsor:
			return "Sponsors";
		case SubItem:
			return "SubItems";
		case Vendor:
			return "Vendors";
		case VendorItem:
			return "VendorItems";
		default:
			throw new IllegalArgumentException("No list table for data type " + dt.name());
		}
	}

	/**
	 * @return the join of Instances; events reach theirs through Locations
	 */
	public static String getJoinStringForInstanceTable(DataType dt) {
		if (dt == DataType.Event)
			return " LEFT JOIN Locations ON Events.LocationID = Locations._id"
					+ " LEFT JOIN Instances ON Locations.InstanceID = Instances._id";
		return " LEFT JOIN Instances ON " + getTableNameForDataType(dt) + ".InstanceID = Instances._id";
	}

	/**
	 * @return the join that brings a list's header data; "" for no header
	 */
	public static String getJoinStringForHeaderData(ListHeaderType headerType, DataType dt, String tableName, int instanceID) {
		switch (headerType) {
		case TimeInterval:
			return " LEFT JOIN TimeIntervals ON TimeIntervals.InstanceID = " + instanceID
					+ " AND Times.StartDate >= TimeIntervals.StartDate AND Times.StartDate < TimeIntervals.EndDate";
		default:
			return "";
		}
	}

	public static String getJoinStringForListQueriesWithParent(DataType dt, DataType parentType) {
		return " JOIN ParentAssociations ON " + getTableNameForDataType(dt)
				+ "._id = ParentAssociations.ChildID AND ParentAssociations.ChildType = " + dt;
	}

	public static String getWhereClauseForListQueriesWithParent(DataType dt, DataType parentType, int parentID) {
		if (dt == DataType.Item && parentType == DataType.SubItem)
			return "Items._id IN (SELECT ItemID FROM SubItems WHERE SubItems._id = " + parentID + ")";
		if (dt == DataType.Vendor && parentType == DataType.VendorItem)
			return "Vendors._id IN (SELECT VendorID FROM VendorItems WHERE VendorItems._id = " + parentID + ")";
		return "ParentAssociations.ParentType = " + parentType + " AND ParentAssociations.ParentID = " + parentID;
	}
}
