/*
 * Adds unprefixed getters and setters for units, add, multiply, value and frequency on top of
 * GrowthTask's T-prefixed ones. It declares no fields, and each constructor passes its arguments
 * straight to the matching GrowthTask constructor, so all state lives in GrowthTask.
 */
package com.obrivel.screwdriver.model;

import com.obrivel.models.GrowthTask;

/**
 * A growth task as the screwdriver screens, database and alarms use it: GrowthTask's data with the
 * plain accessor names.
 */
public class ModelTask extends GrowthTask {

    public ModelTask() {
        super();
    }

    public ModelTask(long id, String title, long date, int position, long timeStamp) {
        super(id, title, date, position, timeStamp);
    }

    /**
     * The argument order must match GrowthTask's. MainActivity's add path fills it positionally,
     * from id and title through stepSize.
     */
    public ModelTask(long id, String title, long date, int position, long timeStamp, String units, Double add, Double multiply, Double value, int frequency,
                     int displayAsValue, int taskType, String goalDateString, long goalTimestamp, Double goalValue, String startDateString, long startTimestamp, Double stepSize) {
        super(id, title, date, position, timeStamp, units, add, multiply, value, frequency,
                displayAsValue, taskType, goalDateString, goalTimestamp, goalValue, startDateString, startTimestamp, stepSize);
    }

    public String getUnits() {
        return getTUnits();
    }

    public void setUnits(String units) {
        setTUnits(units);
    }

    public Double getAdd() {
        return getTAdd();
    }

    public void setAdd(Double add) {
        setTAdd(add);
    }

    public Double getMultiply() {
        return getTMultiply();
    }

    public void setMultiply(Double multiply) {
        setTMultiply(multiply);
    }

    /**
     * Returns the boxed Double, which taskExtras unboxes before putting it into an Intent.
     */
    public Double getValue() {
        return getTValue();
    }

    public void setValue(Double value) {
        setTValue(value);
    }

    public int getFrequency() {
        return getTFrequency();
    }

    public void setFrequency(int frequency) {
        setTFrequency(frequency);
    }
}
