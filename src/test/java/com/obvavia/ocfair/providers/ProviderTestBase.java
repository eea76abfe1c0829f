package com.obvavia.ocfair.providers;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.preference.PreferenceManager;

import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** Reaches the provider as the app does: through the ContentResolver, with content loaded by SQL. */
@RunWith(RobolectricTestRunner.class)
public abstract class ProviderTestBase {
	static ContentResolver resolver() {
		return RuntimeEnvironment.getApplication().getContentResolver();
	}

	static Uri uri(String path) {
		return Uri.parse("content://com.obvavia.ocfair/" + path);
	}

	static int sql(String statement) {
		ContentValues values = new ContentValues();
		values.put("sql", statement);
		return resolver().update(uri("sql"), values, null, null);
	}

	static ContentValues values(Object... pairs) {
		ContentValues values = new ContentValues();
		for (int i = 0; i < pairs.length; i += 2)
			values.put((String) pairs[i], String.valueOf(pairs[i + 1]));
		return values;
	}

	/** The rows of a path, ordered by the first column, each as its columns joined by '|'. */
	static List<String> rows(String path, String... projection) {
		return read(resolver().query(uri(path), projection, null, null, projection[0]));
	}

	static List<String> read(Cursor cursor) {
		List<String> rows = new ArrayList<>();
		while (cursor.moveToNext()) {
			StringBuilder row = new StringBuilder();
			for (int i = 0; i < cursor.getColumnCount(); i++)
				row.append(i == 0 ? "" : "|").append(cursor.getString(i));
			rows.add(row.toString());
		}
		cursor.close();
		return rows;
	}

	/** A setting in the app's default preferences: a String or an int. */
	static void appSetting(String key, Object value) {
		SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit();
		(value instanceof Integer ? editor.putInt(key, (Integer) value) : editor.putString(key, (String) value)).commit();
	}

	/** A setting of the client event, as the app's sync writes it. */
	static void eventSetting(String key, int value) {
		RuntimeEnvironment.getApplication().getSharedPreferences("settings_clientevent", 0).edit().putInt(key, value).commit();
	}
}
