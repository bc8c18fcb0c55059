/*
 * Turns epoch milliseconds into yyyy-MM-dd strings in the device's default time zone, so two times
 * count as the same day when their local dates match.
 */
package app.ad.select;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Local calendar days, for the daily ad records.
 */
public class DateUtils {

    public static String today() {
        return format(System.currentTimeMillis());
    }

    public static boolean isSameDay(long first, long second) {
        return format(first).equals(format(second));
    }

    private static String format(long millis) {
        // A new formatter is made per call because SimpleDateFormat cannot be shared across
        // threads.
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date(millis));
    }
}
