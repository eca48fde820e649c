/*
 * Plain holder for one reminder with no checks of its own. ReminderDatabase builds it through the
 * full constructor when it reads a row. The add screen starts from the empty constructor and fills
 * it through the setters before storing it. scheduleAlarm and the edit screen later parse its text
 * fields, so the formats described for the class must hold.
 */
package com.obrivel;

/**
 * One stored reminder. Every field but the ID is text: the flags (repeat, active, the weekdays and
 * isComplete) hold "true" or "false", the date is day/month/year without zero padding (e.g.
 * "5/3/2024"), the time is hour:minute on a 24-hour clock (e.g. "17:05"), and duration is whole
 * minutes.
 */
public class Reminder {
    /**
     * The database row id. It stays 0 until the add screen sets it from addReminder's result, and
     * it is the key the reminder's alarm is registered under.
     */
    private int mID;
    private String mTitle;
    private String mDate;
    private String mTime;
    private String mRepeat;
    /**
     * A whole number as text, which scheduleAlarm multiplies by the length of mRepeatType; for
     * example "3" with "Hour" gives 3 × 3,600,000 = 10,800,000 ms between alarms.
     */
    private String mRepeatNo;
    /**
     * Must be one of ReminderAddActivity.REPEAT_TYPES, since both scheduleAlarm and the edit
     * screen look it up by its position in that list.
     */
    private String mRepeatType;
    /**
     * Only "true" gets an alarm from scheduleAlarm.
     */
    private String mActive;
    /**
     * If any weekday field is "true", scheduleAlarm repeats the alarm daily and ignores the repeat
     * settings.
     */
    private String mIsMon;
    private String mIsTue;
    private String mIsWed;
    private String mIsThu;
    private String mIsFri;
    private String mIsSat;
    private String mIsSun;
    private String mIsComplete;
    private String mDuration;

    /**
     * The arguments after the ID follow ReminderDatabase's column order. Because every one of them
     * is a String, a swapped pair would still compile and would store values in the wrong columns.
     */
    public Reminder(int ID, String title, String date, String time, String repeat, String repeatNo,
                    String repeatType, String active, String isMon, String isTue, String isWed, String isThu,
                    String isFri, String isSat, String isSun, String isComplete, String duration) {
        mID = ID;
        mTitle = title;
        mDate = date;
        mTime = time;
        mRepeat = repeat;
        mRepeatNo = repeatNo;
        mRepeatType = repeatType;
        mActive = active;
        mIsMon = isMon;
        mIsTue = isTue;
        mIsWed = isWed;
        mIsThu = isThu;
        mIsFri = isFri;
        mIsSat = isSat;
        mIsSun = isSun;
        mIsComplete = isComplete;
        mDuration = duration;
    }

    /**
     * Leaves every text field null and the ID 0 until the setters run.
     */
    public Reminder() {
    }

    public int getID() {
        return mID;
    }

    public void setID(int ID) {
        mID = ID;
    }

    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    public String getDate() {
        return mDate;
    }

    public void setDate(String date) {
        mDate = date;
    }

    public String getTime() {
        return mTime;
    }

    public void setTime(String time) {
        mTime = time;
    }

    public String getRepeat() {
        return mRepeat;
    }

    public void setRepeat(String repeat) {
        mRepeat = repeat;
    }

    public String getRepeatNo() {
        return mRepeatNo;
    }

    public void setRepeatNo(String repeatNo) {
        mRepeatNo = repeatNo;
    }

    public String getRepeatType() {
        return mRepeatType;
    }

    public void setRepeatType(String repeatType) {
        mRepeatType = repeatType;
    }

    public String getActive() {
        return mActive;
    }

    public void setActive(String active) {
        mActive = active;
    }

    public String getIsMon() {
        return mIsMon;
    }

    public void setIsMon(String isMon) {
        mIsMon = isMon;
    }

    public String getIsTue() {
        return mIsTue;
    }

    public void setIsTue(String isTue) {
        mIsTue = isTue;
    }

    public String getIsWed() {
        return mIsWed;
    }

    public void setIsWed(String isWed) {
        mIsWed = isWed;
    }

    public String getIsThu() {
        return mIsThu;
    }

    public void setIsThu(String isThu) {
        mIsThu = isThu;
    }

    public String getIsFri() {
        return mIsFri;
    }

    public void setIsFri(String isFri) {
        mIsFri = isFri;
    }

    public String getIsSat() {
        return mIsSat;
    }

    public void setIsSat(String isSat) {
        mIsSat = isSat;
    }

    public String getIsSun() {
        return mIsSun;
    }

    public void setIsSun(String isSun) {
        mIsSun = isSun;
    }

    public String getIsComplete() {
        return mIsComplete;
    }

    public void setIsComplete(String isComplete) {
        mIsComplete = isComplete;
    }

    public String getDuration() {
        return mDuration;
    }

    public void setDuration(String duration) {
        mDuration = duration;
    }
}
