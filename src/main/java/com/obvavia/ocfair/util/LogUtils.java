/*
 * Thin static wrappers that take a log tag from a class's simple name and pass messages to
 * android.util.Log at verbose and warning level.
 */
package com.obvavia.ocfair.util;

import android.util.Log;

/**
 * Logging over android.util.Log.
 */
public class LogUtils {
	public static String makeLogTag(Class<?> cls) {
		return cls.getSimpleName();
	}

	public static void LOGV(String tag, String message) {
		Log.v(tag, message);
	}

	public static void LOGW(String tag, String message) {
		Log.w(tag, message);
	}
}
