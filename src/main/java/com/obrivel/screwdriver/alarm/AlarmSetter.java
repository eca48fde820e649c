/*
 * Reschedules alarms whenever a broadcast arrives. It loads every stored task from the database
 * singleton, prepares the alarm singleton with the context, and sets an alarm for each task whose
 * date is non-zero.
 */
package com.obrivel.screwdriver.alarm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.obrivel.screwdriver.database.DBHelper;
import com.obrivel.screwdriver.model.ModelTask;

import java.util.ArrayList;
import java.util.List;

/**
 * Helps us to reset alarms for all dated tasks when a broadcast is received
 */
public class AlarmSetter extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        DBHelper helper = DBHelper.getInstance(context);
        // init runs first so the shared AlarmHelper holds this context before any setAlarm call in
        // the loop below.
        AlarmHelper.getInstance().init(context);
        AlarmHelper alarmHelper = AlarmHelper.getInstance();
        List<ModelTask> tasks = new ArrayList<>();
        tasks.addAll(helper.getAllTasks());
        for (ModelTask task : tasks) {
            if (task.getDate() != 0) alarmHelper.setAlarm(task);
        }
    }
}
