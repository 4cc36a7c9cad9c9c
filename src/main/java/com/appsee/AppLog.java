/*
 * Sends library log messages to the platform log and also appends them to the file store unless
 * the remote config sets recording to OFF. Errors can carry a stack trace, and logAndThrow logs a
 * message before throwing it as an Exception.
 */
package com.appsee;

import android.util.Log;

class AppLog {

	/**
	 * When text is null, the throwable's message is used, or an empty string if it has none. A
	 * non-null throwable then adds its stack trace through a format string.
	 */
	static void logInternal(Throwable throwable, String text, boolean writeToFile) {
		if (text == null) {
			text = throwable.getMessage() == null ? "" : throwable.getMessage();
		}
		if (throwable != null) {
			text = String.format(ScreenRecorderController.decodeString(""), text, Log.getStackTraceString(throwable));
		}
		AppseeLog.logWithTrace(2, text);

		// File output needs both the caller's flag and a recording mode other than OFF.
		if (writeToFile && RemoteConfig.getInstance().getRecordingMode() != RecordingMode.OFF) {
			FileStore.appendLog(String.format(SessionManager2.unscramble(""), text));
		}
	}

	static void logInfo(String text) {
		AppseeLog.logMessage(2, text);

		if (RemoteConfig.getInstance().getRecordingMode() != RecordingMode.OFF) {
			FileStore.appendLog(String.format(ScreenRecorderController.decodeString(""), text));
		}
	}

	public static void logError(Throwable t, String text) {
		logInternal(t, text, true);
	}

	public static void logError(Throwable throwable, String format, Object... args) {
		logInternal(throwable, String.format(format, args), true);
	}

	static void logAndThrow(String text) throws Exception {
		logError(null, text);
		throw new Exception(String.format(SessionManager2.unscramble(""), text));
	}

	/**
	 * XORs characters from the end backwards, two at a time, with alternating constants. For
	 * length 3, indices 2 and 0 use the first constant and index 1 uses the second.
	 */
	public static String unscramble(String s) {
		char[] chars = new char[s.length()];
		for (int i = s.length() - 1; i >= 0; i -= 2) { // alternate the XOR key, starting from the end
			chars[i] = (char) (s.charAt(i) ^ 84);
			if (i < 1) break;
			chars[i - 1] = (char) (s.charAt(i - 1) ^ 57);
		}
		return new String(chars);
	}
}
