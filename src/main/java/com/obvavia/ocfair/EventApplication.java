package com.obvavia.ocfair;

import android.app.Application;
import android.content.Context;
import android.preference.PreferenceManager;

public class EventApplication extends Application {
	private static final String CLIENT_EVENT_ID = "clientevent";

	/**
	 * @return the id of the app's own event
	 */
	public static String getClientEventID() {
		return CLIENT_EVENT_ID;
	}

	/**
	 * @return the version of the client event's content kept in the app's
	 *         default preferences under DatabaseVersion; -100 when none is kept
	 */
	public static int getDatabaseVersion(Context context) {
		return PreferenceManager.getDefaultSharedPreferences(context).getInt("DatabaseVersion", -100);
	}
}
