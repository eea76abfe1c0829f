/*
 * Checks map lookup by file name, layers, annotations and name search, and the insert, update and
 * delete of flags and drop pins. It also checks the game, scavenger hunt and scavenger item paths,
 * where one insert writes to a different table than reads use.
 */
package com.obvavia.ocfair.providers;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.util.List;

public class MapsGamesTest extends ProviderTestBase {
	@Test
	public void mapsLayersAnnotationsAndPins() {
		sql("INSERT INTO Maps (_id, FileName) VALUES (1, 'park.png'), (2, 'barn.png')");
		sql("INSERT INTO MapLayers (_id, MapID, Name) VALUES (1, 1, 'rides'), (2, 1, 'food'), (3, 2, 'stalls')");
		sql("INSERT INTO MapAnnotations (LayerID, Name) VALUES (1, 'Ferris wheel'), (2, 'O''Brien''s pies'), (2, 'Tacos'), (3, 'O''Brien''s stall')");
		assertEquals(List.of("1"), rows("tiled_map/park.png", "_id"));
		assertEquals(List.of("food", "rides"), rows("tiled_map_layers/1", "Name"));
		assertEquals(1, resolver().update(uri("tiled_map_layers/2"), values("Name", "eats"), null, null));
		assertEquals(List.of("eats", "rides"), rows("tiled_map_layers/1", "Name"));
		assertEquals(List.of("O'Brien's pies", "Tacos"), rows("tiled_map_annotations/2", "Name"));
		// The padded term with an apostrophe is expected to match only map 1's annotation; the
		// stall's layer 3 is on map 2.
		assertEquals(List.of("O'Brien's pies|eats"), rows("tiled_map_search/1/name/" + android.net.Uri.encode(" O'Brien "), "MapAnnotations.Name", "MapLayers.Name"));

		resolver().insert(uri("tiled_map_flags/1"), values("MapID", 1, "Name", "car"));
		resolver().insert(uri("tiled_map_flags/1"), values("MapID", 2, "Name", "tent"));
		assertEquals(1, resolver().update(uri("tiled_map_flags/1"), values("Name", "my car"), "Name = ?", new String[] { "car" }));
		assertEquals(List.of("my car"), rows("tiled_map_flags/1", "Name"));
		// Tent is on map 2, so once map 1's flag is deleted, the path for map 1 shows nothing.
		assertEquals(1, resolver().delete(uri("tiled_map_flags/1"), "MapID = 1", null));
		assertEquals(List.of(), rows("tiled_map_flags/1", "Name"));

		resolver().insert(uri("ctmap_drop_pins/0"), values("Name", "a"));
		resolver().insert(uri("ctmap_drop_pins/0"), values("Name", "b"));
		// Pin b got _id 2, so this renames b to c, and c is all that remains once a is deleted.
		assertEquals(1, resolver().update(uri("ctmap_drop_pins/2"), values("Name", "c"), null, null));
		assertEquals(1, resolver().delete(uri("ctmap_drop_pins/0"), "Name = ?", new String[] { "a" }));
		assertEquals(List.of("c"), read(resolver().query(uri("sql"), null, "SELECT Name FROM CTMapDropPins", null, null)));
	}

	@Test
	public void gamesAndScavengerHunts() {
		sql("INSERT INTO Maps (_id, FileName) VALUES (1, 'park.png')");
		sql("INSERT INTO Games (_id, InstanceID, GameType, MapID, Name) VALUES (1, 1, 10, 1, 'hunt'), (2, 0, 10, 0, 'quiz hunt'),"
				+ " (3, 1, 4, 0, 'trivia'), (4, 2, 10, 0, 'far')");
		sql("INSERT INTO ScavengerItems (_id, GameID, Name) VALUES (1, 1, 'cow'), (2, 1, 'pig'), (3, 2, 'hen')");
		// Games 1 and 3 belong to instance 1 and game 2 to instance 0, which gives the distinct
		// types 4 and 10; game 4 is in instance 2.
		assertEquals(List.of("4", "10"), rows("game_types/1", "GameType"));
		// Trivia is left out by its GameType 4, and far by its instance.
		assertEquals(List.of("hunt", "quiz hunt"), rows("scavenger_hunts/1", "Games.Name"));
		assertEquals(List.of("hunt|park.png|cow", "hunt|park.png|pig"), rows("scavenger_hunt/1", "Games.Name", "FileName", "ScavengerItems.Name"));
		assertEquals(List.of("cow", "pig"), rows("scavenger_list/1", "ScavengerItems.Name"));
		assertEquals(List.of("pig"), rows("scavenger_item/2", "ScavengerItems.Name"));

		resolver().insert(uri("scavenger_item/2"), values("Name", "pig found"));
		// Inserting on a scavenger item path is expected to write a ScavCompletes row rather than
		// a ScavengerItems row.
		assertEquals(List.of("pig found"), read(resolver().query(uri("sql"), null, "SELECT Name FROM ScavCompletes", null, null)));
		assertEquals(1, resolver().update(uri("scavenger_item/2"), values("Name", "piglet"), "_id = 2", null));
		assertEquals(List.of("piglet"), rows("scavenger_item/2", "ScavengerItems.Name"));
	}
}
