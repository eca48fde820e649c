/*
 * Shared date patterns, string keys and numeric codes. The patterns give month-first and day-first
 * forms, the frequency types are coded 0, 1 and 2, and the counts are 0 and 15.
 */
package com.obrivel.utils;

public class Constants {

    public static final String MONTH_FORMAT = "MM/dd/yyyy";
    public static final String DAY_FORMAT = "dd/MM/yyyy";
    public static final String IS_MONTH_FORMAT = "format_month";

    public static final String TOTAL_COUNT = "max_count";
    public static final String ACTIVITY_COUNT = "count";
    public static final String IS_MUTE = "is_mute";


    //frequency type
    public static final int NORMAL = 0;
    public static final int LINEAR = 1;
    public static final int EXPONENTIAL = 2;

    public static final int DEFAULT_COUNT = 0;
    public static final int MAX_COUNT = 15;
}
