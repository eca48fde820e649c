/*
 * A mutable holder that pairs an index with a date-time string through public fields and plain
 * accessors. The no-argument constructor leaves the string null and the index 0.
 */
package com.obrivel;

public class DateTimeSorter {

    public String mDateTime;
    public int mIndex;

    public DateTimeSorter(int index, String dateTime) {
        this.mIndex = index;
        this.mDateTime = dateTime;
    }

    public DateTimeSorter() {
    }

    public int getIndex() {
        return this.mIndex;
    }

    public void setIndex(int index) {
        this.mIndex = index;
    }

    public String getDateTime() {
        return this.mDateTime;
    }

    public void setDateTime(String dateTime) {
        this.mDateTime = dateTime;
    }
}
