package com.obrivel.screwdriver.widget;

import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;

import com.obrivel.R;
import com.obrivel.screwdriver.adapter.RecyclerViewAdapter;
import com.obrivel.screwdriver.database.DBHelper;
import com.obrivel.screwdriver.model.ModelTask;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds the widget's rows from the tasks in the database, in position order. Each row carries a
 * fill-in Intent with the task's extras, as a list row gives them, which WidgetProvider's template
 * turns into a broadcast.
 */
public class ViewFactory implements RemoteViewsService.RemoteViewsFactory {

    private Context mContext;
    private List<ModelTask> mTasks = new ArrayList<>();

    public ViewFactory(Context context) {
        mContext = context;
    }

    @Override
    public void onCreate() {

    }

    // Called by the widget host before the first rows are asked for and after every
    // notifyAppWidgetViewDataChanged, so the rows always follow the database.
    @Override
    public void onDataSetChanged() {
        mTasks = DBHelper.getInstance(mContext).getAllTasks();
    }

    @Override
    public void onDestroy() {

    }

    @Override
    public int getCount() {
        return mTasks.size();
    }

    @Override
    public RemoteViews getViewAt(int position) {
        ModelTask task = mTasks.get(position);
        RemoteViews row = new RemoteViews(mContext.getPackageName(), R.layout.widget_row);
        row.setTextViewText(R.id.widget_row_title, task.getTitle());
        row.setTextViewText(R.id.widget_row_value, task.getValue() + " " + task.getUnits());

        row.setOnClickFillInIntent(R.id.widget_row, RecyclerViewAdapter.taskExtras(new Intent(), task, position));
        return row;
    }

    @Override
    public RemoteViews getLoadingView() {
        return null;
    }

    @Override
    public int getViewTypeCount() {
        return 1;
    }

    @Override
    public long getItemId(int position) {
        return mTasks.get(position).getId();
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }
}
