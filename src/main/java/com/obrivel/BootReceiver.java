package com.obrivel;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Alarms do not survive a reboot, so on BOOT_COMPLETED every reminder's alarm is scheduled again;
 * scheduleAlarm skips the inactive ones. AlarmReceiver enables this receiver when it sets an alarm.
 */
public class BootReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        ReminderDatabase rb = new ReminderDatabase(context);
        for (Reminder reminder : rb.getAllReminders()) {
            ReminderAddActivity.scheduleAlarm(context, reminder);
        }
    }
}
