/*
 * Checks the instance-level structure paths. Only active instances and menu items come back,
 * instance 0's rows join those of any instance, and id or parent segments in a path narrow the
 * result to matching rows.
 */
package com.obvavia.ocfair.providers;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.util.List;

public class AppStructureTest extends ProviderTestBase {
	@Test
	public void appStructureOfAnInstance() {
		sql("INSERT INTO Instances (_id, Active, Name) VALUES (1, 1, 'One'), (2, 0, 'Two')");
		assertEquals(List.of("One"), rows("instance/1", "Name"));
		assertEquals(List.of(), rows("instance/2", "Name"));

		// Home is shared through instance 0 and Map has ParentMenuItemID '' rather than 0, yet
		// both are expected at top level; Sub sits under menu item 4 and Off is inactive.
		sql("INSERT INTO MenuItems (InstanceID, ParentMenuItemID, Active, Name) VALUES (0, 0, 1, 'Home'), (1, '', 1, 'Map'),"
				+ " (1, 4, 1, 'Sub'), (1, 0, 0, 'Off'), (3, 0, 1, 'Elsewhere')");
		assertEquals(List.of("Home", "Map"), rows("menuitems/1", "Name"));
		assertEquals(List.of("Sub"), rows("menuitems_submenu/1/parent/4", "Name"));
		assertEquals(List.of("Home", "Map"), rows("menuitems_sliding/1", "Name"));

		// Each table gets a row named after itself, so the name read back shows which table a path
		// reads.
		for (String table : new String[] { "Settings", "CellButtonFormat", "CellLineFormat", "PushMessageTopics", "Assets" })
			sql("INSERT INTO " + table + " (_id, Name) VALUES (1, '" + table + "')");
		assertEquals(List.of("Settings"), rows("settings", "Name"));
		assertEquals(List.of("CellButtonFormat"), rows("cell_button_format", "Name"));
		assertEquals(List.of("CellLineFormat"), rows("cell_line_format", "Name"));
		assertEquals(List.of("PushMessageTopics"), rows("push_topics", "Name"));
		assertEquals(1, resolver().update(uri("asset/1"), values("Name", "new"), null, null));
		// No asset has _id 2, so the id in the path leaves nothing to update.
		assertEquals(0, resolver().update(uri("asset/2"), values("Name", "new"), null, null));
		assertEquals(List.of("new"), rows("assets", "Name"));

		sql("INSERT INTO DetailContentControls (DataType, DataTypeIndex, Name) VALUES (2, 1, 'map'), (2, 2, 'x'), (1, 1, 'y')");
		assertEquals(List.of("map"), rows("detail_content_controls/2/index/1", "Name"));

		sql("INSERT INTO EventInfo (_id, InstanceID, ParentEventInfoID, Name) VALUES (1, 0, 0, 'About'), (2, 1, 1, 'Hours'), (3, 2, 0, 'Other')");
		// About belongs to instance 0 and Other to instance 2, so only About is under parent 0 for
		// instance 1.
		assertEquals(List.of("About"), rows("event_info/1/parent/0", "Name"));
		assertEquals(List.of("Hours"), rows("event_info/1/parent/1", "Name"));

		sql("INSERT INTO Locations (InstanceID, Name) VALUES (1, 'Barn'), (2, 'Shed')");
		assertEquals(List.of("Barn"), rows("locations/1", "Locations.Name"));

		sql("INSERT INTO Links (ParentID, ParentType, Name) VALUES (5, 2, 'site'), (5, 1, 'x'), (6, 2, 'y')");
		assertEquals(List.of("site"), rows("links/5/parenttype/2", "Name"));
	}
}
