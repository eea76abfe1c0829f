/*
 * Serves the app's data from a per-skin SQLite database through Android's ContentProvider
 * interface, turning each incoming URI into a table or join string plus a WHERE fragment. A
 * UriMatcher built once in onCreate maps path patterns from string resources to UriCode ordinals.
 * Every query, getType, insert, delete and update call converts the match back to a UriCode to
 * pick its branch. Query and each write path first recompute the expected database file name from
 * the selected skin and reopen the shared DBHelper when it differs, so a skin switch takes effect
 * on the next call. Writes notify the ContentResolver and queries register their cursor on the
 * URI, so observers refresh after changes.
 */
package com.obvavia.ocfair.providers;

import android.content.ContentProvider;
import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.OperationApplicationException;
import android.content.UriMatcher;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.obvavia.ocfair.EventApplication;
import com.obvavia.ocfair.R;
import com.obvavia.ocfair.data.DBHelper;
import com.obvavia.ocfair.enums.DataType;
import com.obvavia.ocfair.enums.DetailSettingsFlags;
import com.obvavia.ocfair.enums.ListHeaderType;
import com.obvavia.ocfair.enums.UriCode;
import com.obvavia.ocfair.enums.UserDataFlags;
import com.obvavia.ocfair.util.LogUtils;
import com.obvavia.ocfair.util.SeedPreferences;
import com.obvavia.ocfair.util.SeedUtils;
import com.obvavia.ocfair.util.StringUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;

/**
 * 
 * Provides the mechanism for data to be stored and queried where the underlying
 * data store is managed within this provider.
 * 
 * @see ContentProvider
 * @see UriCode
 * @see SeedPreferences
 * @see EventApplication
 * @see DBHelper
 * 
 */
public class EventContentProvider extends ContentProvider {
	/**
	 * Log tag built once from the class and used by the verbose and warning log calls in every
	 * entry point.
	 */
	private static final String TAG = LogUtils.makeLogTag(EventContentProvider.class);
	/**
	 * Helper for the current skin's database. It is created in onCreate and replaced by each entry
	 * point when the selected skin or database version implies another file name, so a
	 * SQLiteDatabase obtained from it should not be kept across calls.
	 */
	private DBHelper mOpenHelper;
	/**
	 * Matcher from path patterns to UriCode ordinals, built once in onCreate and read by query,
	 * getType, insert, delete and update before they branch.
	 */
	private UriMatcher mURIMatcher;

	/**
	 * Builds a new UriMatcher that maps the content paths to the matching
	 * enum UriCode
	 * 
	 * @return a UriMatcher for the enum UriCode
	 */
	private UriMatcher buildUriMatcher(Resources r) {

		// With NO_MATCH as the root code, an unregistered URI matches nothing. Each addURI below
		// stores the enum's ordinal, and callers turn the match back into a UriCode with
		// UriCode.fromInt. Reordering the UriCode constants therefore changes these stored codes,
		// and the two sides have to keep agreeing.
		UriMatcher uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
		// The authority is written out here while every path pattern comes from a string resource.
		// The path segment positions that query, delete and update read later (get(1), get(3) and
		// so on) depend on how these resource patterns are laid out.
		uriMatcher.addURI("com.obvavia.ocfair", r.getString(R.string.ads_path), UriCode.Ads.ordinal());
		uriMatcher.addURI("com.obvavia.ocfair", r.getString(R.string.assets_path), UriCode.Assets.ordinal());
		uriMatcher.addURI("com.obvavia.ocfair", r.getString(R.string.asset_path), UriCode.Asset.ordinal());
		uriMatcher.addURI("com.obvavia.ocfair", r.getString(R.string.beacon_path), UriCode.Beacon.ordinal());
		uriMatcher.addURI("com.obvavia.ocfair", r.getString(R.string.beacon_times_path), UriCode.BeaconTimes.ordinal());     
		uriMatcher.addURI("com.obvavia.ocfair", r.getString(R.string.beacon_groups_path), UriCode.BeaconGroups.ordinal());
		uriMatcher.addURI("com.obvavia.ocfair", r.getString(R.string.beacon_logs_path), UriCode.BeaconLogs.ordinal());
		uriMatcher.addURI("com.obvavia.ocfair", r.getString(R.string.beacon_logs_groups_path), UriCode.BeaconLogsGroups.ordinal());
		uriMatcher.addURI("com.obvavia.ocfair", r.getString(R.string.cell_button_format_path), UriCode.CellButtonFormat.ordinal());
		uriMatcher.addURI("com.obvavia.ocfair", r.getString(R.string.cell_line_format_path), UriCode.CellLineFormat.ordinal());
		uriMatcher.addURI("com.obvavia.ocfair", r.getString(R.string.ctmap_drop_pins_path), UriCode.CTMapDropPin.ordinal());
		uriMatcher.addURI("com.obvavia.ocfair", r.getString(R.string.data_type_list_path), UriCode.DataTypeList.ordinal());
		uriMatcher.addURI("com.obvavia.ocfair", r.getString(R.string.data_type_list_for_parent_path), UriCode.DataTypeListForParent.ordinal());
		uriMatcher.addURI("com.obvavia.ocfair", r.getString(R.string.data_type_embedded_list_path), UriCode.DataTypeListEmbedded.ordinal());
		uriMatcher.addURI("com.obvavia.ocfair", r.getString(R.string.detail_content_controls_path), UriCode.DetailContentControls.ordinal());
		uriMatcher.addURI("com.obvavia.ocfair", r.getString(R.string.event_info_path), UriCode.EventInfo.ordinal());
		uriMatcher.addURI("com.obvavia.ocfair", r.getString(R.string.event_path), UriCode.Event.ordinal());
		uriMatcher.addURI("com.obvavia.ocfair", r.getString(R.string.featured_path), UriCode.Featured.ordinal());
		uriMatcher.addURI("com.obvavia.ocfair", r.getString(R.string.feedinator_path), UriCode.Feedinator.ordinal());
		uriMatcher.addURI("com.obvavia.ocfair", r.getString(R.string.feeds_path), UriCode.Feeds.ordinal());
		uriMatcher.addURI("com.obvavia.ocfair", r.getString(R.string.feed_type_path), UriCode.FeedType.ordinal());
		uriMatcher.addURI("com.obvavia.ocfair", r.getString(R.string.game_types_path), UriCode.GameTypes.ordinal());
		uriMatcher.addURI("com.obvavia.ocfair", r.getString(R.string.generic_list_item_path), UriCode.GenericListItem.ordinal());
		uriMatcher.addURI("com.obvavia.ocfair", r.getString(R.string.instances_path), UriCode.Instances.ordinal());
		uriMatcher.addURI("com.obvavia.ocfair", r.getString(R.string.instance_path), UriCode.Instance.ordinal());
		uriMatcher.addURI("com.obvavia.ocfair", r.getString(R.string.item_path), UriCode.Item.ordinal());
		uriMatcher.addURI("com.obvavia.ocfair", r.getString(R.string.links_path), UriCode.Links.ordinal());
		uriMatcher.addURI("com.obvavia.ocfair", r.getString(R.string.locations_path), UriCode.Locations.ordinal());
		uriMatcher.addURI("com.obvavia.ocfair", r.getString(R.string.menuitems_path), UriCode.MenuItems.ordinal());
		uriMatcher.addURI("com.obvavia.ocfair", r.getString(R.string.menuitems_submenu_path), UriCode.MenuItemsSubMenu.ordinal());
		uriMatcher.addURI("com.obvavia.ocfair", r.getString(R.string.menuitems_sliding_path), UriCode.MenuItemsSliding.ordinal());
		uriMatcher.addURI("com.obvavia.ocfair", r.getString(R.string.note_path), UriCode.Note.ordinal());
		uriMatcher.addURI("com.obvavia.ocfair", r.getString(R.string.push_topic_path), UriCode.PushMessageTopics.ordinal());
		uriMatcher.addURI("com.obvavia.ocfair", r.getString(R.string.scavenger_hunts_path), UriCode.ScavengerHunts.ordinal());
		uriMatcher.addURI("com.obvavia.ocfair", r.getString(R.string.scavenger_hunt_path), UriCode.ScavengerHunt.ordinal());
		uriMatcher.addURI("com.obvavia.ocfair", r.getString(R.string.scavenger_list_path), UriCode.ScavengerList.ordinal());
		uriMatcher.addURI("com.obvavia.ocfair", r.getString(R.string.scavenger_item_path), UriCode.ScavengerItem.ordinal());
		uriMatcher.addURI("com.obvavia.ocfair", r.getString(R.string.settings_path), UriCode.Settings.ordinal());
		uriMatcher.addURI("com.obvavia.ocfair", r.getString(R.string.sponsor_path), UriCode.Sponsor.ordinal());
		uriMatcher.addURI("com.obvavia.ocfair", r.getString(R.string.sql_path), UriCode.Sql.ordinal());
		uriMatcher.addURI("com.obvavia.ocfair", r.getString(R.string.stories_path), UriCode.Stories.ordinal());
		uriMatcher.addURI("com.obvavia.ocfair", r.getString(R.string.story_path), UriCode.Story.ordinal());
		uriMatcher.addURI("com.obvavia.ocfair", r.getString(R.string.subitem_path), UriCode.SubItem.ordinal());
		uriMatcher.addURI("com.obvavia.ocfair", r.getString(R.string.ticker_path), UriCode.Ticker.ordinal());
		uriMatcher.addURI("com.obvavia.ocfair", r.getString(R.string.tiled_map_path), UriCode.TiledMap.ordinal());
		uriMatcher.addURI("com.obvavia.ocfair", r.getString(R.string.tiled_map_annotations_path), UriCode.TiledMapAnnotations.ordinal());
		uriMatcher.addURI("com.obvavia.ocfair", r.getString(R.string.tiled_map_flags_path), UriCode.TiledMapFlags.ordinal());
		uriMatcher.addURI("com.obvavia.ocfair", r.getString(R.string.tiled_map_layers_path), UriCode.TiledMapLayers.ordinal());
		uriMatcher.addURI("com.obvavia.ocfair", r.getString(R.string.tiled_map_layer_path), UriCode.TiledMapLayer.ordinal());
		uriMatcher.addURI("com.obvavia.ocfair", r.getString(R.string.tiled_map_search_path), UriCode.TiledMapSearch.ordinal());
		uriMatcher.addURI("com.obvavia.ocfair", r.getString(R.string.time_intervals_path), UriCode.TimeIntervals.ordinal());
		// The times, times-associations and timespan patterns all register the Timespan code, so
		// URIs of all three shapes reach the same Timespan branch in query and read the same
		// segment positions there.
		uriMatcher.addURI("com.obvavia.ocfair", r.getString(R.string.times_path), UriCode.Timespan.ordinal());
		uriMatcher.addURI("com.obvavia.ocfair", r.getString(R.string.times_associations_path), UriCode.Timespan.ordinal());
		uriMatcher.addURI("com.obvavia.ocfair", r.getString(R.string.timespan_path), UriCode.Timespan.ordinal());
		uriMatcher.addURI("com.obvavia.ocfair", r.getString(R.string.timespan_for_parent_path), UriCode.TimespanForParent.ordinal());
		uriMatcher.addURI("com.obvavia.ocfair", r.getString(R.string.userdata_path), UriCode.UserData.ordinal());
		uriMatcher.addURI("com.obvavia.ocfair", r.getString(R.string.userdata_totals_path), UriCode.UserDataTotals.ordinal());
		uriMatcher.addURI("com.obvavia.ocfair", r.getString(R.string.vendor_path), UriCode.Vendor.ordinal());
		uriMatcher.addURI("com.obvavia.ocfair", r.getString(R.string.vendor_item_path), UriCode.VendorItem.ordinal());
		uriMatcher.addURI("com.obvavia.ocfair", r.getString(R.string.weather_path), UriCode.Weather.ordinal());
		return uriMatcher;
	}

	/**
	 * Provides one-time setup work that happens when this provider is first
	 * started
	 * 
	 */
	@Override
	public boolean onCreate() {
		// The matcher is built before the helper because every later entry point calls match on it
		// first thing.
		mURIMatcher = this.buildUriMatcher(this.getContext().getResources());
		String selectedSkin = SeedPreferences.getSelectedSkin(this.getContext());
		// When the selected skin equals the client's own event ID, the helper is opened with the
		// application's database version; any other skin uses the constructor without a version.
		// This is the same choice the entry points make when they reopen, so the first call
		// usually finds the helper already on the right file.
		if(selectedSkin.equals(EventApplication.getClientEventID()))
			mOpenHelper = new DBHelper(getContext(), selectedSkin, EventApplication.getDatabaseVersion(getContext()));
		else
			mOpenHelper = new DBHelper(getContext(), selectedSkin);
		// Startup always reports success. The database file is not opened here; it opens on the
		// first getReadableDatabase or getWritableDatabase call.
		return true;
	}

	/**
	 * Returns a cursor over the data identified by the URI and the selection
	 * parameters of this method.
	 * 
	 * @return cursor that provides a pointer to data defined by input
	 *         parameters
	 */
	@Override
	public synchronized Cursor query(Uri uri, String[] projection, String selection,
			String[] selectionArgs, String sortOrder) {
		// The URI, projection and caller selection are logged at verbose level so each query can
		// be traced against the SQL built below.
		Log.v(TAG, "query(uri=" + uri + ", proj=" + Arrays.toString(projection) + ") Selection = " + selection);

		// A fresh builder is used per call. The switch sets its tables and appends a WHERE
		// fragment, and at query time SQLiteQueryBuilder combines that fragment with the caller's
		// selection using AND.
		SQLiteQueryBuilder queryBuilder = new SQLiteQueryBuilder();

		// determine which query has been received, and set the tables, where
		// clause, and logic accordingly
		// the method checks for the match of each Uri pattern token associated
		// with an enum value and then operates based on enum
		UriCode uriCode = UriCode.fromInt(mURIMatcher.match(uri));
		// The cursor stays null only when the raw SQL branch throws. The null check before
		// setNotificationUri then passes that null back to the caller instead of failing.
		Cursor cursor = null;
		// Only the GameTypes and ScavengerHunts branches set this; null means the query has no
		// GROUP BY.
		String groupByString = null;
		String databaseName = "";
		boolean changeDatabase;
		SQLiteDatabase db = null;
		String selectedSkin = SeedPreferences.getSelectedSkin(this.getContext());
		SeedPreferences settings = SeedPreferences.getSettings(this.getContext(), selectedSkin);
        // The file name depends on whether the selected skin is the client's own event ID.
        // Example: skin "abc" equal to that ID with version 7 gives "abc_7.sqlite". With version
        // -100, or with any other skin, the name is "abc.sqlite".
        changeDatabase = !selectedSkin.equals(EventApplication.getClientEventID());
        if(!changeDatabase && (EventApplication.getDatabaseVersion(getContext()) != -100))
			databaseName = String.format("%1$s_%2$s.sqlite",selectedSkin, EventApplication.getDatabaseVersion(getContext()));
		else
			databaseName = String.format("%1$s.sqlite",selectedSkin);

		// The comparison ignores case. When the names differ, the old helper is closed before a
		// new one is assigned, releasing the previous file. The constructor choice mirrors
		// onCreate so both paths open the same file for the same skin.
		if (!this.mOpenHelper.getDBName().equalsIgnoreCase(databaseName)) {
			this.mOpenHelper.close();
			if(changeDatabase)
				this.mOpenHelper = new DBHelper(this.getContext(),selectedSkin);
			else
				this.mOpenHelper = new DBHelper(this.getContext(),selectedSkin,EventApplication.getDatabaseVersion(getContext()));
		}
		// A readable handle is enough because this method only selects rows.
		db = this.mOpenHelper.getReadableDatabase();
		StringBuilder sb = new StringBuilder();
		// Sql URIs run the caller's selection string as a complete statement. selectionArgs,
		// projection and sortOrder are ignored here, and a failing statement is logged as a
		// warning rather than thrown, leaving the cursor null.
		if (uriCode == UriCode.Sql)// handling for SQL query, simply run the SQL
		{
			try {
				cursor = db.rawQuery(selection, null);
			} catch (Exception ex) {
				LogUtils.LOGW(TAG, ex.getMessage());
			}
		} else {
			// These three values carry data between steps of the list branches. They stay at None
			// and 0 for routes that never set them.
			DataType imageLookupDataType = DataType.None;
			DataType parentType = DataType.None;
			int parentID = 0;
			switch (uriCode) {
			// Path segment 1 is taken as the instance ID. Rows with InstanceID 0 are returned as
			// well, so those ads appear for every instance.
			case Ads:
				queryBuilder.setTables("Ads");
				// the following logic is making the assumption that, when this
				// URI is used, the InstanceID is an associated parameter
				queryBuilder.appendWhere("Ads.InstanceID = "
						+ uri.getPathSegments().get(1) + " OR Ads.InstanceID = 0");

				break;

			case Assets:
				queryBuilder.setTables("Assets");
				break;

			// Left joins keep a beacon even when it has no group or image, and the image
			// association is limited to Beacon parent types. Segment 1 is compared with
			// Beacons.Identifier as written into the SQL.
			case Beacon: {
				StringBuilder sbtemp = new StringBuilder();
				sbtemp.append("Beacons");
				sbtemp.append(" LEFT JOIN BeaconGroups on Beacons.BeaconGroupId = BeaconGroups._id");		
				sbtemp.append(" LEFT JOIN ImageAssociations on Beacons._id = ImageAssociations.parentid");
				sbtemp.append(" AND ImageAssociations.parenttype = ").append(DataType.Beacon);
				sbtemp.append(" LEFT JOIN Images on ImageAssociations.ImageId = Images._id");
				
				queryBuilder.setTables(sbtemp.toString());

				sbtemp = new StringBuilder();
				sbtemp.append("Beacons.Identifier = " + uri.getPathSegments().get(1));
				queryBuilder.appendWhere(sbtemp.toString());
				break;
			}
			// Unlike the Beacon branch these are inner joins, so a beacon without any time
			// association yields no rows at all.
			case BeaconTimes: {
				StringBuilder sbtemp = new StringBuilder();
				sbtemp.append("Beacons");
				sbtemp.append(" JOIN TimeAssociations on Beacons._id = TimeAssociations.ParentID");
				sbtemp.append(" AND TimeAssociations.ParentType = ").append(DataType.Beacon);
				sbtemp.append(" JOIN Times on TimeAssociations.TimeID = Times._id");
				
				queryBuilder.setTables(sbtemp.toString());

				sbtemp = new StringBuilder();
				sbtemp.append("Beacons.Identifier = " + uri.getPathSegments().get(1));
				queryBuilder.appendWhere(sbtemp.toString());
				break;
			}
			// Segments 1, 3 and 5 supply the beacon ID, an exclusive lower bound on CreatedAt and
			// the log type. Example: segment values 4, 1000 and 2 build "BeaconId = 4 and
			// CreatedAt > 1000 and LogType = 2".
			case BeaconLogs: {				
				StringBuilder sbtemp = new StringBuilder();
				sbtemp.append("BeaconId = ").append(uri.getPathSegments().get(1)).append(" and ");
				sbtemp.append("CreatedAt > ").append(uri.getPathSegments().get(3)).append(" and ");
				sbtemp.append("LogType = ").append(uri.getPathSegments().get(5));

				queryBuilder.setTables("BeaconLogs");
				queryBuilder.appendWhere(sbtemp);              
				break;
			}
			// Same filters as BeaconLogs, but keyed on a group. The derived table lb pairs each
			// log with its beacon so the group join can reach BeaconGroupId, and segment 1 is
			// matched against g._id.
			case BeaconLogsGroups: {
				queryBuilder.setTables("(select * from BeaconLogs l Join Beacons b on l.BeaconId=b._id) lb Join BeaconGroups g on lb.BeaconGroupId = g._id");
				StringBuilder sbtemp = new StringBuilder();
				sbtemp.append("g._id = ").append(uri.getPathSegments().get(1)).append(" and ");
				sbtemp.append("lb.CreatedAt > ").append(uri.getPathSegments().get(3)).append(" and ");
				sbtemp.append("lb.LogType = ").append(uri.getPathSegments().get(5));
				queryBuilder.appendWhere(sbtemp);
				break;
			}
			case CellButtonFormat:
				queryBuilder.setTables("CellButtonFormat");
				break;

			case CellLineFormat:
				queryBuilder.setTables("CellLineFormat");
				break;

			// Segments 1 and 3 pick the controls for one DataType value and one DataTypeIndex
			// value.
			case DetailContentControls:
				queryBuilder.setTables("DetailContentControls");
				sb = new StringBuilder();
				sb.append("DataType = ").append(uri.getPathSegments().get(1));
				sb.append(" AND DataTypeIndex = ").append(uri.getPathSegments().get(3));
				queryBuilder.appendWhere(sb.toString());

				break;

			// Rows with InstanceID 0 are shared by every instance. Segment 3 picks the parent: any
			// value below 1 matches rows with ParentEventInfoID < 1, so "0" and "-1" behave the
			// same, while "4" gives ParentEventInfoID=4. A non-numeric segment makes
			// Integer.valueOf throw NumberFormatException.
			case EventInfo:
				queryBuilder.setTables("EventInfo");
				sb.append("(EventInfo.InstanceID=0 OR EventInfo.InstanceID=").append(uri.getPathSegments().get(1)).append(") AND ");
				sb.append("EventInfo.ParentEventInfoID");
				String parentEventInfoID = uri.getPathSegments().get(3);
				if (Integer.valueOf(parentEventInfoID) < 1) {
					sb.append("<1");
				} else {
					sb.append("=" + parentEventInfoID);
				}

				queryBuilder.appendWhere(sb.toString());

				break;

			// Three list routes share one join builder. Segments 1, 3 and 5 give the instance ID,
			// the DataType value and dti. The ForParent and Embedded routes also read the parent
			// type and parent ID from segments 7 and 9. All of these go through Integer.valueOf,
			// so a non-numeric segment throws before any SQL is built.
			case DataTypeList:
			case DataTypeListForParent:
			case DataTypeListEmbedded: {
				int instanceID = Integer.valueOf(uri.getPathSegments().get(1));
				DataType dt = DataType.fromInt(Integer.valueOf(uri.getPathSegments().get(3)));
				int dti = Integer.valueOf(uri.getPathSegments().get(5));
				String tName = SeedUtils.getTableNameForDataType(dt);

				sb = new StringBuilder(tName);
				imageLookupDataType = dt;
				if ((uriCode == UriCode.DataTypeListForParent) || (uriCode == UriCode.DataTypeListEmbedded)) {
					parentType = DataType.fromInt(Integer.valueOf(uri.getPathSegments().get(7)));
					parentID = Integer.valueOf(uri.getPathSegments().get(9));
				}
				// Only the association flagged IsDefault = 1 is joined, so non-default images do
				// not add extra rows per record.
				sb.append(" LEFT JOIN ImageAssociations ON ");
				sb.append(tName);
				sb.append("._id = ImageAssociations.ParentId AND ImageAssociations.ParentType = ");
				sb.append(imageLookupDataType);
				sb.append(" AND ImageAssociations.IsDefault = 1 LEFT JOIN Images ON ImageAssociations.ImageId = Images._id");

				// Join TimeAssociations and Times for events always but other
				// types do this join only when needed
				if (dt != DataType.Event) {
					sb.append(" LEFT ");
				}
				// For events this stays an inner join, so events without a time association are
				// dropped and each time association yields its own row. Other types get LEFT, so
				// records without times are kept with null time columns.
				sb.append(" JOIN TimeAssociations on ");
				sb.append(tName);
				sb.append("._id = TimeAssociations.ParentID AND TimeAssociations.ParentType = ");
				sb.append(dt);
				sb.append(" LEFT JOIN Times on TimeAssociations.TimeID = Times._id");

				// The instance-table join is added for plain lists and for every event query. The
				// DataTypeList WHERE clause further down filters on Instances columns and depends
				// on this join being present.
				if ((uriCode == UriCode.DataTypeList) || (dt == DataType.Event)) {
					sb.append(SeedUtils.getJoinStringForInstanceTable(dt));
				}

				// Flags are read per DataType and dti, so two lists of the same type can enable
				// user data independently. UserDataTotals is only considered once UserData is
				// joined.
				Boolean favoritesEnabled = SeedPreferences.hasFlag(dt, dti,UserDataFlags.FavoritesEnabled);
				Boolean ratingsEnabled = SeedPreferences.hasFlag(dt, dti,UserDataFlags.RatingsEnabled);
				Boolean votesEnabled = SeedPreferences.hasFlag(dt, dti,UserDataFlags.VotesEnabled);
				if (favoritesEnabled || ratingsEnabled || votesEnabled) { // join
					// UserData
					sb.append(" LEFT JOIN UserData ON ");
					// Event user data hangs off TimeAssociations._id instead of the event row, so
					// favorites and ratings attach to one scheduled occurrence. The totals join
					// below uses the same key.
					if(dt.equals(DataType.Event))
						sb.append("TimeAssociations");
					else{
						sb.append(tName);
					}
					sb.append("._id = UserData.ParentId AND UserData.ParentType = ");
					sb.append(dt);

					Boolean totalFavsEnabled = SeedPreferences.hasFlag(dt, dti, UserDataFlags.TotalFavoritesEnabled);
					Boolean avgRatingEnabled = SeedPreferences.hasFlag(dt, dti, UserDataFlags.AvgRatingEnabled);
					Boolean totalVotesEnabled = SeedPreferences.hasFlag(dt, dti, UserDataFlags.TotalVotesEnabled);

					if (totalFavsEnabled || avgRatingEnabled || totalVotesEnabled) { 
						// join UserDataTotals
						sb.append(" LEFT JOIN UserDataTotals ON ");
						if(dt.equals(DataType.Event))
							sb.append("TimeAssociations");
						else{
							sb.append(tName);
						}
						sb.append("._id = UserDataTotals.ParentID AND UserDataTotals.ParentType = ");
						sb.append(dt);
					}
				}
				// Embedded lists get no header-data join. For the other two routes the header type
				// comes from this skin's settings for the DataType and dti.
				if (uriCode != UriCode.DataTypeListEmbedded) // do not join header type columns for embedded
				{
					ListHeaderType headerType = ListHeaderType.getHeaderTypeFromSettings(settings, dt, dti);
					sb.append(SeedUtils.getJoinStringForHeaderData(headerType, dt, tName,instanceID));
				}

				// when querying multiple instances of one datatype from a
				// parent table
				if ((uriCode == UriCode.DataTypeListForParent) || (uriCode == UriCode.DataTypeListEmbedded)) {

					// items with a subitem parent and vendors with a vendor
					// item parent skip the parent join
					if (!((dt == DataType.Item) && (parentType == DataType.SubItem))
							&& !((dt == DataType.Vendor) && (parentType == DataType.VendorItem))) {
						// For items under a subitem parent and vendors under a vendor-item parent,
						// the parent join is left out. The WHERE clause for these routes is still
						// taken from getWhereClauseForListQueriesWithParent further down.
						sb.append(SeedUtils.getJoinStringForListQueriesWithParent(dt, parentType));
					}
				}

				queryBuilder.setTables(sb.toString());

				// The join string has already been passed to setTables, so the builder is cleared
				// to assemble the WHERE text.
				sb = new StringBuilder();
				// when querying multiple instances of one datatype from a
				// parent
				// table
				if ((uriCode == UriCode.DataTypeListForParent) || (uriCode == UriCode.DataTypeListEmbedded)) {
					sb.append(SeedUtils.getWhereClauseForListQueriesWithParent(dt, parentType,parentID));
				} else { // this matches all for the given dt
					// Without a parent, a row passes when the outer instance join found no
					// instance or the instance is active and requested. Example: instanceID 3
					// gives "(Instances._id IS NULL OR (Instances.Active=1 AND Instances._id =
					// 3))".
					sb.append("(Instances._id IS NULL OR (Instances.Active=1 AND Instances._id = ");
					sb.append(instanceID).append("))");
				}

				// A dti of 0 or below adds no index filter. Lists compare against ListNumber and
				// every other type against DataTypeIndex; for example, tName "Items" with dti 2
				// gives "(Items.DataTypeIndex = 2)". The length check avoids a leading AND when
				// the parent helper returned an empty clause.
				if (dti > 0) {
					if (sb.length() != 0)
						sb.append(" AND ");
					sb.append(String.format("(%1$s.%2$s = ", tName,(dt == DataType.List) ? "ListNumber" : "DataTypeIndex"));
					sb.append(dti).append(")");
				}

				if (dt == DataType.Event) {
					// Past events are hidden only when the setting is exactly 1. A missing setting
					// reads as -1, which hides nothing.
					boolean hidePastEvents = settings.getInt("HidePastEvents", -1) == 1;
					if (hidePastEvents) {
						Date date = new Date();
						if (sb.length() > 0)
							sb.append(" AND ");
						sb.append("Times.StartDate > ");
						// The cutoff is in seconds: the current time in milliseconds divided by
						// 1000, minus the interval, which defaults to 24*3600 = 86400. Example: at
						// 100,000,000 ms the cutoff is 100,000 - 86,400 = 13,600, so only times
						// starting after second 13,600 remain.
						int interval = settings.getInt("HidePastEventsInterval", 24* 3600);
						int current = (int) (date.getTime() / 1000- interval);
						sb.append(Integer.toString(current));
					}
				}

				queryBuilder.appendWhere(sb.toString());
				break;
			}
			// Loads one event occurrence. Segment 1 gives Events._id and segment 3 gives
			// TimeAssociations._id, so one URI pins a single scheduled time. Inner joins to
			// Locations, Instances, TimeAssociations and Times mean an event lacking any of them
			// returns no row.
			case Event:
			case EventWithItemInfo:
				DataType imageDataType;
				String imageTable;
				imageLookupDataType = DataType.Event;
				if (uriCode == UriCode.EventWithItemInfo) {
					imageDataType = DataType.Item;
					imageTable = "Items";
					sb.append(
							"Events JOIN Participants ON Events._id = Participants.EventID JOIN Items ON Participants.ItemID = Items._id");
				} else {
					imageDataType = DataType.Event;
					imageTable = "Events";
					sb.append("Events");
				}

				sb.append(" LEFT JOIN ImageAssociations ON ");
				sb.append(imageTable);
				sb.append("._id = ImageAssociations.ParentId AND ImageAssociations.ParentType = ");
				sb.append(imageDataType);
				sb.append(" AND ImageAssociations.IsDefault = 1 LEFT JOIN Images ON ImageAssociations.ImageId = Images._id");

				sb.append(" JOIN Locations ON Events.LocationID = Locations._id JOIN Instances on Locations.InstanceID = Instances._id");
				sb.append("  JOIN TimeAssociations on ");
				sb.append(imageTable);
				sb.append("._id = TimeAssociations.ParentID AND TimeAssociations.ParentType = ");
				sb.append(DataType.Event);
				sb.append("  JOIN Times on TimeAssociations.TimeID = Times._id");

				// These Boolean locals are declared directly in the switch body, so later cases
				// such as GenericListItem, Item, Sponsor, SubItem, Vendor and VendorItem assign
				// them without redeclaring. Wrapping this case in braces or moving it below those
				// cases would break them. Flags here are read with dti 0.
				Boolean favoritesEnabled = SeedPreferences.hasFlag(DataType.Event, 0,UserDataFlags.FavoritesEnabled);
				Boolean ratingsEnabled = SeedPreferences.hasFlag(DataType.Event, 0,UserDataFlags.RatingsEnabled);
				Boolean votesEnabled = SeedPreferences.hasFlag(DataType.Event, 0,UserDataFlags.VotesEnabled);
				// Event user data and totals join on TimeAssociations._id, keeping them per
				// occurrence as in the list query. Totals are only joined when UserData is.
				if (favoritesEnabled || ratingsEnabled || votesEnabled) { // join
																			// UserData
					sb.append(" LEFT JOIN UserData ON ");
					sb.append("TimeAssociations");
					sb.append("._id = UserData.ParentId AND UserData.ParentType = ");
					sb.append(DataType.Event);

					Boolean totalFavsEnabled = SeedPreferences.hasFlag(DataType.Event, 0,UserDataFlags.TotalFavoritesEnabled);
					Boolean avgRatingEnabled = SeedPreferences.hasFlag(DataType.Event, 0,UserDataFlags.AvgRatingEnabled);
					Boolean totalVotesEnabled = SeedPreferences.hasFlag(DataType.Event, 0,UserDataFlags.TotalVotesEnabled);

					if (totalFavsEnabled || avgRatingEnabled || totalVotesEnabled) { // join
																						// UserDataTotals
						sb.append(" LEFT JOIN UserDataTotals ON ");
						sb.append("TimeAssociations");
						sb.append("._id = UserDataTotals.ParentId AND UserDataTotals.ParentType = ");
						sb.append(DataType.Event);
					}
				}
				// Notes join on the event ID rather than the time association, so every occurrence
				// of an event shows the same notes.
				Boolean useNotes = SeedPreferences.hasFlag(DataType.Event, 0,DetailSettingsFlags.UseNotes);
				if (useNotes) {
					sb.append(" LEFT JOIN Notes ON ");
					sb.append("Events");
					sb.append("._id = Notes.ParentID AND Notes.ParentType = ");
					sb.append(DataType.Event);
				}
				// Map annotations are looked up for the event's location with the Location parent
				// type, then its layer and map. All three are left joins, so events without a map
				// annotation still return.
				sb.append(" LEFT JOIN MapAnnotations ON ");
				sb.append("Locations");
				sb.append("._id = MapAnnotations.ParentId AND MapAnnotations.ParentType = ");
				sb.append(DataType.Location.toInt());
				sb.append(" LEFT JOIN MapLayers ON MapAnnotations.LayerID = MapLayers._id LEFT JOIN Maps ON MapLayers.MapID = Maps._id");

				queryBuilder.setTables(sb.toString());

				// Both IDs come straight from the path into the SQL text, so the event ID and time
				// association ID must be numeric for the clause to parse.
				sb = new StringBuilder();
				sb.append("Events._id=");
				sb.append(uri.getPathSegments().get(1)).append(" AND ");
				sb.append("TimeAssociations._id=");
				sb.append(uri.getPathSegments().get(3));

				queryBuilder.appendWhere(sb.toString());

				break;

			// Featured rows join only their default image. The filter on segment 1 keeps rows of
			// that instance plus those with InstanceID 0.
			case Featured: {
				sb.append("Featured LEFT JOIN ImageAssociations ON Featured._id = ImageAssociations.ParentId");
				sb.append(" AND ImageAssociations.ParentType = ");
				sb.append(DataType.FeaturedContent.toInt());
				sb.append(" AND ImageAssociations.IsDefault = 1 LEFT JOIN Images ON ImageAssociations.ImageId = Images._id");

				queryBuilder.setTables(sb.toString());

				StringBuilder sbtemp = new StringBuilder();
				sbtemp.append("(Featured.InstanceID = ");
				sbtemp.append(uri.getPathSegments().get(1));
				sbtemp.append(" OR Featured.InstanceID = 0)");

				queryBuilder.appendWhere(sbtemp.toString());
				break;
			}
			case Feedinator:
				queryBuilder.setTables("FeedinatorFeeds");
				sb = new StringBuilder();

				queryBuilder.appendWhere(sb.toString());
				break;

			// Segment 3 selects feeds by FeedTypes.Type. The inner join drops feeds whose
			// FeedTypeID has no matching type row.
			case Feeds:
				StringBuilder sbtemp = new StringBuilder();
				sbtemp.append("Feeds");
				sbtemp.append(" JOIN FeedTypes ON Feeds.FeedTypeID = FeedTypes._id");

				queryBuilder.setTables(sbtemp.toString());

				sbtemp = new StringBuilder();
				sbtemp.append("FeedTypes.Type = ").append(uri.getPathSegments().get(3));

				queryBuilder.appendWhere(sbtemp.toString());
				break;

			// Segment 1 is compared with the Type column to return matching feed types.
			case FeedType:
				queryBuilder.setTables("FeedTypes");
				sb.append("Type = ");
				sb.append(uri.getPathSegments().get(1));

				queryBuilder.appendWhere(sb.toString());
				break;

			// DISTINCT together with GROUP BY GameType returns one row per game type among games
			// of instance 0 or of the instance in segment 1.
			case GameTypes:
				queryBuilder.setDistinct(true);
				queryBuilder.setTables("Games");
				queryBuilder.appendWhere("Games.InstanceID = 0 OR Games.InstanceID = " + uri.getPathSegments().get(1));
				groupByString = "GameType";
				break;

			// Segment 1 is used as the dti for flag lookups and must be numeric for
			// Integer.valueOf. Segment 3 selects the single Lists._id returned.
			case GenericListItem: {

				imageLookupDataType = DataType.List;
				int lookupDTI = Integer.valueOf(uri.getPathSegments().get(1));
				sb.append("Lists");
				sb.append(" LEFT JOIN ImageAssociations ON ");
				sb.append("Lists");
				sb.append("._id = ImageAssociations.ParentId AND ImageAssociations.ParentType = ");
				sb.append(imageLookupDataType);
				sb.append(" AND ImageAssociations.IsDefault = 1 LEFT JOIN Images ON ImageAssociations.ImageId = Images._id");

				// These assignments reuse the flag locals declared in the Event case. User data,
				// notes, map annotations and times are all left-joined against Lists, so the list
				// row comes back even when none of them exist.
				favoritesEnabled = SeedPreferences.hasFlag(DataType.List, lookupDTI, UserDataFlags.FavoritesEnabled);
				ratingsEnabled = SeedPreferences.hasFlag(DataType.List, lookupDTI, UserDataFlags.RatingsEnabled);
				votesEnabled = SeedPreferences.hasFlag(DataType.List, lookupDTI, UserDataFlags.VotesEnabled);
				if (favoritesEnabled || ratingsEnabled || votesEnabled) { // join
																			// UserData
					sb.append(" LEFT JOIN UserData ON ");
					sb.append("Lists");
					sb.append("._id = UserData.ParentId AND UserData.ParentType = ");
					sb.append(DataType.List);

					Boolean totalFavsEnabled = SeedPreferences.hasFlag(DataType.List, lookupDTI,UserDataFlags.TotalFavoritesEnabled);
					Boolean avgRatingEnabled = SeedPreferences.hasFlag(DataType.List, lookupDTI,UserDataFlags.AvgRatingEnabled);
					Boolean totalVotesEnabled = SeedPreferences.hasFlag(DataType.List, lookupDTI,UserDataFlags.TotalVotesEnabled);

					if (totalFavsEnabled || avgRatingEnabled || totalVotesEnabled) { // join
																						// UserDataTotals
						sb.append(" LEFT JOIN UserDataTotals ON ");
						sb.append("Lists");
						sb.append("._id = UserDataTotals.ParentId AND UserDataTotals.ParentType = ");
						sb.append(DataType.List);
					}
				}
				useNotes = SeedPreferences.hasFlag(DataType.List, lookupDTI,DetailSettingsFlags.UseNotes);
				if (useNotes) {
					sb.append(" LEFT JOIN Notes ON ");
					sb.append("Lists");
					sb.append("._id = Notes.ParentID AND Notes.ParentType = ");
					sb.append(DataType.List);
				}
				sb.append(" LEFT JOIN MapAnnotations ON ");
				sb.append("Lists");
				sb.append("._id = MapAnnotations.ParentId AND MapAnnotations.ParentType = ");
				sb.append(DataType.List);
				sb.append(" LEFT JOIN MapLayers ON MapAnnotations.LayerID = MapLayers._id LEFT JOIN Maps ON MapLayers.MapID = Maps._id");

				sb.append(" LEFT JOIN TimeAssociations on ");
				sb.append("Lists");
				sb.append("._id = TimeAssociations.ParentID AND TimeAssociations.ParentType = ");
				sb.append(DataType.List);
				sb.append(" LEFT JOIN Times on TimeAssociations.TimeID = Times._id");

				queryBuilder.setTables(sb.toString());

				sb = new StringBuilder();
				sb.append("Lists._id = ");
				sb.append(uri.getPathSegments().get(3));

				queryBuilder.appendWhere(sb.toString());
				break;
			}
			// Only active instances are listed; no path segment is read.
			case Instances:
				queryBuilder.setTables("Instances");
				queryBuilder.appendWhere("Active=1");
				break;

			// The instance in segment 1 is returned only while it is active, so an inactive ID
			// yields an empty cursor rather than an error.
			case Instance:
				queryBuilder.setTables("Instances");
				sb.append("Active=1 AND _id=");
				sb.append(uri.getPathSegments().get(1));

				queryBuilder.appendWhere(sb.toString());

				break;

			// Fetches one item by the _id in segment 1. The joins follow the GenericListItem
			// pattern with Items as the parent table.
			case Item:
				imageLookupDataType = DataType.Item;
				sb.append("Items");

				sb.append(" LEFT JOIN ImageAssociations ON ");
				sb.append("Items");
				sb.append("._id = ImageAssociations.ParentId AND ImageAssociations.ParentType = ");
				sb.append(imageLookupDataType);
				sb.append(" AND ImageAssociations.IsDefault = 1 LEFT JOIN Images ON ImageAssociations.ImageId = Images._id");

				// Flags are read with dti 0, so per-index settings for items are not consulted by
				// this route.
				favoritesEnabled = SeedPreferences.hasFlag(DataType.Item, 0,UserDataFlags.FavoritesEnabled);
				ratingsEnabled = SeedPreferences.hasFlag(DataType.Item, 0,UserDataFlags.RatingsEnabled);
				votesEnabled = SeedPreferences.hasFlag(DataType.Item, 0,UserDataFlags.VotesEnabled);
				if (favoritesEnabled || ratingsEnabled || votesEnabled) { // join
																			// UserData
					sb.append(" LEFT JOIN UserData ON ");
					sb.append("Items");
					sb.append("._id = UserData.ParentId AND UserData.ParentType = ");
					sb.append(DataType.Item);

					Boolean totalFavsEnabled = SeedPreferences.hasFlag(DataType.Item, 0,UserDataFlags.TotalFavoritesEnabled);
					Boolean avgRatingEnabled = SeedPreferences.hasFlag(DataType.Item, 0,UserDataFlags.AvgRatingEnabled);
					Boolean totalVotesEnabled = SeedPreferences.hasFlag(DataType.Item, 0,UserDataFlags.TotalVotesEnabled);

					if (totalFavsEnabled || avgRatingEnabled || totalVotesEnabled) { // join
																						// UserDataTotals
						sb.append(" LEFT JOIN UserDataTotals ON ");
						sb.append("Items");
						sb.append("._id = UserDataTotals.ParentId AND UserDataTotals.ParentType = ");
						sb.append(DataType.Item);
					}
				}
				useNotes = SeedPreferences.hasFlag(DataType.Item, 0,DetailSettingsFlags.UseNotes);
				if (useNotes) {
					sb.append(" LEFT JOIN Notes ON ");
					sb.append("Items");
					sb.append("._id = Notes.ParentID AND Notes.ParentType = ");
					sb.append(DataType.Item);
				}
				sb.append(" LEFT JOIN MapAnnotations ON ");
				sb.append("Items");
				sb.append("._id = MapAnnotations.ParentId AND MapAnnotations.ParentType = ");
				sb.append(DataType.Item);
				sb.append(" LEFT JOIN MapLayers ON MapAnnotations.LayerID = MapLayers._id LEFT JOIN Maps ON MapLayers.MapID = Maps._id");

				sb.append(" LEFT JOIN TimeAssociations on ");
				sb.append("Items");
				sb.append("._id = TimeAssociations.ParentID AND TimeAssociations.ParentType = ");
				sb.append(DataType.Item);
				sb.append(" LEFT JOIN Times on TimeAssociations.TimeID = Times._id");

				queryBuilder.setTables(sb.toString());

				sb = new StringBuilder();
				sb.append("Items._id = ");
				sb.append(uri.getPathSegments().get(1));

				queryBuilder.appendWhere(sb.toString());
				break;

			// Both segments go through Integer.valueOf before any SQL is built, so a non-numeric
			// ID or type throws NumberFormatException. The parsed values then filter Links by
			// parent.
			case Links:
				parentID = Integer.valueOf(uri.getPathSegments().get(1));
				parentType = DataType.fromInt(Integer.valueOf(uri.getPathSegments().get(3)));

				sb.append("Links");

				queryBuilder.setTables(sb.toString());

				sb = new StringBuilder();
				sb.append("ParentID = ");
				sb.append(parentID).append(" AND ");
				sb.append("ParentType = ");
				sb.append(parentType);

				queryBuilder.appendWhere(sb.toString());

				break;

			// The inner join requires each location to belong to an active instance, either
			// instance 0 or the one in segment 1.
			case Locations:
				queryBuilder.setTables("Locations JOIN Instances ON Locations.InstanceID = Instances._id");
				sb.append("Instances.Active = 1");
				sb.append(" AND (Instances._id = 0 OR Instances._id = ");
				sb.append(uri.getPathSegments().get(1));
				sb.append(")");
				queryBuilder.appendWhere(sb.toString());
				break;

			// The three menu routes share the active flag and the instance filter, where rows of
			// instance 0 are shared by every instance.
			case MenuItems:
			case MenuItemsSubMenu:
			case MenuItemsSliding:
				queryBuilder.setTables("MenuItems");
				sb.append("Active = 1");
				sb.append(" AND (InstanceID = 0 OR InstanceID = ");
				sb.append(uri.getPathSegments().get(1));
				sb.append(")");
				// The submenu route reads the parent menu item ID from segment 3. MenuItems and
				// MenuItemsSliding keep top-level rows, whose ParentMenuItemID is 0 or an empty
				// string.
				if (uriCode == UriCode.MenuItemsSubMenu)
					sb.append(" AND ParentMenuItemID = ").append(uri.getPathSegments().get(3));
				else if ((uriCode == UriCode.MenuItems) || (uriCode == UriCode.MenuItemsSliding))
					sb.append(" AND (ParentMenuItemID = 0 OR ParentMenuItemID = '')");
				else if (uriCode == UriCode.MenuItemsSliding)
					sb.append(" AND NOT (Type == 12 AND (ParentMenuItemID <> 0 AND ParentMenuItemID <> ''))");

				queryBuilder.appendWhere(sb.toString());

				break;

			// Segment 1 is parsed with Integer.parseInt as the parent type, so it must be numeric,
			// while segment 3 is written into the SQL as the parent ID.
			case Note:
				queryBuilder.setTables("Notes");
				sb.append("ParentType = ");
				sb.append(Integer.parseInt(uri.getPathSegments().get(1)));
				sb.append(" AND ");
				sb.append("ParentID = ").append(uri.getPathSegments().get(3));

				queryBuilder.appendWhere(sb.toString());
				break;

			case PushMessageTopics:
				queryBuilder.setTables("PushMessageTopics");
				break;

			// The left join brings in each game's scavenger items, and GROUP BY Games._id folds
			// them into one row per hunt. Only games whose GameType equals the ScavengerHunt
			// DataType value are kept, for instance 0 or the instance in segment 1.
			case ScavengerHunts:
				queryBuilder.setTables("Games LEFT JOIN ScavengerItems ON ScavengerItems.GameID = Games._id");
				sb.append("Games.GameType = ");
				sb.append(DataType.ScavengerHunt.toInt());
				sb.append(" AND (Games.InstanceID = 0 OR Games.InstanceID = ");
				sb.append(uri.getPathSegments().get(1));
				sb.append(")");
				queryBuilder.appendWhere(sb.toString());
				groupByString = "Games._id";
				break;

			// Returns the game in segment 1 with its items and map left-joined. A game with
			// several items therefore yields one row per item.
			case ScavengerHunt:
				queryBuilder
				.setTables("Games LEFT JOIN ScavengerItems ON ScavengerItems.GameID = Games._id LEFT JOIN Maps ON Games.MapId = Maps._id");
				sb.append("Games._id = ");
				sb.append(uri.getPathSegments().get(1));

				queryBuilder.appendWhere(sb.toString());
				break;

			// Returns the items of the game in segment 1, each with its default image. The image
			// association is keyed by the ScavengerHunt DataType, not by a separate item type.
			case ScavengerList:
				sb.append("ScavengerItems");
				sb.append(" LEFT JOIN ImageAssociations ON ");
				sb.append("ScavengerItems");
				sb.append("._id = ImageAssociations.ParentId AND ImageAssociations.ParentType = ");
				sb.append(DataType.ScavengerHunt);
				sb.append(" AND ImageAssociations.IsDefault = 1 LEFT JOIN Images ON ImageAssociations.ImageId = Images._id");

				queryBuilder.setTables(sb.toString());

				sb = new StringBuilder();
				sb.append("ScavengerItems.GameID = ");
				sb.append(uri.getPathSegments().get(1));

				queryBuilder.appendWhere(sb.toString());
				break;

			// Uses the same joins as ScavengerList, filtered to the single ScavengerItems._id
			// given in segment 1.
			case ScavengerItem:
				sb.append("ScavengerItems");
				sb.append(" LEFT JOIN ImageAssociations ON ");
				sb.append("ScavengerItems");
				sb.append("._id = ImageAssociations.ParentId AND ImageAssociations.ParentType = ");
				sb.append(DataType.ScavengerHunt);
				sb.append(" AND ImageAssociations.IsDefault = 1 LEFT JOIN Images ON ImageAssociations.ImageId = Images._id");

				queryBuilder.setTables(sb.toString());

				sb = new StringBuilder();
				sb.append("ScavengerItems._id = ");
				sb.append(uri.getPathSegments().get(1));

				queryBuilder.appendWhere(sb.toString());
				break;

			case Settings:
				queryBuilder.setTables("Settings");
				break;

			// Follows the Item layout with Sponsors as the parent table and dti 0 for every flag
			// lookup.
			case Sponsor:
				imageLookupDataType = DataType.Sponsor;
				sb.append("Sponsors");

				sb.append(" LEFT JOIN ImageAssociations ON ");
				sb.append("Sponsors");
				sb.append("._id = ImageAssociations.ParentId AND ImageAssociations.ParentType = ");
				sb.append(imageLookupDataType);
				sb.append(" AND ImageAssociations.IsDefault = 1 LEFT JOIN Images ON ImageAssociations.ImageId = Images._id");

				favoritesEnabled = SeedPreferences.hasFlag(DataType.Sponsor,0, UserDataFlags.FavoritesEnabled);
				ratingsEnabled = SeedPreferences.hasFlag(DataType.Sponsor,0, UserDataFlags.RatingsEnabled);
				votesEnabled = SeedPreferences.hasFlag(DataType.Sponsor, 0,UserDataFlags.VotesEnabled);
				if (favoritesEnabled || ratingsEnabled || votesEnabled) { // join
																			// UserData
					sb.append(" LEFT JOIN UserData ON ");
					sb.append("Sponsors");
					sb.append("._id = UserData.ParentId AND UserData.ParentType = ");
					sb.append(DataType.Sponsor);

					Boolean totalFavsEnabled = SeedPreferences.hasFlag(DataType.Sponsor, 0,UserDataFlags.TotalFavoritesEnabled);
					Boolean avgRatingEnabled = SeedPreferences.hasFlag(DataType.Sponsor, 0,UserDataFlags.AvgRatingEnabled);
					Boolean totalVotesEnabled = SeedPreferences.hasFlag(DataType.Sponsor, 0,UserDataFlags.TotalVotesEnabled);

					if (totalFavsEnabled || avgRatingEnabled || totalVotesEnabled) { // join
																						// UserDataTotals
						sb.append(" LEFT JOIN UserDataTotals ON ");
						sb.append("Sponsors");
						sb.append("._id = UserDataTotals.ParentId AND UserDataTotals.ParentType = ");
						sb.append(DataType.Sponsor);
					}
				}
				useNotes = SeedPreferences.hasFlag(DataType.Sponsor, 0,DetailSettingsFlags.UseNotes);
				if (useNotes) {
					sb.append(" LEFT JOIN Notes ON ");
					sb.append("Sponsors");
					sb.append("._id = Notes.ParentID AND Notes.ParentType = ");
					sb.append(DataType.Sponsor);
				}
				sb.append(" LEFT JOIN MapAnnotations ON ");
				sb.append("Sponsors");
				sb.append("._id = MapAnnotations.ParentId AND MapAnnotations.ParentType = ");
				sb.append(DataType.Sponsor);
				sb.append(" LEFT JOIN MapLayers ON MapAnnotations.LayerID = MapLayers._id LEFT JOIN Maps ON MapLayers.MapID = Maps._id");

				sb.append(" LEFT JOIN TimeAssociations on ");
				sb.append("Sponsors");
				sb.append("._id = TimeAssociations.ParentID AND TimeAssociations.ParentType = ");
				sb.append(DataType.Sponsor);
				sb.append(" LEFT JOIN Times on TimeAssociations.TimeID = Times._id");

				queryBuilder.setTables(sb.toString());

				sb = new StringBuilder();
				sb.append("Sponsors._id = ");
				sb.append(uri.getPathSegments().get(1));

				queryBuilder.appendWhere(sb.toString());
				break;

			// Returns every cached story with its feed and feed type. The inner joins drop stories
			// whose feed or feed type row is missing.
			case Stories:
				queryBuilder.setTables("StoryCache JOIN Feeds ON StoryCache.FeedID = Feeds._id JOIN FeedTypes ON Feeds.FeedTypeID = FeedTypes._id");
				break;

			// Uses the same joins as Stories, limited to the StoryCache._id in segment 1.
			case Story:
				queryBuilder.setTables("StoryCache JOIN Feeds ON StoryCache.FeedID = Feeds._id JOIN FeedTypes ON Feeds.FeedTypeID = FeedTypes._id");
				sb.append("StoryCache._id=");
				sb.append(uri.getPathSegments().get(1));

				queryBuilder.appendWhere(sb.toString());

				break;

			// Follows the Item layout with SubItems as the parent table and dti 0 for flags.
			case SubItem:
				imageLookupDataType = DataType.SubItem;
				sb.append("SubItems");

				sb.append(" LEFT JOIN ImageAssociations ON ");
				sb.append("SubItems");
				sb.append("._id = ImageAssociations.ParentId AND ImageAssociations.ParentType = ");
				sb.append(imageLookupDataType);
				sb.append(" AND ImageAssociations.IsDefault = 1 LEFT JOIN Images ON ImageAssociations.ImageId = Images._id");

				favoritesEnabled = SeedPreferences.hasFlag(DataType.SubItem, 0,UserDataFlags.FavoritesEnabled);
				ratingsEnabled = SeedPreferences.hasFlag(DataType.SubItem, 0,UserDataFlags.RatingsEnabled);
				votesEnabled = SeedPreferences.hasFlag(DataType.SubItem, 0,UserDataFlags.VotesEnabled);
				if (favoritesEnabled || ratingsEnabled || votesEnabled) { // join UserData
					sb.append(" LEFT JOIN UserData ON ");
					sb.append("SubItems");
					sb.append("._id = UserData.ParentId AND UserData.ParentType = ");
					sb.append(DataType.SubItem);

					Boolean totalFavsEnabled = SeedPreferences.hasFlag(DataType.SubItem, 0,UserDataFlags.TotalFavoritesEnabled);
					Boolean avgRatingEnabled = SeedPreferences.hasFlag(DataType.SubItem, 0,UserDataFlags.AvgRatingEnabled);
					Boolean totalVotesEnabled = SeedPreferences.hasFlag(DataType.SubItem, 0,UserDataFlags.TotalVotesEnabled);

					if (totalFavsEnabled || avgRatingEnabled || totalVotesEnabled) { // join UserDataTotals
						sb.append(" LEFT JOIN UserDataTotals ON ");
						sb.append("SubItems");
						sb.append("._id = UserDataTotals.ParentId AND UserDataTotals.ParentType = ");
						sb.append(DataType.SubItem);
					}
				}
				useNotes = SeedPreferences.hasFlag(DataType.SubItem, 0,DetailSettingsFlags.UseNotes);
				if (useNotes) {
					sb.append(" LEFT JOIN Notes ON ");
					sb.append("SubItems");
					sb.append("._id = Notes.ParentID AND Notes.ParentType = ");
					sb.append(DataType.SubItem);
				}
				sb.append(" LEFT JOIN MapAnnotations ON ");
				sb.append("SubItems");
				sb.append("._id = MapAnnotations.ParentId AND MapAnnotations.ParentType = ");
				sb.append(DataType.SubItem);
				sb.append(" LEFT JOIN MapLayers ON MapAnnotations.LayerID = MapLayers._id LEFT JOIN Maps ON MapLayers.MapID = Maps._id");

				sb.append(" LEFT JOIN TimeAssociations on ");
				sb.append("SubItems");
				sb.append("._id = TimeAssociations.ParentID AND TimeAssociations.ParentType = ");
				sb.append(DataType.SubItem);
				sb.append(" LEFT JOIN Times on TimeAssociations.TimeID = Times._id");

				queryBuilder.setTables(sb.toString());

				sb = new StringBuilder();
				sb.append("SubItems._id = ");
				sb.append(uri.getPathSegments().get(1));

				queryBuilder.appendWhere(sb.toString());
				break;

			// Reads cached stories of one fixed FeedID; no path segment is used.
			case Ticker:
				queryBuilder.setTables("StoryCache");
				sb.append("StoryCache.FeedID = ");
				sb.append(25261);

				queryBuilder.appendWhere(sb.toString());
				break;

			// The file name from segment 1 goes through sqlEscapeString, which wraps it in single
			// quotes and doubles any inner quote, so a name containing a quote still forms a valid
			// literal.
			case TiledMap:
				queryBuilder.setTables("Maps");
				sb.append("FileName = ");
				sb.append(DatabaseUtils.sqlEscapeString(uri.getPathSegments().get(1)));

				queryBuilder.appendWhere(sb.toString());
				break;

			// Returns the annotations of the layer whose ID is segment 1.
			case TiledMapAnnotations:
				queryBuilder.setTables("MapAnnotations");
				sb.append("LayerID = ");
				sb.append(uri.getPathSegments().get(1));

				queryBuilder.appendWhere(sb.toString());
				break;

			// Returns the map pins of the map whose ID is segment 1.
			case TiledMapFlags:

				queryBuilder.setTables("MapPins");
				sb.append("MapID = ");
				sb.append(uri.getPathSegments().get(1));

				queryBuilder.appendWhere(sb.toString());
				break;

			// Returns the layers of the map whose ID is segment 1.
			case TiledMapLayers:

				queryBuilder.setTables("MapLayers");
				sb.append("MapID = ");
				sb.append(uri.getPathSegments().get(1));

				queryBuilder.appendWhere(sb.toString());
				break;

			// Searches annotation names within the map given in segment 1, using the text in
			// segment 3.
			case TiledMapSearch:
				sb.append("MapAnnotations");
				sb.append(" JOIN MapLayers ON MapAnnotations.LayerID = MapLayers._id");
				sb.append(" JOIN Maps ON MapLayers.MapID = Maps._id");
				queryBuilder.setTables(sb.toString());

				String searchString = uri.getPathSegments().get(3);
				searchString = DatabaseUtils.sqlEscapeString(searchString.trim());
				// sqlEscapeString wraps the text in single quotes and doubles inner quotes.
				// Dropping the first and last character keeps the doubled quotes so the text can
				// sit inside the '%...%' literal. Example: " O'Hare " trims to "O'Hare", escapes
				// to "'O''Hare'", strips to "O''Hare", and builds MapAnnotations.Name LIKE
				// '%O''Hare%'.
				searchString = searchString.substring(1, searchString.length() - 1);// strip out single quotes.
				sb = new StringBuilder();
				sb.append("Maps._id = ");
				sb.append(uri.getPathSegments().get(1));
				sb.append(" AND ");
				sb.append("MapAnnotations.Name LIKE '%");
				sb.append(searchString);
				sb.append("%'");

				queryBuilder.appendWhere(sb.toString());
				break;

			// Returns the time intervals of the instance in segment 1.
			case TimeIntervals: {
				queryBuilder.setTables("TimeIntervals");
				sb.append("TimeIntervals.InstanceId = ");
				sb.append(uri.getPathSegments().get(1));

				queryBuilder.appendWhere(sb.toString());
				break;
			}
			case Times: {
				sbtemp = new StringBuilder();
				sbtemp.append("Times");
				sbtemp.append(" T");
				sbtemp.append("  JOIN TimeAssociations TA ON T._id = TA.TimeId");

				queryBuilder.setTables(sbtemp.toString());

				sb = new StringBuilder();
				sb.append("TA.ParentId = ");
				sb.append(uri.getPathSegments().get(3));
				sb.append(" AND TA.ParentType = ");
				sb.append(uri.getPathSegments().get(5));

				queryBuilder.appendWhere(sb.toString());

				break;
			}
			case Timespan:
			case TimespanForParent: {
				// Segments 1, 4 and 6 give the instance ID, dti and time interval ID. Only dti is
				// parsed, so it alone must be numeric before the SQL is built.
				String instanceID = uri.getPathSegments().get(1);
				int dti = Integer.valueOf(uri.getPathSegments().get(4));
				String timeIntervalId = uri.getPathSegments().get(6);

				// The TimespanForParent route additionally reads the parent type and parent ID
				// from segments 7 and 9.
				if (uriCode == UriCode.TimespanForParent) // handling for Event
															// timespans by
															// parent
				{
					parentType = DataType.fromInt(Integer.valueOf(uri.getPathSegments().get(7)));
					parentID = Integer.valueOf(uri.getPathSegments().get(9));
				}
				// A time belongs to an interval when its StartDate is at or after TI.StartDate and
				// before TI.EndDate. Example: for an interval from 100 to 200, start times 100 and
				// 150 match, while 200 falls into the next interval.
				sb.append("TimeIntervals TI").append(" LEFT JOIN Times T ON T.StartDate >= TI.StartDate AND T.StartDate < TI.EndDate ");
				sb.append("LEFT JOIN TimeAssociations TA ON TA.TimeID = T._id ");
				sb.append("LEFT JOIN Events ON TA.ParentType = ").append(DataType.Event).append(" AND TA.ParentID = Events._id ");
				// Locations is an inner join on Events.LocationID, so a time whose association has
				// no matching event produces no row, even though the joins before it are LEFT.
				sb.append("JOIN Locations ON Locations._id = Events.LocationID ");
				sb.append("LEFT JOIN Instances ON Locations.InstanceId = Instances._id ");

				// join UserData
				sb.append(" LEFT JOIN UserData ON TA._id = UserData.ParentId");
				sb.append(" AND UserData.ParentType = ");
				sb.append(DataType.Event.toInt());

				if (uriCode == UriCode.TimespanForParent) {
					sb.append(SeedUtils.getJoinStringForListQueriesWithParent(DataType.Event, parentType));
				}

				queryBuilder.setTables(sb.toString());
				sb = new StringBuilder();

				// The instance rule matches the list query. A dti above 0 restricts
				// Events.DataTypeIndex, TI._id limits the rows to the requested interval, and the
				// parent clause is added for TimespanForParent.
				sb.append("(Instances._id IS NULL OR (Instances.Active=1 AND Instances._id = ");
				sb.append(instanceID).append("))");

				if (dti > 0)
					sb.append(" AND Events.DataTypeIndex = ").append(dti);
				sb.append(" AND TI._id = ");
				sb.append(timeIntervalId);

				if (uriCode == UriCode.TimespanForParent) {
					sb.append(" AND ").append(SeedUtils.getWhereClauseForListQueriesWithParent(DataType.Event, parentType,parentID));
				}

				queryBuilder.appendWhere(sb.toString());
				break;
			}
			// Segments 2 and 4 give ParentID and ParentType, the same positions that delete and
			// update read for UserData URIs.
			case UserData:
				queryBuilder.setTables("UserData");
				sb = new StringBuilder();
				sb.append("ParentID = ");
				sb.append(uri.getPathSegments().get(2));
				sb.append(" AND ParentType = ");
				sb.append(uri.getPathSegments().get(4));
				queryBuilder.appendWhere(sb.toString());

				break;

			// Follows the Item layout with Vendors as the parent table and dti 0 for every flag
			// lookup.
			case Vendor: {
				imageLookupDataType = DataType.Vendor;
				sb.append("Vendors");

				sb.append(" LEFT JOIN ImageAssociations ON ");
				sb.append("Vendors");
				sb.append("._id = ImageAssociations.ParentId AND ImageAssociations.ParentType = ");
				sb.append(imageLookupDataType);
				sb.append(" AND ImageAssociations.IsDefault = 1 LEFT JOIN Images ON ImageAssociations.ImageId = Images._id");

				favoritesEnabled = SeedPreferences.hasFlag(DataType.Vendor, 0,UserDataFlags.FavoritesEnabled);
				ratingsEnabled = SeedPreferences.hasFlag(DataType.Vendor, 0,UserDataFlags.RatingsEnabled);
				votesEnabled = SeedPreferences.hasFlag(DataType.Vendor, 0,UserDataFlags.VotesEnabled);
				if (favoritesEnabled || ratingsEnabled || votesEnabled) { // join
																			// UserData
					sb.append(" LEFT JOIN UserData ON ");
					sb.append("Vendors");
					sb.append("._id = UserData.ParentId AND UserData.ParentType = ");
					sb.append(DataType.Vendor);

					Boolean totalFavsEnabled = SeedPreferences.hasFlag(DataType.Vendor, 0,UserDataFlags.TotalFavoritesEnabled);
					Boolean avgRatingEnabled = SeedPreferences.hasFlag(DataType.Vendor, 0,UserDataFlags.AvgRatingEnabled);
					Boolean totalVotesEnabled = SeedPreferences.hasFlag(DataType.Vendor, 0,UserDataFlags.TotalVotesEnabled);

					if (totalFavsEnabled || avgRatingEnabled || totalVotesEnabled) { // join
																						// UserDataTotals
						sb.append(" LEFT JOIN UserDataTotals ON ");
						sb.append("Vendors");
						sb.append("._id = UserDataTotals.ParentId AND UserDataTotals.ParentType = ");
						sb.append(DataType.Vendor);
					}
				}
				useNotes = SeedPreferences.hasFlag(DataType.Vendor, 0,DetailSettingsFlags.UseNotes);
				if (useNotes) {
					sb.append(" LEFT JOIN Notes ON ");
					sb.append("Vendors");
					sb.append("._id = Notes.ParentID AND Notes.ParentType = ");
					sb.append(DataType.Vendor);
				}
				sb.append(" LEFT JOIN MapAnnotations ON ");
				sb.append("Vendors");
				sb.append("._id = MapAnnotations.ParentId AND MapAnnotations.ParentType = ");
				sb.append(DataType.Vendor);
				sb.append(" LEFT JOIN MapLayers ON MapAnnotations.LayerID = MapLayers._id LEFT JOIN Maps ON MapLayers.MapID = Maps._id");

				sb.append(" LEFT JOIN TimeAssociations on ");
				sb.append("Vendors");
				sb.append("._id = TimeAssociations.ParentID AND TimeAssociations.ParentType = ");
				sb.append(DataType.Vendor);
				sb.append(" LEFT JOIN Times on TimeAssociations.TimeID = Times._id");

				queryBuilder.setTables(sb.toString());

				sb = new StringBuilder();
				sb.append("Vendors._id = ");
				sb.append(uri.getPathSegments().get(1));

				queryBuilder.appendWhere(sb.toString());
				break;
			}
			// Follows the Item layout with VendorItems as the parent table and dti 0 for every
			// flag lookup.
			case VendorItem:
				imageLookupDataType = DataType.VendorItem;
				sb.append("VendorItems");

				sb.append(" LEFT JOIN ImageAssociations ON ");
				sb.append("VendorItems");
				sb.append("._id = ImageAssociations.ParentId AND ImageAssociations.ParentType = ");
				sb.append(imageLookupDataType);
				sb.append(" AND ImageAssociations.IsDefault = 1 LEFT JOIN Images ON ImageAssociations.ImageId = Images._id");

				favoritesEnabled = SeedPreferences.hasFlag(DataType.VendorItem, 0,UserDataFlags.FavoritesEnabled);
				ratingsEnabled = SeedPreferences.hasFlag(DataType.VendorItem, 0,UserDataFlags.RatingsEnabled);
				votesEnabled = SeedPreferences.hasFlag(DataType.VendorItem, 0,UserDataFlags.VotesEnabled);
				if (favoritesEnabled || ratingsEnabled || votesEnabled) { // join
																			// UserData
					sb.append(" LEFT JOIN UserData ON ");
					sb.append("VendorItems");
					sb.append("._id = UserData.ParentId AND UserData.ParentType = ");
					sb.append(DataType.VendorItem);

					Boolean totalFavsEnabled = SeedPreferences.hasFlag(DataType.VendorItem, 0,UserDataFlags.TotalFavoritesEnabled);
					Boolean avgRatingEnabled = SeedPreferences.hasFlag(DataType.VendorItem, 0,UserDataFlags.AvgRatingEnabled);
					Boolean totalVotesEnabled = SeedPreferences.hasFlag(DataType.VendorItem, 0,UserDataFlags.TotalVotesEnabled);

					if (totalFavsEnabled || avgRatingEnabled || totalVotesEnabled) { // join
																						// UserDataTotals
						sb.append(" LEFT JOIN UserDataTotals ON ");
						sb.append("VendorItems");
						sb.append("._id = UserDataTotals.ParentId AND UserDataTotals.ParentType = ");
						sb.append(DataType.VendorItem);
					}
				}
				useNotes = SeedPreferences.hasFlag(DataType.VendorItem, 0,DetailSettingsFlags.UseNotes);
				if (useNotes) {
					sb.append(" LEFT JOIN Notes ON ");
					sb.append("VendorItems");
					sb.append("._id = Notes.ParentID AND Notes.ParentType = ");
					sb.append(DataType.VendorItem);
				}
				sb.append(" LEFT JOIN MapAnnotations ON ");
				sb.append("VendorItems");
				sb.append("._id = MapAnnotations.ParentId AND MapAnnotations.ParentType = ");
				sb.append(DataType.VendorItem);
				sb.append(" LEFT JOIN MapLayers ON MapAnnotations.LayerID = MapLayers._id LEFT JOIN Maps ON MapLayers.MapID = Maps._id");

				sb.append(" LEFT JOIN TimeAssociations on ");
				sb.append("VendorItems");
				sb.append("._id = TimeAssociations.ParentID AND TimeAssociations.ParentType = ");
				sb.append(DataType.VendorItem);
				sb.append(" LEFT JOIN Times on TimeAssociations.TimeID = Times._id");

				queryBuilder.setTables(sb.toString());

				sb = new StringBuilder();
				sb.append("VendorItems._id = ");
				sb.append(uri.getPathSegments().get(1));

				queryBuilder.appendWhere(sb.toString());
				break;

			// Returns the weather rows of the instance in segment 1.
			case Weather: {
				queryBuilder.setTables("WeatherItems");
				sb.append("WeatherItems.InstanceID = ");
				sb.append(uri.getPathSegments().get(1));

				queryBuilder.appendWhere(sb.toString());
				break;
			}
			// Any code without a branch, including a URI the matcher did not recognize, throws
			// IllegalArgumentException.
			default:
				throw new IllegalArgumentException("Unknown URI " + uri);
			}

			// The builder applies the projection, the caller's selection with selectionArgs,
			// groupByString and sortOrder on top of the tables and WHERE fragment set above. No
			// HAVING clause is used.
			cursor = queryBuilder.query(db, projection, selection,
					selectionArgs, groupByString, null, sortOrder);
		}
		// Registering the request URI lets this cursor hear of later notifyChange calls on that
		// URI from insert, update or delete.
		if(cursor != null)
			cursor.setNotificationUri(getContext().getContentResolver(), uri);
		return cursor;
	}

	/**
	 * Returns the MIME type of the data identified by the given URI
	 * 
	 */
	@Override
	public String getType(Uri uri) {
		// Multi-row routes answer with a "vnd.android.cursor.dir" type and single-row routes with
		// a "vnd.android.cursor.item" type.
		UriCode code = UriCode.fromInt(mURIMatcher.match(uri));
		switch (code) {
		case Ads:
			return "vnd.android.cursor.dir/vnd.seedlabs.ad";
		case CellButtonFormat:
			return "vnd.android.cursor.dir/vnd.seedlabs.cellbuttonformat";
		case CellLineFormat:
			return "vnd.android.cursor.dir/vnd.seedlabs.celllineformat";
		// For list routes the type depends on the DataType in segment 3, and unlisted DataTypes
		// fall back to the ad directory type. DataTypeListEmbedded is not among these cases and
		// ends in the default throw.
		case DataTypeList:
		case DataTypeListForParent:
			DataType dt = DataType.fromInt(Integer.valueOf(uri.getPathSegments().get(3)));
			switch (dt) {
			case Event:
				return "vnd.android.cursor.dir/vnd.seedlabs.event";
			case Item:
				return "vnd.android.cursor.dir/vnd.seedlabs.item";
			case List:
				return "vnd.android.cursor.dir/vnd.seedlabs.list";
			case Sponsor:
				return "vnd.android.cursor.dir/vnd.seedlabs.sponsor";
			case SubItem:
				return "vnd.android.cursor.dir/vnd.seedlabs.subitem";
			case Vendor:
				return "vnd.android.cursor.dir/vnd.seedlabs.vendor";
			case VendorItem:
				return "vnd.android.cursor.dir/vnd.seedlabs.vendoritem";
			default:
				return "vnd.android.cursor.dir/vnd.seedlabs.ad";
			}
		case Event:
			return "vnd.android.cursor.item/vnd.seedlabs.event";

		case Feeds:
			return "vnd.android.cursor.dir/vnd.seedlabs.feed";

		case Instances:
			return "vnd.android.cursor.dir/vnd.seedlabs.instance";

		case Item:
			return "vnd.android.cursor.item/vnd.seedlabs.item";

		case Locations:
			return "vnd.android.cursor.dir/vnd.seedlabs.location";

		case MenuItems:
		case MenuItemsSubMenu:
		case MenuItemsSliding:
			return "vnd.android.cursor.dir/vnd.seedlabs.menuitem";

		case PushMessageTopics:
			return "vnd.android.cursor.dir/vnd.seedlabs.pushtopic";

		case ScavengerList:
			return "vnd.android.cursor.item/vnd.seedlabs.scavenger";

		case Sponsor:
			return "vnd.android.cursor.item/vnd.seedlabs.sponsor";

		case Stories:
			return "vnd.android.cursor.dir/vnd.seedlabs.story";
		case Story:
			return "vnd.android.cursor.item/vnd.seedlabs.story";

		case SubItem:
			return "vnd.android.cursor.item/vnd.seedlabs.subitem";

		case Vendor:
			return "vnd.android.cursor.item/vnd.seedlabs.vendor";

		case VendorItem:
			return "vnd.android.cursor.item/vnd.seedlabs.vendoritem";

		// Routes without a MIME type here throw, so asking for the type of a Beacon URI, for
		// example, raises IllegalArgumentException.
		default:
			throw new IllegalArgumentException("Unknown URI " + uri);
		}
	}

	/**
	 * Inserts new data into the data store, note that this method will not
	 * update an existing object
	 * 
	 * @return the URI of the inserted data
	 */
	@Override
	public synchronized Uri insert(Uri uri, ContentValues values) {
		// values.toString() is called before anything else, so a null ContentValues throws
		// NullPointerException here.
		LogUtils.LOGV(TAG, "insert(uri=" + uri + ", values="
				+ values.toString() + ")");
		// The database selection below repeats query's file-name rule but opens a writable handle.
		UriCode uriCode = UriCode.fromInt(mURIMatcher.match(uri));
		boolean changeDatabase = false;
		long rowId = -1;
		Uri rowUri;
		SQLiteDatabase db = null;
		String databaseName = "";
		String selectedSkin = SeedPreferences.getSelectedSkin(this.getContext());
		changeDatabase = !selectedSkin.equals(EventApplication.getClientEventID());
		if(!changeDatabase && EventApplication.getDatabaseVersion(getContext()) != -100)
			databaseName = String.format("%1$s_%2$s.sqlite",selectedSkin, EventApplication.getDatabaseVersion(getContext()));
		else
			databaseName = String.format("%1$s.sqlite",selectedSkin);

		if (!this.mOpenHelper.getDBName().equalsIgnoreCase(databaseName)) {
			this.mOpenHelper.close();
			if(changeDatabase)
				this.mOpenHelper = new DBHelper(this.getContext(),selectedSkin);
			else
				this.mOpenHelper = new DBHelper(this.getContext(),selectedSkin,EventApplication.getDatabaseVersion(getContext()));

		}
		db = this.mOpenHelper.getWritableDatabase();

		// Each route names its target table and passes the values through unchanged.
		// nullColumnHack is null, so an empty ContentValues makes the insert fail rather than add
		// an all-null row.
		switch (uriCode) {
		case Ads:
			rowId = db.insert("Ads", null, values);
			break;

		case BeaconLogs:
			rowId = db.insert("BeaconLogs", null, values);
			break;	
		
		case Note:
			rowId = db.insert("Notes", null, values);
			break;

		case ScavengerList:
			rowId = db.insert("StoryCache", null, values);
			break;

		case ScavengerItem:
			rowId = db.insert("ScavCompletes", null, values);
			break;

		case Story:
			rowId = db.insert("StoryCache", null, values);
			break;

		case TiledMapFlags:
			rowId = db.insert("MapPins", null, values);
			break;

		case UserData:
			rowId = db.insert("UserData", null, values);
			break;

		case Vendor:
			rowId = db.insert("Vendors", null, values);
			break;

		case Weather:
			rowId = db.insert("WeatherItems", null, values);
			break;

		case CTMapDropPin:
			rowId = db.insert("CTMapDropPins", null, values);
			break;
		case UserDataTotals:
			rowId = db.insert("UserDataTotals", null, values);
			break;

		default:
			rowId = db.insert("Ads", null, values);
			break;

		}

		// SQLiteDatabase.insert returns -1 on failure, which is turned into an SQLException naming
		// the URI.
		if (rowId < 0) {
			throw new SQLException("Failed to insert row into " + uri);
		}

		// Example: an insert that creates row 12 returns the request URI with "/12" appended.
		rowUri = ContentUris.withAppendedId(uri, rowId);

		// Observers are notified on the new row's URI.
		getContext().getContentResolver().notifyChange(rowUri, null);
		return rowUri;
	}

	/**
	 * Deletes the data identified by the provided URI together with the
	 * selection and selection arguments
	 * 
	 * @return the number of objects deleted from the data store
	 */
	@Override
	public synchronized int delete(Uri uri, String selection, String[] selectionArgs) {
		LogUtils.LOGV(TAG, "delete(uri=" + uri + ")");
		// The database selection repeats the same file-name rule as query and insert.
		UriCode uriCode = UriCode.fromInt(mURIMatcher.match(uri));
		int rowsDeleted;
		boolean changeDatabase = false;	
		SQLiteDatabase db = null;
		String databaseName = "";
		String selectedSkin = SeedPreferences.getSelectedSkin(this.getContext());
		changeDatabase = !selectedSkin.equals(EventApplication.getClientEventID());
		if(!changeDatabase && EventApplication.getDatabaseVersion(getContext()) != -100)
			databaseName = String.format("%1$s_%2$s.sqlite",selectedSkin, EventApplication.getDatabaseVersion(getContext()));
		else
			databaseName = String.format("%1$s.sqlite",selectedSkin);

		if (!this.mOpenHelper.getDBName().equalsIgnoreCase(databaseName)) {
			this.mOpenHelper.close();
			if(changeDatabase)
				this.mOpenHelper = new DBHelper(this.getContext(),selectedSkin);
			else
				this.mOpenHelper = new DBHelper(this.getContext(),selectedSkin,EventApplication.getDatabaseVersion(getContext()));

		}
		db = this.mOpenHelper.getWritableDatabase();
		// Only the listed routes can delete; any other throws before anything is removed. Apart
		// from UserData, the caller's selection and arguments pass straight to
		// SQLiteDatabase.delete, so a null selection removes every row of that table.
		switch (uriCode) {
		case Note:
			rowsDeleted = db.delete("Notes", selection, selectionArgs);
			break;

		case ScavengerList:
			rowsDeleted = db.delete("StoryCache", selection, selectionArgs);
			break;

		case Story:
			rowsDeleted = db.delete("StoryCache", selection, selectionArgs);
			break;

		case TiledMapFlags:
			rowsDeleted = db.delete("MapPins", selection, selectionArgs);
			break;

		// The path filter is always applied, and the caller's selection is wrapped in parentheses
		// so an OR inside it cannot widen the match beyond the parent. Example: selection "Flag =
		// 1" with 7 in segment 2 and 3 in segment 4 gives "(Flag = 1) AND (ParentID = 7 AND
		// ParentType = 3)".
		case UserData:
			StringBuilder selectionBuilder = new StringBuilder();

			if (!TextUtils.isEmpty(selection))
				selectionBuilder.append("(").append(selection).append(") AND ");
			selectionBuilder.append("(");
			selectionBuilder.append("ParentID = ");
			selectionBuilder.append(uri.getPathSegments().get(2));
			selectionBuilder.append(" AND ParentType = ");
			selectionBuilder.append(uri.getPathSegments().get(4));
			selectionBuilder.append(")");
			rowsDeleted = db.delete("UserData", selectionBuilder.toString(),selectionArgs);

			break;

		case Weather:
			rowsDeleted = db.delete("WeatherItems", selection, selectionArgs);
			break;

		case CTMapDropPin:
			rowsDeleted = db.delete("CTMapDropPins", selection, selectionArgs);
			break;
		case UserDataTotals:
			rowsDeleted = db.delete("UserDataTotals", selection, selectionArgs);
			break;
		default:
			throw new IllegalArgumentException("Unknown URI " + uri);
		}
		// The notification goes to the request URI even when no row was deleted.
		getContext().getContentResolver().notifyChange(uri, null);
		return rowsDeleted;
	}

	/**
	 * Updates the data identified by the provided URI together with the
	 * selection and selection arguments
	 * 
	 * @return the number of objects updated in the data store
	 */
	@Override
	public synchronized int update(Uri uri, ContentValues values, String selection,String[] selectionArgs) {
		LogUtils.LOGV(TAG, "update(uri=" + uri + ", values=" + values.toString() + ")");
		int rowsUpdated = 0;
		UriCode uriCode = UriCode.fromInt(mURIMatcher.match(uri));
		boolean changeDatabase = false;
		// Every route except Sql leaves this true and notifies observers after the update.
		boolean notify = true;
		SQLiteDatabase db = null;
		String databaseName = "";
		String selectedSkin = SeedPreferences.getSelectedSkin(this.getContext());
		changeDatabase = !selectedSkin.equals(EventApplication.getClientEventID());
		if(!changeDatabase && EventApplication.getDatabaseVersion(getContext()) != -100)
			databaseName = String.format("%1$s_%2$s.sqlite",selectedSkin, EventApplication.getDatabaseVersion(getContext()));
		else
			databaseName = String.format("%1$s.sqlite",selectedSkin);

		if (!this.mOpenHelper.getDBName().equalsIgnoreCase(databaseName)) {
			this.mOpenHelper.close();
			if(changeDatabase)
				this.mOpenHelper = new DBHelper(this.getContext(),selectedSkin);
			else
				this.mOpenHelper = new DBHelper(this.getContext(),selectedSkin,
						EventApplication.getDatabaseVersion(getContext()));

		}
		db = this.mOpenHelper.getWritableDatabase();
		switch (uriCode) {
		case Note:
			rowsUpdated = db.update("Notes", values, selection, selectionArgs);
			break;

		case ScavengerItem:
			rowsUpdated = db.update("ScavengerItems", values, selection,selectionArgs);
			break;

		case TiledMapFlags:
			rowsUpdated = db.update("MapPins", values, selection, selectionArgs);
			break;

		// For ID-scoped updates, segment 1 becomes "_id = N" and any caller selection is ANDed in
		// parentheses. Example: segment 5 with selection "Visible = 0" gives "_id = 5 AND (Visible
		// = 0)".
		case TiledMapLayers:
			StringBuilder selectionBuilder = new StringBuilder();
			selectionBuilder.append("_id = ").append(uri.getPathSegments().get(1));
			if (!StringUtils.isNullOrEmpty(selection))
				selectionBuilder.append(" AND (").append(selection).append(")");
			rowsUpdated = db.update("MapLayers", values,selectionBuilder.toString(), selectionArgs);
			break;

		case UserData:

			// Builds the same parent-scoped clause as delete, so UserData updates cannot reach
			// rows of another parent.
			selectionBuilder = new StringBuilder();

			if (!TextUtils.isEmpty(selection))
				selectionBuilder.append("(").append(selection).append(") AND ");
			selectionBuilder.append("(");
			selectionBuilder.append("ParentID = ");
			selectionBuilder.append(uri.getPathSegments().get(2));
			selectionBuilder.append(" AND ParentType = ");
			selectionBuilder.append(uri.getPathSegments().get(4));
			selectionBuilder.append(")");

			rowsUpdated = db.update("UserData", values, selectionBuilder.toString(), selectionArgs);
			break;

		case CTMapDropPin:
			selectionBuilder = new StringBuilder();
			// Uses the same "_id = N" plus optional caller selection scheme as TiledMapLayers.
			selectionBuilder.append("_id = ").append(uri.getPathSegments().get(1));
			if (!StringUtils.isNullOrEmpty(selection))
				selectionBuilder.append(" AND (").append(selection).append(")");

			rowsUpdated = db.update("CTMapDropPins", values,selectionBuilder.toString(), selectionArgs);
			break;

		case UserDataTotals:
			rowsUpdated = db.update("UserDataTotals", values, selection, selectionArgs);
			break;
		case Asset:
			selectionBuilder = new StringBuilder();
			// Uses the same "_id = N" plus optional caller selection scheme as TiledMapLayers.
			selectionBuilder.append("_id = ").append(uri.getPathSegments().get(1));
			if (!StringUtils.isNullOrEmpty(selection))
				selectionBuilder.append(" AND (").append(selection).append(")");

			rowsUpdated = db.update("Assets", values,selectionBuilder.toString(), selectionArgs);
			break;

		// Runs the statement stored under the "sql" key in values. It returns 1 on success and 0
		// when execSQL throws; the exception is logged. No change notification is sent either way.
		case Sql:
			notify = false;
			try {
				db.execSQL(values.getAsString("sql"));
				rowsUpdated = 1;
			} catch (Exception ex) {
				Log.w(TAG, ex);
			}
			break;
		default:
			throw new IllegalArgumentException("Unknown URI " + uri);
		}

		// Notification uses the request URI and is sent even when zero rows changed.
		if (notify) {
			getContext().getContentResolver().notifyChange(uri, null);
		}
		return rowsUpdated;
	}

	/**
	 * Executes multiple operations in a single transaction
	 *
	 */
	@Override
	public synchronized ContentProviderResult[] applyBatch(
			ArrayList<ContentProviderOperation> operations)
					throws OperationApplicationException {
		SQLiteDatabase db = null;
		boolean changeDatabase = false;
		String databaseName = "";
		String selectedSkin = SeedPreferences.getSelectedSkin(this.getContext());
		// The database selection repeats the file-name rule of the single-operation methods.
		changeDatabase = !selectedSkin.equals(EventApplication.getClientEventID());
		if(!changeDatabase && EventApplication.getDatabaseVersion(getContext()) != -100)
			databaseName = String.format("%1$s_%2$s.sqlite",selectedSkin, EventApplication.getDatabaseVersion(getContext()));
		else
			databaseName = String.format("%1$s.sqlite",selectedSkin);

		if (!this.mOpenHelper.getDBName().equalsIgnoreCase(databaseName)) {
			this.mOpenHelper.close();
			if(changeDatabase)
				this.mOpenHelper = new DBHelper(this.getContext(),selectedSkin);
			else
				this.mOpenHelper = new DBHelper(this.getContext(),selectedSkin,EventApplication.getDatabaseVersion(getContext()));

		}
		db = this.mOpenHelper.getWritableDatabase();
		// Each operation's apply calls back into insert, update or delete on this provider. Those
		// methods reuse the same helper's writable database, so their writes join this
		// transaction. Calling those synchronized methods again from this thread works because
		// Java monitors are reentrant.
		db.beginTransaction();
		ContentProviderResult[] results;
		try {
			int numOperations = operations.size();
			results = new ContentProviderResult[numOperations];
			// Passing the results array and the index lets an operation use back-references to the
			// results of earlier operations in the same batch.
			for (int i = 0; i < numOperations; ++i) {
				results[i] = operations.get(i).apply(this, results, i);
			}
			// This is reached only when every operation succeeded. If any apply throws,
			// endTransaction in finally rolls back all writes of the batch and the exception
			// propagates to the caller.
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
		// Each entry is the result of the operation at the same index. Change notifications sent
		// by the individual operations go out before the transaction commits.
		return results;
	}
}
