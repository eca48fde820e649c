/*
 * Checks the alarm path in both directions. AlarmSetter's boot receiver schedules an AlarmManager
 * alarm for a stored task with a date and none for an undated one. A fired alarm set through
 * AlarmHelper posts a notification whose text is the task title. The DBHelper singleton is cleared
 * first, so the boot test reads only the rows it saves.
 */
package com.obrivel.screwdriver.alarm;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.text.format.DateUtils;

import com.obrivel.screwdriver.database.DBHelper;
import com.obrivel.screwdriver.model.ModelTask;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.lang.reflect.Field;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AlarmTest {

    private Application app;
    private ShadowAlarmManager alarms;

    @Before
    public void setUp() throws Exception {
        Field field = DBHelper.class.getDeclaredField("mInstance");
        field.setAccessible(true);
        field.set(null, null);
        app = RuntimeEnvironment.getApplication();
        // The shadow records what the code under test schedules, and can fire those alarms.
        alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
    }

    @Test
    public void bootSetsAnAlarmForEachDatedTask() {
        DBHelper db = DBHelper.getInstance(app);
        long date = System.currentTimeMillis() + DateUtils.HOUR_IN_MILLIS;
        // Walk has date 0 and must get no alarm; Run is dated an hour ahead.
        db.saveTask(new ModelTask(0, "Walk", 0, 0, 0, "km", 0.0, 1.0, 1.0, 1, 1, 0, "", 0, 0.0, "", 0, 1.0));
        long id = db.saveTask(new ModelTask(0, "Run", date, 1, 0, "km", 0.0, 1.0, 1.0, 1, 1, 0, "", 0, 0.0, "", 0, 1.0));

        // The receiver is called directly with a boot Intent rather than through a broadcast.
        new AlarmSetter().onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));
        List<ShadowAlarmManager.ScheduledAlarm> scheduled = alarms.getScheduledAlarms();
        assertEquals(1, scheduled.size());
        assertEquals(date, scheduled.get(0).triggerAtTime);
        // The pending Intent carries the task's title and id for whatever handles the alarm.
        assertEquals("Run", shadowOf(scheduled.get(0).operation).getSavedIntent().getStringExtra("title"));
        assertEquals(id, shadowOf(scheduled.get(0).operation).getSavedIntent().getLongExtra("id", 0));
    }

    @Test
    public void firedAlarmNotifiesWithTheTitle() {
        // The shared AlarmHelper is given the application through init before any alarm is set.
        AlarmHelper.getInstance().init(app);
        // The short constructor takes id 7, the title, and a date one second ahead.
        AlarmHelper.getInstance().setAlarm(new ModelTask(7, "Run", System.currentTimeMillis() + 1000, 0, 0));
        // fireAlarm sends the stored PendingIntent at once, without waiting for the trigger time.
        alarms.fireAlarm(alarms.getScheduledAlarms().get(0));
        // Idling runs work the receiver posted to the main looper, so the notification exists
        // before it is read.
        shadowOf(Looper.getMainLooper()).idle();

        List<Notification> notifications = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        assertEquals(1, notifications.size());
        assertEquals("Run", shadowOf(notifications.get(0)).getContentText());
    }
}
