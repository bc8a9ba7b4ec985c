/*
 * Converts between epoch milliseconds, ZonedDateTime values and the text forms used for the API,
 * file names and on-screen labels, and most of it reads or produces wall-clock times in the
 * Europe/Prague zone. The formatters are built once, when the object initialises, by
 * getDateTimeFormatter. The parse and format helpers share them, and each parser attaches a zone
 * to the LocalDateTime it reads. The comparison and day-boundary helpers keep the caller's zone.
 * The human-readable helpers compare a value with the current time to decide how much of the date
 * to show. Elapsed periods pass through SimpleTimeValues, which splits milliseconds into hours,
 * minutes and seconds for the StringBuilder helpers.
 */
package cz.ralranor.wdfleet3d.utils

import android.content.Context
import android.text.format.DateUtils

import cz.ralranor.wdfleet3d.core.common.R

import java.time.Instant
import java.time.LocalDateTime
import java.time.LocalTime
import java.time.ZoneId
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter
import java.time.format.DateTimeFormatterBuilder
import java.time.temporal.ChronoUnit

import java.util.Calendar
import java.util.GregorianCalendar
import java.util.Locale
import java.util.TimeZone

import timber.log.Timber

object TimeUtils {
    /**
     * Holds the UTC region despite its name, and the two-argument isSameDayAs compares calendar
     * days in this zone.
     */
    @JvmField
    val ZONE_ID_GMT: ZoneId = ZoneId.of("UTC")
    @JvmField
    val ZONE_ID_PRAGUE: ZoneId = ZoneId.of("Europe/Prague")

    @JvmField
    val TIME_ZONE_PRAGUE: TimeZone = TimeZone.getTimeZone("Europe/Prague")
    @JvmField
    val TIME_ZONE_GMT: TimeZone = TimeZone.getTimeZone("UTC")

    /**
     * Carries no zone, so formatting takes the zone from the value, and parsing needs the caller
     * to attach one, as parseApiDateTime does.
     */
    @JvmField
    val API_DATE_TIME_FORMATTER: DateTimeFormatter =
        getDateTimeFormatter("yyyy-MM-dd HH:mm:ss")

    @JvmField
    val FILE_DATE_TIME_FORMATTER: DateTimeFormatter =
        getDateTimeFormatter("yyyy-MM-dd_HH-mm-ss")

    @JvmField
    val FILE_SIMPLE_FORMATTER: DateTimeFormatter =
        getDateTimeFormatter("yyyy-MM-dd_HH-mm-ss")

    @JvmField
    val READABLE_DATE_TIME_FORMATTER: DateTimeFormatter =
        getDateTimeFormatter("d.M.yyyy HH:mm:ss")

    @JvmField
    val READABLE_DATE_FORMATTER: DateTimeFormatter =
        getDateTimeFormatter("d.M.yyyy")

    @JvmField
    val READABLE_SHORT_DATE_FORMATTER: DateTimeFormatter =
        getDateTimeFormatter("d.M.")

    @JvmField
    val READABLE_LONG_DATE_FORMATTER: DateTimeFormatter =
        getDateTimeFormatter("dd.MM.yyyy")

    @JvmField
    val READABLE_TIME_FORMATTER: DateTimeFormatter =
        getDateTimeFormatter("HH:mm:ss")

    @JvmField
    val READABLE_SHORT_TIME_FORMATTER: DateTimeFormatter =
        getDateTimeFormatter("HH:mm")

    @JvmField
    val SHORT_DATE_TIME_FORMATTER: DateTimeFormatter =
        getDateTimeFormatter("yyMMddHHmm")

    @JvmField
    val READABLE_DATE_TIME_TACHO_FORMATTER: DateTimeFormatter =
        getDateTimeFormatter("dd.MM.yyyy HH:mm:ss")

    @JvmField
    val DAY_AND_MONTH_FORMATTER: DateTimeFormatter =
        getDateTimeFormatter("dd.MM.")

    @JvmField
    val COMPARE_DATE_FORMATTER: DateTimeFormatter =
        getDateTimeFormatter("ddMMyyyy")

    @JvmField
    val DATA_USAGE_FORMATTER: DateTimeFormatter =
        getDateTimeFormatter("M/yyyy")

    @JvmField
    val OPTIMIZED_HUMAN_TIME_FORMATTER: DateTimeFormatter =
        getDateTimeFormatter("H:mm")
    @JvmField
    val OPTIMIZED_HUMAN_DAY_TIME_FORMATTER: DateTimeFormatter =
        getDateTimeFormatter("d.M. H:mm")
    @JvmField
    val OPTIMIZED_HUMAN_YEAR_DAY_TIME_FORMATTER: DateTimeFormatter =
        getDateTimeFormatter("d.M.yyyy H:mm")

    /**
     * Expects day.month.year split on dots. Parts 5, 3 and a four-digit year give the 5th of March
     * of that year at midnight in Prague. Fewer than three parts throws IndexOutOfBoundsException,
     * and a non-numeric part throws NumberFormatException.
     */
    @JvmStatic
    fun parseTankRule(validFrom: String): ZonedDateTime {
        val ss = validFrom.split(".")
        return ZonedDateTime.of(
            ss[2].toInt(), ss[1].toInt(), ss[0].toInt(), 0, 0, 0, 0, ZONE_ID_PRAGUE
        )
    }

    @JvmStatic
    fun tzprg(): ZoneId {
        return ZONE_ID_PRAGUE
    }

    @JvmStatic
    fun tzgmt(): ZoneId {
        return ZONE_ID_GMT
    }

    private fun getDateTimeFormatter(pattern: String): DateTimeFormatter {
        return DateTimeFormatterBuilder()
            .appendPattern(pattern)
            .toFormatter()
    }

    /**
     * The result is positive when dateTime is later than zonedDateTime, and any fraction of a
     * second is dropped.
     */
    @JvmStatic
    fun numSecondsFrom(zonedDateTime: ZonedDateTime, dateTime: ZonedDateTime): Long { with(zonedDateTime) {
        return ChronoUnit.SECONDS.between(this, dateTime)
    } }

    /**
     * Counts whole days, truncated, so going from 10:00 to 09:59 on the next day gives 0. The
     * second value is first moved into the first value's zone.
     */
    @JvmStatic
    fun numDaysFrom(zonedDateTime: ZonedDateTime, dateTime: ZonedDateTime): Long { with(zonedDateTime) {
        return ChronoUnit.DAYS.between(this, dateTime)
    } }

    @JvmStatic
    fun lt(zonedDateTime: ZonedDateTime, dateTime: ZonedDateTime): kotlin.Boolean { with(zonedDateTime) {
        return compareTo(dateTime) < 0
    } }

    @JvmStatic
    fun gt(zonedDateTime: ZonedDateTime, dateTime: ZonedDateTime): kotlin.Boolean { with(zonedDateTime) {
        return compareTo(dateTime) > 0
    } }

    /**
     * Two values at the same instant in different zones are not equal. compareTo then orders them
     * by local date-time and zone id, so the result can be false for such a pair.
     */
    @JvmStatic
    fun lteq(zonedDateTime: ZonedDateTime, dateTime: ZonedDateTime): kotlin.Boolean { with(zonedDateTime) {
        return compareTo(dateTime) < 0 || this == dateTime
    } }

    /**
     * Drops the date when the value falls on today, drops the year when it falls in the current
     * year, and otherwise shows day, month, year and time.
     */
    @JvmStatic
    fun getOptimizedHumanReadableTime(zonedDateTime: ZonedDateTime): String { with(zonedDateTime) {
        val now: ZonedDateTime = ZonedDateTime.now(this.zone)
        // Uses the two-argument overload, so "same day" means the same UTC date, whatever the
        // value's own zone. In winter, 00:30 in Prague still falls on the previous UTC date.
        val isSameDay = isSameDayAs(this, now)
        val isDifferentYear = year != now.year
        val formatter: DateTimeFormatter
        if (!isSameDay) {
            formatter =
                if (isDifferentYear) OPTIMIZED_HUMAN_YEAR_DAY_TIME_FORMATTER else OPTIMIZED_HUMAN_DAY_TIME_FORMATTER
        } else {
            formatter = OPTIMIZED_HUMAN_TIME_FORMATTER
        }
        var result: String = format(formatter)
        // A value whose readable form equals this exact string yields an empty result, whichever
        // formatter was picked.
        if (format(READABLE_DATE_TIME_FORMATTER) == "1.1.2010 00:00:00") result = ""
        return result
    } }

    @JvmStatic
    fun getBetterOptimizedHumanReadableTime(zonedDateTime: ZonedDateTime, context: Context): String { with(zonedDateTime) {
        val now = ZonedDateTime.now(this.zone)
        val isSameDay = isSameDayAs(this, now, this.zone)
        val isTomorrow = isTomorrow(this, now, this.zone)
        val isDifferentYear = year != now.year

        // Order matters here. A value on neither today nor tomorrow gets day and month without the
        // year, even in another year. Today or tomorrow in a different year, such as tomorrow
        // across New Year, gets the full year format and no label.
        val formatter = if (!isSameDay && !isTomorrow) {
            OPTIMIZED_HUMAN_DAY_TIME_FORMATTER
        } else if (isDifferentYear) {
            OPTIMIZED_HUMAN_YEAR_DAY_TIME_FORMATTER
        } else {
            OPTIMIZED_HUMAN_TIME_FORMATTER
        }

        var result = format(formatter)
        if (format(READABLE_DATE_TIME_FORMATTER) == "1.1.2010 00:00:00") {
            result = ""
        } else if (formatter === OPTIMIZED_HUMAN_TIME_FORMATTER) {
            if (isSameDay) {
                result = context.getString(R.string.today) + " " + result
            } else if (isTomorrow) {
                result = context.getString(R.string.tomorrow) + " " + result
            }
        }

        return result
    } }

    @JvmStatic
    fun isSameDayAs(zonedDateTime: ZonedDateTime, now: ZonedDateTime): Boolean { with(zonedDateTime) {
        return isSameDayAs(this, now, ZONE_ID_GMT)
    } }

    @JvmStatic
    fun isSameDayAs(zonedDateTime: ZonedDateTime, now: ZonedDateTime, zi: ZoneId): Boolean { with(zonedDateTime) {
        // Moves both values into zi before taking their local dates, so the answer depends on zi
        // and not on either value's own zone.
        return withZoneSameInstant(zi).toLocalDate().compareTo(
            now.withZoneSameInstant(
                zi
            ).toLocalDate()
        ) == 0
    } }

    @JvmStatic
    fun isTomorrow(zonedDateTime: ZonedDateTime, now: ZonedDateTime, zi: ZoneId): Boolean { with(zonedDateTime) {
        // Tomorrow is now plus one calendar day in now's zone, and the date comparison then
        // happens in zi.
        val tomorrow: ZonedDateTime = now.plusDays(1)
        return isSameDayAs(this, tomorrow, zi)
    } }

    @JvmStatic
    fun getNowGMTDateTimeAPI(): String
            = ZonedDateTime.now(tzgmt()).format(API_DATE_TIME_FORMATTER)

    @JvmStatic
    fun getNowLocalDateTime(): ZonedDateTime
            = ZonedDateTime.now(tzprg())

    @JvmStatic
    fun getNowLocalDateTimeMillis(): Long
            = ZonedDateTime.now(tzprg()).toInstant().toEpochMilli()

    @JvmStatic
    fun getNowLocalDateTimeAPI(): String
            = ZonedDateTime.now(tzprg()).format(API_DATE_TIME_FORMATTER)

    /**
     * The text is read as wall-clock time in zoneId. A time in a daylight-saving gap moves
     * forward, and an overlapping time takes the earlier offset.
     */
    @JvmStatic
    fun parseApiDateTime(dateTime: String, zoneId: ZoneId): ZonedDateTime {
        return ZonedDateTime.of(
            LocalDateTime.parse(
                dateTime,
                API_DATE_TIME_FORMATTER
            ), zoneId
        )
    }

    @JvmStatic
    fun ofMillis(millis: Long, zoneId: ZoneId?): ZonedDateTime {
        return ZonedDateTime.ofInstant(
            Instant.ofEpochMilli(millis), zoneId
        )
    }

    @JvmStatic
    fun getNowLocalDateTimeFile(): String
        {
            val now: ZonedDateTime = ZonedDateTime.now(tzprg())
            return formatDateTimeFile(now)
        }

    @JvmStatic
    fun formatDateTimeFile(dateTime: ZonedDateTime): String {
        return dateTime.format(FILE_DATE_TIME_FORMATTER)
    }

    @JvmStatic
    fun formatDateTimeApi(dateTime: ZonedDateTime): String {
        return dateTime.format(API_DATE_TIME_FORMATTER)
    }

    /**
     * Reads the yyyy-MM-dd_HH-mm-ss form written by formatDateTimeFile and treats it as Prague
     * wall-clock time.
     */
    @JvmStatic
    fun parseLocalDateTimeFile(fileStringDate: String): ZonedDateTime {
        return ZonedDateTime.of(
            LocalDateTime.parse(
                fileStringDate,
                FILE_SIMPLE_FORMATTER
            ), tzprg()
        )
    }

    @JvmStatic
    fun getNowLocalDateTimeReadable(): String
        = ZonedDateTime.now(tzprg()).format(READABLE_DATE_TIME_FORMATTER)

    @JvmStatic
    fun getNowLocalLongDateReadable(): String
        = ZonedDateTime.now(tzprg()).format(READABLE_LONG_DATE_FORMATTER)

    /**
     * Rebuilds the value with seconds and nanoseconds set to zero before formatting, so 14:05:37
     * comes out as 14:05:00.
     */
    @JvmStatic
    fun getTimeReadableSecondsZero(dt: ZonedDateTime): String {
        Timber.d("aa")
        return ZonedDateTime.of(
            dt.year,
            dt.monthValue,
            dt.dayOfMonth,
            dt.hour,
            dt.minute,
            0,
            0,
            dt.zone
        )
            .format(READABLE_TIME_FORMATTER)
    }

    @JvmStatic
    fun getNowLocalTimeReadableSecondsZero(): String
        {
            val now: ZonedDateTime = ZonedDateTime.now(tzprg())
            return getTimeReadableSecondsZero(now)
        }

    /**
     * Shows only month and year, localized by DateUtils from the epoch millis, which DateUtils
     * renders in the device's default time zone rather than dt's zone.
     */
    @JvmStatic
    fun formatYearMonth(dt: ZonedDateTime, context: Context): CharSequence {
        return DateUtils.formatDateTime(
            context,
            dt.toInstant().toEpochMilli(),
            DateUtils.FORMAT_NO_MONTH_DAY or DateUtils.FORMAT_SHOW_DATE or DateUtils.FORMAT_SHOW_YEAR
        )
    }

    @JvmStatic
    fun getStartOfDay(zonedDateTime: ZonedDateTime): ZonedDateTime { with(zonedDateTime) {
        // atStartOfDay takes the zone, so on a day whose midnight falls in a daylight-saving gap
        // it returns the first valid time after the gap.
        return this.toLocalDateTime().toLocalDate().atStartOfDay(zone)
    } }

    @JvmStatic
    fun getEndOfDay(zonedDateTime: ZonedDateTime): ZonedDateTime { with(zonedDateTime) {
        // LocalTime.MAX is 23:59:59.999999999, so the end is inclusive down to the nanosecond and
        // not the next midnight.
        return ZonedDateTime.of(this.toLocalDate().atTime(LocalTime.MAX), zone)
    } }

    @JvmStatic
    fun getStartOfMonth(zonedDateTime: ZonedDateTime): ZonedDateTime { with(zonedDateTime) {
        return ZonedDateTime.of(this.toLocalDate().withDayOfMonth(1).atTime(LocalTime.MIN), zone)
    } }

    @JvmStatic
    fun getEndOfMonth(zonedDateTime: ZonedDateTime): ZonedDateTime { with(zonedDateTime) {
        // Finds the last day through month.length with the leap-year flag, so February gives 29 in
        // a leap year and 28 otherwise.
        val day = this.toLocalDate()
        return ZonedDateTime.of(
            day.withDayOfMonth(day.month.length(day.isLeapYear)).atTime(LocalTime.MAX),
            zone
        )
    } }

    private fun appendTwoNumbers(
        context: Context,
        builder: StringBuilder,
        value: Int
    ) {
        // Zero is written directly as "00". Any other value goes through the format_2d string
        // resource.
        if (value != 0) {
            builder.append(context.getString(R.string.format_2d, value))
        } else {
            builder.append("00")
        }
    }

    private fun appendLongTime(
        context: Context,
        builder: StringBuilder,
        values: SimpleTimeValues
    ) {
        appendTwoNumbers(context, builder, values.hours)
        builder.append(":")
        appendTwoNumbers(context, builder, values.minutes)
        builder.append(":")
        appendTwoNumbers(context, builder, values.seconds)
    }

    private fun appendHoursMinutesTime(
        context: Context,
        builder: StringBuilder,
        values: SimpleTimeValues
    ) {
        // With hours present, 3725 seconds becomes the unpadded hour 1, a colon and the minutes.
        // Without hours, the output is the bare minutes, a space and the localized short minutes
        // label.
        if (values.hours != 0) {
            builder.append(values.hours)
            builder.append(":")
            appendTwoNumbers(context, builder, values.minutes)
        } else {
            builder.append(values.minutes)
            builder.append(" ")
            builder.append(context.getString(R.string.menu_section_activities_minutes_short))
        }
    }

    /**
     * The millis are treated as a duration and not a point in time. Any style other than 1 or 2
     * returns an empty string.
     */
    @JvmStatic
    fun formatTimePeriodFromEpoch(context: Context, epochMillis: Long, style: Int): String {
        val values = SimpleTimeValues(epochMillis)
        val builder: StringBuilder = StringBuilder()
        // 1 = HH:mm:ss, 2 = H:mm or minutes only
        when (style) {
            1 -> appendLongTime(context, builder, values)
            2 -> appendHoursMinutesTime(context, builder, values)
            else -> {}
        }

        return builder.toString()
    }

    @JvmStatic
    fun formatTimePeriodToNow(context: Context, epochMillis: Long, style: Int): String {
        // The elapsed time is now minus epochMillis, so a timestamp in the future gives a negative
        // duration.
        return formatTimePeriodFromEpoch(
            context,
            ZonedDateTime.now(tzprg()).toInstant()
                .toEpochMilli() - epochMillis, style
        )
    }

    @JvmStatic
    fun getSimpleTimeString(s: String?): String {
        var result = "–"
        // Returns "–" for null, empty, "00:00" or text shorter than five characters. Otherwise it
        // keeps the first five, so "07:45:12" gives "07:45" and "00:00:00" gives "00:00".
        if (s != null && s != "" && s != "00:00" && s.length >= 5) {
            result = s.substring(0, 5)
        }
        return result
    }

    @JvmStatic
    fun parseWorkLogDate(s: String?): ZonedDateTime? {
        return s?.let { parseHumanReadableDateTime(it) }
    }

    @JvmStatic
    fun parseCarCostDate(date: String): ZonedDateTime {
        return parseHumanReadableDateTime(date)
    }

    /**
     * Requires two-digit day and month and a full time with seconds. The result is always placed
     * in the Prague zone.
     */
    fun parseHumanReadableDateTime(date: String): ZonedDateTime {
        return ZonedDateTime.of(
            LocalDateTime.parse(
                date, READABLE_DATE_TIME_TACHO_FORMATTER
            ), ZONE_ID_PRAGUE
        )
    }

    @JvmStatic
    fun parseStopDateTo(dateTo: String): ZonedDateTime {
        return parseApiDateTime(dateTo, ZONE_ID_PRAGUE)
    }

    @JvmStatic
    fun getComparableDateString(millis: Long): String {
        val dt: ZonedDateTime = ofMillis(millis, tzprg())
        return dt.format(COMPARE_DATE_FORMATTER)
    }

    @JvmStatic
    fun getDaySeconds(millis: Long): Int {
        return getDaySeconds(ofMillis(millis, tzprg()))
    }

    @JvmStatic
    fun getWeekNumber(dt: ZonedDateTime): Int {
        // Week numbering follows the first-day-of-week and minimal-days rules of the Czech locale,
        // applied in the Prague zone after the instant is set.
        val calendar: Calendar = GregorianCalendar(
            TIME_ZONE_PRAGUE,
            Locale("cs", "cz")
        )
        calendar.timeInMillis = dt.toInstant().toEpochMilli()
        return calendar[Calendar.WEEK_OF_YEAR]
    }

    @JvmStatic
    fun getDaySeconds(dt: ZonedDateTime): Int {
        // Seconds since local midnight from the wall-clock fields, so 01:02:03 gives 3723. The
        // count ignores any daylight-saving shift earlier that day.
        return dt.hour * 3600 + dt.minute * 60 + dt.second
    }

    @JvmStatic
    fun getDayAndMonthString(dt: ZonedDateTime): String {
        return dt.format(DAY_AND_MONTH_FORMATTER)
    }

    @JvmStatic
    fun format(millis: Long): String {
        return ofMillis(millis, tzprg()).format(READABLE_DATE_TIME_FORMATTER)
    }

    @JvmStatic
    fun format(dt: ZonedDateTime): String {
        return dt.format(READABLE_DATE_TIME_FORMATTER)
    }

    /**
     * Splits a duration in milliseconds into whole hours, minutes and leftover seconds. Hours are
     * not capped at 24.
     */
    class SimpleTimeValues(epochMillis: Long) {
        val hours: Int
        val minutes: Int
        val seconds: Int

        init {
            // Milliseconds are truncated to whole seconds and then narrowed to Int. For 3,725,000
            // ms: 3725 seconds, 1 hour, 125 left, 2 minutes, 5 seconds.
            var secondsAll = (epochMillis / 1000).toInt()
            hours = Math.floor((secondsAll.toDouble() / 3600)).toInt()
            secondsAll -= hours * 3600
            minutes = Math.floor((secondsAll.toDouble() / 60)).toInt()
            secondsAll -= minutes * 60
            seconds = secondsAll
        }
    }

}
