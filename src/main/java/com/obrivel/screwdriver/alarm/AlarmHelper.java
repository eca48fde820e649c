package com.obrivel.screwdriver.alarm;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.obrivel.screwdriver.model.ModelTask;

/**
 * Schedules one alarm per growth task, at the task's date; AlarmReceiver shows its notification.
 */
public class AlarmHelper {

    private static AlarmHelper mInstance;
    private Context mContext;
    private AlarmManager mAlarmManager;

    public static AlarmHelper getInstance() {
        if (mInstance == null) {
            mInstance = new AlarmHelper();
        }
        return mInstance;
    }

    public void init(Context context) {
        mContext = context.getApplicationContext();
        mAlarmManager = (AlarmManager) mContext.getSystemService(Context.ALARM_SERVICE);
    }

    public void setAlarm(ModelTask task) {
        Intent intent = new Intent(mContext, AlarmReceiver.class);
        intent.putExtra("id", task.getId());
        intent.putExtra("title", task.getTitle());
        // The task id is the request code, so setting a task's alarm again replaces its earlier one.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(mContext, (int) task.getId(), intent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        mAlarmManager.set(AlarmManager.RTC_WAKEUP, task.getDate(), pendingIntent);
    }

    public void removeAlarm(long id) {
        // Extras are not compared when matching, so a bare intent with the same request code finds
        // the task's alarm.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(mContext, (int) id,
                new Intent(mContext, AlarmReceiver.class), 0);
        mAlarmManager.cancel(pendingIntent);
    }
}
