/*
 * Gives each event and each content version its own SQLite file, and fills a new file by running
 * the raw schema script one statement at a time. The content version lives only in the file name;
 * the helper's own schema version stays fixed at 1.
 */
package com.obvavia.ocfair.data;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.obvavia.ocfair.R;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * Opens the database file of one event ("skin"): &lt;skin&gt;.sqlite, or
 * &lt;skin&gt;_&lt;version&gt;.sqlite for a content version. A new file gets
 * the schema of res/raw/schema.sql.
 */
public class DBHelper extends SQLiteOpenHelper {
	private static final int SCHEMA_VERSION = 1;
	private final Context mContext;

	public DBHelper(Context context, String skin) {
		this(context, skin, -100);
	}

	public DBHelper(Context context, String skin, int version) {
		// The -100 sentinel matches the default of EventApplication.getDatabaseVersion; for
		// example skin clientevent gives clientevent.sqlite, and with version 7 it gives
		// clientevent_7.sqlite.
		super(context, version == -100 ? skin + ".sqlite" : skin + "_" + version + ".sqlite", null, SCHEMA_VERSION);
		mContext = context;
	}

	public String getDBName() {
		return getDatabaseName();
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		try (InputStream in = mContext.getResources().openRawResource(R.raw.schema)) {
			for (String statement : new String(in.readAllBytes(), StandardCharsets.UTF_8).split(";")) {
				// Splitting on ';' leaves blank pieces, such as the one after the last statement,
				// which are skipped.
				if (!statement.trim().isEmpty())
					db.execSQL(statement);
			}
		} catch (IOException e) {
			// Failing here stops the database from opening half built.
			throw new IllegalStateException("Cannot read the schema", e);
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
