/*
 * Checks the edit path end to end. Two reminders are stored and the second gets an alarm. Its row
 * on the main screen is tapped, and the editor is built from the intent that tap started. The test
 * reads the filled form, changes the title, turns the active switch off and saves from the menu.
 * It then checks the stored row, the alarm list, the result code and that the editor closes.
 */
package com.obrivel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.widget.EditText;
import android.widget.TextView;

import com.obrivel.screwdriver.database.DBHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class ReminderEditActivityTest {

    /**
     * Clears DBHelper's static mInstance field before each test, because static fields outlive a
     * single test while Robolectric gives every test a fresh application.
     */
    @Before
    public void resetDbHelper() throws Exception {
        Field field = DBHelper.class.getDeclaredField("mInstance");
        field.setAccessible(true);
        field.set(null, null);
    }

    @Test
    public void rowOpensFilledFormAndSavingUpdatesAndCancelsAlarmWhenNotificationsOff() {
        ReminderDatabase rb = new ReminderDatabase(RuntimeEnvironment.getApplication());
        rb.addReminder(ReminderAddActivityTest.reminder("Read", "true", "false", "1", "Hour", "false", "false"));
        int id = rb.addReminder(ReminderAddActivityTest.reminder("Run", "true", "true", "2", "Day", "false", "true"));
        // The alarm is set here so that the empty alarm list checked after saving shows that the
        // save cancelled it.
        ReminderAddActivity.scheduleAlarm(RuntimeEnvironment.getApplication(), rb.getReminder(id));

        ActivityController<MainActivityNew> controller = Robolectric.buildActivity(MainActivityNew.class).setup();
        MainActivityNew main = controller.get();
        // Runs the work queued on the main looper so the list has its rows laid out before a child
        // is clicked.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = (RecyclerView) main.findViewById(R.id.reminder_list);
        // Same date and time, so the list keeps id order: "Run" is the second row.
        list.getChildAt(1).performClick();
        Intent started = shadowOf(main).getNextStartedActivity();
        // Built from the started intent, the editor receives the same extras the row click put in.
        ReminderEditActivity edit = Robolectric.buildActivity(ReminderEditActivity.class, started).setup().get();

        EditText title = (EditText) edit.findViewById(R.id.reminder_title);
        assertEquals("Run", title.getText().toString());
        assertEquals("1/6/2030", ((TextView) edit.findViewById(R.id.set_date)).getText().toString());
        assertEquals("17:05", ((TextView) edit.findViewById(R.id.set_time)).getText().toString());
        assertEquals("2", ((EditText) edit.findViewById(R.id.repeat_no)).getText().toString());
        title.setText("Run 5 km");
        ((SwitchCompat) edit.findViewById(R.id.active_switch)).setChecked(false);
        shadowOf(edit).clickMenuItem(R.id.save_reminder);

        Reminder saved = rb.getReminder(id);
        assertEquals("Run 5 km", saved.getTitle());
        assertEquals("false", saved.getActive());
        // Fields the form did not change keep their stored values.
        assertEquals("Day", saved.getRepeatType());
        assertEquals("true", saved.getIsComplete());
        assertTrue(ReminderAddActivityTest.alarms().getScheduledAlarms().isEmpty());
        assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());
        assertTrue(edit.isFinishing());
        // Ends the main screen's lifecycle so it does not carry over into later tests.
        controller.pause().stop().destroy();
    }
}
