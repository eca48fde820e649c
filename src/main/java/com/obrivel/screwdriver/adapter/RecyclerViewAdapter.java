/*
 * Holds the tasks shown on the main screen in one process-wide adapter, binding each ModelTask to
 * a row with its title, value with units, and formatted date. Tapping a row or its graph button
 * opens EditTaskActivity or GraphHistoryActivity with the task packed by taskExtras, which the
 * widget rows also use. Reordering and removal keep each task's stored position in step with the
 * rows and write the changed tasks through TasksOrderUpdate. Removal also drops the task's alarm
 * and database row. removeItem and moveItem use the application context taken in
 * onAttachedToRecyclerView, so they rely on the adapter having been attached first.
 */
package com.obrivel.screwdriver.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.obrivel.R;
import com.obrivel.screwdriver.activity.EditTaskActivity;
import com.obrivel.screwdriver.activity.GraphHistoryActivity;
import com.obrivel.screwdriver.alarm.AlarmHelper;
import com.obrivel.screwdriver.database.DBHelper;
import com.obrivel.screwdriver.database.TasksOrderUpdate;
import com.obrivel.screwdriver.model.ModelTask;
import com.obrivel.screwdriver.utils.Utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The growth tasks MainActivity lists. There is one instance, so EditTaskActivity can update or
 * remove the row it was opened from.
 */
public class RecyclerViewAdapter extends RecyclerView.Adapter<RecyclerViewAdapter.TaskViewHolder> {

    /**
     * Created on first use and kept for the life of the process.
     */
    private static RecyclerViewAdapter mInstance;

    /**
     * setItems stores the given list itself without copying it, so later adds, removes and swaps
     * here act on that list.
     */
    private List<ModelTask> mItems = new ArrayList<>();
    /**
     * Set to the application context on attach, which the static singleton can hold beyond the
     * life of any one activity.
     */
    private Context mContext;

    public static RecyclerViewAdapter getInstance() {
        if (mInstance == null) {
            mInstance = new RecyclerViewAdapter();
        }
        return mInstance;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        mContext = recyclerView.getContext().getApplicationContext();
    }

    @Override
    public TaskViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.model_task, parent, false);
        return new TaskViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final TaskViewHolder holder, int position) {
        ModelTask task = mItems.get(position);
        holder.title.setText(task.getTitle());
        holder.value.setText(task.getValue() + " " + task.getUnits());
        // A date of 0 stands for no reminder and is shown as empty text.
        holder.date.setText(task.getDate() != 0 ? Utils.getFullDate(task.getDate()) : "");

        // The listeners read getAdapterPosition() at click time rather than the bound position, so
        // a row moved by a drag still opens the task now at that row.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.getContext().startActivity(taskIntent(v.getContext(), EditTaskActivity.class,
                        holder.getAdapterPosition()));
            }
        });
        holder.graph.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.getContext().startActivity(taskIntent(v.getContext(), GraphHistoryActivity.class,
                        holder.getAdapterPosition()));
            }
        });
    }

    private Intent taskIntent(Context context, Class<?> activity, int position) {
        return taskExtras(new Intent(context, activity), mItems.get(position), position);
    }

    /**
     * Puts task in the extras EditTaskActivity and GraphHistoryActivity read; the widget's rows
     * carry the same. "position" is the row index, which EditTaskActivity passes back to updateItem
     * and removeItem.
     */
    public static Intent taskExtras(Intent intent, ModelTask task, int position) {
        intent.putExtra("id", task.getId());
        intent.putExtra("title", task.getTitle());
        intent.putExtra("units", task.getUnits());
        // Unboxed, as a Double would be stored as a Serializable that getDoubleExtra does not read.
        intent.putExtra("add", task.getAdd().doubleValue());
        intent.putExtra("multiply", task.getMultiply().doubleValue());
        intent.putExtra("value", task.getValue().doubleValue());
        intent.putExtra("frequency", task.getFrequency());
        intent.putExtra("date", task.getDate());
        intent.putExtra("position", position);
        intent.putExtra("time_stamp", task.getTimeStamp());
        intent.putExtra("display_as", task.getDisplayAsValue());
        intent.putExtra("task_type", task.getTaskType());
        intent.putExtra("goal_date_string", task.getGoalDateString());
        intent.putExtra("goal_date", task.getGoalTimestamp());
        intent.putExtra("goal_value", task.getGoalValue().doubleValue());
        intent.putExtra("start_date_string", task.getStartDateString());
        intent.putExtra("start_date", task.getStartTimestamp());
        intent.putExtra("step_size", task.getStepSize().doubleValue());
        return intent;
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    public void setItems(List<ModelTask> tasks) {
        // notifyDataSetChanged redraws every row, since the new list may differ anywhere.
        mItems = tasks;
        notifyDataSetChanged();
    }

    public void addItem(ModelTask task) {
        mItems.add(task);
        // Appends at the end, which matches the position MainActivity gives a new task.
        notifyItemInserted(mItems.size() - 1);
    }

    public void updateItem(ModelTask task, int position) {
        mItems.set(position, task);
        notifyItemChanged(position);
    }

    public void removeItem(int position) {
        // Removes the row from the shown list first, then cancels the task's alarm and deletes its
        // database row by id.
        ModelTask task = mItems.remove(position);
        notifyItemRemoved(position);
        AlarmHelper.getInstance().removeAlarm(task.getId());
        DBHelper helper = DBHelper.getInstance(mContext);
        helper.deleteTask(task.getId());

        // The tasks after it in the whole list (the rows shown may be a search result) move up one
        // place, so each position is again the task's row index in the full list.
        List<ModelTask> tasks = helper.getAllTasks();
        // For example, deleting the task at position 1 of four leaves stored positions 0, 2 and 3,
        // which become 0, 1 and 2.
        for (int i = 0; i < tasks.size(); i++) {
            tasks.get(i).setPosition(i);
        }
        // Writes every remaining task, not only the ones whose position moved.
        new TasksOrderUpdate(mContext).execute(tasks.toArray(new ModelTask[tasks.size()]));
    }

    /**
     * Swaps a dragged row with its neighbour, and their stored positions with it.
     */
    public void moveItem(int from, int to) {
        ModelTask fromTask = mItems.get(from);
        ModelTask toTask = mItems.get(to);
        // Positions are swapped between the two tasks rather than set to the row indexes, so in a
        // filtered list each task keeps a full-list position. Dragging row 0 (position 2) onto row
        // 1 (position 5) leaves them at 5 and 2.
        int fromPosition = fromTask.getPosition();
        fromTask.setPosition(toTask.getPosition());
        toTask.setPosition(fromPosition);
        Collections.swap(mItems, from, to);
        notifyItemMoved(from, to);
        // Only the two swapped tasks are written.
        new TasksOrderUpdate(mContext).execute(fromTask, toTask);
    }

    /**
     * Holds the row's views, looked up once in the constructor so binding does not search the
     * layout again.
     */
    static class TaskViewHolder extends RecyclerView.ViewHolder {
        TextView title, value, date;
        Button graph;

        TaskViewHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.task_title);
            value = (TextView) itemView.findViewById(R.id.task_value);
            date = (TextView) itemView.findViewById(R.id.task_date);
            graph = (Button) itemView.findViewById(R.id.task_graph);
        }
    }
}
