/*
 * Checks that the selected skin and the content version decide which database file is read. It
 * also checks that the raw SQL path runs statements, returns 1 or 0, and sends no change
 * notification.
 */
package com.obvavia.ocfair.providers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

public class EventDatabaseTest extends ProviderTestBase {
	@Test
	public void eachEventAndContentVersionKeepsItsOwnFile() {
		Context app = RuntimeEnvironment.getApplication();
		sql("INSERT INTO Instances (Active, Name) VALUES (1, 'client')");
		// Rows written so far are in the client event's file, so the other skin starts empty.
		appSetting("SelectedSkin", "other");
		assertEquals(List.of(), rows("instances", "Name"));
		sql("INSERT INTO Instances (Active, Name) VALUES (1, 'other')");
		assertEquals(List.of("other"), rows("instances", "Name"));

		appSetting("SelectedSkin", "clientevent");
		assertEquals(List.of("client"), rows("instances", "Name"));
		// Version 7 opens clientevent_7.sqlite, which is a fresh file.
		appSetting("DatabaseVersion", 7);
		assertEquals(List.of(), rows("instances", "Name"));
		assertTrue(app.getDatabasePath("clientevent_7.sqlite").exists());

		// the content version is the client event's alone
		appSetting("SelectedSkin", "other");
		assertEquals(List.of("other"), rows("instances", "Name"));
		assertTrue(app.getDatabasePath("other.sqlite").exists());
	}

	@Test
	public void sqlPathRunsStatementsAndLogsBadOnes() {
		// Two rows go in, yet the count is 1, because it reports that the statement ran.
		assertEquals(1, sql("INSERT INTO Settings (Name) VALUES ('b'), ('a')"));
		assertEquals(List.of("a", "b"), read(resolver().query(uri("sql"), null, "SELECT Name FROM Settings ORDER BY Name", null, null)));
		assertTrue(shadowOf(resolver()).getNotifiedUris().isEmpty());

		assertEquals(0, sql("INSERT INTO Nowhere VALUES (1)"));
		// A failed query on this path returns null instead of throwing.
		assertNull(resolver().query(uri("sql"), null, "SELECT * FROM Nowhere", null, null));
	}
}
