/*
 * Formats dates with a pattern chosen by the caller, and parses several ISO-like date and
 * date-time texts into java.util.Date in the system time zone. When a field is missing, the parser
 * fills in day 1 and a time of zero.
 */
package cn.nornerio.common.util;

import java.text.SimpleDateFormat;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeFormatterBuilder;
import java.time.temporal.ChronoField;
import java.util.Date;

/**
 * 日期工具
 */
public class DateUtil {

    /** yyyy-MM, yyyy-MM-dd, yyyy-MM-dd HH:mm[:ss[.SSS]]（日期与时间间也可为 T） */
    private static final DateTimeFormatter PARSER = new DateTimeFormatterBuilder()
            .appendPattern("uuuu-MM")
            .optionalStart().appendPattern("-dd")
            .optionalStart()
            .optionalStart().appendLiteral(' ').optionalEnd()
            .optionalStart().appendLiteral('T').optionalEnd()
            .appendPattern("HH:mm")
            .optionalStart().appendPattern(":ss")
            .optionalStart().appendFraction(ChronoField.NANO_OF_SECOND, 1, 9, true).optionalEnd()
            .optionalEnd()
            .optionalEnd()
            .optionalEnd()
            .parseDefaulting(ChronoField.DAY_OF_MONTH, 1)
            .parseDefaulting(ChronoField.HOUR_OF_DAY, 0)
            .parseDefaulting(ChronoField.MINUTE_OF_HOUR, 0)
            .parseDefaulting(ChronoField.SECOND_OF_MINUTE, 0)
            .toFormatter();

    public static String toDateString(Date date, String pattern) {
        // A new SimpleDateFormat is created for each call because that class is not thread-safe; a
        // null date gives null.
        return date == null ? null : new SimpleDateFormat(pattern).format(date);
    }

    /**
     * 解析日期文本，空文本返回 null，无法解析时抛出 DateTimeParseException
     */
    public static Date parseDate(String text) {
        if (StringUtil.isEmpty(text)) {
            return null;
        }
        // Surrounding whitespace is trimmed first. A text of year and month only becomes the first
        // of that month at midnight, and a text with hours and minutes but no seconds gets zero
        // seconds.
        LocalDateTime time = LocalDateTime.parse(text.trim(), PARSER);
        // The conversion uses the system default zone, so the same text gives different instants
        // on machines set to different zones.
        return Date.from(time.atZone(ZoneId.systemDefault()).toInstant());
    }
}
