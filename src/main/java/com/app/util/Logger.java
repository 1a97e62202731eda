package com.app.util;

import android.util.Log;

/**
 * Central logging helper of the SDK. Messages are written to logcat under the
 * "TellalinSDK" tag, but only when logging has been switched on with
 * {@link #setShouldLog(boolean)} (debug mode).
 */
public class Logger {

	private static final String TAG = "TellalinSDK";
	/**
	 * Off by default and static, so one call to setShouldLog switches logging for the whole
	 * process.
	 */
	private static boolean shouldLog = false;

	public static void d(String msg) {//Debug log
		if (shouldLog) {
			// String.valueOf turns a null message into "null", since Log rejects a null message.
			Log.d(TAG, String.valueOf(msg));
		}
	}

	public static void i(String msg) {//Info log
		if (shouldLog) {
			Log.i(TAG, String.valueOf(msg));
		}
	}

	public static void e(String msg) {//Error log with the SDK tag
		if (shouldLog) {
			Log.e(TAG, String.valueOf(msg));
		}
	}

	public static void e(String tag, String msg) {//Error log with a custom tag
		if (shouldLog) {
			Log.e(tag, String.valueOf(msg));
		}
	}

	public static void printStackTrace(Throwable t) {//Logs the stack trace of an exception
		if (shouldLog) {
			Log.e(TAG, "", t);
		}
	}

	public static void printStackTrace(String msg, Throwable t) {//Logs a message with the stack trace of an exception
		if (shouldLog) {
			Log.e(TAG, String.valueOf(msg), t);
		}
	}

	public static void setShouldLog(boolean log) {
		shouldLog = log;
	}

	public static boolean getShouldLog() {
		return shouldLog;
	}
}
