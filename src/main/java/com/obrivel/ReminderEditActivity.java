package com.obrivel;

import android.os.Bundle;

/**
 * The add screen's form, filled from the reminder whose id arrives as the String extra
 * "Reminder_ID". Saving updates that reminder instead of adding one.
 */
public class ReminderEditActivity extends ReminderAddActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().setTitle(R.string.edit_reminder);

        mReminder = rb.getReminder(Integer.parseInt(getIntent().getStringExtra("Reminder_ID")));
        mTitleText.setText(mReminder.getTitle());
        String[] date = mReminder.getDate().split("/");
        onDateSet(null, Integer.parseInt(date[2]), Integer.parseInt(date[1]) - 1, Integer.parseInt(date[0]));
        String[] time = mReminder.getTime().split(":");
        onTimeSet(null, Integer.parseInt(time[0]), Integer.parseInt(time[1]));
        mRepeatSwitch.setChecked(mReminder.getRepeat().equals("true"));
        mRepeatNoText.setText(mReminder.getRepeatNo());
        mRepeatTypeSpinner.setSelection(REPEAT_TYPES.indexOf(mReminder.getRepeatType()));
        mDays[0].setChecked(mReminder.getIsMon().equals("true"));
        mDays[1].setChecked(mReminder.getIsTue().equals("true"));
        mDays[2].setChecked(mReminder.getIsWed().equals("true"));
        mDays[3].setChecked(mReminder.getIsThu().equals("true"));
        mDays[4].setChecked(mReminder.getIsFri().equals("true"));
        mDays[5].setChecked(mReminder.getIsSat().equals("true"));
        mDays[6].setChecked(mReminder.getIsSun().equals("true"));
        mDurationText.setText(mReminder.getDuration());
        mActiveSwitch.setChecked(mReminder.getActive().equals("true"));
    }

    /**
     * Updates the reminder; with notifications off its alarm is cancelled, since scheduleAlarm
     * sets none for it.
     */
    @Override
    protected void storeReminder() {
        rb.updateReminder(mReminder);
        if (!mReminder.getActive().equals("true")) {
            new AlarmReceiver().cancelAlarm(this, mReminder.getID());
        }
    }
}
