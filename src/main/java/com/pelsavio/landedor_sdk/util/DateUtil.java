/*
 * Formats chat timestamps and decides whether a new time label is due between two messages.
 * getDateString shows only the short time for dates on the current day and short date plus time
 * otherwise, in the default locale. isOverShowTime compares the hour and minute fields of two
 * epoch-millisecond values.
 */
package com.pelsavio.landedor_sdk.util;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateUtil {
    private DateUtil() {}

    public static String getDateString(Date date) {
        DateFormat dateFormat = null;
        if (isToday(date)) {
            dateFormat = DateFormat.getTimeInstance(DateFormat.SHORT);
        } else {
            dateFormat = DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT);
        }
        return dateFormat.format(date);
    }
    public static String getSimpleString(Date date) {
        // Uses 24-hour hours and minutes with no date part.
        return new SimpleDateFormat("HH:mm").format(date);
    }
    public static boolean isOverShowTime(Long nowTime, Long preTime) {
        Calendar nowCalendar = Calendar.getInstance();
        nowCalendar.setTime(new Date(nowTime));
        Calendar preCalendar = Calendar.getInstance();
        preCalendar.setTime(new Date(preTime));
        // Only hour of day and minute are compared, never the date: 10:05 vs 10:01 gives 4 > 3, so
        // true; 10:04 vs 10:01 gives false; and 10:02 on two different days also gives false.
        int nowMinute = nowCalendar.get(Calendar.HOUR_OF_DAY);
        int perMinute = preCalendar.get(Calendar.HOUR_OF_DAY);
        if( nowMinute != perMinute){
            return true;
        }
        // Within the same hour, this only becomes true when the current minute is more than 3
        // above the previous one.
        if((nowCalendar.get(Calendar.MINUTE) - preCalendar.get(Calendar.MINUTE)) > 3){
            return true;
        }
        return false;
    }
    private static boolean isToday(Date date) {
        Calendar nowCalendar = Calendar.getInstance();
        nowCalendar.setTime(new Date());
        Calendar otherCalendar = Calendar.getInstance();
        otherCalendar.setTime(date);

        // Matching year and day of year in the default time zone means the date is today.
        return nowCalendar.get(Calendar.YEAR) == otherCalendar.get(Calendar.YEAR)
                && nowCalendar.get(Calendar.DAY_OF_YEAR) - otherCalendar.get(
                Calendar.DAY_OF_YEAR) == 0;
    }
}
