package com.miteren.photowalllibrary.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Date and time helpers of the photo wall. The server sends times as "yyyy-MM-dd HH:mm:ss" in the
 * device's time zone.
 */
public class UtilDateTime {

    /**
     * How long ago the server time was, such as "just now", "5 minutes ago" or "2 days ago";
     * null when the time cannot be read.
     */
    public static String getInterval(String serverDateTime) {
        Date date;
        try {
            date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).parse(serverDateTime);
        } catch (ParseException | NullPointerException e) {
            return null;
        }
        long seconds = Math.max(0, (System.currentTimeMillis() - date.getTime()) / 1000);
        if (seconds < 60) {
            return "just now";
        }
        long[] sizes = {60L * 60 * 24 * 365, 60L * 60 * 24 * 30, 60L * 60 * 24, 60L * 60, 60L};
        String[] names = {"year", "month", "day", "hour", "minute"};
        for (int i = 0; i < sizes.length; i++) {
            long n = seconds / sizes[i];
            if (n > 0) {
                return n + " " + names[i] + (n == 1 ? "" : "s") + " ago";
            }
        }
        return "just now";
    }
}
