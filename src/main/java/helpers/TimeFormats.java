package helpers;

import java.time.format.DateTimeFormatter;

/**
 * Time formatters for tile and control subtitles.
 */
public final class TimeFormats {

    private TimeFormats() {
    }

    /** 12-hour clock with the AM/PM marker, e.g. "10:00 PM". */
    public static DateTimeFormatter twelveHourFormatter() {
        return DateTimeFormatter.ofPattern("h:mm a");
    }
}
