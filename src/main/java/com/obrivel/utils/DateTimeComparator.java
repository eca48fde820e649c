/*
 * Orders DateTimeSorter objects by parsing each one's date-time string as dd/MM/yyyy HH:mm.
 */
package com.obrivel.utils;

import com.obrivel.DateTimeSorter;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Comparator;

public class DateTimeComparator implements Comparator {

	DateFormat f = new SimpleDateFormat("dd/MM/yyyy HH:mm");

	public int compare(Object a, Object b) {
		String o1 = ((DateTimeSorter) a).getDateTime();
		String o2 = ((DateTimeSorter) b).getDateTime();

		try{
			// An unparseable string stops the sort with an IllegalArgumentException that wraps the
			// ParseException.
			return f.parse(o1).compareTo(f.parse(o2));
		}catch(ParseException e){
			throw new IllegalArgumentException(e);
		}

	}
}
