/*
 * Wraps a single SQLite table, tags, holding a nullable integer id and a text note that is the
 * primary key. Each public method opens the database through SQLiteOpenHelper and runs one insert,
 * query, update or delete. Depending on the method, it returns a row id, a Tags object, a list of
 * note strings, a row count or an affected-row count. Raising DATABASE_VERSION makes onUpgrade
 * drop and recreate the table, which discards every stored note.
 */
package com.obrivel.models;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.obrivel.Tags;

import java.util.ArrayList;
import java.util.List;

public class DatabaseHelper extends SQLiteOpenHelper {

    // Database Version
    private static final int DATABASE_VERSION = 1;
    private static final String DATABASE_NAME = "tags_db";


    public DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // create tags table
        db.execSQL("CREATE TABLE tags(id INTEGER,note TEXT PRIMARY KEY)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // on upgrade drop older tables
        db.execSQL("DROP TABLE IF EXISTS tags");

        // create new tables
        onCreate(db);
    }

    /*
     * Creating a note
     */
    public long insertNote(String note) {
        // get writable database as we want to write data
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put("note", note);

        // The returned value is SQLite's rowid, and insert returns -1 when the primary key rejects a
        // note that already exists. The rowid is then copied into the id column, which getNote,
        // updateNote and deleteNote look rows up by.
        long id = db.insert("tags", null, values);
        values.put("id", id);
        db.update("tags", values, "rowid = ?", new String[]{String.valueOf(id)});
        db.close();

        // return newly inserted row id
        return id;
    }

    /**
     * getting a tag by id
     * */
    public Tags getNote(long id) {

        String columns[] = new String [] {"id", "note"};
        SQLiteDatabase db = this.getReadableDatabase();
        // Looks the row up by the id column, which insertNote sets to the rowid it returns.
        Cursor cursor = db.query("tags", columns, "id=?", new String[]{String.valueOf(id)}, null, null, null, null);

        // No row has that id: the cursor is closed and null returned.
        if (!cursor.moveToFirst()) {
            cursor.close();
            return null;
        }

        // Column positions are resolved by name, so the order of the columns array does not
        // matter.
        Tags note = new Tags(cursor.getInt(cursor.getColumnIndex("id")), cursor.getString(cursor.getColumnIndex("note")));

        // close the cursor
        cursor.close();

        return note;
    }

    /**
     * getting all tags
     * */
    public List<String> getAllNotes() {

        List<String> notes = new ArrayList<>();

        // Select All Query
        String selectQuery = "SELECT  * FROM tags;";

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        // looping through all rows and adding to list
        if (cursor.moveToFirst()) {

            do {
                String str_note = cursor.getString(cursor.getColumnIndex("note"));
                notes.add(str_note);
            } while (cursor.moveToNext());
        }
        cursor.close();

        // close db connection
        db.close();

        // return tag list
        return notes;
    }

    /*
     * get tag count
     */
    public int getNotesCount() {
        String countQuery = "SELECT  * FROM tags";
        SQLiteDatabase db = this.getReadableDatabase();
        // The count comes from selecting every row and reading the cursor's size rather than from
        // COUNT(*).
        Cursor cursor = db.rawQuery(countQuery, null);

        int count = cursor.getCount();
        cursor.close();


        // return count
        return count;
    }


    /**
     * Updating a tag
     */
    public int updateNote(Tags note) {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put("note", note.getTag());

        // updating row
        return db.update("tags", values, "id = ?",
                new String[]{String.valueOf(note.getId())});
    }

    /**
     * Deleting all notes
     */
    public void deleteAll() {
        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL("delete from "+ "tags");
        db.close();
    }

    /**
     * Deleting a note
     */
    public void deleteNote(Tags note) {
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete("tags", "id = ?",
                new String[]{String.valueOf(note.getId())});
        db.close();
    }


}
