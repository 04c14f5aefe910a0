/*
 * Formats, parses and compares calendar dates, with the server day pattern yyyy-MM-dd as the
 * common form. Each call builds a new SimpleDateFormat, so instances hold no state; parseDate
 * reads text as UTC, while formatting and parseDateToLocal use the device's default zone.
 */
package com.edu.tutelz.utils;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class DateUtils {
    public static final String SERVER_DATE_FORMAT = "yyyy-MM-dd";
    public static final String SERVER_DATE_TIME_FORMAT="yyyy-MM-dd'T'HH:mm:ss.SSS'Z'";
    private static final int FOUR_OCKLOCK_PM = 16;

    public static DateUtils newInstance(){
        return new DateUtils();
    }

    /**
     * Parses the server day string as UTC and reformats it in the default zone; a failed parse
     * gives a null date, which the overload below turns into an empty string.
     */
    public String formatDate(String dateString, String formatString) {
        Date date = parseDate(dateString, SERVER_DATE_FORMAT);
        return formatDate(date, formatString);
    }

    public String formatDate(Date date, String formatString) {
        String result = "";
        try {
            DateFormat format = new SimpleDateFormat(formatString);
            result = format.format(date);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Formats in the default zone; isToday and isYesterday compare days through this string, so
     * two times on the same local day match.
     */
    public String formatDate(Date date) {
        DateFormat format = new SimpleDateFormat(SERVER_DATE_FORMAT);
        String result = format.format(date);
        return result;
    }

    /**
     * Returns null when the text does not match the pattern, after printing the stack trace.
     */
    public Date parseDate(String dateString, String formatString) {
        Date date = null;
        DateFormat format = new SimpleDateFormat(formatString);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        try {
            date = format.parse(dateString);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date;
    }

    public Date parseDate(String dateString) {
        return parseDate(dateString, SERVER_DATE_FORMAT);
    }

    public Date parseDateToLocal(String dateString) {
        Date date = null;
        DateFormat format = new SimpleDateFormat(SERVER_DATE_FORMAT);
        try {
            date = format.parse(dateString);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date;
    }

    public boolean isToday(Date date) {
        String dateStr = formatDate(date);
        String today = formatDate(Calendar.getInstance().getTime());
        return dateStr.equals(today);
    }

    public boolean isYesterday(Date date) {
        String dateStr = formatDate(date);
        Calendar yesterday = Calendar.getInstance();
        // Setting DAY_OF_MONTH one lower relies on the lenient Calendar rolling back a month, e.g.
        // on March 1 day 0 becomes the last day of February.
        yesterday.set(Calendar.DAY_OF_MONTH, yesterday.get(Calendar.DAY_OF_MONTH) - 1);
        String yesterdayStr = formatDate(yesterday.getTime());
        return dateStr.equals(yesterdayStr);
    }

    public String getDay(Date date) {
        return formatDate(date, "EEEE");
    }

    /**
     * At or after 16:00 the result moves to the next day at the same clock time, e.g. 17:30 on the
     * 10th gives 17:30 on the 11th; before 16:00 it is simply now.
     */
    public Calendar getCurrentDayWrtFourPm() {
        Calendar calendar = Calendar.getInstance();
        if (calendar.get(Calendar.HOUR_OF_DAY)>=FOUR_OCKLOCK_PM) {
            calendar.set(Calendar.DAY_OF_MONTH, calendar.get(Calendar.DAY_OF_MONTH) + 1);
        }
        return calendar;
    }

    public String getTimeZone() {
        Calendar cal = Calendar.getInstance();
        TimeZone tz = cal.getTimeZone();

        // Get a String representation of the time zone
        String timeZone = tz.getID();
        return timeZone;
    }
}
