package com.obrivel.screwdriver.utils;

import java.text.SimpleDateFormat;

public class Utils {

    /**
     * The date and time of a timestamp, e.g. "05.03.2020 14:30".
     */
    public static String getFullDate(long date) {
        SimpleDateFormat fullDateFormat = new SimpleDateFormat("dd.MM.yyyy HH:mm");
        return fullDateFormat.format(date);
    }
}
