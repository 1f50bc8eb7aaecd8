package com.solmetro.school.dbHelper;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.solmetro.school.entities.Recent;

/**
 * The books the user has opened, one row a book with the time it was last opened. Book reads
 * them back through GetRecentviewed.
 */
public class Recentview extends Database {

    public Recentview(Context context) {
        super(context);
    }

    /** Whether the book has been opened before. */
    public boolean Exitbook(String bookid) {
        try (Cursor c = getReadableDatabase().rawQuery("SELECT 1 FROM recentview WHERE bookid = ?",
                new String[]{bookid})) {
            return c.moveToFirst();
        } finally {
            close();
        }
    }

    /** Records that the book was opened now, replacing its earlier visit. */
    public void Insert(Recent recent) {
        ContentValues values = new ContentValues();
        values.put("bookid", recent.getBookId());
        values.put("viewedon", System.currentTimeMillis());
        try {
            getWritableDatabase().replace("recentview", null, values);
        } finally {
            close();
        }
    }

    public void DeleteRecord(String liveid) {
        try {
            getWritableDatabase().delete("recentview", "bookid = ?", new String[]{liveid});
        } finally {
            close();
        }
    }
}
