/*
 * Drives the reminder add flow under Robolectric. Saving from ReminderAddActivity must store the
 * reminder, show it in MainActivityNew's list after a resume, schedule a one-off alarm, and record
 * each distinct hashtag once in order. An empty title or duration must block saving. A third test
 * calls scheduleAlarm directly to pin down the rule for the repeat interval and the trigger time.
 * The helpers build reminders with a fixed due day and time and give access to the shadow
 * AlarmManager.
 */
package com.obrivel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.obrivel.models.DatabaseHelper;
import com.obrivel.screwdriver.database.DBHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class ReminderAddActivityTest {

    /** MainActivityNew's mission player page reads DBHelper's singleton, whose database each test deletes. */
    @Before
    public void resetDbHelper() throws Exception {
        Field field = DBHelper.class.getDeclaredField("mInstance");
        field.setAccessible(true);
        field.set(null, null);
    }

    /**
     * Builds a reminder with id 0, a fixed due day and time, and the other weekdays off. Flags and
     * counts are passed as text, which is how the Reminder constructor takes them.
     */
    static Reminder reminder(String title, String active, String repeat, String repeatNo, String repeatType,
                             String mon, String complete) {
        return new Reminder(0, title, "1/6/2030", "17:05", repeat, repeatNo, repeatType, active, mon,
                "false", "false", "false", "false", "false", "false", complete, "30");
    }

    /**
     * The shadow of the application's AlarmManager, which records every alarm set during a test.
     */
    static ShadowAlarmManager alarms() {
        Context context = RuntimeEnvironment.getApplication();
        return shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE));
    }

    @Test
    public void addButtonSavesReminderThatShowsInListWithAlarmAndTags() {
        // setup() takes the activity through create, start and resume so its views exist.
        ActivityController<MainActivityNew> main = Robolectric.buildActivity(MainActivityNew.class).setup();
        main.get().findViewById(R.id.add_reminder).performClick();
        // The click only records the Intent, so the add screen is built from it separately.
        Intent started = shadowOf(main.get()).getNextStartedActivity();
        ReminderAddActivity add = Robolectric.buildActivity(ReminderAddActivity.class, started).setup().get();
        ((EditText) add.findViewById(R.id.reminder_title)).setText("Call #work about #rent #work");
        shadowOf(add).clickMenuItem(R.id.save_reminder);
        assertTrue(add.isFinishing());

        // Pausing and resuming makes the main screen reload its list. Idling the main looper lets
        // posted work finish before the list is read.
        main.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = (RecyclerView) main.get().findViewById(R.id.reminder_list);
        assertEquals(1, list.getAdapter().getItemCount());
        TextView title = (TextView) list.getChildAt(0).findViewById(R.id.recycle_title);
        assertEquals("Call #work about #rent #work", title.getText().toString());

        Reminder saved = new ReminderDatabase(add).getAllReminders().get(0);
        assertEquals("false", saved.getIsComplete());
        ShadowAlarmManager.ScheduledAlarm alarm = alarms().getNextScheduledAlarm();
        assertNotNull(alarm);
        // An interval of 0 marks a one-off alarm, as this reminder has repeat off.
        assertEquals(0, alarm.interval);
        assertEquals(Arrays.asList("#work", "#rent"), new DatabaseHelper(add).getAllNotes());
        main.pause().stop().destroy();
    }

    @Test
    public void emptyTitleOrDurationShowsErrorAndSavesNothing() {
        ReminderAddActivity add = Robolectric.buildActivity(ReminderAddActivity.class).setup().get();
        EditText title = (EditText) add.findViewById(R.id.reminder_title);
        // With no title, the first save stops at the title error.
        shadowOf(add).clickMenuItem(R.id.save_reminder);
        assertNotNull(title.getError());
        // An empty duration, which the mission player would fail to parse, is refused too.
        title.setText("Walk");
        EditText duration = (EditText) add.findViewById(R.id.duration);
        duration.setText("");
        shadowOf(add).clickMenuItem(R.id.save_reminder);
        assertNotNull(duration.getError());
        // Neither refusal finishes the screen, stores a reminder or sets an alarm.
        assertFalse(add.isFinishing());
        assertTrue(new ReminderDatabase(add).getAllReminders().isEmpty());
        assertTrue(alarms().getScheduledAlarms().isEmpty());
    }

    @Test
    public void alarmRuleFollowsWeekdaysThenRepeatThenOneOff() {
        Context context = RuntimeEnvironment.getApplication();
        // A weekday wins over repeat: one firing a day, AlarmReceiver picks the days.
        ReminderAddActivity.scheduleAlarm(context, reminder("a", "true", "true", "2", "Hour", "true", "false"));
        assertEquals(AlarmManager.INTERVAL_DAY, alarms().getNextScheduledAlarm().interval);
        // Repeat gives count times unit, so "2" with "Hour" is two hours.
        ReminderAddActivity.scheduleAlarm(context, reminder("b", "true", "true", "2", "Hour", "false", "false"));
        assertEquals(2 * AlarmManager.INTERVAL_HOUR, alarms().getNextScheduledAlarm().interval);
        // A month counts as 30 days here, so three months gives 90 days.
        ReminderAddActivity.scheduleAlarm(context, reminder("c", "true", "true", "3", "Month", "false", "false"));
        assertEquals(90 * AlarmManager.INTERVAL_DAY, alarms().getNextScheduledAlarm().interval);
        // With repeat off, the same count and unit give no interval.
        ReminderAddActivity.scheduleAlarm(context, reminder("d", "true", "false", "2", "Hour", "false", "false"));
        ShadowAlarmManager.ScheduledAlarm once = alarms().getNextScheduledAlarm();
        assertEquals(0, once.interval);
        // Fires at the stored day/month/year and 24-hour time: 1 June 2030, 17:05.
        Calendar due = Calendar.getInstance();
        due.set(2030, Calendar.JUNE, 1, 17, 5, 0);
        long expected = due.getTimeInMillis() - System.currentTimeMillis();
        // triggerAtTime is on the elapsed-realtime clock, so the delay from now is compared, with
        // a one-minute tolerance.
        assertEquals(expected, once.triggerAtTime - SystemClock.elapsedRealtime(), 60000);
        // Notifications off: no alarm at all.
        ReminderAddActivity.scheduleAlarm(context, reminder("e", "false", "false", "1", "Hour", "true", "false"));
        assertTrue(alarms().getScheduledAlarms().isEmpty());
    }
}
