/*
 * Schedules, fires and cancels alarms for single reminders, and turns each firing into a
 * status-bar notification. setAlarm and setRepeatAlarm register a broadcast back to this receiver
 * that carries the reminder's id as the "Reminder_ID" string extra. onReceive reads that id and
 * loads the reminder from ReminderDatabase. If the reminder is not complete, onReceive updates the
 * daily completion count in Globals for one-off reminders and decides whether to notify. The same
 * integer id serves as the PendingIntent request code and as the notification id, so each reminder
 * has its own alarm slot and its own notification. Scheduling enables BootReceiver, and
 * cancelAlarm disables it once no reminder is active.
 */
package com.obrivel;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.os.SystemClock;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.WakefulBroadcastReceiver;
import android.text.format.DateFormat;

import java.util.Calendar;
import java.util.Date;

import com.obrivel.event.RefreshToDos;

import org.greenrobot.eventbus.EventBus;

public class AlarmReceiver extends WakefulBroadcastReceiver {

    /**
     * Each scheduling or cancelling call reassigns both fields before using them, and no code here
     * reads them from one call to the next.
     */
    AlarmManager mAlarmManager;
    PendingIntent mPendingIntent;

    public AlarmReceiver() {
    }

    @Override
    public void onReceive(final Context context, Intent intent) {

        // The id arrives as a decimal string. Integer.parseInt below throws NumberFormatException
        // if the extra is missing or is not a number, before any other work is done.
        final String remId = intent.getStringExtra("Reminder_ID");
        final ReminderDatabase rb = new ReminderDatabase(context);
        final Reminder reminder = rb.getReminder(Integer.parseInt(remId));

        String reminderText = reminder.getTitle();

        // Only a reminder whose completion flag reads "false" (in any case) does anything. Any
        // other value, including "true", ends the broadcast with no notification and no change to
        // the count.
        if (reminder.getIsComplete().equalsIgnoreCase("false")) {

            // The daily count is kept only for non-repeating reminders. Days are compared as
            // MM/dd/yyyy strings, so the count restarts at local midnight, not 24 hours after the
            // saved time.
            if (reminder.getRepeat().equalsIgnoreCase("false")) {

                String date = DateFormat.format("MM/dd/yyyy", new Date()).toString();
                // With no saved day, the default is now, so the first firing counts as today, the
                // count starts from the stored count or 0, and today is saved as the day.
                long saveDate = Globals.getLong(context, Globals.TODAY_DATE, new Date().getTime());
                String showSaveDate = DateFormat.format("MM/dd/yyyy", new Date(saveDate)).toString();
                System.out.println(date + "=====" + showSaveDate);
                // Example: if the saved day is today and the stored count is 2, then 3 is saved
                // and the saved time is kept. If the saved day is any other day, the count
                // restarts at 1 and now becomes the saved time.
                if (date.equalsIgnoreCase(showSaveDate)) {
                    // one more completion for today
                    int count = Globals.getInteger(context, Globals.COMPLETE_COUNT, 0);
                    Globals.saveInteger(context, Globals.COMPLETE_COUNT, (count + 1));
                    Globals.saveLong(context, Globals.TODAY_DATE, saveDate);
                } else {
                    Globals.saveInteger(context, Globals.COMPLETE_COUNT, 1);
                    Globals.saveLong(context, Globals.TODAY_DATE, new Date().getTime());
                }
                // This is posted after the preferences have been committed, so a subscriber that
                // reloads on this event sees the new count.
                EventBus.getDefault().post(new RefreshToDos());
            }

            // A reminder with no weekday flag set to "true" is a one-off and notifies on every
            // firing. Otherwise a firing notifies only on a flagged weekday.
            if (!reminder.getIsMon().equalsIgnoreCase("true") && !reminder.getIsTue().equalsIgnoreCase("true")
                    && !reminder.getIsWed().equalsIgnoreCase("true") && !reminder.getIsThu().equalsIgnoreCase("true")
                    && !reminder.getIsFri().equalsIgnoreCase("true") && !reminder.getIsSat().equalsIgnoreCase("true")
                    && !reminder.getIsSun().equalsIgnoreCase("true")) {

                Intent editor = new Intent(context, ReminderEditActivity.class);
                editor.putExtra("Reminder_ID", Integer.toString(Integer.parseInt(remId)));

                // Using the reminder id as the request code keeps one PendingIntent per reminder.
                // FLAG_UPDATE_CURRENT refreshes the extras of an existing one rather than keeping
                // the old ones.
                PendingIntent pendingIntent = PendingIntent.getActivity(context, Integer.parseInt(remId), editor, PendingIntent.FLAG_UPDATE_CURRENT);

                NotificationCompat.Builder mBuilder =
                        new NotificationCompat.Builder(context)
                                .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher))
                                .setSmallIcon(R.drawable.ic_alarm_on_white_24dp)
                                .setContentTitle(context.getResources().getString(R.string.app_name))
                                .setTicker(reminderText)
                                .setContentText(reminderText)
                                .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
                                .setContentIntent(pendingIntent)
                                .setAutoCancel(true)
                                .setOnlyAlertOnce(true);

                NotificationManager mNotificationManager =
                        (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

                // Notifying with the reminder id replaces any earlier notification for the same
                // reminder instead of adding a second one.
                mNotificationManager.notify(Integer.parseInt(remId), mBuilder.build());

            } else {

                System.out.println("==1==");
                // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday. Example: a firing on a
                // Wednesday gives 4 and notifies only if the Wednesday flag is "true". On an
                // unflagged day the firing falls through every branch and is dropped.
                int day = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
                System.out.println("==2==" + day);

                if (day == Calendar.SUNDAY && reminder.getIsSun().equalsIgnoreCase("true")) {

                    System.out.println("==sun==" + day);
                    showNotification(context, Integer.parseInt(remId), reminderText);
                } else if (day == Calendar.MONDAY && reminder.getIsMon().equalsIgnoreCase("true")) {

                    System.out.println("==mon==" + day);
                    showNotification(context, Integer.parseInt(remId), reminderText);
                } else if (day == Calendar.TUESDAY && reminder.getIsTue().equalsIgnoreCase("true")) {

                    System.out.println("==tue==" + day);
                    showNotification(context, Integer.parseInt(remId), reminderText);
                } else if (day == Calendar.WEDNESDAY && reminder.getIsWed().equalsIgnoreCase("true")) {

                    System.out.println("==wed==" + day);
                    showNotification(context, Integer.parseInt(remId), reminderText);
                } else if (day == Calendar.THURSDAY && reminder.getIsThu().equalsIgnoreCase("true")) {

                    System.out.println("==thu==" + day);
                    showNotification(context, Integer.parseInt(remId), reminderText);
                } else if (day == Calendar.FRIDAY && reminder.getIsFri().equalsIgnoreCase("true")) {

                    System.out.println("==fri==" + day);
                    showNotification(context, Integer.parseInt(remId), reminderText);
                } else if (day == Calendar.SATURDAY && reminder.getIsSat().equalsIgnoreCase("true")) {

                    System.out.println("==sat==" + day);
                    showNotification(context, Integer.parseInt(remId), reminderText);
                }
            }
        }
    }

    /**
     * Builds and posts the same notification as the one-off branch of onReceive. Tapping it opens
     * ReminderEditActivity for this id, it plays the default notification sound, and it is removed
     * once tapped.
     */
    public void showNotification(Context context, int id, String reminderText) {

        Intent editor = new Intent(context, ReminderEditActivity.class);
        editor.putExtra("Reminder_ID", Integer.toString(id));
        PendingIntent pendingIntent = PendingIntent.getActivity(context, id, editor, PendingIntent.FLAG_UPDATE_CURRENT);

        NotificationCompat.Builder mBuilder =
                new NotificationCompat.Builder(context)
                        .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher))
                        .setSmallIcon(R.drawable.ic_alarm_on_white_24dp)
                        .setContentTitle(context.getResources().getString(R.string.app_name))
                        .setTicker(reminderText)
                        .setContentText(reminderText)
                        .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
                        .setContentIntent(pendingIntent)
                        .setAutoCancel(true)
                        .setOnlyAlertOnce(true);

        NotificationManager mNotificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        mNotificationManager.notify(id, mBuilder.build());
    }

    public void setAlarm(Context context, Calendar calendar, int ID) {
        mAlarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(context, AlarmReceiver.class);
        intent.putExtra("Reminder_ID", Integer.toString(ID));
        // FLAG_CANCEL_CURRENT first cancels any existing PendingIntent with this request code. As
        // a result, an alarm set earlier for the same reminder can no longer deliver its
        // broadcast, so rescheduling does not add a second alarm.
        mPendingIntent = PendingIntent.getBroadcast(context, ID, intent, PendingIntent.FLAG_CANCEL_CURRENT);
        // Enable {@code BootReceiver} to automatically restart the alarm when the
        // device is rebooted.

        long calendarTime = Calendar.getInstance().getTimeInMillis();
        long targetTime = calendar.getTimeInMillis();

        // The wall-clock gap becomes an offset from elapsedRealtime, so the alarm keeps its
        // distance from now even if the clock is changed later. Example: a target 90 minutes ahead
        // gives 5,400,000 ms. A target already in the past gives a negative duration and a trigger
        // time before now, which AlarmManager fires right away.
        long duration = targetTime - calendarTime;

        // ELAPSED_REALTIME does not wake a sleeping device; the broadcast is delivered when the
        // device next wakes.
        mAlarmManager.set(AlarmManager.ELAPSED_REALTIME, SystemClock.elapsedRealtime() + duration, mPendingIntent);

        ComponentName receiver = new ComponentName(context, BootReceiver.class);
        PackageManager pm = context.getPackageManager();

        pm.setComponentEnabledSetting(receiver,
                PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                PackageManager.DONT_KILL_APP);
    }

    /**
     * Works like setAlarm, but RepeatTime is the interval in milliseconds between later firings,
     * counted from a first trigger computed the same way.
     */
    public void setRepeatAlarm(Context context, Calendar calendar, int ID, long RepeatTime) {

        mAlarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(context, AlarmReceiver.class);
        intent.putExtra("Reminder_ID", Integer.toString(ID));
        mPendingIntent = PendingIntent.getBroadcast(context, ID, intent, PendingIntent.FLAG_CANCEL_CURRENT);
        // Enable {@code BootReceiver} to automatically restart the alarm when the
        // device is rebooted.

        long calendarTime = Calendar.getInstance().getTimeInMillis();
        long targetTime = calendar.getTimeInMillis();

        long duration = targetTime - calendarTime;

        mAlarmManager.setRepeating(AlarmManager.ELAPSED_REALTIME, SystemClock.elapsedRealtime() + duration,
                RepeatTime, mPendingIntent);
        ComponentName receiver = new ComponentName(context, BootReceiver.class);
        PackageManager pm = context.getPackageManager();

        pm.setComponentEnabledSetting(receiver,
                PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                PackageManager.DONT_KILL_APP);
    }

    public void cancelAlarm(Context context, int id) {
        // If the alarm has been set, cancel it.
        mAlarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // An intent with no extras still matches the one built in setAlarm, because PendingIntent
        // matching ignores extras. If no match exists, flags 0 creates a new PendingIntent, and
        // the cancel has nothing to remove.
        mPendingIntent = PendingIntent.getBroadcast(context, id, new Intent(context, AlarmReceiver.class), 0);

        mAlarmManager.cancel(mPendingIntent);
        // Disable {@code BootReceiver} only once no active reminder is left, since it restores
        // the alarms of all active reminders when the device is rebooted.
        for (Reminder reminder : new ReminderDatabase(context).getAllReminders()) {
            // This check is case-sensitive, unlike the flag checks in onReceive, so only the exact
            // string "true" keeps BootReceiver enabled.
            if (reminder.getActive().equals("true")) {
                return;
            }
        }
        ComponentName receiver = new ComponentName(context, BootReceiver.class);
        PackageManager pm = context.getPackageManager();

        pm.setComponentEnabledSetting(receiver,
                PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                PackageManager.DONT_KILL_APP);
    }


}
