/*
 * Converts date strings between fixed SimpleDateFormat patterns, labels dates relative to the
 * current day, splits the time since a dd-MM-yyyy date into years, months and days, and picks one
 * of seven per-weekday strings for today or a given day. Every method builds its own formatters
 * and Calendars on each call, so calls share no state and may come in any order. Most converters
 * parse with an input pattern, format with an output pattern and then parse that output back into
 * date, but they always return the formatted string. Parse failures are logged rather than thrown,
 * except in getNextWeekToday.
 */
package com.obrivel.utils;

import android.util.Log;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateFormatUtils {

	/**
	 * Turns a yyyy-MM-dd string into "dd MMM yyyy" text, or into "Today " or "Yesterday " (each
	 * with a trailing space) when the date falls on the current or previous local day. Reparsing
	 * the formatted text keeps date on the same day at midnight because the output pattern still
	 * carries the year.
	 */
	public String parseDateToddMMMyyyy(String time) {
		String inputPattern = "yyyy-MM-dd";
		String outputPattern = "dd MMM yyyy";
		SimpleDateFormat inputFormat = new SimpleDateFormat(inputPattern);
		SimpleDateFormat outputFormat = new SimpleDateFormat(outputPattern);

		Date date = null;
		String str = null;

		try {
			date = inputFormat.parse(time);
		} catch (ParseException e) {
			Log.e("Date parsing error:", String.valueOf(e));
		}

		try {
			str = outputFormat.format(date);
		} catch (Exception e) {

			e.printStackTrace();
		}

		try {
			date = outputFormat.parse(str);
		} catch (ParseException e) {
			Log.e("Date parsing error:", String.valueOf(e));
		}

		Calendar dateCal = Calendar.getInstance();
		dateCal.setTime(date);

		// HOUR is cleared before HOUR_OF_DAY so the last write wins: clearing HOUR alone keeps the
		// AM/PM half and would leave an afternoon value at noon, while HOUR_OF_DAY 0 forces
		// midnight. Every field down to milliseconds is cleared because compareTo compares exact
		// instants.
		dateCal.set(Calendar.HOUR, 0);
		dateCal.set(Calendar.HOUR_OF_DAY, 0);
		dateCal.set(Calendar.MINUTE, 0);
		dateCal.set(Calendar.SECOND, 0);
		dateCal.set(Calendar.MILLISECOND, 0);
		// todayCal is the current day at local midnight, built the same way as dateCal so that an
		// equal comparison means the same calendar day.
		Calendar todayCal = Calendar.getInstance();
		todayCal.set(Calendar.HOUR, 0);
		todayCal.set(Calendar.HOUR_OF_DAY, 0);
		todayCal.set(Calendar.MINUTE, 0);
		todayCal.set(Calendar.SECOND, 0);
		todayCal.set(Calendar.MILLISECOND, 0);
		Calendar yesterdayCal = Calendar.getInstance();
		yesterdayCal.set(Calendar.HOUR, 0);
		yesterdayCal.set(Calendar.HOUR_OF_DAY, 0);
		yesterdayCal.set(Calendar.MINUTE, 0);
		yesterdayCal.set(Calendar.SECOND, 0);
		yesterdayCal.set(Calendar.MILLISECOND, 0);
		// Rolling back one DATE after clearing gives the previous midnight, and add crosses month
		// and year boundaries, so on day 1 of a month this lands on the last day of the month
		// before.
		yesterdayCal.add(Calendar.DATE, -1);

		// compareTo returns 0 only for identical millisecond instants; any other date keeps the
		// "dd MMM yyyy" text in str.
		if (dateCal.compareTo(todayCal) == 0) {
			str = "Today ";
		} else if (dateCal.compareTo(yesterdayCal) == 0) {
			str = "Yesterday ";
		}
		return str;
	}

	/**
	 * Parses "dd MMM yyyy HH:mm:ss" text and formats it as "EEE, dd MMM", so a Tuesday the 5th of
	 * March at any time gives "Tue, 05 Mar" in an English locale; the year and time are dropped
	 * from the output.
	 */
	public String offerStart(String time) {
		String inputPattern = "dd MMM yyyy HH:mm:ss";
		String outputPattern = "EEE, dd MMM";
		SimpleDateFormat inputFormat = new SimpleDateFormat(inputPattern);
		SimpleDateFormat outputFormat = new SimpleDateFormat(outputPattern);

		Date date = null;
		String str = null;

		try {
			date = inputFormat.parse(time);
		} catch (ParseException e) {
			Log.e("Date parsing error:", String.valueOf(e));
		}

		// This format call has no try around it, unlike the one in parseDateToddMMMyyyy, so any
		// exception it raises reaches the caller.
		str = outputFormat.format(date);

		try {
			date = outputFormat.parse(str);
		} catch (ParseException e) {
			Log.e("Date parsing error:", String.valueOf(e));
		}

		Calendar dateCal = Calendar.getInstance();
		dateCal.setTime(date);

		dateCal.set(Calendar.HOUR, 0);
		dateCal.set(Calendar.HOUR_OF_DAY, 0);
		dateCal.set(Calendar.MINUTE, 0);
		dateCal.set(Calendar.SECOND, 0);
		dateCal.set(Calendar.MILLISECOND, 0);
		// Same midnight construction as in parseDateToddMMMyyyy; the labels replace str only when
		// dateCal equals one of these instants exactly.
		Calendar todayCal = Calendar.getInstance();
		todayCal.set(Calendar.HOUR, 0);
		todayCal.set(Calendar.HOUR_OF_DAY, 0);
		todayCal.set(Calendar.MINUTE, 0);
		todayCal.set(Calendar.SECOND, 0);
		todayCal.set(Calendar.MILLISECOND, 0);
		Calendar yesterdayCal = Calendar.getInstance();
		yesterdayCal.set(Calendar.HOUR, 0);
		yesterdayCal.set(Calendar.HOUR_OF_DAY, 0);
		yesterdayCal.set(Calendar.MINUTE, 0);
		yesterdayCal.set(Calendar.SECOND, 0);
		yesterdayCal.set(Calendar.MILLISECOND, 0);
		yesterdayCal.add(Calendar.DATE, -1);

		if (dateCal.compareTo(todayCal) == 0) {
			str = "Today ";
		} else if (dateCal.compareTo(yesterdayCal) == 0) {
			str = "Yesterday ";
		}
		return str;
	}

	/**
	 * Reduces "dd MMM yyyy HH:mm:ss" text to day and short month name, so day 5 of March at any
	 * hour gives "05 Mar"; only str is returned.
	 */
	public String offerEnd(String time) {
		String inputPattern = "dd MMM yyyy HH:mm:ss";
		String outputPattern = "dd MMM";
		SimpleDateFormat inputFormat = new SimpleDateFormat(inputPattern);
		SimpleDateFormat outputFormat = new SimpleDateFormat(outputPattern);

		Date date = null;
		String str = null;

		try {
			date = inputFormat.parse(time);
		} catch (ParseException e) {
			Log.e("Date parsing error:", String.valueOf(e));
		}

		str = outputFormat.format(date);

		try {
			date = outputFormat.parse(str);
		} catch (ParseException e) {
			Log.e("Date parsing error:", String.valueOf(e));
		}

		return str;
	}

	/**
	 * "d/MM" leaves single-digit days unpadded but always pads the month, so day 5 of month 3
	 * gives "5/03" and day 15 gives "15/03".
	 */
	public static String ChartDate(String fullDate) {
		String inputPattern = "yyyy-MM-dd";
		String outputPattern = "d/MM";
		SimpleDateFormat inputFormat = new SimpleDateFormat(inputPattern);
		SimpleDateFormat outputFormat = new SimpleDateFormat(outputPattern);

		Date date = null;
		String str = null;

		try {
			date = inputFormat.parse(fullDate);
		} catch (ParseException e) {
			Log.e("Date parsing error:", String.valueOf(e));
		}
		str = outputFormat.format(date);

		try {
			date = outputFormat.parse(str);
		} catch (ParseException e) {
			Log.e("Date parsing error:", String.valueOf(e));
		}
		return str;
	}

	/**
	 * "dd MMMM yyyy" writes the month name in full, such as "05 March" followed by the four-digit
	 * year, using the default locale's names.
	 */
	public static String Birthday(String fullDate) {
		String inputPattern = "yyyy-MM-dd";
		String outputPattern = "dd MMMM yyyy";
		SimpleDateFormat inputFormat = new SimpleDateFormat(inputPattern);
		SimpleDateFormat outputFormat = new SimpleDateFormat(outputPattern);

		Date date = null;
		String str = null;

		try {
			date = inputFormat.parse(fullDate);
		} catch (ParseException e) {
			Log.e("Date parsing error:", String.valueOf(e));
		}
		str = outputFormat.format(date);

		try {
			date = outputFormat.parse(str);
		} catch (ParseException e) {
			Log.e("Date parsing error:", String.valueOf(e));
		}
		return str;
	}

	/**
	 * General form of the converters above with caller-supplied patterns; fullDate must match
	 * inputPattern, since a failed parse is only logged and formatting still proceeds.
	 */
	public static String getFormatChange(String inputPattern, String outputPattern,
			String fullDate) {
		SimpleDateFormat inputFormat = new SimpleDateFormat(inputPattern);
		SimpleDateFormat outputFormat = new SimpleDateFormat(outputPattern);

		Date date = null;
		String str = null;

		try {
			date = inputFormat.parse(fullDate);
		} catch (ParseException e) {
			Log.e("Date parsing error:", String.valueOf(e));
		}
		str = outputFormat.format(date);

		try {
			date = outputFormat.parse(str);
		} catch (ParseException e) {
			Log.e("Date parsing error:", String.valueOf(e));
		}
		return str;
	}

	/**
	 * Current device date as zero-padded "dd/MM/yyyy" in the default time zone.
	 */
	public static String getCurDate() {
		return new SimpleDateFormat("dd/MM/yyyy").format(new Date());
	}
	/**
	 * Full weekday name of today in the default locale; the weekday pickers below compare this
	 * kind of name against English day names.
	 */
	public static String getCurDay() {
		return new SimpleDateFormat("EEEE").format(new Date());
	}

/**
 * month is Calendar's 0-based month (0 is January). Because set(year, month, day) leaves the other
 * fields alone, the current hour, minute, second and millisecond carry over into the result.
 */
public static long getTimeInMillis(int day, int month, int year) {
        Calendar cal = Calendar.getInstance();
        cal.set(year, month, day);
        long millis = cal.getTimeInMillis();
        // Milliseconds since January 1, 1970 00:00:00.0 UTC
        return millis ;
    }

	/**
	 * Whole years between a dd-MM-yyyy date and now, worked out field by field on two Calendars
	 * instead of from a millisecond difference. If the string fails to parse, timeInMilliseconds
	 * stays 0, so the age is measured from the epoch instant. The result is a decimal string.
	 */
	public static String getCurAgeYears(String date) {
		SimpleDateFormat sdf = new SimpleDateFormat(
				"dd-MM-yyyy");
		long timeInMilliseconds = 0;
		try {
			Date mDate = sdf.parse(date);
			timeInMilliseconds = mDate.getTime();
			System.out.println("Date in milli :: " + timeInMilliseconds);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		int yearValue=0;
		try {
			Calendar mCalendar = Calendar.getInstance();
			mCalendar.setTimeInMillis(timeInMilliseconds);
			long mCurrentTimeMillis = System.currentTimeMillis();
			Calendar GCTime = Calendar.getInstance();
			GCTime.setTimeInMillis(mCurrentTimeMillis);
			int yearBegin = mCalendar.get(Calendar.YEAR);
			int yearEnd = GCTime.get(Calendar.YEAR);
			// Raw year difference; the branches below lower it when the current month and day have
			// not yet reached the start date's month and day.
			yearValue = yearEnd - yearBegin;
			// (months between '2007-11-22' and '2008-02-10' is 2) 
			int monthBegin = mCalendar.get(Calendar.MONTH);
			// Calendar months run 0 to 11. Both are shifted to 1 to 12, which leaves their
			// difference unchanged.
			monthBegin++;
			int monthEnd = GCTime.get(Calendar.MONTH);
			monthEnd++;
			int monthsBetween = monthEnd - monthBegin;
			// The current month is earlier in the year than the start month, so the last year is
			// incomplete. Start day 20 of month 10 and now day 15 of month 3 give 12 - 10 + 3 = 5,
			// then 15 < 20 lowers it to 4, and yearValue drops by one.
			if (monthsBetween < 0) {
				yearValue--;
				monthsBetween = 12 - monthBegin + monthEnd;
				if (GCTime.get(Calendar.DAY_OF_MONTH) < mCalendar
						.get(Calendar.DAY_OF_MONTH)) {
					monthsBetween--;
				}
			}
			else if (monthsBetween == 0) {
				// Same month but the start day not yet reached: one year short, with 11 whole
				// months left over.
				if (GCTime.get(Calendar.DAY_OF_MONTH) < mCalendar
						.get(Calendar.DAY_OF_MONTH)) {
					yearValue--;
					monthsBetween = 11;
				}
			}
			int daysBetween;
			if (GCTime.get(Calendar.DAY_OF_MONTH) > mCalendar
					.get(Calendar.DAY_OF_MONTH)) {
				daysBetween = GCTime.get(Calendar.DAY_OF_MONTH)
						- mCalendar.get(Calendar.DAY_OF_MONTH);
			} else if (GCTime.get(Calendar.DAY_OF_MONTH) < mCalendar
					.get(Calendar.DAY_OF_MONTH)) {
				// The day is borrowed from the previous month. GCTime is moved back one month and
				// getActualMaximum gives that month's length, so a 28-day month with start day 20
				// and today 15 gives 28 - 20 + 15 = 23.
				int today = GCTime.get(Calendar.DAY_OF_MONTH);
				GCTime.add(Calendar.MONTH, -1);
				daysBetween = GCTime.getActualMaximum(Calendar.DAY_OF_MONTH)
						- mCalendar.get(Calendar.DAY_OF_MONTH) + today;
			} else {
				daysBetween = 0;
				if (monthsBetween == 12) {
					monthsBetween = 0;
					yearValue++;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return String.valueOf(yearValue);
	}
	
	/**
	 * Same field-by-field comparison as getCurAgeYears, but returns the months left over after
	 * whole years. An unparseable date likewise falls back to the epoch instant.
	 */
	public static String getCurAgeMonths(String date) {
		SimpleDateFormat sdf = new SimpleDateFormat(
				"dd-MM-yyyy");
		long timeInMilliseconds = 0;
		try {
			Date mDate = sdf.parse(date);
			timeInMilliseconds = mDate.getTime();
			System.out.println("Date in milli :: " + timeInMilliseconds);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		int yearValue=0;
		int monthsBetween = 0;
		try {
			Calendar mCalendar = Calendar.getInstance();
			mCalendar.setTimeInMillis(timeInMilliseconds);
			long mCurrentTimeMillis = System.currentTimeMillis();
			Calendar GCTime = Calendar.getInstance();
			GCTime.setTimeInMillis(mCurrentTimeMillis);
			int yearBegin = mCalendar.get(Calendar.YEAR);
			int yearEnd = GCTime.get(Calendar.YEAR);
			yearValue = yearEnd - yearBegin;
			// (months between '2007-11-22' and '2008-02-10' is 2) 
			int monthBegin = mCalendar.get(Calendar.MONTH);
			monthBegin++;
			int monthEnd = GCTime.get(Calendar.MONTH);
			monthEnd++;
			monthsBetween = monthEnd - monthBegin;
			if (monthsBetween < 0) {
				yearValue--;
				monthsBetween = 12 - monthBegin + monthEnd;
				if (GCTime.get(Calendar.DAY_OF_MONTH) < mCalendar
						.get(Calendar.DAY_OF_MONTH)) {
					monthsBetween--;
				}
			}
			else if (monthsBetween == 0) {
				if (GCTime.get(Calendar.DAY_OF_MONTH) < mCalendar
						.get(Calendar.DAY_OF_MONTH)) {
					yearValue--;
					monthsBetween = 11;
				}
			}
			int daysBetween;
			if (GCTime.get(Calendar.DAY_OF_MONTH) > mCalendar
					.get(Calendar.DAY_OF_MONTH)) {
				daysBetween = GCTime.get(Calendar.DAY_OF_MONTH)
						- mCalendar.get(Calendar.DAY_OF_MONTH);
			} else if (GCTime.get(Calendar.DAY_OF_MONTH) < mCalendar
					.get(Calendar.DAY_OF_MONTH)) {
				int today = GCTime.get(Calendar.DAY_OF_MONTH);
				GCTime.add(Calendar.MONTH, -1);
				daysBetween = GCTime.getActualMaximum(Calendar.DAY_OF_MONTH)
						- mCalendar.get(Calendar.DAY_OF_MONTH) + today;
			} else {
				daysBetween = 0;
				if (monthsBetween == 12) {
					monthsBetween = 0;
					yearValue++;
				}
			}
			// The current month is past the start month, but today's day is still before the start
			// day, so the current month is incomplete and one month is removed. Start day 20 of
			// month 3 and now day 10 of month 6 give 6 - 3 = 3, then 20 - 10 = 10 > 0 lowers it to
			// 2.
			if(monthEnd>monthBegin)
			{
				int days=(mCalendar.get(Calendar.DAY_OF_MONTH) - GCTime.get(Calendar.DAY_OF_MONTH));
				if (days>0)
				{
					monthsBetween--;
				} 
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return String.valueOf(monthsBetween);
	}

	/**
	 * Runs the same steps as getCurAgeYears and returns only the leftover days after whole months.
	 */
	public static String getCurAgeDays(String date) {
		SimpleDateFormat sdf = new SimpleDateFormat(
				"dd-MM-yyyy");
		long timeInMilliseconds = 0;
		try {
			Date mDate = sdf.parse(date);
			timeInMilliseconds = mDate.getTime();
			System.out.println("Date in milli :: " + timeInMilliseconds);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		int yearValue=0;
		int daysBetween = 0;
		try {
			Calendar mCalendar = Calendar.getInstance();
			mCalendar.setTimeInMillis(timeInMilliseconds);
			long mCurrentTimeMillis = System.currentTimeMillis();
			Calendar GCTime = Calendar.getInstance();
			GCTime.setTimeInMillis(mCurrentTimeMillis);
			int yearBegin = mCalendar.get(Calendar.YEAR);
			int yearEnd = GCTime.get(Calendar.YEAR);
			yearValue = yearEnd - yearBegin;
			// (months between '2007-11-22' and '2008-02-10' is 2) 
			int monthBegin = mCalendar.get(Calendar.MONTH);
			monthBegin++;
			int monthEnd = GCTime.get(Calendar.MONTH);
			monthEnd++;
			int monthsBetween = monthEnd - monthBegin;
			if (monthsBetween < 0) {
				yearValue--;
				monthsBetween = 12 - monthBegin + monthEnd;
				if (GCTime.get(Calendar.DAY_OF_MONTH) < mCalendar
						.get(Calendar.DAY_OF_MONTH)) {
					monthsBetween--;
				}
			}
			else if (monthsBetween == 0) {
				if (GCTime.get(Calendar.DAY_OF_MONTH) < mCalendar
						.get(Calendar.DAY_OF_MONTH)) {
					yearValue--;
					monthsBetween = 11;
				}
			}
			// Today is past the start day in the month: a plain difference, so day 25 against
			// start day 20 gives 5.
			if (GCTime.get(Calendar.DAY_OF_MONTH) > mCalendar
					.get(Calendar.DAY_OF_MONTH)) {
				daysBetween = GCTime.get(Calendar.DAY_OF_MONTH)
						- mCalendar.get(Calendar.DAY_OF_MONTH);
			} else if (GCTime.get(Calendar.DAY_OF_MONTH) < mCalendar
					.get(Calendar.DAY_OF_MONTH)) {
				// Today is before the start day: the previous month's length is borrowed, so a
				// 30-day month with start day 28 and today 3 gives 30 - 28 + 3 = 5.
				int today = GCTime.get(Calendar.DAY_OF_MONTH);
				GCTime.add(Calendar.MONTH, -1);
				daysBetween = GCTime.getActualMaximum(Calendar.DAY_OF_MONTH)
						- mCalendar.get(Calendar.DAY_OF_MONTH) + today;
			} else {
				// The same day of the month leaves no extra days.
				daysBetween = 0;
				if (monthsBetween == 12) {
					monthsBetween = 0;
					yearValue++;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return String.valueOf(daysBetween);
	}

	/**
	 * Returns the argument for today's weekday after any argument equal to "false" becomes
	 * "Closed"; other values pass through unchanged. Every argument must be non-null because
	 * equals is called on each. The weekday is named in English, whatever the device's language,
	 * so it always matches one of the seven names below.
	 */
	public static String getTodayTime(String Monday,String Tuesday,String Wednesday,String Thursday,String Friday,String Saturday,String Sunday) {
		String timeslate = null;
		String str = new SimpleDateFormat("EEEE", Locale.ENGLISH).format(new Date());

		// All seven local parameters are rewritten before the lookup, although only one is
		// returned.
		if(Monday.equals("false")) { Monday="Closed"; }
		if(Tuesday.equals("false")) { Tuesday="Closed";}
		if(Wednesday.equals("false")) { Wednesday="Closed";}
		if(Thursday.equals("false")) { Thursday="Closed";}
		if(Friday.equals("false")) { Friday="Closed";}
		if(Saturday.equals("false")) { Saturday="Closed";}
		if(Sunday.equals("false")) { Sunday="Closed";}

		if (str.equals("Monday")) {
			timeslate = Monday;
		}
		else if (str.equals("Tuesday")) {
			timeslate = Tuesday;
		}
		else if (str.equals("Wednesday")) {
			timeslate = Wednesday;
		}
		else if (str.equals("Thursday")) {
			timeslate = Thursday;
		}
		else if (str.equals("Friday")) {
			timeslate = Friday;
		}
		else if (str.equals("Saturday")) {
			timeslate = Saturday;
		}
		else if (str.equals("Sunday")) {
			timeslate = Sunday;
		}
		return timeslate;
	}

	/**
	 * Same lookup as getTodayTime, but the closed marker is "-" and it becomes "Clinic Closed in
	 * Evening".
	 */
	public static String getTokenEve(String Monday,String Tuesday,String Wednesday,String Thursday,String Friday,String Saturday,String Sunday) {
		String timeslate = null;
		String str = new SimpleDateFormat("EEEE", Locale.ENGLISH).format(new Date());

		if(Monday.equals("-")) { Monday="Clinic Closed in Evening"; }
		if(Tuesday.equals("-")) { Tuesday="Clinic Closed in Evening";}
		if(Wednesday.equals("-")) { Wednesday="Clinic Closed in Evening";}
		if(Thursday.equals("-")) { Thursday="Clinic Closed in Evening";}
		if(Friday.equals("-")) { Friday="Clinic Closed in Evening";}
		if(Saturday.equals("-")) { Saturday="Clinic Closed in Evening";}
		if(Sunday.equals("-")) { Sunday="Clinic Closed in Evening";}

		if (str.equals("Monday")) {
			timeslate = Monday;
		}
		else if (str.equals("Tuesday")) {
			timeslate = Tuesday;
		}
		else if (str.equals("Wednesday")) {
			timeslate = Wednesday;
		}
		else if (str.equals("Thursday")) {
			timeslate = Thursday;
		}
		else if (str.equals("Friday")) {
			timeslate = Friday;
		}
		else if (str.equals("Saturday")) {
			timeslate = Saturday;
		}
		else if (str.equals("Sunday")) {
			timeslate = Sunday;
		}
		return timeslate;
	}


	/**
	 * Like getTokenEve, but the weekday comes from the caller's year, month and day values instead
	 * of the current date, and "-" becomes the morning closed text. The log line records the
	 * values received and the weekday name they resolved to.
	 */
	public static String getTokenMorSelect(String Monday,String Tuesday,String Wednesday,String Thursday,String Friday,String Saturday,String Sunday,int SYear,int SMonth, int SDay) {
		String timeslate = null;
		String str = new SimpleDateFormat("EEEE", Locale.ENGLISH).format(new Date(SYear,SMonth,SDay-1));
		Log.e("getTokenMorSelect----->",(SYear+"/"+SMonth+"/"+SDay+"--->"+str));
		
		
		if(Monday.equals("-")) { Monday="Clinic Closed in Morning";}
		if(Tuesday.equals("-")) { Tuesday="Clinic Closed in Morning";}
		if(Wednesday.equals("-")) { Wednesday="Clinic Closed in Morning"; }
		if(Thursday.equals("-")) { Thursday="Clinic Closed in Morning"; }
		if(Friday.equals("-")) { Friday="Clinic Closed in Morning";}
		if(Saturday.equals("-")) { Saturday="Clinic Closed in Morning"; }
		if(Sunday.equals("-")) { Sunday="Clinic Closed in Morning"; }

		if (str.equals("Monday")) {
			timeslate = Monday;
		}
		else if (str.equals("Tuesday")) {
			timeslate = Tuesday;
		}
		else if (str.equals("Wednesday")) {
			timeslate = Wednesday;
		}
		else if (str.equals("Thursday")) {
			timeslate = Thursday;
		}
		else if (str.equals("Friday")) {
			timeslate = Friday;
		}
		else if (str.equals("Saturday")) {
			timeslate = Saturday;
		}
		else if (str.equals("Sunday")) {
			timeslate = Sunday;
		}
		return timeslate;
	}


	/**
	 * Evening counterpart of getTokenMorSelect, with the same date handling and the evening closed
	 * text.
	 */
	public static String getTokenEveSelect(String Monday,String Tuesday,String Wednesday,String Thursday,String Friday,String Saturday,String Sunday,int SYear,int SMonth, int SDay) {
		String timeslate = null;
		String str = new SimpleDateFormat("EEEE", Locale.ENGLISH).format(new Date(SYear,SMonth,SDay-1));
		Log.e("getTokenEveSelect----->",(SYear+"/"+SMonth+"/"+SDay+"--->"+str));
		
		if(Monday.equals("-")) { Monday="Clinic Closed in Evening"; }
		if(Tuesday.equals("-")) { Tuesday="Clinic Closed in Evening";}
		if(Wednesday.equals("-")) { Wednesday="Clinic Closed in Evening";}
		if(Thursday.equals("-")) { Thursday="Clinic Closed in Evening";}
		if(Friday.equals("-")) { Friday="Clinic Closed in Evening";}
		if(Saturday.equals("-")) { Saturday="Clinic Closed in Evening";}
		if(Sunday.equals("-")) { Sunday="Clinic Closed in Evening";}

		if (str.equals("Monday")) {
			timeslate = Monday;
		}
		else if (str.equals("Tuesday")) {
			timeslate = Tuesday;
		}
		else if (str.equals("Wednesday")) {
			timeslate = Wednesday;
		}
		else if (str.equals("Thursday")) {
			timeslate = Thursday;
		}
		else if (str.equals("Friday")) {
			timeslate = Friday;
		}
		else if (str.equals("Saturday")) {
			timeslate = Saturday;
		}
		else if (str.equals("Sunday")) {
			timeslate = Sunday;
		}
		return timeslate;
	}
	  
		/**
		 * Parses a dd/MM/yyyy string and returns "Today " for the current day, a single space for
		 * the day exactly seven days ahead, or the input string unchanged otherwise. Unlike the
		 * other converters, a ParseException is thrown to the caller.
		 */
		public static String getNextWeekToday(String dateText) throws ParseException {
		    String inputPattern = "dd/MM/yyyy";
		    SimpleDateFormat inputFormat = new SimpleDateFormat(inputPattern);
		    
		    Date date = null;
		    date = inputFormat.parse(dateText);
		    Calendar thedate = Calendar.getInstance();
		    thedate.setTime(date);

		    Calendar today = Calendar.getInstance();
		    Calendar nextweek = Calendar.getInstance();
		    // nextweek is now plus seven days with the time of day kept.
		    nextweek.add(Calendar.DAY_OF_MONTH, 7);

		    String day = "";
		    // Comparing YEAR and DAY_OF_YEAR ignores time of day, and checking the year as well
		    // stops the same day number in another year from matching.
		    if (thedate.get(Calendar.YEAR) == today.get(Calendar.YEAR)
		            && thedate.get(Calendar.DAY_OF_YEAR) == today.get(Calendar.DAY_OF_YEAR)) {
		        day = "Today ";
		    } else if (thedate.get(Calendar.YEAR) == nextweek.get(Calendar.YEAR)
		            && thedate.get(Calendar.DAY_OF_YEAR) == nextweek.get(Calendar.DAY_OF_YEAR)) {
		        day = " ";
		    } else {
		        day = dateText;
		    }
		    return day;
		}


	/**
	 * 12-hour clock with an AM/PM marker, so 14:05 becomes "02:05 PM" with the marker text taken
	 * from the default locale.
	 */
	public static String getTimeSlot(Date date){
		SimpleDateFormat timeFormat = new SimpleDateFormat("hh:mm aa");
		String time = timeFormat.format(date);

		return time;
	}

}
