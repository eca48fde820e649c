/*
 * Stores tasks in one SQLite table and converts rows to and from ModelTask objects. A single
 * process-wide instance comes from getInstance and is bound to the application context.
 * SQLiteOpenHelper calls onCreate the first time the database is opened and onUpgrade when the
 * stored version is below DATABASE_VERSION. saveTask and updateTask write almost every column,
 * while updateTaskPosition writes only the position. Reads go through getTask (by id), getTasks
 * (caller-built filter and order) or getAllTasks (every row, sorted by position in memory).
 * getTask and getAllTasks read columns by index, so they depend on the column order of the create
 * script.
 */
package com.obrivel.screwdriver.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.obrivel.screwdriver.model.ModelTask;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class DBHelper extends SQLiteOpenHelper {

    /**
     * Created lazily on the first getInstance call and returned by every later call.
     */
    private static DBHelper mInstance;

    public static final String DATABASE_NAME = "screwdriver_database";
    /**
     * Raising this number makes SQLiteOpenHelper call onUpgrade on devices whose stored version is
     * lower, which drops and recreates the tasks table.
     */
    public static final int DATABASE_VERSION = 4;



    public static final String TASKS_TABLE = "tasks_table";
    public static final String TASK_ID_COLUMN = "_id";
    public static final String TASK_TITLE_COLUMN = "task_title";
    public static final String TASK_UNITS_COLUMN = "task_units";
    public static final String TASK_ADD_COLUMN = "task_add";
    public static final String TASK_MULTIPLY_COLUMN = "task_multiply";
    public static final String TASK_VALUE_COLUMN = "task_value";
    public static final String TASK_FREQUENCY_COLUMN = "task_frequency";
    /**
     * Long date value; AlarmSetter schedules an alarm only for tasks whose date here is non-zero.
     */
    public static final String TASK_DATE_COLUMN = "task_date";
    public static final String TASK_POSITION_COLUMN = "task_position";
    public static final String TASK_TIME_STAMP_COLUMN = "task_time_stamp";
    public static final String TASK_DISPLAY_AS_COLUMN = "task_display";
    public static final String TASK_TYPE_COLUMN = "task_type";
    /**
     * The goal and start dates are each kept twice: as TEXT strings and as separate LONG timestamp
     * columns.
     */
    public static final String TASK_GOAL_DATE_COLUMN = "goal_date";
    public static final String TASK_GOAL_TIMESTAMP_COLUMN = "goal_timestamp";
    public static final String TASK_GOAL_VALUE_COLUMN = "goal_value";
    public static final String TASK_START_DATE_COLUMN = "start_date";
    public static final String TASK_START_TIMESTAMP_COLUMN = "start_timestamp";
    public static final String TASK_STEP_SIZE_COLUMN = "step_size";




    /**
     * The column order here fixes the positional indexes 0 to 17 that getTask and getAllTasks
     * read. A new column must go at the end, or those indexes must change with it. LONG is not a
     * SQLite type name, so SQLite gives those columns numeric affinity and stores the long values
     * as integers. A null title breaks the NOT NULL rule, so such a row cannot be inserted.
     */
    public static final String TASKS_TABLE_CREATE_SCRIPT = "CREATE TABLE " + TASKS_TABLE + " (" + TASK_ID_COLUMN
            + " INTEGER PRIMARY KEY AUTOINCREMENT, " + TASK_TITLE_COLUMN + " TEXT NOT NULL, " + TASK_UNITS_COLUMN
            + " TEXT, " + TASK_ADD_COLUMN + " REAL, " + TASK_MULTIPLY_COLUMN
            + " REAL, " + TASK_VALUE_COLUMN + " REAL, " + TASK_FREQUENCY_COLUMN
            + " INTEGER, " + TASK_DATE_COLUMN + " LONG, " + TASK_POSITION_COLUMN
            + " INTEGER, " + TASK_TIME_STAMP_COLUMN + " LONG, " + TASK_DISPLAY_AS_COLUMN
            + " INTEGER,"+ TASK_TYPE_COLUMN + " INTEGER,"+ TASK_GOAL_DATE_COLUMN + " TEXT,"
            + TASK_GOAL_TIMESTAMP_COLUMN + " LONG,"+ TASK_GOAL_VALUE_COLUMN + " REAL,"
            + TASK_START_DATE_COLUMN + " TEXT,"+TASK_START_TIMESTAMP_COLUMN+" LONG,"
            + TASK_STEP_SIZE_COLUMN + " REAL);";

    /**
     * Filter for getTasks that matches titles with SQL LIKE. The caller binds the pattern, e.g.
     * "%run%" to match any title containing run.
     */
    public static final String SELECTION_LIKE_TITLE = TASK_TITLE_COLUMN + " LIKE ?";

    /**
     * Private so that getInstance is the only way to construct the helper.
     */
    private DBHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * synchronized so that two threads calling at the same moment cannot both see null and build
     * two helpers. The singleton keeps the application context rather than the caller's, so an
     * Activity passed in is not held for the life of the process.
     */
    public static synchronized DBHelper getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new DBHelper(context.getApplicationContext());
        }
        return mInstance;
    }

    /**
     * Runs only when the database file does not exist yet, and creates the single tasks table.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(TASKS_TABLE_CREATE_SCRIPT);
    }

    /**
     * Called for any version increase. It discards the table with all stored tasks and rebuilds it
     * empty with the current schema.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE " + TASKS_TABLE);
        onCreate(db);
    }

    //public method group

    public long saveTask(ModelTask task) {
        // Inserts a new row with every column except _id, which SQLite assigns through
        // AUTOINCREMENT.
        SQLiteDatabase db = getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(TASK_TITLE_COLUMN, task.getTitle());
        values.put(TASK_UNITS_COLUMN, task.getUnits());
        values.put(TASK_ADD_COLUMN, task.getAdd());
        values.put(TASK_MULTIPLY_COLUMN, task.getMultiply());
        values.put(TASK_VALUE_COLUMN, task.getValue());
        values.put(TASK_FREQUENCY_COLUMN, task.getFrequency());
        values.put(TASK_DATE_COLUMN, task.getDate());
        values.put(TASK_POSITION_COLUMN, task.getPosition());
        values.put(TASK_TIME_STAMP_COLUMN, task.getTimeStamp());
        values.put(TASK_DISPLAY_AS_COLUMN, task.getDisplayAsValue());
        values.put(TASK_TYPE_COLUMN, task.getTaskType());
        values.put(TASK_GOAL_DATE_COLUMN, task.getGoalDateString());
        values.put(TASK_GOAL_TIMESTAMP_COLUMN, task.getGoalTimestamp());
        values.put(TASK_GOAL_VALUE_COLUMN, task.getGoalValue());
        values.put(TASK_START_DATE_COLUMN, task.getStartDateString());
        values.put(TASK_START_TIMESTAMP_COLUMN, task.getStartTimestamp());
        values.put(TASK_STEP_SIZE_COLUMN, task.getStepSize());

        // insert returns the new row id, or -1 if the insert fails, e.g. for a null title. The id
        // is only returned, not set on the task, so a caller that needs it later must store it.
        long id = db.insert(TASKS_TABLE, null, values);
        db.close();
        Log.d("ContentValues", "Task with ID (" + id + "), Title (" + task.getTitle() + "), Date ("
                + task.getDate() + "), Position (" + task.getPosition() + "), Value (" + task.getValue()
                + ") saved to DB!");
        Log.d("ContentValues", "Task with ID (" + id + "), TYPE (" + task.getTaskType() + "), Goal Date ("
                + task.getGoalDateString() + "), Goal Value (" + task.getGoalValue() + "), Value ("
                + task.getValue() + ") saved to DB!");

        return id;
    }

    /**
     * Writes only the position column of the row whose _id equals task.getId(); the task's other
     * fields are ignored. If no row has that id, nothing changes.
     */
    public void updateTaskPosition(ModelTask task) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(TASK_POSITION_COLUMN, task.getPosition());

        db.update(TASKS_TABLE, values, TASK_ID_COLUMN + " = ?", new String[]{String.valueOf(task.getId())});

        Log.d("ContentValues", "Task with ID (" + task.getId() + "), Title (" + task.getTitle() + "), Date ("
                + task.getDate() + "), Position (" + task.getPosition() + ") updated in DB!");
    }

    /**
     * Rewrites every column except position and time stamp for the row with the task's id.
     * Reordering is left to updateTaskPosition, and the stored time stamp keeps the value written
     * by saveTask.
     */
    public void updateTask(ModelTask task) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(TASK_TITLE_COLUMN, task.getTitle());
        values.put(TASK_UNITS_COLUMN, task.getUnits());
        values.put(TASK_ADD_COLUMN, task.getAdd());
        values.put(TASK_MULTIPLY_COLUMN, task.getMultiply());
        values.put(TASK_VALUE_COLUMN, task.getValue());
        values.put(TASK_FREQUENCY_COLUMN, task.getFrequency());
        values.put(TASK_DATE_COLUMN, task.getDate());
        values.put(TASK_DISPLAY_AS_COLUMN, task.getDisplayAsValue());
        values.put(TASK_TYPE_COLUMN, task.getTaskType());
        values.put(TASK_GOAL_DATE_COLUMN, task.getGoalDateString());
        values.put(TASK_GOAL_TIMESTAMP_COLUMN, task.getGoalTimestamp());
        values.put(TASK_GOAL_VALUE_COLUMN, task.getGoalValue());
        values.put(TASK_START_DATE_COLUMN, task.getStartDateString());
        values.put(TASK_START_TIMESTAMP_COLUMN, task.getStartTimestamp());
        values.put(TASK_STEP_SIZE_COLUMN, task.getStepSize());

        db.update(TASKS_TABLE, values, TASK_ID_COLUMN + " = ?", new String[]{String.valueOf(task.getId())});

        Log.d("ContentValues", "Task with ID (" + task.getId() + "), Title (" + task.getTitle() + "), Date ("
                + task.getDate() + "), Position (" + task.getPosition() + ") updated in DB!");
    }

    /**
     * Removes the row with this id; an id with no matching row deletes nothing.
     */
    public void deleteTask(long id) {
        SQLiteDatabase db = getWritableDatabase();
        db.delete(TASKS_TABLE, TASK_ID_COLUMN + " = ?", new String[]{String.valueOf(id)});
        db.close();
        Log.d("ContentValues", "Task with ID (" + id + ") deleted from DB!");
    }

    /**
     * A null where clause deletes every row but keeps the table, so later saves still work without
     * onCreate.
     */
    public void deleteAllTasks() {
        SQLiteDatabase db = getWritableDatabase();
        db.delete(TASKS_TABLE, null, null);
        db.close();
    }

    /**
     * Returns null when no row has this id.
     */
    public ModelTask getTask(long id) {
        SQLiteDatabase db = getReadableDatabase();
        ModelTask task = null;

        Cursor cursor = db.query(TASKS_TABLE,
                new String[]{TASK_ID_COLUMN, TASK_TITLE_COLUMN, TASK_UNITS_COLUMN,
                        TASK_ADD_COLUMN, TASK_MULTIPLY_COLUMN, TASK_VALUE_COLUMN,
                        TASK_FREQUENCY_COLUMN, TASK_DATE_COLUMN, TASK_POSITION_COLUMN,
                        TASK_TIME_STAMP_COLUMN, TASK_DISPLAY_AS_COLUMN, TASK_TYPE_COLUMN,
                        TASK_GOAL_DATE_COLUMN, TASK_GOAL_TIMESTAMP_COLUMN, TASK_GOAL_VALUE_COLUMN,
                        TASK_START_DATE_COLUMN, TASK_START_TIMESTAMP_COLUMN,TASK_STEP_SIZE_COLUMN},
                TASK_ID_COLUMN + " = ?", new String[]{String.valueOf(id)}, null, null, null, null);

        // At most one row can match, because _id is the primary key.
        if (cursor.moveToFirst()) {

            // Columns are read by their position in the projection array above. Index 0, the _id,
            // is skipped because the id argument is reused for the task.
            String title = cursor.getString(1);
            String units = cursor.getString(2);
            // Numeric columns are fetched as strings and parsed, e.g. a stored 2.5 comes back as
            // "2.5" and becomes 2.5. Integer.parseInt and Long.parseLong accept only whole-number
            // text, so these columns rely on saveTask having written the integer-typed getters.
            Double add = Double.parseDouble(cursor.getString(3));
            Double multiply = Double.parseDouble(cursor.getString(4));
            Double value = Double.parseDouble(cursor.getString(5));
            int frequency = Integer.parseInt(cursor.getString(6));
            long date = Long.parseLong(cursor.getString(7));
            int position = Integer.parseInt(cursor.getString(8));
            long timeStamp = Long.parseLong(cursor.getString(9));
            int displayAsValue = Integer.parseInt(cursor.getString(10));
            int taskType = Integer.parseInt(cursor.getString(11));
            String goalDate = cursor.getString(12);
            long goalTimestamp = Long.parseLong(cursor.getString(13));
            Double goalValue = Double.parseDouble(cursor.getString(14));
            String startDate = cursor.getString(15);
            long startTimestamp = Long.parseLong(cursor.getString(16));
            Double stepSize = Double.parseDouble(cursor.getString(17));

            // The constructor argument order differs from the column order (date and position come
            // before units), so any change must keep the two in step.
            task = new ModelTask(id, title, date, position, timeStamp, units,
                    add, multiply, value, frequency,
                    displayAsValue, taskType,
                    goalDate, goalTimestamp, goalValue,
                    startDate,startTimestamp,stepSize);
            Log.d("ContentValues", "Task with ID (" + task.getId() + "), Title (" + task.getTitle()
                    + "), GoalDate (" + task.getGoalDateString()
                    + "), GoalValue (" + task.getGoalValue()
                    + task.getValue() + " " + task.getUnits() + ") get from DB!");
        }

        cursor.close();

        return task;
    }

    /**
     * Runs a filtered query over all columns and returns the results as a list. Each ? in
     * selection is bound from args. sortOrder is an ORDER BY clause without the keywords, e.g.
     * SELECTION_LIKE_TITLE with {"%a%"} and TASK_POSITION_COLUMN + " DESC". A null selection
     * returns all rows, and no matches gives an empty list rather than null.
     */
    public List<ModelTask> getTasks(String selection, String[] args, String sortOrder) {
        List<ModelTask> tasks = new ArrayList<>();
        SQLiteDatabase db = getReadableDatabase();

        Cursor cursor = db.query(TASKS_TABLE, null, selection, args, null, null, sortOrder);
        if (cursor.moveToFirst()) {
            do {
                // Columns here are looked up by name, so unlike getTask this method does not
                // depend on the column order of the create script.
                int id = cursor.getInt(
                        cursor.getColumnIndex(TASK_ID_COLUMN));
                String taskTitle = cursor.getString(
                        cursor.getColumnIndex(TASK_TITLE_COLUMN));
                String taskUnits = cursor.getString(
                        cursor.getColumnIndex(TASK_UNITS_COLUMN));
                Double taskAdd = cursor.getDouble(
                        cursor.getColumnIndex(TASK_ADD_COLUMN));
                Double taskMultiply = cursor.getDouble(
                        cursor.getColumnIndex(TASK_MULTIPLY_COLUMN));
                Double taskValue = cursor.getDouble(
                        cursor.getColumnIndex(TASK_VALUE_COLUMN));
                int taskFrequency = cursor.getInt(
                        cursor.getColumnIndex(TASK_FREQUENCY_COLUMN));
                long taskDate = cursor.getLong(
                        cursor.getColumnIndex(TASK_DATE_COLUMN));
                int taskPosition = cursor.getInt(
                        cursor.getColumnIndex(TASK_POSITION_COLUMN));
                long taskTimeStamp = cursor.getLong(
                        cursor.getColumnIndex(TASK_TIME_STAMP_COLUMN));
                int taskDisplayAs = cursor.getInt(
                        cursor.getColumnIndex(TASK_DISPLAY_AS_COLUMN));
                int taskType = cursor.getInt(
                        cursor.getColumnIndex(TASK_TYPE_COLUMN));
                String taskGoalDate = cursor.getString(
                        cursor.getColumnIndex(TASK_GOAL_DATE_COLUMN));
                long taskGoalTimestamp = cursor.getLong(
                        cursor.getColumnIndex(TASK_GOAL_TIMESTAMP_COLUMN));
                Double taskGoalValue = cursor.getDouble(
                        cursor.getColumnIndex(TASK_GOAL_VALUE_COLUMN));
                String taskStartDate = cursor.getString(
                        cursor.getColumnIndex(TASK_START_DATE_COLUMN));
                long taskStartTimestamp = cursor.getLong(
                        cursor.getColumnIndex(TASK_START_TIMESTAMP_COLUMN));
                Double taskStepSize = cursor.getDouble(
                        cursor.getColumnIndex(TASK_STEP_SIZE_COLUMN));


                // Builds each task with the same argument order that getTask uses.
                tasks.add(new ModelTask(
                        id, taskTitle, taskDate, taskPosition, taskTimeStamp,
                        taskUnits, taskAdd, taskMultiply, taskValue, taskFrequency,
                        taskDisplayAs, taskType, taskGoalDate, taskGoalTimestamp,
                        taskGoalValue, taskStartDate, taskStartTimestamp,taskStepSize));
            } while (cursor.moveToNext());
        }
        // Closed once every row has been copied into the list.
        cursor.close();
        return tasks;
    }

    /**
     * Returns every stored task, ordered by ascending position. An empty table gives an empty
     * list.
     */
    public List<ModelTask> getAllTasks() {
        List<ModelTask> taskList = new ArrayList<ModelTask>();
        // SELECT  * FROM tasks_table
        String selectQuery = "SELECT  * FROM " + TASKS_TABLE;

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        // looping through all rows and adding to list
        if (cursor.moveToFirst()) {
            // Each row is copied through setters by index 0 to 17. SELECT * returns columns in
            // table order, so these indexes follow the create script.
            do {
                ModelTask task = new ModelTask();
                // The id is parsed as an int before it is set on the task.
                task.setId(Integer.parseInt(cursor.getString(0)));
                task.setTitle(cursor.getString(1));
                task.setUnits(cursor.getString(2));
                task.setAdd(Double.parseDouble(cursor.getString(3)));
                task.setMultiply(Double.parseDouble(cursor.getString(4)));
                task.setValue(Double.parseDouble(cursor.getString(5)));
                task.setFrequency(Integer.parseInt(cursor.getString(6)));
                task.setDate(Long.parseLong(cursor.getString(7)));
                task.setPosition(Integer.parseInt(cursor.getString(8)));
                task.setTimeStamp(Long.parseLong(cursor.getString(9)));
                task.setDisplayAsValue(Integer.parseInt(cursor.getString(10)));
                task.setTaskType(Integer.parseInt(cursor.getString(11)));
                task.setGoalDateString(cursor.getString(12));
                task.setGoalTimestamp(Long.parseLong(cursor.getString(13)));
                task.setGoalValue(Double.parseDouble(cursor.getString(14)));
                task.setStartDateString(cursor.getString(15));
                task.setStartTimestamp(Long.parseLong(cursor.getString(16)));
                task.setStepSize(Double.parseDouble(cursor.getString(17)));


                Log.d("ContentValues", "Task with ID (" + task.getId() + "), Title (" + task.getTitle()
                        + "), Date (" + task.getDate() + "), Position (" + task.getPosition()
                        + " " + task.getValue() + " " + task.getUnits() + ") extracted from DB!");
                Log.d("ContentValues", "Task with ID (" + task.getId() + "), Title (" + task.getTitle()
                        + "), GoalDate (" + task.getGoalDateString() + "), Position (" + task.getPosition()
                        + " " + task.getValue() + " " + task.getUnits() + ") extracted from DB!");

                // Adding task to list
                taskList.add(task);
            } while (cursor.moveToNext());
        }

        // The rows are already copied into the list, so the cursor can close before sorting.
        cursor.close();

        // bubble sort by position
        for (int i = 0; i < taskList.size() - 1; i++) {
            // Bubble sort: after pass i, the i+1 largest positions sit at the end, so each pass
            // stops i places earlier. Only strictly greater positions are swapped, so tasks with
            // equal positions keep their row order. Example with positions 3,1,2: pass 0 gives
            // 1,3,2 and then 1,2,3, and pass 1 swaps nothing. A list of zero or one task skips the
            // loop.
            for (int j = 0; j < taskList.size() - i - 1; j++) {
                if (taskList.get(j).getPosition() > taskList.get(j + 1).getPosition())
                    Collections.swap(taskList, j, j + 1);
            }
        }

        return taskList;
    }

}
