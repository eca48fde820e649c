/*
 * Carries one growth task between screens and storage. It holds a title, position and timestamps,
 * plus a numeric progression made of a starting value, an add step, a multiplier, units and a
 * frequency, and optional goal and start data. It is Serializable so it can travel in an Intent or
 * Bundle. It is mapped by Firebase Realtime Database, which builds and reads it through the public
 * no-argument constructor and the getter and setter pairs. The four constructors with arguments
 * fill growing subsets of fields, and any field they skip keeps its Java default.
 */
package com.obrivel.models;

import com.google.firebase.database.IgnoreExtraProperties;

import java.io.Serializable;
import java.util.Date;

/**
 * When reading stored data, Firebase ignores keys that have no matching property here instead of
 * warning about each one.
 */
@IgnoreExtraProperties
public class GrowthTask implements Serializable {

    private long id;
    private String title;
    private long date;
    private long timeStamp;
    private int position;
    private String dateString, timeString;
    /**
     * These are boxed Doubles, so any that neither the chosen constructor nor a setter filled stay
     * null, and unboxing them in arithmetic throws NullPointerException.
     */
    private Double value, multiply, add, stepSize, goalValue;
    private String units;
    private String goalDateString, startDateString;
    /**
     * Plain ints default to 0 when not supplied, so a stored 0 cannot be told apart from an unset
     * frequency, display mode or task type.
     */
    private int frequency, displayAsValue, taskType;
    private long goalTimestamp,startTimestamp;

    /**
     * Firebase uses this constructor when building objects from stored data. It stamps timeStamp
     * with the current time, and a stored timeStamp, if the data has one, then replaces it through
     * setTimeStamp.
     */
    public GrowthTask() {
        this.timeStamp = new Date().getTime();
    }

    /**
     * Unlike the no-argument constructor, the constructors with arguments never read the clock;
     * timeStamp comes only from the argument.
     */
    public GrowthTask(long id, String title, long date, int position, long timeStamp) {
        this.id = id;
        this.title = title;
        this.date = date;
        this.position = position;
        this.timeStamp = timeStamp;
    }

    public GrowthTask(long id, String title, long date, int position, long timeStamp, String units,
                      Double add, Double multiply, Double value, int frequency) {
        this.id = id;
        this.title = title;
        this.date = date;
        this.position = position;
        this.timeStamp = timeStamp;
        this.units = units;
        this.add = add;
        this.multiply = multiply;
        this.value = value;
        this.frequency = frequency;
    }

    /**
     * The only constructor that fills the goal, start and step-size fields. The others leave
     * goalTimestamp and startTimestamp at 0, and goalValue and stepSize null.
     */
    public GrowthTask(long id, String title, long date, int position, long timeStamp, String units, Double add, Double multiply, Double value, int frequency,
                      int displayAsValue, int taskType, String goalDateString, long goalTimestamp, Double goalValue, String startDateString, long startTimestamp, Double stepSize) {
        this.id = id;
        this.title = title;
        this.date = date;
        this.position = position;
        this.timeStamp = timeStamp;
        this.units = units;
        this.add = add;
        this.multiply = multiply;
        this.value = value;
        this.frequency = frequency;
        this.displayAsValue = displayAsValue;
        this.taskType = taskType;
        this.goalDateString = goalDateString;
        this.goalTimestamp = goalTimestamp;
        this.goalValue = goalValue;
        this.startDateString = startDateString;
        this.startTimestamp = startTimestamp;
        this.stepSize = stepSize;
    }

    /**
     * The only constructor that sets the dateString and timeString display strings, which the
     * others leave null.
     */
    public GrowthTask(long id, String title, long date, int position, long timeStamp, String units,
                      Double add, Double multiply, Double value, int frequency, String dateString, String timeString) {
        this.id = id;
        this.title = title;
        this.date = date;
        this.position = position;
        this.timeStamp = timeStamp;
        this.units = units;
        this.add = add;
        this.multiply = multiply;
        this.value = value;
        this.frequency = frequency;
        this.dateString = dateString;
        this.timeString = timeString;
    }
    /**
     * Firebase derives property names from public accessor names, so renaming these T-prefixed
     * accessors changes the keys under which units, add, multiply, value and frequency are stored
     * and read.
     */
    public String getTUnits() {
        return units;
    }
    public void setTUnits(String units) {
        this.units = units;
    }
    public Double getTAdd() {
        return add;
    }
    public void setTAdd(Double add) {
        this.add = add;
    }
    public Double getTMultiply() {
        return multiply;
    }
    public void setTMultiply(Double multiply) {
        this.multiply = multiply;
    }
    public Double getTValue() {
        return value;
    }
    public void setTValue(Double value) {
        this.value = value;
    }

    public int getTFrequency() { return frequency; }

    public void setTFrequency(int frequency) { this.frequency = frequency; }


    public long getId() {
        return id;
    }


    public void setId(long id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }


    public void setTitle(String title) {
        this.title = title;
    }

    public long getDate() {
        return date;
    }

    public void setDate(long date) {
        this.date = date;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }


    public long getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(long timeStamp) {
        this.timeStamp = timeStamp;
    }

    public String getDateString() {
        return dateString;
    }

    public void setDateString(String dateString) {
        this.dateString = dateString;
    }

    public String getTimeString() {
        return timeString;
    }

    public void setTimeString(String timeString) {
        this.timeString = timeString;
    }


    public int getDisplayAsValue() {
        return displayAsValue;
    }

    public void setDisplayAsValue(int displayAsValue) {
        this.displayAsValue = displayAsValue;
    }

    public int getTaskType() {
        return taskType;
    }

    public void setTaskType(int taskType) {
        this.taskType = taskType;
    }

    public String getGoalDateString() {
        return goalDateString;
    }

    public void setGoalDateString(String goalDateString) {
        this.goalDateString = goalDateString;
    }

    public long getGoalTimestamp() {
        return goalTimestamp;
    }

    public void setGoalTimestamp(long goalTimestamp) {
        this.goalTimestamp = goalTimestamp;
    }

    public Double getGoalValue() {
        return goalValue;
    }

    public void setGoalValue(Double goalValue) {
        this.goalValue = goalValue;
    }


    public Double getStepSize() {
        return stepSize;
    }

    public void setStepSize(Double stepSize) {
        this.stepSize = stepSize;
    }

    public String getStartDateString() {
        return startDateString;
    }

    public void setStartDateString(String startDateString) {
        this.startDateString = startDateString;
    }

    public long getStartTimestamp() {
        return startTimestamp;
    }

    public void setStartTimestamp(long startTimestamp) {
        this.startTimestamp = startTimestamp;
    }
}
