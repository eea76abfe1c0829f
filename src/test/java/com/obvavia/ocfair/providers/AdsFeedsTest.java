/*
 * Checks, through the resolver, that the ads and featured content of an instance also include
 * instance 0's rows and leave out other instances' rows. It also checks that feeds, feed types and
 * stories are filtered and joined by feed type.
 */
package com.obvavia.ocfair.providers;

import static org.junit.Assert.assertEquals;

import android.net.Uri;

import org.junit.Test;

import java.util.List;

public class AdsFeedsTest extends ProviderTestBase {
	@Test
	public void adsOfAnInstanceAndFeaturedContent() {
		sql("INSERT INTO Ads (InstanceID, Name) VALUES (1, 'mine'), (2, 'theirs')");
		// Two ads exist already, so the new one gets _id 3, and the returned URI is the insert
		// path with that id appended.
		Uri added = resolver().insert(uri("ads/1"), values("InstanceID", 0, "Name", "global"));
		assertEquals(uri("ads/1/3"), added);
		assertEquals(List.of("global", "mine"), rows("ads/1", "Name"));

		sql("INSERT INTO Featured (_id, InstanceID, Name) VALUES (1, 1, 'f1'), (2, 2, 'f2'), (3, 0, 'f0')");
		sql("INSERT INTO Images (_id, Name) VALUES (1, 'f.png')");
		// ParentType 9 is the ordinal of DataType.FeaturedContent; f0 has no image, so its
		// Images.Name reads as null.
		sql("INSERT INTO ImageAssociations (ParentID, ParentType, ImageID, IsDefault) VALUES (1, 9, 1, 1)");
		assertEquals(List.of("f0|null", "f1|f.png"), rows("featured/1", "Featured.Name", "Images.Name"));
	}

	@Test
	public void feedsAndStories() {
		sql("INSERT INTO FeedTypes (_id, Type, Name) VALUES (1, 3, 'news'), (2, 4, 'photos')");
		sql("INSERT INTO Feeds (_id, FeedTypeID, Name) VALUES (1, 1, 'n1'), (2, 1, 'n2'), (3, 2, 'p1'), (25261, 1, 'ticker')");
		sql("INSERT INTO FeedinatorFeeds (Name) VALUES ('all')");
		// Feeds 1, 2 and 25261 use feed type 1, whose Type is 3; p1 uses Type 4 and drops out.
		assertEquals(List.of("n1", "n2", "ticker"), rows("feeds/1/feedtype/3", "Feeds.Name"));
		assertEquals(List.of("news"), rows("feed_type/3", "Name"));
		assertEquals(List.of("all"), rows("feedinator", "Name"));

		resolver().insert(uri("story/0"), values("FeedID", 1, "Text", "s1"));
		resolver().insert(uri("story/0"), values("FeedID", 3, "Text", "s2"));
		resolver().insert(uri("story/0"), values("FeedID", 25261, "Text", "tick"));
		assertEquals(List.of("s1|n1|news", "s2|p1|photos", "tick|ticker|news"), rows("stories", "Text", "Feeds.Name", "FeedTypes.Name"));
		assertEquals(List.of("s2|p1"), rows("story/2", "Text", "Feeds.Name"));
		assertEquals(List.of("tick"), rows("ticker", "Text"));
		assertEquals(1, resolver().delete(uri("story/2"), "_id = ?", new String[] { "2" }));
		assertEquals(List.of("s1", "tick"), rows("stories", "Text"));
	}
}
