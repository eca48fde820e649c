/*
 * Writes new task positions to the database off the UI thread. Execute it with the reordered
 * tasks, and doInBackground stores each task's position through the shared DBHelper.
 */
package com.obrivel.screwdriver.database;

import android.content.Context;
import android.os.AsyncTask;

import com.obrivel.screwdriver.model.ModelTask;

public class TasksOrderUpdate extends AsyncTask<ModelTask, Void, Void> {

    private DBHelper mHelper;
    private Context mContext;

    public TasksOrderUpdate(Context context) {
        mHelper = DBHelper.getInstance(context);
        mContext = context;
    }

    @Override
    protected Void doInBackground(ModelTask... tasks) {
        for (ModelTask task : tasks) {
            mHelper.updateTaskPosition(task);
        }
        return null;
    }}
