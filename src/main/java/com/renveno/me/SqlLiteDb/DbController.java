/*
 * Wraps the SQLite database "shubhdb", version 1, which holds a single notifications table of
 * title and date rows. Rows are written through insert_notification and read back through raw SQL
 * with getRecords.
 */
package com.renveno.me.SqlLiteDb;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DbController extends SQLiteOpenHelper {
    public DbController(Context context) {
        super(context, "shubhdb", null, 1);

    }

    // new table in DB
    public void onCreate(SQLiteDatabase db) {
        String query;
        query = "CREATE TABLE notifications (id INTEGER PRIMARY KEY AUTOINCREMENT,noti_title TEXT,noti_date TEXT" +
                ")";
        db.execSQL(query);
    }

    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        String query;
        // Raising the version drops the table and every stored notification before it is
        // recreated.
        query = "DROP TABLE IF EXISTS notifications";
        db.execSQL(query);
        onCreate(db);

    }


    public void insert_notification(String id,
                                    String title, String date) {
        SQLiteDatabase db = this.getWritableDatabase();

        // Creating content values
        ContentValues values = new ContentValues();
        // The caller's id goes into the autoincrement key; a duplicate id makes insert fail and
        // return -1 rather than throw.
        values.put("id", id);
        values.put("noti_title", title);
        values.put("noti_date", date);

        db.insert("notifications", null, values);
        db.close(); // Closing database connection
    }

    public Cursor getRecords(String query) {
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor c = db.rawQuery(query, null);
        // The caller must close the returned cursor; the database itself is left open.
        return c;


    }


}
