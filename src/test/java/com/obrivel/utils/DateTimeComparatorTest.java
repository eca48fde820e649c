/*
 * Checks that DateTimeComparator orders DateTimeSorter entries by a d/M/yyyy date and then an H:m
 * time. Single-digit and zero-padded fields are read alike, and a value it cannot parse aborts the
 * sort with IllegalArgumentException.
 */
package com.obrivel.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import com.obrivel.DateTimeSorter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;

public class DateTimeComparatorTest {

    @Test
    public void sortsByDateThenTwentyFourHourTime() {
        List<DateTimeSorter> list = new ArrayList<>(Arrays.asList(new DateTimeSorter(0, "5/3/2024 12:30"),
                new DateTimeSorter(1, "4/3/2024 18:0"), new DateTimeSorter(2, "05/03/2024 13:05"),
                new DateTimeSorter(3, "5/3/2024 9:5")));
        Collections.sort(list, new DateTimeComparator());
        List<Integer> order = new ArrayList<>();
        for (DateTimeSorter s : list) {
            order.add(s.getIndex());
        }
        // Trace: 4/3 18:0 comes first by date. Then on 5 March come 9:05, 12:30 and 13:05. 13:05
        // sorting after 12:30 shows the hour is read on a 24-hour clock.
        assertEquals(Arrays.asList(1, 3, 0, 2), order);
    }

    @Test
    public void unparseableDateStopsTheSort() {
        List<DateTimeSorter> list = Arrays.asList(new DateTimeSorter(0, "5/3/2024 9:5"), new DateTimeSorter(1, "soon"));
        // The exception comes out of Collections.sort itself, so no partial order is checked.
        assertThrows(IllegalArgumentException.class, () -> Collections.sort(list, new DateTimeComparator()));
    }
}
