/*
 * Routes SDK log messages to the Android log and, when file logging is on, to a file store,
 * filtering by a global minimum level and, under a sampling flag, filtering verbose messages by a
 * monitor state. It can also copy logcat output into a size-capped file when a remote feature flag
 * enables it. log is the common path: level check, formatting with the thread id and an optional
 * stack trace, then output. A failure inside log is caught and reported straight to the Android
 * error log instead of being thrown to the caller.
 */
package com.appsee;

import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.util.Date;
import java.util.Locale;

class AppseeLog
{
	final static String TAG = "sdklog";
	/**
	 * When true, each message that passes the level filter is also appended through FileStore.
	 */
	private static boolean fileLogging;

	/**
	 * Detailed logs, depending on sampling.
	 */
	public static final int LEVEL_VERBOSE = 0;
	/**
	 * Info messages.
	 */
	public static final int LEVEL_INFO = 1;
	/**
	 * Risky behavior, unexpected situations.
	 */
	public static final int LEVEL_WARN = 2;
	/**
	 * Application error.
	 */
	public static final int LEVEL_ERROR = 3;

	private final static int TIME_LIMIT_MS = 1000; // max time to spend reading logcat output
	private final static long FILE_LIMIT = 1 * 1024 * 1024; // logcat file size limit

	/**
	 * Running size of the logcat file during one runLogcat pass; it is seeded with the existing
	 * file length so FILE_LIMIT caps the whole file, not just this pass.
	 */
	private static long bytesWritten;

	static void logcatIfEnabled()
	{
		if (!RemoteConfig.getInstance().getFeatureFlags().contains(FeatureFlag.LOGCAT)) return;
		try
		{
			runLogcat();
		}
		catch (Exception e)
		{
			AppLog.logError(e, TwoFingerGestureDetector.xorDecode(""));
		}
	}

	private static void runLogcat() throws Exception
	{
		Process logging = Runtime.getRuntime().exec(TwoFingerGestureDetector.xorDecode(""));
		BufferedReader reader = new BufferedReader(new InputStreamReader(logging.getInputStream()));
		// A marker line holding the current time is logged so the loop below can stop once it
		// reads a line containing it.
		String marker = String.format(CanvasBuffer.unscramble(""), new Date().toString());
		Log.d(TAG, marker);

		long start = AppInfo.nowMillis();
		bytesWritten = 0;
		FileOutputStream stream = null;
		try
		{
			String line;
			// Three exits: more than one second elapsed, end of stream, or the marker line; the
			// time is only checked between lines, so a blocking readLine can run past it.
			while (AppInfo.nowMillis() - start <= TIME_LIMIT_MS && (line = reader.readLine()) != null && !line.contains(marker))
			{
				// The file is opened lazily, so no file is opened or written when the loop exits
				// before reading any line.
				if (stream == null)
				{
					File file = FileStore.resolve(TwoFingerGestureDetector.xorDecode(""));
					if (file.exists()) bytesWritten = file.length();
					stream = new FileOutputStream(file, true);
					if (!writeToFile(stream, CanvasBuffer.unscramble("")))
					{
						break;
					}
				}
				if (!writeToFile(stream, line))
				{
					break;
				}
			}
		}
		finally
		{
			// The stream, the reader and the process are closed and destroyed here even when a
			// write throws.
			if (stream != null) stream.close();
			reader.close();
			logging.destroy();
		}

	}

	public static int getLevel()
	{
		return Appsee.logLevel;
	}

	public static void setLevel(int value)
	{
		Appsee.logLevel = value;
	}

	private static void log(String message, Exception e, int level, boolean isStackTrace)
	{
		try
		{
			if (!isLoggable(level)) return;

			if (message == null) message = "";
			if (e != null) message = String.format(TwoFingerGestureDetector.xorDecode(""), message, Log.getStackTraceString(e));
			message = String.format(Locale.US, CanvasBuffer.unscramble(""), Thread.currentThread().getId(), message);

			// Stack-trace requests and ERROR level go to Log.e; everything else, including WARN,
			// goes to Log.d.
			if (isStackTrace || level >= LEVEL_ERROR) Log.e(TAG, message);
			else Log.d(TAG, message);

			if (fileLogging) FileStore.append(message);
		}
		catch (Exception innerException)
		{
			// If formatting or output throws, the failure and the message are reported through
			// Log.e instead of being rethrown.
			String error;
			try
			{
				error = Log.getStackTraceString(innerException);
			}
			catch (Exception fe)
			{
				error = TwoFingerGestureDetector.xorDecode("");
			}
			Log.e(TAG, String.format(CanvasBuffer.unscramble(""), error, message));
		}
	}

	public static boolean isLoggable(int level)
	{
		try
		{
			// Example: with logLevel 2 (WARN), INFO (1) is rejected and ERROR (3) passes; a
			// verbose message under SAMPLED_LOGGING passes when the primary state is a multiple of
			// 5, so 10 passes and 12 does not.
			if (level < Appsee.logLevel) return false;
			// only verbose messages are sampled
			return level != LEVEL_VERBOSE || !RemoteConfig.getInstance().getFeatureFlags().contains(FeatureFlag.SAMPLED_LOGGING)
					|| ViewHierarchyMonitor.getInstance().getPrimaryState() % 5 == 0;
		}
		catch (Exception e)
		{
			Log.e(TAG, String.format(TwoFingerGestureDetector.xorDecode(""), Log.getStackTraceString(e)));
			// A failed check lets the message through rather than dropping it.
			return true;
		}
	}

	public static void setFileLogging(boolean logToFile)
	{
		fileLogging = logToFile;
	}

	/**
	 * Writes a line of logcat output to the log file; returns false once the size limit is reached.
	 */
	private static boolean writeToFile(FileOutputStream stream, String message) throws Exception
	{
		byte[] messageBytes = TextUtils2.toBytes(String.format(CanvasBuffer.unscramble(""), message));
		bytesWritten += messageBytes.length;
		// The counter grows before the check, so the line that would reach the limit is not
		// written and later calls keep failing. Example: at 1,048,570 bytes, a 10-byte line makes
		// 1,048,580, which is at least 1,048,576, so false is returned.
		if (bytesWritten >= FILE_LIMIT)
		{
			// File size limit reached.
			return false;
		}
		stream.write(messageBytes);
		return true;
	}

	public static void logMessage(int level, String message)
	{
		log(message, null, level, false);
	}

	public static void logFormatted(int level, String format, Object... args)
	{
		// Checking first skips String.format for filtered messages; log checks the level again.
		if (!isLoggable(level)) return;
		log(String.format(format, args), null, level, false);
	}

	static void logInfo(String message)
	{
		// Bypasses the level filter, the thread-id formatting and file logging.
		Log.i(AppseeLog.TAG, message);
	}

	static void logWithTrace(int level, String message)
	{
		log(message, null, level, true);
	}
}
