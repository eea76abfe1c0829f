/*
 * Checks that a registered path returns active instances and its MIME type. Unregistered paths
 * must fail with IllegalArgumentException for query, update, delete and getType alike.
 */
package com.obvavia.ocfair.providers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import org.junit.Test;

import java.util.List;

public class StartTest extends ProviderTestBase {
	@Test
	public void hostStartsProviderThatAnswersRegisteredPathsOnly() {
		sql("INSERT INTO Instances (_id, Active, Name) VALUES (1, 1, 'Main'), (2, 0, 'Old'), (3, 1, 'Fair')");
		// Old is inactive, so only Fair and Main come back, sorted by name.
		assertEquals(List.of("Fair", "Main"), rows("instances", "Name"));
		assertEquals("vnd.android.cursor.dir/vnd.seedlabs.instance", resolver().getType(uri("instances")));

		// beacon_groups is expected to be rejected as well.
		for (String path : new String[] { "nothing", "beacon_groups" }) {
			assertThrows(IllegalArgumentException.class, () -> resolver().query(uri(path), null, null, null, null));
			assertThrows(IllegalArgumentException.class, () -> resolver().update(uri(path), values("Name", "x"), null, null));
			assertThrows(IllegalArgumentException.class, () -> resolver().delete(uri(path), null, null));
			assertThrows(IllegalArgumentException.class, () -> resolver().getType(uri(path)));
		}
	}
}
