package com.obrivel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class AlarmReceiverTest {

    /** The firing posts RefreshToDos: drop subscribers that earlier tests left on the bus. */
    @Before
    public void resetEventBus() throws Exception {
        Field field = EventBus.class.getDeclaredField("defaultInstance");
        field.setAccessible(true);
        field.set(null, null);
    }

    @Test
    public void firingOneOffPostsNotificationAndCountsTodaysCompletions() {
        Context context = RuntimeEnvironment.getApplication();
        int id = new ReminderDatabase(context).addReminder(
                ReminderAddActivityTest.reminder("Stretch", "true", "false", "1", "Hour", "false", "false"));
        Intent fired = new Intent(context, AlarmReceiver.class).putExtra("Reminder_ID", Integer.toString(id));

        new AlarmReceiver().onReceive(context, fired);
        ShadowNotificationManager notifications =
                shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE));
        Notification notification = notifications.getNotification(id);
        assertEquals("Stretch", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals(1, Globals.getInteger(context, Globals.COMPLETE_COUNT, 0));
        // That firing saves its day, so a firing on a later day starts the count again.
        assertTrue(Globals.getLong(context, Globals.TODAY_DATE, 0) > 0);

        // A count saved on an earlier day starts again at 1.
        Globals.saveInteger(context, Globals.COMPLETE_COUNT, 5);
        Globals.saveLong(context, Globals.TODAY_DATE, System.currentTimeMillis() - 2 * 86400000L);
        new AlarmReceiver().onReceive(context, fired);
        assertEquals(1, Globals.getInteger(context, Globals.COMPLETE_COUNT, 0));
        // The next firing the same day adds one.
        new AlarmReceiver().onReceive(context, fired);
        assertEquals(2, Globals.getInteger(context, Globals.COMPLETE_COUNT, 0));
    }
}
