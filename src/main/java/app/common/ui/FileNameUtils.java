package app.common.ui;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Names for files the app writes: the time to the millisecond plus a counter, so two names made
 * in the same millisecond still differ.
 */
public class FileNameUtils {

    private static final AtomicInteger COUNTER = new AtomicInteger();

    public static String generateName() {
        return new SimpleDateFormat("yyyyMMdd_HHmmss_SSS", Locale.US).format(new Date())
                + "_" + COUNTER.incrementAndGet();
    }

    public static String createName() {
        return generateName();
    }
}
