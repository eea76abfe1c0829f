/*
 * Loads two instances with items, events, images, times, intervals and parent links before each
 * test. It then checks the data type lists, detail records and schedule paths against that data,
 * writing event settings where a list depends on them.
 */
package com.obvavia.ocfair.providers;

import static org.junit.Assert.assertEquals;

import org.junit.Before;
import org.junit.Test;

import java.util.List;

/** Lists, details and the schedule of instance 1, with items (type 2) and events (type 1). */
public class ContentListTest extends ProviderTestBase {
	/**
	 * Seconds since the epoch, taken once when the class loads, so every time row and interval is
	 * offset from the same instant.
	 */
	static final long NOW = System.currentTimeMillis() / 1000;

	@Before
	public void load() {
		sql("INSERT INTO Instances (_id, Active) VALUES (1, 1), (2, 1)");
		sql("INSERT INTO Items (_id, InstanceID, DataTypeIndex, Name) VALUES (1, 1, 1, 'A'), (2, 1, 2, 'B'), (3, 2, 1, 'C'), (4, 0, 1, 'Global')");
		sql("INSERT INTO Images (_id, Name) VALUES (1, 'a.png'), (2, 'e.png')");
		sql("INSERT INTO ImageAssociations (ParentID, ParentType, ImageID, IsDefault) VALUES (1, 2, 1, 1), (1, 1, 2, 1)");
		sql("INSERT INTO Locations (_id, InstanceID) VALUES (1, 1)");
		sql("INSERT INTO Events (_id, LocationID, DataTypeIndex, Name) VALUES (1, 1, 1, 'Past'), (2, 1, 2, 'Next')");
		sql("INSERT INTO Times (_id, StartDate) VALUES (1, " + (NOW - 7200) + "), (2, " + (NOW + 3600) + ")");
		sql("INSERT INTO TimeAssociations (_id, ParentID, ParentType, TimeID) VALUES (5, 1, 1, 1), (6, 2, 1, 2)");
		// Before ends at NOW and After starts there, so Past (NOW - 7200) falls in Before and Next
		// (NOW + 3600) in After.
		sql("INSERT INTO TimeIntervals (_id, InstanceID, StartDate, EndDate, Name) VALUES (1, 1, " + (NOW - 86400) + ", " + NOW + ", 'Before'), (2, 1, " + NOW + ", " + (NOW + 86400) + ", 'After')");
		// item B and event Next belong to list 9; the subitem 5 is one of item A's
		sql("INSERT INTO ParentAssociations (ParentID, ParentType, ChildID, ChildType) VALUES (9, 3, 2, 2), (9, 3, 2, 1)");
		sql("INSERT INTO SubItems (_id, ItemID) VALUES (5, 1)");
	}

	@Test
	public void dataTypeListsFilterJoinAndHide() {
		// B has index 2 and C is in instance 2, so only A and instance 0's Global match; Global
		// has no default image.
		assertEquals(List.of("A|a.png", "Global|null"), rows("datatypelist/1/datatype/2/index/1", "Items.Name", "Images.Name"));
		assertEquals("vnd.android.cursor.dir/vnd.seedlabs.item", resolver().getType(uri("datatypelist/1/datatype/2/index/1")));

		eventSetting("UserDataFlags_2_1", 1 | 8); // favourites and their totals
		// With bits 0 and 3 set for items of index 1, A's user data and totals are expected in its
		// row; Global has none, so it reads null.
		sql("INSERT INTO UserData (ParentID, ParentType, Favorite) VALUES (1, 2, 1)");
		sql("INSERT INTO UserDataTotals (ParentID, ParentType, TotalFavorites) VALUES (1, 2, 12)");
		assertEquals(List.of("A|1|12", "Global|null|null"), rows("datatypelist/1/datatype/2/index/1", "Items.Name", "UserData.Favorite", "UserDataTotals.TotalFavorites"));

		// Value 1 picks TimeInterval headers for events (type 1) of index 0, pairing each event
		// with the interval its start falls in.
		eventSetting("ListHeaderType_1_0", 1);
		assertEquals(List.of("Next|After", "Past|Before"), rows("datatypelist/1/datatype/1/index/0", "Events.Name", "TimeIntervals.Name"));
		eventSetting("HidePastEvents", 1);
		eventSetting("HidePastEventsInterval", 3600);
		// Past started 7200 seconds ago, more than the 3600-second interval, and is expected to be
		// hidden.
		assertEquals(List.of("Next"), rows("datatypelist/1/datatype/1/index/0", "Events.Name"));

		assertEquals(List.of("B"), rows("datatypelist_for_parent/1/datatype/2/index/0/parenttype/3/parent/9", "Items.Name"));
		assertEquals(List.of("B"), rows("datatypelist_embedded/1/datatype/2/index/0/parenttype/3/parent/9", "Items.Name"));
		// Parent type 6 is SubItem, and subitem 5 names item A through its ItemID.
		assertEquals(List.of("A"), rows("datatypelist_for_parent/1/datatype/2/index/0/parenttype/6/parent/5", "Items.Name"));
	}

	@Test
	public void detailRecordsComeWithTheirDefaultImage() {
		assertEquals(List.of("Past|e.png|" + (NOW - 7200)), rows("event/1/timeassociation/5", "Events.Name", "Images.Name", "Times.StartDate"));
		// Time association 6 belongs to event 2, so pairing it with event 1 gives no row.
		assertEquals(List.of(), rows("event/1/timeassociation/6", "Events.Name"));
		assertEquals(List.of("A|a.png"), rows("item/1", "Items.Name", "Images.Name"));
	}

	@Test
	public void scheduleListsTheEventsOfAnInterval() {
		assertEquals(List.of("After", "Before"), rows("time_intervals/1", "Name"));
		assertEquals(List.of("Past"), rows("timespan/1/datatype/1/0/interval/1", "Events.Name"));
		assertEquals(List.of("Next"), rows("times/1/datatype/1/2/interval/2", "Events.Name"));
		assertEquals(List.of(), rows("times_associations/1/datatype/1/1/interval/2", "Events.Name"));
		assertEquals(List.of("Next"), rows("timespan_for_parent/1/datatype/1/0/interval/2/3/parent/9", "Events.Name"));
		// Next lies in interval 2, so interval 1 under the same parent is empty.
		assertEquals(List.of(), rows("timespan_for_parent/1/datatype/1/0/interval/1/3/parent/9", "Events.Name"));
	}
}
