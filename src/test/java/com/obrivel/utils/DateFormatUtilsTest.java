/*
 * Pins the strings DateFormatUtils returns, for fixed dates and for dates built from today with
 * java.time. Many expected values hang on the current day. So setUp shifts the default time zone
 * until local time is near noon, and tearDown puts back the zone and locale that were in effect
 * before.
 */
package com.obrivel.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import java.text.ParseException;
import java.time.LocalDate;
import java.time.Period;
import java.time.format.DateTimeFormatter;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DateFormatUtilsTest {

    /**
     * Saved in setUp and restored in tearDown; one test changes the locale, so both are kept.
     */
    private TimeZone zone;
    private Locale locale;

    @Before
    public void setUp() {
        // A zone where it is now about noon, so no check runs across midnight.
        zone = TimeZone.getDefault();
        // The division and modulus give the current UTC hour h, and 12 - h is the offset that
        // makes local time noon. For example, h = 15 gives "GMT-3" and h = 3 gives "GMT+9". The
        // %+d format always writes the sign the GMT id needs.
        TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%+d", 12 - System.currentTimeMillis() / 3600000 % 24)));
        locale = Locale.getDefault();
    }

    @After
    public void tearDown() {
        TimeZone.setDefault(zone);
        Locale.setDefault(locale);
    }

    @Test
    public void convertsBetweenPatterns() {
        assertEquals("5/03", DateFormatUtils.ChartDate("2024-03-05"));
        assertEquals("05 March 2024", DateFormatUtils.Birthday("2024-03-05"));
        assertEquals("05/03/2024 02:05 PM",
                DateFormatUtils.getFormatChange("yyyy-MM-dd HH:mm", "dd/MM/yyyy hh:mm aa", "2024-03-05 14:05"));
        assertEquals("Tue, 05 Mar", new DateFormatUtils().offerStart("05 Mar 2024 14:05:00"));
        assertEquals("05 Mar", new DateFormatUtils().offerEnd("05 Mar 2024 14:05:00"));
        // GregorianCalendar months count from zero, so 2 is March.
        assertEquals("02:05 PM", DateFormatUtils.getTimeSlot(new GregorianCalendar(2024, 2, 5, 14, 5).getTime()));
        // LocalDate.now() reads the same shifted default zone, so both sides name the same day.
        assertEquals(LocalDate.now().format(DateTimeFormatter.ofPattern("dd/MM/yyyy")), DateFormatUtils.getCurDate());
    }

    @Test
    public void labelsTodayAndYesterday() {
        DateFormatUtils utils = new DateFormatUtils();
        // Today and yesterday come back as labels with a trailing space; any older date is printed
        // as dd MMM yyyy.
        assertEquals("Today ", utils.parseDateToddMMMyyyy(LocalDate.now().toString()));
        assertEquals("Yesterday ", utils.parseDateToddMMMyyyy(LocalDate.now().minusDays(1).toString()));
        assertEquals("05 Mar 2024", utils.parseDateToddMMMyyyy("2024-03-05"));
    }

    @Test
    public void ageIsSplitIntoYearsMonthsAndDays() {
        // Day 1 never borrows days from the month before; day 28 does whenever today is earlier in the month.
        for (int day : new int[]{1, 28}) {
            // Day 28 exists in every month, so withDayOfMonth never fails. If today were 10 June
            // 2025, day 28 gives 28 Feb 2023: 2 years, 3 months, 13 days. Day 1 gives 1 Mar 2023:
            // 2 years, 3 months, 9 days.
            LocalDate start = LocalDate.now().minusYears(2).minusMonths(3).withDayOfMonth(day);
            Period age = Period.between(start, LocalDate.now());
            String date = start.format(DateTimeFormatter.ofPattern("dd-MM-yyyy"));
            assertEquals(String.valueOf(age.getYears()), DateFormatUtils.getCurAgeYears(date));
            assertEquals(String.valueOf(age.getMonths()), DateFormatUtils.getCurAgeMonths(date));
            assertEquals(String.valueOf(age.getDays()), DateFormatUtils.getCurAgeDays(date));
        }
    }

    @Test
    public void weekdayPickersReturnTheDaysValue() {
        // Weekday names are matched the same way whatever the device's language.
        Locale.setDefault(Locale.GERMANY);
        // Passed as the per-day values, Monday first. getValue() is 1 for Monday, hence the minus
        // one.
        String[] d = {"Mon", "Tue", "Wed", "Thu", "Fri", "Sat", "Sun"};
        assertEquals(d[LocalDate.now().getDayOfWeek().getValue() - 1],
                DateFormatUtils.getTodayTime(d[0], d[1], d[2], d[3], d[4], d[5], d[6]));
        // When every day is "false", the result is "Closed" instead of a day's value.
        assertEquals("Closed", DateFormatUtils.getTodayTime("false", "false", "false", "false", "false", "false", "false"));
        assertEquals("Clinic Closed in Evening", DateFormatUtils.getTokenEve("-", "-", "-", "-", "-", "-", "-"));
        // new Date(124, 2, 6 - 1): 5 March 2024, a Tuesday.
        assertEquals("Tue", DateFormatUtils.getTokenEveSelect(d[0], d[1], d[2], d[3], d[4], d[5], d[6], 124, 2, 6));
        // The same date, with every day set to "-", gives the morning-closed message.
        assertEquals("Clinic Closed in Morning",
                DateFormatUtils.getTokenMorSelect("-", "-", "-", "-", "-", "-", "-", 124, 2, 6));
    }

    @Test
    public void nextWeekTodayLabelsTodayAndAWeekAheadAndRejectsOtherPatterns() throws Exception {
        DateTimeFormatter f = DateTimeFormatter.ofPattern("dd/MM/yyyy");
        // Today gives "Today " and the date seven days ahead gives " ". Any other dd/MM/yyyy date
        // comes back unchanged. A date in another pattern throws the checked ParseException, which
        // is why the test declares throws Exception.
        assertEquals("Today ", DateFormatUtils.getNextWeekToday(LocalDate.now().format(f)));
        assertEquals(" ", DateFormatUtils.getNextWeekToday(LocalDate.now().plusDays(7).format(f)));
        assertEquals("05/03/2024", DateFormatUtils.getNextWeekToday("05/03/2024"));
        assertThrows(ParseException.class, () -> DateFormatUtils.getNextWeekToday("2024-03-05"));
    }
}
