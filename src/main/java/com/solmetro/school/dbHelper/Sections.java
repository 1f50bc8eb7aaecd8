package com.solmetro.school.dbHelper;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.solmetro.school.entities.Section;

import java.util.ArrayList;

/**
 * The sections of the downloaded books, one row a section. A section is found by its id alone, or
 * by its book and its index in the book. A chapter is a section whose name begins "Chapter ".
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

    /** Stores the section, replacing any earlier row with the same id. */
    public void Insert(Section section) {
        ContentValues values = new ContentValues();
        values.put("liveid", section.getLiveid());
        values.put("pubid", section.getPubId());
        values.put("secindex", section.getSecindex());
        values.put("secname", section.getSecName());
        values.put("content", section.getContent());
        values.put("isdownload", Boolean.TRUE.equals(section.getIsDownload()) ? 1 : 0);
        try {
            getWritableDatabase().replace("sections", null, values);
        } finally {
            close();
        }
    }

    /** Deletes all the sections of a book. */
    public void DeleteRecordByBook(String pubid) {
        try {
            getWritableDatabase().delete("sections", "pubid = ?", new String[]{pubid});
        } finally {
            close();
        }
    }

    /** Deletes all the sections of a book; every caller passes a book id. */
    public void DeleteRecord(String pubid) {
        DeleteRecordByBook(pubid);
    }

    /** The book's sections in index order, without their content (GetSectionContent reads that). */
    public ArrayList<Section> GetAllSections(int pubid) {
        ArrayList<Section> sections = new ArrayList<>();
        try (Cursor c = getReadableDatabase().rawQuery("SELECT liveid, secname, isdownload, pubid, secindex"
                + " FROM sections WHERE pubid = ? ORDER BY secindex, liveid", new String[]{String.valueOf(pubid)})) {
            while (c.moveToNext()) {
                sections.add(new Section(c.getInt(0), c.getString(1), null, c.getInt(2) == 1,
                        c.getInt(3), c.isNull(4) ? null : c.getInt(4)));
            }
        } finally {
            close();
        }
        return sections;
    }

    /** The section's content, or "" when there is no such section. */
    public String GetSectionContent(Integer secId) {
        return text("SELECT content FROM sections WHERE liveid = ?", String.valueOf(secId));
    }

    public void UpdateContent(Integer secId, String content) {
        ContentValues values = new ContentValues();
        values.put("content", content);
        try {
            getWritableDatabase().update("sections", values, "liveid = ?", new String[]{String.valueOf(secId)});
        } finally {
            close();
        }
    }

    /** The index of the section in its book, or 0 when there is no such section. */
    public int Getsectionindex(int secId, int pubid) {
        return number("SELECT secindex FROM sections WHERE liveid = ? AND pubid = ?",
                String.valueOf(secId), String.valueOf(pubid));
    }

    /** The id of the section at that index of the book, or 0 when there is none. */
    public int GetSectionId(int secindex, int pubid) {
        return number("SELECT liveid FROM sections WHERE secindex = ? AND pubid = ?",
                String.valueOf(secindex), String.valueOf(pubid));
    }

    /**
     * "Activit" or "Exercis" (the first seven letters of the name, as stored) when the section at
     * that index of the book is an activity or an exercise; "" otherwise.
     */
    public String GetName(int secindex, int pubid) {
        return text("SELECT substr(secname, 1, 7) FROM sections WHERE secindex = ? AND pubid = ?"
                        + " AND (secname LIKE 'Activit%' OR secname LIKE 'Exercis%')",
                String.valueOf(secindex), String.valueOf(pubid));
    }

    /** The section's name, or "" when there is no such section. */
    public String sectionname(Integer secId, int pubid) {
        return text("SELECT secname FROM sections WHERE liveid = ? AND pubid = ?",
                String.valueOf(secId), String.valueOf(pubid));
    }

    /** The section's name, or "" when there is no such section. */
    public String select_sectionname(Integer secId, int pubid) {
        return sectionname(secId, pubid);
    }

    /** The name of the chapter the section at that index belongs to, or "" when there is none. */
    public String chaptername(int secindex, int pubid) {
        return text("SELECT secname FROM sections WHERE pubid = ? AND secindex <= ? AND secname LIKE 'Chapter %'"
                + " ORDER BY secindex DESC LIMIT 1", String.valueOf(pubid), String.valueOf(secindex));
    }

    /** The id of the chapter the section at that index belongs to, or "" when there is none. */
    public String get_chapterid(int secindex, int pubid) {
        return text("SELECT liveid FROM sections WHERE pubid = ? AND secindex <= ? AND secname LIKE 'Chapter %'"
                + " ORDER BY secindex DESC LIMIT 1", String.valueOf(pubid), String.valueOf(secindex));
    }
}
