/*
 * Checks beacon lookups by Identifier, with group, default image and times joined. It also checks
 * that beacon logs are filtered by time, type and group, and tests the weather and vendor paths.
 */
package com.obvavia.ocfair.providers;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.util.List;

public class BeaconsWeatherTest extends ProviderTestBase {
	@Test
	public void beaconsTheirTimesAndLogs() {
		sql("INSERT INTO BeaconGroups (_id, Name) VALUES (1, 'gate'), (2, 'barn')");
		sql("INSERT INTO Beacons (_id, Identifier, BeaconGroupId, Name) VALUES (1, 100, 1, 'north'), (2, 200, 2, 'south'), (3, 300, 1, 'west')");
		sql("INSERT INTO Images (_id, Name) VALUES (1, 'b.png')");
		// ParentType 11 is the ordinal of DataType.Beacon, so the image and time 1 go to beacon 1.
		sql("INSERT INTO ImageAssociations (ParentID, ParentType, ImageID, IsDefault) VALUES (1, 11, 1, 1)");
		sql("INSERT INTO Times (_id, StartDate) VALUES (1, 500), (2, 600)");
		sql("INSERT INTO TimeAssociations (ParentID, ParentType, TimeID) VALUES (1, 11, 1), (2, 11, 2)");
		assertEquals(List.of("north|gate|b.png"), rows("beacon/100", "Beacons.Name", "BeaconGroups.Name", "Images.Name"));
		assertEquals(List.of("500"), rows("beacon_times/100", "StartDate"));

		// Each row holds a beacon id, CreatedAt and LogType.
		String[][] logs = { { "1", "10", "1" }, { "1", "20", "1" }, { "1", "30", "2" }, { "2", "40", "1" }, { "3", "50", "1" } };
		for (String[] log : logs)
			resolver().insert(uri("beacon_logs/" + log[0] + "/since/0/type/" + log[2]), values("BeaconId", log[0], "CreatedAt", log[1], "LogType", log[2]));
		// Log 10 is not after the since value and log 30 has type 2, which leaves 20.
		assertEquals(List.of("20"), rows("beacon_logs/1/since/10/type/1", "CreatedAt"));
		// Beacons 1 and 3 share group 1, so their type-1 logs 10, 20 and 50 come back; beacon 2's
		// log 40 is in another group.
		assertEquals(List.of("10", "20", "50"), rows("beacon_logs_groups/1/since/0/type/1", "lb.CreatedAt"));
	}

	@Test
	public void weatherAndVendors() {
		resolver().insert(uri("weather/1"), values("InstanceID", 1, "Name", "sun"));
		resolver().insert(uri("weather/1"), values("InstanceID", 2, "Name", "rain"));
		assertEquals(List.of("sun"), rows("weather/1", "Name"));
		assertEquals(1, resolver().delete(uri("weather/1"), "InstanceID = 1", null));
		assertEquals(List.of(), rows("weather/1", "Name"));

		resolver().insert(uri("vendor/0"), values("InstanceID", 1, "Name", "pies"));
		resolver().insert(uri("vendor/0"), values("InstanceID", 1, "Name", "hats"));
		// Vendor 2 is the second insert.
		assertEquals(List.of("hats"), rows("vendor/2", "Vendors.Name"));
	}
}
