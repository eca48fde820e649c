package com.obrivel;

/**
 * One reminder as the mission player lists it: the reminder's ID, its date and time joined by a
 * space in mDateTime, and its other fields as the same strings Reminder holds. A growth task listed
 * beside the reminders carries its DBHelper id negated.
 */
public class ReminderItem {
    public int id;
    public String mTitle;
    public String mDateTime;
    public String mRepeat;
    public String mRepeatNo;
    public String mRepeatType;
    public String mActive;
    public String isMon;
    public String isTue;
    public String isWed;
    public String isThu;
    public String isFri;
    public String isSat;
    public String isSun;
    public String isCompleted;
    public String duration;

    public ReminderItem(int id, String title, String dateAndTime, String repeat, String repeatNo, String repeatType,
                        String active, String isMon, String isTue, String isWed, String isThu, String isFri,
                        String isSat, String isSun, String isComplete, String duration) {
        this.id = id;
        mTitle = title;
        mDateTime = dateAndTime;
        mRepeat = repeat;
        mRepeatNo = repeatNo;
        mRepeatType = repeatType;
        mActive = active;
        this.isMon = isMon;
        this.isTue = isTue;
        this.isWed = isWed;
        this.isThu = isThu;
        this.isFri = isFri;
        this.isSat = isSat;
        this.isSun = isSun;
        this.isCompleted = isComplete;
        this.duration = duration;
    }
}
