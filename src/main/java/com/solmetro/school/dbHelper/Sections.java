package com.solmetro.school.dbHelper;

import android.content.Context;
import android.database.Cursor;

import java.util.ArrayList;

/**
 * The sections of the downloaded books, one row a section.
 */
public class Sections extends Database {

    public Sections(Context context) {
        super(context);
    }

    /** The ids of the books whose sections are on this phone. */
    public ArrayList<Integer> GetDistinctBook() {
        ArrayList<Integer> books = new ArrayList<>();
        try (Cursor c = getReadableDatabase().rawQuery("SELECT DISTINCT pubid FROM sections", null)) {
            while (c.moveToNext()) {
                books.add(c.getInt(0));
            }
        } finally {
            close();
        }
        return books;
    }
}
