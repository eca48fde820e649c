/*
 * SQLite helper for a single reminders table. getValues turns a Reminder into a row, and
 * getReminder(cursor) turns a row back into a Reminder; both walk COLUMNS by index. That array,
 * Reminder's constructor order and the getter list must therefore stay aligned. Each write opens
 * the writable database for one statement and then closes it, while the reads close their cursor.
 */
package com.obrivel;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Stores reminders in their own table, one text column per Reminder field beside the integer id.
 */
public class ReminderDatabase extends SQLiteOpenHelper {

    /**
     * Raising this runs onUpgrade, which drops the table and so erases every stored reminder.
     */
    private static final int DATABASE_VERSION = 1;
    private static final String DATABASE_NAME = "ReminderDatabase";
    private static final String TABLE_REMINDERS = "ReminderTable";

    private static final String KEY_ID = "id";
    /**
     * The text columns, in the order of Reminder's constructor arguments after the ID.
     */
    private static final String[] COLUMNS = {"title", "date", "time", "repeat", "repeat_no", "repeat_type",
            "active", "mon", "tue", "wed", "thu", "fri", "sat", "sun", "complete", "duration"};

    public ReminderDatabase(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Declared as INTEGER PRIMARY KEY, the id is SQLite's rowid, so insert fills it. The loop
        // yields "CREATE TABLE ReminderTable(id INTEGER PRIMARY KEY, title TEXT, date TEXT, ...,
        // duration TEXT)".
        StringBuilder create = new StringBuilder("CREATE TABLE " + TABLE_REMINDERS + "(" + KEY_ID + " INTEGER PRIMARY KEY");
        for (String column : COLUMNS) {
            create.append(", ").append(column).append(" TEXT");
        }
        db.execSQL(create.append(")").toString());
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_REMINDERS);
        onCreate(db);
    }

    /**
     * Inserts the reminder and returns the id SQLite gave it; the reminder's own ID is not used.
     */
    public int addReminder(Reminder reminder) {
        SQLiteDatabase db = this.getWritableDatabase();
        // insert returns the new rowid as a long, or -1 if the row could not be written; the cast
        // turns it into the int ID that Reminder holds.
        int id = (int) db.insert(TABLE_REMINDERS, null, getValues(reminder));
        db.close();
        return id;
    }

    public Reminder getReminder(int id) {
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.query(TABLE_REMINDERS, null, KEY_ID + "=?",
                new String[]{String.valueOf(id)}, null, null, null);
        // The id must name a stored row; with no match, the cursor has no current row for
        // getReminder(cursor) to read.
        cursor.moveToFirst();
        Reminder reminder = getReminder(cursor);
        cursor.close();
        return reminder;
    }

    /**
     * Every stored reminder in id order.
     */
    public List<Reminder> getAllReminders() {
        List<Reminder> reminders = new ArrayList<>();
        SQLiteDatabase db = this.getReadableDatabase();
        // An empty table gives an empty list.
        Cursor cursor = db.query(TABLE_REMINDERS, null, null, null, null, null, KEY_ID);
        while (cursor.moveToNext()) {
            reminders.add(getReminder(cursor));
        }
        cursor.close();
        return reminders;
    }

    public void updateReminder(Reminder reminder) {
        SQLiteDatabase db = this.getWritableDatabase();
        // Rewrites all sixteen text columns of the row whose id equals the reminder's ID. An ID
        // with no matching row changes nothing.
        db.update(TABLE_REMINDERS, getValues(reminder), KEY_ID + "=?",
                new String[]{String.valueOf(reminder.getID())});
        db.close();
    }

    public void deleteReminder(Reminder reminder) {
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete(TABLE_REMINDERS, KEY_ID + "=?", new String[]{String.valueOf(reminder.getID())});
        db.close();
    }

    private ContentValues getValues(Reminder reminder) {
        String[] fields = {reminder.getTitle(), reminder.getDate(), reminder.getTime(), reminder.getRepeat(),
                reminder.getRepeatNo(), reminder.getRepeatType(), reminder.getActive(), reminder.getIsMon(),
                reminder.getIsTue(), reminder.getIsWed(), reminder.getIsThu(), reminder.getIsFri(),
                reminder.getIsSat(), reminder.getIsSun(), reminder.getIsComplete(), reminder.getDuration()};
        ContentValues values = new ContentValues();
        for (int i = 0; i < COLUMNS.length; i++) {
            // A null field is stored as SQL NULL.
            values.put(COLUMNS[i], fields[i]);
        }
        return values;
    }

    /**
     * Reads the reminder at the cursor's current row.
     */
    private Reminder getReminder(Cursor cursor) {
        String[] f = new String[COLUMNS.length];
        for (int i = 0; i < COLUMNS.length; i++) {
            // Columns are found by name, so their position in the query result does not matter.
            f[i] = cursor.getString(cursor.getColumnIndex(COLUMNS[i]));
        }
        return new Reminder(cursor.getInt(cursor.getColumnIndex(KEY_ID)), f[0], f[1], f[2], f[3], f[4], f[5],
                f[6], f[7], f[8], f[9], f[10], f[11], f[12], f[13], f[14], f[15]);
    }
}
