/*
 * Formats and parses dates with the patterns defined in Constants. Each call creates a new
 * SimpleDateFormat with Locale.ENGLISH, so no formatter instance is shared between threads. The
 * parse helpers return null for empty or unparseable text rather than throwing.
 */
package com.sytarix.printapp.util;

import android.text.TextUtils;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class DateUtils {

    public static String getFormattedDateTime(Date date) {

        DateFormat formatter = new SimpleDateFormat(Constants.FORMAT_DATETIME, Locale.ENGLISH);
        return formatter.format(date);
    }

    public static String getFormattedDateTimeWithSeconds(Date date) {

        DateFormat formatter = new SimpleDateFormat(Constants.FORMAT_DATETIME_FULL, Locale.ENGLISH);
        return formatter.format(date);
    }


    /**
     * The caller's pattern is used as given; an invalid pattern makes the SimpleDateFormat
     * constructor throw IllegalArgumentException.
     */
    public static String getFormattedDateTime(Date date, String format) {

        DateFormat formatter = new SimpleDateFormat(format, Locale.ENGLISH);
        return formatter.format(date);
    }

    /**
     * SimpleDateFormat.parse reads from the start of the string and may ignore trailing text. It
     * is lenient by default, so out-of-range fields roll over instead of failing.
     */
    public static Date getFormattedDateTimeWithSecondsAsDate(String mDateValues) {
        if (TextUtils.isEmpty(mDateValues)) {
            return null;
        }
        SimpleDateFormat simpledateformat = new SimpleDateFormat(Constants.FORMAT_DATETIME_FULL, Locale.ENGLISH);
        Date datVal = null;
        try {
            datVal = simpledateformat.parse(mDateValues);
            System.out.println(datVal);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return datVal;

    }

    public static Date getFormattedDateTimeAsDate(String mDateValues) {
        if (TextUtils.isEmpty(mDateValues)) {
            return null;
        }
        SimpleDateFormat simpledateformat = new SimpleDateFormat(Constants.FORMAT_DATETIME, Locale.ENGLISH);
        Date datVal = null;
        try {
            datVal = simpledateformat.parse(mDateValues);
            System.out.println(datVal);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return datVal;

    }

    public static String getFormattedTime(Date date) {

        DateFormat formatter = new SimpleDateFormat(Constants.FORMAT_TIME, Locale.ENGLISH);
        return formatter.format(date);
    }
    
    public static String getFormattedDate(Date date) {

        DateFormat formatter = new SimpleDateFormat(Constants.FORMAT_DATE, Locale.ENGLISH);

        return formatter.format(date);
    }

    /**
     * Rewrites an expiry such as month-dash-four-digit-year into month-slash-two-digit-year. Any
     * failure, including null input, is caught and yields an empty string.
     */
    public static String getShortDateExpiry(String fullYearExpiry) {

        DateFormat fullYear = new SimpleDateFormat(Constants.FORMAT_CC_EXPIRY_FULL_YEAR, Locale.ENGLISH);
        DateFormat shortYear = new SimpleDateFormat(Constants.FORMAT_CC_EXPIRY_SHORT_YEAR, Locale.ENGLISH);

        String shortYearDate = "";
        try {
            Date valDate = fullYear.parse(fullYearExpiry);
            shortYearDate = shortYear.format(valDate);

        } catch (Exception e) {
            e.printStackTrace();

        }

        return shortYearDate;
    }

    public static Date getCurrentDateWithTimezone(String timeZoneId) {

        Calendar calendar = Calendar.getInstance();
        calendar.setTimeZone(TimeZone.getTimeZone(timeZoneId));

        return calendar.getTime();
    }

    /**
     * Calendar carries the overflow into later fields, so adding 15 minutes to 23:50 gives 00:05
     * on the next day. A negative count subtracts.
     */
    public static Date addMinutesToDate(Date currentTime, int minutesToAdd) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(currentTime);
        cal.add(Calendar.MINUTE, minutesToAdd);

        return cal.getTime();
    }

}
