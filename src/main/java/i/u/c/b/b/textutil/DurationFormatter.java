package i.u.c.b.b.textutil;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.annotation.UiThread;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class DurationFormatter {
    /**
     * One instance per pattern, shared by all callers. Its locale is fixed when it is first
     * created.
     */
    public static final Map<String, SimpleDateFormat> FORMAT_CACHE = new HashMap<>();

    @UiThread
    public static DateFormat getFormat(@NonNull String pattern) {
        // The lock guards only the lookup and insert, not later use of the returned format.
        synchronized (FORMAT_CACHE) {
            SimpleDateFormat format = FORMAT_CACHE.get(pattern);
            if (format == null) {
                format = new SimpleDateFormat(pattern, Locale.getDefault());
                FORMAT_CACHE.put(pattern, format);
            }
            return format;
        }
    }

    public static String formatDate(long time, String pattern) {
        // The long is boxed and formatted as epoch milliseconds.
        return getFormat(pattern).format(time);
    }

    public DurationFormatter() {
        throw new AssertionError();
    }

    // ---------------------------------------------------
    // format2 to format duration
    // ---------------------------------------------------
    public static int daysOf(long millis) {
        // Truncates toward zero: 129,600,000 ms (36 h) gives 1.
        return (int) TimeUnit.DAYS.convert(millis, TimeUnit.MILLISECONDS);
    }

    /**
     * With shouldWrap, whole days are removed first: 26 h gives 2, otherwise 26.
     */
    public static int hoursOfDay(long millis, boolean shouldWrap) {
        long hours;
        if (shouldWrap) {
            long days = TimeUnit.DAYS.convert(millis, TimeUnit.MILLISECONDS);
            millis -= TimeUnit.DAYS.toMillis(days);
            hours = TimeUnit.HOURS.convert(millis, TimeUnit.MILLISECONDS);
        } else {
            hours = TimeUnit.HOURS.convert(millis, TimeUnit.MILLISECONDS);
        }
        return (int) hours;
    }

    /**
     * Same scheme as hours: 90 min gives 30 when wrapped, 90 otherwise.
     */
    public static int minutesOfHour(long millis, boolean shouldWrap) {
        long mins;
        if (shouldWrap) {
            long hours = TimeUnit.HOURS.convert(millis, TimeUnit.MILLISECONDS);
            millis -= TimeUnit.HOURS.toMillis(hours);
            mins = TimeUnit.MINUTES.convert(millis, TimeUnit.MILLISECONDS);
        } else {
            mins = TimeUnit.MINUTES.convert(millis, TimeUnit.MILLISECONDS);
        }
        return (int) mins;
    }

    public static int secondsOfMinute(long millis, boolean shouldWrap) {
        long seconds;
        if (shouldWrap) {
            long mins = TimeUnit.MINUTES.convert(millis, TimeUnit.MILLISECONDS);
            millis -= TimeUnit.MINUTES.toMillis(mins);
            seconds = TimeUnit.SECONDS.convert(millis, TimeUnit.MILLISECONDS);
        } else {
            seconds = TimeUnit.SECONDS.convert(millis, TimeUnit.MILLISECONDS);
        }
        return (int) seconds;
    }

    public static String padNumber(int num, int fieldSize) {
        // Pads to at least fieldSize digits but never truncates: (7, 2) gives "07", (123, 2) gives
        // "123". Digits follow the default locale.
        return String.format(Locale.getDefault(), "%0" + fieldSize + "d", num);
    }

    /**
     * Formats the specified duration according to the specified pattern. In the pattern,
     * all runs of <code>d</code>, <code>h</code>, <code>m</code> and <code>s</code>
     * get replaced by the values of the corresponding fields, zero-padded to the
     * length of the run. A field only wraps into the next larger field if that
     * larger field appears in the pattern.
     *
     * <p>
     * For example: given the pattern <code>hh:mm:ss</code> and a duration
     * of 7h 6s the resulting string will be <code>07:00:06</code>.
     * @param durationMillis the duration to format.
     * @param pattern the way in which the duration must be formatted.
     * @return the formatted duration.
     * @throws NullPointerException if the pattern is null.
     */
    public static String format2(@IntRange(from = 0L) long durationMillis, @NonNull String pattern) {
        boolean shouldWrap;
        StringBuilder buffer = new StringBuilder(pattern);

        int maxIndex = pattern.length();

        // The flags scan the whole pattern, so a d, h, m or s inside literal words both counts as
        // a field and turns on wrapping.
        int lIndex = pattern.indexOf('d');
        boolean dBeenShown = lIndex != -1;

        lIndex = pattern.indexOf('h');
        boolean hBeenShown = lIndex != -1;

        lIndex = pattern.indexOf('m');
        boolean mBeenShown = lIndex != -1;

        // "mm:ss" with 3,725,000 ms (1 h 2 min 5 s) gives "62:05". There is no 'h', so minutes
        // don't wrap; 'm' is present, so seconds do.
        for (int i = 0; i < maxIndex; ) {

            // Count current field size;
            char field = buffer.charAt(i);
            int count = 1;
            // Positions from i on still hold the pattern's own characters, since only earlier text
            // has been replaced.
            while (i + count < maxIndex && buffer.charAt(i + count) == field) {
                ++count;
            }

            // Replace field by corresponding value.
            String strValue = null;
            switch (field) {
                case 'd': // Days
                    strValue = padNumber(daysOf(durationMillis), count);
                    break;

                case 'h': // Hours
                    shouldWrap = dBeenShown;
                    int value = hoursOfDay(durationMillis, shouldWrap);
                    strValue = padNumber(value, count);
                    break;

                case 'm': // Minutes
                    shouldWrap = hBeenShown;
                    value = minutesOfHour(durationMillis, shouldWrap);
                    strValue = padNumber(value, count);
                    break;

                case 's': // Seconds.
                    shouldWrap = mBeenShown;
                    value = secondsOfMinute(durationMillis, shouldWrap);
                    strValue = padNumber(value, count);
                    break;
                default:
                    break;
            }

            if (strValue != null) {
                buffer.replace(i, i + count, strValue);
                // Skip the inserted digits so they aren't read as fields. The limit is refreshed
                // because the value may be longer than its run.
                i += strValue.length();
                maxIndex = buffer.length();

            } else {
                // Other characters stay as they are, one run at a time.
                i += count;
            }
        }
        return buffer.toString();
    }

}
