/*
 * Checks user data, totals and notes through their paths, with the path's parent and type
 * narrowing reads and writes. It also checks that applyBatch keeps either all operations of a
 * batch or none, with a failing insert throwing SQLException to the caller.
 */
package com.obvavia.ocfair.providers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.database.SQLException;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

public class UserDataTest extends ProviderTestBase {
	@Test
	public void userDataTotalsAndNotesOfAParent() {
		resolver().insert(uri("userdata/parent/1/type/2"), values("ParentID", 1, "ParentType", 2, "Favorite", 1));
		// This row has ParentType 3, so the type-2 path must leave it out.
		resolver().insert(uri("userdata/parent/1/type/2"), values("ParentID", 1, "ParentType", 3, "Favorite", 1));
		// Only the type-2 row is updated, which gives a count of 1.
		assertEquals(1, resolver().update(uri("userdata/parent/1/type/2"), values("Rating", 4), null, null));
		assertEquals(List.of("1|4"), rows("userdata/parent/1/type/2", "Favorite", "Rating"));
		// A selection that matches no row under the path deletes nothing and returns 0.
		assertEquals(0, resolver().delete(uri("userdata/parent/1/type/2"), "Rating = 5", null));
		assertEquals(1, resolver().delete(uri("userdata/parent/1/type/2"), "Rating = 4", null));
		assertEquals(List.of("1"), rows("userdata/parent/1/type/3", "Favorite"));

		resolver().insert(uri("userdata_totals"), values("ParentID", 1, "ParentType", 2, "TotalFavorites", 3));
		// The totals path has no parent segment, so the selection alone picks the row.
		assertEquals(1, resolver().update(uri("userdata_totals"), values("TotalFavorites", 4), "ParentID = 1", null));
		assertEquals(List.of("4"), read(resolver().query(uri("sql"), null, "SELECT TotalFavorites FROM UserDataTotals", null, null)));
		assertEquals(1, resolver().delete(uri("userdata_totals"), "ParentID = 1", null));

		resolver().insert(uri("note/2/parent/1"), values("ParentID", 1, "ParentType", 2, "Text", "bring cash"));
		// This note is for parent 7, outside the path's parent 1.
		resolver().insert(uri("note/2/parent/1"), values("ParentID", 7, "ParentType", 2, "Text", "other"));
		assertEquals(1, resolver().update(uri("note/2/parent/1"), values("Text", "bring coins"), "ParentID = 1", null));
		assertEquals(List.of("bring coins"), rows("note/2/parent/1", "Text"));
		assertEquals(1, resolver().delete(uri("note/2/parent/1"), "ParentID = 1", null));
		// Parent 7's note stays, but the parent-1 path no longer shows any note.
		assertEquals(List.of(), rows("note/2/parent/1", "Text"));

		// An unknown column makes the insert throw SQLException instead of returning null.
		assertThrows(SQLException.class, () -> resolver().insert(uri("note/2/parent/1"), values("NoSuchColumn", 1)));
	}

	@Test
	public void applyBatchRunsAllOperationsInOneTransaction() throws Exception {
		ArrayList<ContentProviderOperation> operations = new ArrayList<>();
		operations.add(ContentProviderOperation.newInsert(uri("weather/1")).withValues(values("InstanceID", 1, "Name", "sun")).build());
		operations.add(ContentProviderOperation.newInsert(uri("weather/1")).withValues(values("InstanceID", 1, "Name", "rain")).build());
		// No asset row exists here, so this update counts 0 without failing the batch.
		operations.add(ContentProviderOperation.newUpdate(uri("asset/1")).withValues(values("Name", "x")).build());
		operations.add(ContentProviderOperation.newDelete(uri("weather/1")).withSelection("Name = ?", new String[] { "rain" }).build());
		ContentProviderResult[] results = resolver().applyBatch("com.obvavia.ocfair", operations);
		// The weather rows are numbered 1 and 2, so the second insert's URI ends in 2.
		assertEquals(uri("weather/1/2"), results[1].uri);
		assertEquals(0, (int) results[2].count);
		assertEquals(1, (int) results[3].count);
		assertEquals(List.of("sun"), rows("weather/1", "Name"));

		operations.clear();
		operations.add(ContentProviderOperation.newInsert(uri("weather/1")).withValues(values("InstanceID", 1, "Name", "fog")).build());
		operations.add(ContentProviderOperation.newInsert(uri("weather/1")).withValues(values("NoSuchColumn", 1)).build());
		// The second insert fails, and fog, inserted before it in the same batch, is not kept.
		assertThrows(SQLException.class, () -> resolver().applyBatch("com.obvavia.ocfair", operations));
		assertEquals(List.of("sun"), rows("weather/1", "Name"));
	}
}
