/*
 * Holds fixed counts of time units and turns durations into clock-style text such as 01:02:03,
 * 02:03 or "1h 2m". secondsToHMS and the HMS overloads all lead to millisecondsToHMS, which hands
 * off to millisecondsToMS when there are no whole hours and hours are not required.
 */
package com.lanvedex.androidapp;

/**
 * Time constants and helpers for formatting durations.
 */
public class TimeConstants {
	public static final int NANOSECONDS_PER_SECOND = 1000000000;

	public static final int NANOSECONDS_PER_MILLISECOND = 1000000;

	/** Number of seconds in a day */
	public static final int DAY_IN_SECONDS = 86400;

	public static final int DEFAULT_TIMEOUT_SECONDS = 3600;

	/**
	 * These units are in milliseconds. WEEK comes to 604,800,000, which still fits in an int.
	 */
	public static final int SECOND = 1000;
	public static final int MINUTE = 60 * SECOND;
	public static final int HOUR = 60 * MINUTE;
	public static final int DAY = 24 * HOUR;
	public static final int WEEK = 7 * DAY;

	public static String secondsToHMS(int seconds, boolean requireHours) {
		// The input must stay below 2,147,484 seconds, or seconds * 1000 overflows int.
		return millisecondsToHMS(seconds * 1000, requireHours);
	}

	public static String millisecondsToHMS(int duration, boolean requireHours) {
		// Integer division drops the part below one second. For example, 3,723,999 ms becomes 3723
		// s and prints as 01:02:03.
		duration /= 1000;

		long hours = duration / 3600;
		String ret;
		if (hours == 0 && !requireHours) {
			ret = millisecondsToMS(duration * 1000);
		} else {

			long minutes = (duration - hours * 3600) / 60;
			long seconds = duration - (hours * 3600 + minutes * 60);

			String hrs = "00";
			// Hours always get at least two digits, and longer counts print in full, so 100 hours
			// prints as 100.
			if (hours > 9)
				hrs = hours + "";
			else if (hours > 0)
				hrs = "0" + hours;

			ret = hrs + ":" + (minutes > 9 ? minutes : "0" + minutes) + ":"
					+ (seconds > 9 ? seconds : "0" + seconds);
		}
		return ret;
	}

	public static String millisecondsToHMS(int duration) {
		return millisecondsToHMS(duration, false);
	}

	public static String millisecondsToMS(int duration) {
		duration /= 1000;
		long minutes = duration / 60;
		long seconds = duration % 60;

		return (minutes > 9 ? minutes : "0" + minutes) + ":"
				+ (seconds > 9 ? seconds : "0" + seconds);
	}

	public static String secondsToStringTime(int duration) {
		String ret;
		int hours = duration / 3600;
		int minutes = (duration - (3600 * hours)) / 60;
		// A duration under a minute shows seconds only; longer ones drop the seconds. For example,
		// 3725 gives "1h 2m" and 125 gives "2m".
		if (duration < 60)
			ret = duration + "s";
		else
			ret = (hours > 0 ? hours + "h " : "") + minutes + "m";

		return ret;
	}
}
