/*
 * Date helpers of the profile and podcast screens. Dates travel to and from the server as
 * yyyy-MM-dd text (the birthday the profile screens send back, an episode's releaseDate):
 * getDateFromString reads such text (a longer value such as "2019-03-07 10:00:00" is read by
 * its date part) and returns null when it does not parse. getFutureDate gives the day a number
 * of days from today as "Month D, YYYY" in the device locale, the shape the screens show dates in.
 */
package com.lanvedex.base.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class InfoDataUtil {

    public static final String SERVER_DATE_FORMAT = "yyyy-MM-dd";

    public static Date getDateFromString(String date) {
        if (date == null) {
            return null;
        }
        try {
            return new SimpleDateFormat(SERVER_DATE_FORMAT, Locale.ENGLISH).parse(date.trim());
        } catch (ParseException e) {
            return null;
        }
    }

    public static String getFutureDate(int days) {
        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.DAY_OF_MONTH, days);
        return cal.getDisplayName(Calendar.MONTH, Calendar.LONG, Locale.getDefault()) + " " + cal.get(Calendar.DAY_OF_MONTH) + ", " + cal.get(Calendar.YEAR);
    }
}
