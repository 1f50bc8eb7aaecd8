package com.solmetro.school.dbHelper;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;

import java.io.File;
import java.util.ArrayList;

/**
 * Looks words up in the dictionary files the user downloads to GoodBook/ on external storage:
 * raj.sqlite (English), HDictionary.sqlite (Hindi) and ArabicDictionary.sqlite (Arabic). Each
 * lookup opens the file read-only and closes it again, so an instance may be kept in a static
 * field; it holds only the application context. The files are assumed to hold a table "words"
 * with the columns "word" and "meaning".
 */
public class Dictionary extends Database {
    private static final String FOLDER = "GoodBook";
    private static final String ENGLISH = "raj.sqlite";
    private static final String HINDI = "HDictionary.sqlite";
    private static final String ARABIC = "ArabicDictionary.sqlite";

    public Dictionary(Context context) {
        super(context.getApplicationContext());
    }

    /** "installed" when the dictionary file has been downloaded, "not installed" otherwise. */
    public String checkpath(String filename) {
        return file(filename).isFile() ? "installed" : "not installed";
    }

    /** The English meanings of the word; empty when there are none or the file cannot be read. */
    public ArrayList<String> externaldatabase(String word) {
        return meanings(ENGLISH, word);
    }

    /** The Hindi meanings of the word; empty when there are none or the file cannot be read. */
    public ArrayList<String> DatabaseHindi(String word) {
        return meanings(HINDI, word);
    }

    /** The Arabic meanings of the word; empty when there are none or the file cannot be read. */
    public ArrayList<String> DatabaseArabic(String word) {
        return meanings(ARABIC, word);
    }

    /** The free space, in bytes, where the dictionary files are saved. */
    public long memoryfreespace() {
        return Environment.getExternalStorageDirectory().getUsableSpace();
    }

    private static File file(String filename) {
        return new File(new File(Environment.getExternalStorageDirectory(), FOLDER), filename);
    }

    private static ArrayList<String> meanings(String filename, String word) {
        ArrayList<String> meanings = new ArrayList<>();
        File file = file(filename);
        if (word == null || word.trim().isEmpty() || !file.isFile()) {
            return meanings;
        }
        SQLiteDatabase db = null;
        try {
            db = SQLiteDatabase.openDatabase(file.getPath(), null,
                    SQLiteDatabase.OPEN_READONLY | SQLiteDatabase.NO_LOCALIZED_COLLATORS);
            try (Cursor c = db.rawQuery("SELECT meaning FROM words WHERE word = ? COLLATE NOCASE",
                    new String[]{word.trim()})) {
                while (c.moveToNext()) {
                    if (!c.isNull(0)) {
                        meanings.add(c.getString(0));
                    }
                }
            }
        } catch (SQLException e) {
            meanings.clear();
        } finally {
            if (db != null) {
                db.close();
            }
        }
        return meanings;
    }
}
