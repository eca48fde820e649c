/*
 * Form for a new reminder: title, date and time (picked with the materialdatetimepicker dialogs),
 * repeat on/off with a repeat number and type, the seven weekday boxes, a duration in minutes and
 * notifications on/off. The toolbar's save item stores the reminder, schedules its alarm through
 * scheduleAlarm, stores the title's hash tags and finishes. ReminderEditActivity extends this
 * screen and only changes how the form is filled and how the reminder is stored.
 */
package com.obrivel;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.text.format.DateUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.obrivel.models.DatabaseHelper;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;
import com.wdullaer.materialdatetimepicker.time.RadialPickerLayout;
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog;

import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

public class ReminderAddActivity extends AppCompatActivity implements TimePickerDialog.OnTimeSetListener,
        DatePickerDialog.OnDateSetListener {

    /**
     * The repeat types in spinner order, with the length of one of each in milliseconds; a month
     * counts as 30 days.
     */
    static final List<String> REPEAT_TYPES = Arrays.asList("Minute", "Hour", "Day", "Week", "Month");
    private static final long[] REPEAT_LENGTHS = {DateUtils.MINUTE_IN_MILLIS, DateUtils.HOUR_IN_MILLIS,
            DateUtils.DAY_IN_MILLIS, DateUtils.WEEK_IN_MILLIS, 30 * DateUtils.DAY_IN_MILLIS};

    protected EditText mTitleText, mRepeatNoText, mDurationText;
    protected TextView mDateText, mTimeText;
    protected SwitchCompat mRepeatSwitch, mActiveSwitch;
    protected Spinner mRepeatTypeSpinner;
    /**
     * Monday to Sunday, in the order of Reminder's weekday fields.
     */
    protected CheckBox[] mDays;
    protected ReminderDatabase rb;
    /**
     * The reminder being written; saveReminder copies the form into it before storeReminder.
     */
    protected Reminder mReminder;
    /**
     * The picked date and time; mMonth counts from 1 as in the stored date.
     */
    protected int mYear, mMonth, mDay, mHour, mMinute;

    /**
     * Starts the form at the current date and time, repeating every 1 hour when switched on, with
     * a 30-minute duration and notifications on.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_reminder);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(R.string.add_reminder);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_close_white_24dp);

        rb = new ReminderDatabase(this);
        mReminder = new Reminder();
        mReminder.setIsComplete("false");

        mTitleText = (EditText) findViewById(R.id.reminder_title);
        mDateText = (TextView) findViewById(R.id.set_date);
        mTimeText = (TextView) findViewById(R.id.set_time);
        mRepeatSwitch = (SwitchCompat) findViewById(R.id.repeat_switch);
        mRepeatNoText = (EditText) findViewById(R.id.repeat_no);
        mRepeatTypeSpinner = (Spinner) findViewById(R.id.repeat_type);
        mDurationText = (EditText) findViewById(R.id.duration);
        mActiveSwitch = (SwitchCompat) findViewById(R.id.active_switch);
        mDays = new CheckBox[]{(CheckBox) findViewById(R.id.mon), (CheckBox) findViewById(R.id.tue),
                (CheckBox) findViewById(R.id.wed), (CheckBox) findViewById(R.id.thu),
                (CheckBox) findViewById(R.id.fri), (CheckBox) findViewById(R.id.sat),
                (CheckBox) findViewById(R.id.sun)};

        mRepeatTypeSpinner.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, REPEAT_TYPES));
        mRepeatTypeSpinner.setSelection(1);

        Calendar calendar = Calendar.getInstance();
        onDateSet(null, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        onTimeSet(null, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE));

        mDateText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DatePickerDialog.newInstance(ReminderAddActivity.this, mYear, mMonth - 1, mDay)
                        .show(getFragmentManager(), "Datepickerdialog");
            }
        });
        mTimeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TimePickerDialog.newInstance(ReminderAddActivity.this, mHour, mMinute, true)
                        .show(getFragmentManager(), "Timepickerdialog");
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_add_reminder, menu);
        return true;
    }

    /**
     * Save stores the form; discard and the close icon leave without saving.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.save_reminder:
                saveReminder();
                return true;
            case R.id.discard_reminder:
            case android.R.id.home:
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Stores the date as day/month/year without padding, e.g. "5/3/2024"; the picker's month
     * counts from 0.
     */
    @Override
    public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
        mYear = year;
        mMonth = monthOfYear + 1;
        mDay = dayOfMonth;
        mDateText.setText(mDay + "/" + mMonth + "/" + mYear);
    }

    /**
     * Stores the time on a 24-hour clock with two-digit minutes, e.g. "17:05".
     */
    @Override
    public void onTimeSet(RadialPickerLayout view, int hourOfDay, int minute) {
        mHour = hourOfDay;
        mMinute = minute;
        mTimeText.setText(mHour + ":" + (mMinute < 10 ? "0" : "") + mMinute);
    }

    /**
     * The first empty field among title, repeat number and duration gets an error and nothing is
     * saved. Otherwise the form is copied into mReminder, stored, its alarm scheduled and its tags
     * kept, and the screen closes with RESULT_OK.
     */
    protected void saveReminder() {
        if (mTitleText.length() == 0) {
            mTitleText.setError(getString(R.string.error_text_input));
            return;
        } else if (mRepeatNoText.length() == 0) {
            mRepeatNoText.setError(getString(R.string.error_text_input));
            return;
        } else if (mDurationText.length() == 0) {
            mDurationText.setError(getString(R.string.error_text_input));
            return;
        }
        String title = mTitleText.getText().toString();
        mReminder.setTitle(title);
        mReminder.setDate(mDateText.getText().toString());
        mReminder.setTime(mTimeText.getText().toString());
        mReminder.setRepeat(String.valueOf(mRepeatSwitch.isChecked()));
        mReminder.setRepeatNo(mRepeatNoText.getText().toString());
        mReminder.setRepeatType((String) mRepeatTypeSpinner.getSelectedItem());
        mReminder.setIsMon(String.valueOf(mDays[0].isChecked()));
        mReminder.setIsTue(String.valueOf(mDays[1].isChecked()));
        mReminder.setIsWed(String.valueOf(mDays[2].isChecked()));
        mReminder.setIsThu(String.valueOf(mDays[3].isChecked()));
        mReminder.setIsFri(String.valueOf(mDays[4].isChecked()));
        mReminder.setIsSat(String.valueOf(mDays[5].isChecked()));
        mReminder.setIsSun(String.valueOf(mDays[6].isChecked()));
        mReminder.setDuration(mDurationText.getText().toString());
        mReminder.setActive(String.valueOf(mActiveSwitch.isChecked()));

        storeReminder();
        scheduleAlarm(this, mReminder);

        // A tag already stored is refused by the tags table's primary key.
        DatabaseHelper db = new DatabaseHelper(this);
        for (String word : title.split("\\s+")) {
            if (word.startsWith("#")) {
                db.insertNote(word);
            }
        }
        db.close();

        setResult(RESULT_OK);
        finish();
    }

    /**
     * Adds mReminder and keeps the id the database gave it, which its alarm is registered under.
     */
    protected void storeReminder() {
        mReminder.setID(rb.addReminder(mReminder));
    }

    /**
     * The one alarm rule, shared by the add and edit screens and BootReceiver. Only an active
     * reminder gets an alarm, at its stored date and time: with any weekday set it repeats every
     * day (AlarmReceiver notifies only on the set days), with repeat on it repeats every repeatNo
     * times its type's length, and otherwise it fires once.
     */
    public static void scheduleAlarm(Context context, Reminder reminder) {
        if (!reminder.getActive().equals("true")) {
            return;
        }
        String[] date = reminder.getDate().split("/");
        String[] time = reminder.getTime().split(":");
        Calendar calendar = Calendar.getInstance();
        calendar.set(Integer.parseInt(date[2]), Integer.parseInt(date[1]) - 1, Integer.parseInt(date[0]),
                Integer.parseInt(time[0]), Integer.parseInt(time[1]), 0);

        AlarmReceiver alarm = new AlarmReceiver();
        if (reminder.getIsMon().equals("true") || reminder.getIsTue().equals("true")
                || reminder.getIsWed().equals("true") || reminder.getIsThu().equals("true")
                || reminder.getIsFri().equals("true") || reminder.getIsSat().equals("true")
                || reminder.getIsSun().equals("true")) {
            alarm.setRepeatAlarm(context, calendar, reminder.getID(), DateUtils.DAY_IN_MILLIS);
        } else if (reminder.getRepeat().equals("true")) {
            long repeatTime = Integer.parseInt(reminder.getRepeatNo())
                    * REPEAT_LENGTHS[REPEAT_TYPES.indexOf(reminder.getRepeatType())];
            alarm.setRepeatAlarm(context, calendar, reminder.getID(), repeatTime);
        } else {
            alarm.setAlarm(context, calendar, reminder.getID());
        }
    }
}
