package com.solmetro.school.dbHelper;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.solmetro.school.Helpers.AppConstants;

/**
 * The phone's one database file. Every helper of this package extends it, so whichever helper
 * opens the file first creates all the tables.
 */
class Database extends SQLiteOpenHelper {
    private static final String[] TABLES = {
            "CREATE TABLE IF NOT EXISTS book(liveid INTEGER PRIMARY KEY, metadata TEXT NOT NULL, status INTEGER NOT NULL DEFAULT 0)",
            "CREATE TABLE IF NOT EXISTS sections(liveid INTEGER PRIMARY KEY, pubid INTEGER NOT NULL, secindex INTEGER, secname TEXT, content TEXT, isdownload INTEGER)",
    };

    Database(Context context) {
        super(context, "school.db", null, AppConstants.DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        for (String table : TABLES) {
            db.execSQL(table);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        onCreate(db);
    }
}
