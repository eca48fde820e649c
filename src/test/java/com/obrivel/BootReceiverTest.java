/*
 * Checks with Robolectric that a boot broadcast reschedules only active reminders, and that
 * cancelling alarms turns the boot receiver off once no active reminder is left. One inactive and
 * one active reminder are stored. After BOOT_COMPLETED exactly one alarm must exist, repeating
 * daily and carrying the active reminder's id as its Reminder_ID text extra.
 */
package com.obrivel;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BootReceiverTest {

    @Test
    public void bootSchedulesActiveRemindersAgain() {
        Context context = RuntimeEnvironment.getApplication();
        ReminderDatabase rb = new ReminderDatabase(context);
        // The arguments follow reminder()'s order: title, active, repeat, repeat count, repeat
        // type, Monday, complete. "Daily" is active with Monday on, which gives a one-day
        // interval.
        int off = rb.addReminder(ReminderAddActivityTest.reminder("Off", "false", "false", "1", "Hour", "false", "false"));
        int id = rb.addReminder(ReminderAddActivityTest.reminder("Daily", "true", "false", "1", "Hour", "true", "false"));

        new BootReceiver().onReceive(context, new Intent(Intent.ACTION_BOOT_COMPLETED));
        List<ShadowAlarmManager.ScheduledAlarm> alarms = ReminderAddActivityTest.alarms().getScheduledAlarms();
        assertEquals(1, alarms.size());
        assertEquals(AlarmManager.INTERVAL_DAY, alarms.get(0).interval);
        // Unwraps the alarm's PendingIntent to read the Intent it will fire.
        Intent fires = shadowOf(alarms.get(0).operation).getSavedIntent();
        assertEquals(Integer.toString(id), fires.getStringExtra("Reminder_ID"));

        // Cancelling one alarm keeps the boot restore on while an active reminder remains.
        ComponentName boot = new ComponentName(context, BootReceiver.class);
        new AlarmReceiver().cancelAlarm(context, off);
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, context.getPackageManager().getComponentEnabledSetting(boot));
        // The receiver is disabled only once the active reminder has been deleted before its
        // cancel, so the switch follows what is stored and not just the alarm being cancelled.
        rb.deleteReminder(rb.getReminder(id));
        new AlarmReceiver().cancelAlarm(context, id);
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, context.getPackageManager().getComponentEnabledSetting(boot));
    }
}
