package com.solmetro.school.dbHelper;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.solmetro.school.Helpers.AppConstants;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * The phone's one database file. Every helper of this package extends it, so whichever helper
 * opens the file first creates all the tables.
 */
class Database extends SQLiteOpenHelper {
    private static final String[] TABLES = {
            "CREATE TABLE IF NOT EXISTS book(liveid INTEGER PRIMARY KEY, metadata TEXT NOT NULL, status INTEGER NOT NULL DEFAULT 0)",
            "CREATE TABLE IF NOT EXISTS sections(liveid INTEGER PRIMARY KEY, pubid INTEGER NOT NULL, secindex INTEGER, secname TEXT, content TEXT, isdownload INTEGER)",
            "CREATE TABLE IF NOT EXISTS recentview(bookid INTEGER PRIMARY KEY, viewedon INTEGER NOT NULL)",
            "CREATE TABLE IF NOT EXISTS downloads(_id INTEGER PRIMARY KEY AUTOINCREMENT, bookid TEXT, bookname TEXT, authorname TEXT, price TEXT, pricedollor TEXT, coverimage TEXT, publishdate TEXT, coverimageexe TEXT, categoryid TEXT, categoryname TEXT, subject TEXT)",
            "CREATE TABLE IF NOT EXISTS libtotalcomment(bookid TEXT PRIMARY KEY, totaldonebyme TEXT, totaldoneinfivedays TEXT, totaltilldate TEXT)",
            "CREATE TABLE IF NOT EXISTS conceptdetails(bookid TEXT, conceptid TEXT, conceptname TEXT, sectionindex INTEGER, totaldonebyme TEXT, totalcommentfivedays TEXT, totaltilldate TEXT)",
            "CREATE TABLE IF NOT EXISTS bookmark(bookid TEXT PRIMARY KEY, sectionid TEXT)",
            "CREATE TABLE IF NOT EXISTS comment(_id INTEGER PRIMARY KEY AUTOINCREMENT, sectionid TEXT, bookid TEXT, username TEXT, comment TEXT)",
            "CREATE TABLE IF NOT EXISTS likeunlike(sectionid TEXT, bookid TEXT, totallike TEXT, lstatus TEXT, PRIMARY KEY(sectionid, bookid))",
            "CREATE TABLE IF NOT EXISTS wordlist(_id INTEGER PRIMARY KEY AUTOINCREMENT, wordid TEXT, word TEXT COLLATE NOCASE, wordcount INTEGER, wordstatus TEXT)",
            "CREATE TABLE IF NOT EXISTS wordsave(_id INTEGER PRIMARY KEY AUTOINCREMENT, word TEXT, sectionid TEXT, bookid TEXT, sectionindex INTEGER)",
            "CREATE TABLE IF NOT EXISTS fileuploading(_id INTEGER PRIMARY KEY AUTOINCREMENT, questionno TEXT, imagename TEXT, imagepath TEXT, sectionid TEXT, bookid TEXT, ques_no TEXT, userfullname TEXT, category TEXT, subject TEXT)",
            "CREATE TABLE IF NOT EXISTS mentor(_id INTEGER PRIMARY KEY AUTOINCREMENT, questionid TEXT, question TEXT, answer TEXT, date TEXT, likestatus TEXT)",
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

    /** The first column of the first row, or "" when there is none or an argument is null. */
    String text(String sql, String... args) {
        String value = "";
        if (Arrays.asList(args).contains(null)) {
            return value;
        }
        try (Cursor c = getReadableDatabase().rawQuery(sql, args)) {
            if (c.moveToFirst() && !c.isNull(0)) {
                value = c.getString(0);
            }
        } finally {
            close();
        }
        return value;
    }

    /** The first column of the first row as a number, or 0 when there is none. */
    int number(String sql, String... args) {
        String value = text(sql, args);
        return value.isEmpty() ? 0 : Integer.parseInt(value);
    }

    /** The first column of every row, "" for a null; empty when an argument is null. */
    ArrayList<String> column(String sql, String... args) {
        ArrayList<String> values = new ArrayList<>();
        if (Arrays.asList(args).contains(null)) {
            return values;
        }
        try (Cursor c = getReadableDatabase().rawQuery(sql, args)) {
            while (c.moveToNext()) {
                values.add(c.isNull(0) ? "" : c.getString(0));
            }
        } finally {
            close();
        }
        return values;
    }
}
