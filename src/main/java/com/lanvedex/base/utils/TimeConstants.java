/*
 * Converts millisecond or second durations into clock-style and short text labels, and reads the
 * device's offset from UTC in hours. The HMS methods all funnel into millisecondsToHMS(int,
 * boolean), which falls back to millisecondsToMS when there are no whole hours. The UTC offset can
 * be cached in a static field by initUTCOffset, or computed fresh on each getUTCOffset call.
 */
package com.lanvedex.base.utils;

import com.lanvedex.base.model.MediaPlayerTime;

import java.util.Date;
import java.util.TimeZone;

public class TimeConstants{

	public static final int NANOSECONDS_PER_MILLISECOND = 1000000;
	public static final int NANOSECONDS_PER_SECOND = 1000000000;
	public static final int MINUTE = 60 * 1000;
	public static final int HOUR = 60 * 60 * 1000;
	public static final int DAY = 24 * 60 * 60 * 1000;
	/**
	 * One week is 604,800,000 ms, which still fits in an int.
	 */
	public static final int WEEK = 7 * 24 * 60 * 60 * 1000;
	public static final int SECOND = 1000;
	public static final int DAY_IN_SECONDS = 24 * 60 * 60;
	public static final int DEFAULT_TIMEOUT_SECONDS = 60 * 60;

	/**
	 * Zero until initUTCOffset runs; read back through getUTCOffetVariable.
	 */
	static float utcOffset;
	
    public static String secondsToHMS(int seconds, boolean forceHours) {
        // The multiply is done in int, so inputs above 2,147,483 seconds wrap around before
        // conversion.
        return millisecondsToHMS(seconds * 1000, forceHours);
    }

    /**
     * Negative input gives an empty string. Example: 3,725,000 ms is 3725 s, which is 1 hour with
     * 125 s left, so 2 minutes and 5 s, giving "01:02:05". For 125,000 ms with forceHours false
     * there are no hours, so millisecondsToMS gives "02:05"; with forceHours true the result is
     * "00:02:05".
     */
    public static String millisecondsToHMS(int milliSeconds, boolean forceHours) {
        if (milliSeconds < 0)
            return "";

        long secondsTotal = milliSeconds / 1000;
        long hours = secondsTotal / 3600;
        long seconds, minutes;

        String hrs, mins, secs;

        if (hours != 0 || forceHours) {
            seconds = secondsTotal - hours * 3600;
            minutes = seconds / 60;
            seconds = seconds - minutes * 60;

            // Hours of 10 or more print unpadded, so 100 hours shows as "100:" followed by minutes
            // and seconds.
            hrs = hours > 9 ? ("" + hours) : (hours > 0 ? ("0" + hours) : "00");
            mins = minutes > 9 ? ("" + minutes) : ("0" + minutes);
            secs = seconds > 9 ? ("" + seconds) : ("0" + seconds);
            return hrs + ":" + mins + ":" + secs;
        } else {
            return millisecondsToMS(milliSeconds);
        }
    }

	
	public static String millisecondsToHMS(int milliSeconds) {
        return millisecondsToHMS(milliSeconds, false);
	}

	public static String millisecondsToHMS(MediaPlayerTime milliSeconds) {

        if (milliSeconds == null) {
            return "";
        }

		return millisecondsToHMS(milliSeconds.getTime(), false);
	}
	
	
	/**
	 * Minutes are not capped at 60, so 3,725,000 ms becomes "62:05"; leftover milliseconds are
	 * truncated.
	 */
	public static String millisecondsToMS(int milliSeconds) {
		int secondsTotal = milliSeconds/1000;
		int minutes, seconds;
		String mins, secs;
			minutes = secondsTotal/60;
			seconds = secondsTotal % 60;
			
			
				mins = (minutes>9 ? ""+minutes : "0"+minutes);
				secs = (seconds>9 ? ""+seconds : "0"+seconds);
				
				return  mins + ":" + secs;
			
		
	}
	
	/**
	 * Under a minute the seconds are shown; otherwise seconds are dropped. For example, 45 gives
	 * "45s", 90 gives "1m" and 3720 gives "1h 2m".
	 */
	public static String secondsToStringTime(int seconds) {
		String hrs;
		int hours = seconds/3600;
		int remainingSeconds = seconds - (hours * 3600);
		int minutes = remainingSeconds/60;
		if (seconds < 60) {
			return seconds + "s";
		}
		else {
			return (hrs = (hours>0 ? hours+"h " : "")) + minutes + "m";
		}
	}
	
	public static void initUTCOffset() {
		// offset of the default time zone in whole hours (integer division)
		Date d = new Date();
		TimeZone tz = TimeZone.getDefault();
		utcOffset = tz.getOffset(d.getTime()) / 1000 / 60 / 60;
	}	
	
	public static float getUTCOffset() {
		// offset of the default time zone in whole hours (integer division)
		Date d = new Date();
		TimeZone tz = TimeZone.getDefault();
		return tz.getOffset(d.getTime()) / 1000 / 60 / 60;
	}
	
	public static float getUTCOffetVariable() {
		return utcOffset;
	}
	
	public static String getHoursMinutesText(int milliSeconds) {
		
		// Example: 5,400,000 ms gives hours 1 and minutes 30, so "1 Hour 30 Minutes " with a
		// trailing space. 30,000 ms gives "Less than 1 Minute ".
		int hours = milliSeconds/HOUR;
		int minutes = (milliSeconds % HOUR)/MINUTE;
		String temp = "";
		
		if (hours > 1) temp = hours + " Hours ";
		else if (hours == 1) temp = hours + " Hour ";
		
		if (minutes > 1) temp += minutes + " Minutes ";
		else if (minutes == 1) temp += minutes + " Minute ";
		
		if (minutes < 1 && hours == 0) temp = "Less than 1 Minute ";
		
		return temp;
	}
}
