package com.solmetro.school.dbHelper;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * What the reader keeps for offline use: the bookmark of each book, the comments and likes of each
 * section, the word list, the words looked up while offline, the files uploaded for each section
 * and the mentor's questions. The argument order differs between methods; it follows the callers.
 */
public class News extends Database {

    public News(Context context) {
        super(context);
    }

    /** Bookmarks the section; callers delete the book's earlier bookmark first. */
    public void insert_bookmark(String bookid, String sectionid) {
        ContentValues values = new ContentValues();
        values.put("bookid", bookid);
        values.put("sectionid", sectionid);
        try {
            getWritableDatabase().replace("bookmark", null, values);
        } finally {
            close();
        }
    }

    public void deletebookmark(String bookid) {
        try {
            getWritableDatabase().delete("bookmark", "bookid = ?", new String[]{bookid});
        } finally {
            close();
        }
    }

    /** The id of the book's bookmarked section, or "" when the book has no bookmark. */
    public String selectbookmark(String bookid) {
        return text("SELECT sectionid FROM bookmark WHERE bookid = ?", bookid);
    }

    /** The section id when this section is the book's bookmark, or "". */
    public String selectbookmarcheck(String bookid, String sectionid) {
        return text("SELECT sectionid FROM bookmark WHERE bookid = ? AND sectionid = ?", bookid, sectionid);
    }

    public void insert_comment(String sectionid, String bookid, String username, String comment) {
        ContentValues values = new ContentValues();
        values.put("sectionid", sectionid);
        values.put("bookid", bookid);
        values.put("username", username);
        values.put("comment", comment);
        try {
            getWritableDatabase().insert("comment", null, values);
        } finally {
            close();
        }
    }

    public void deletecomment(String sectionid, String bookid) {
        try {
            getWritableDatabase().delete("comment", "sectionid = ? AND bookid = ?", new String[]{sectionid, bookid});
        } finally {
            close();
        }
    }

    /** The section's comments in the order they were stored, as rows keyed "username" and "comment". */
    public ArrayList<HashMap<String, String>> selectcomment(String sectionid, String bookid) {
        return rows("SELECT username, comment FROM comment WHERE sectionid = ? AND bookid = ? ORDER BY _id",
                new String[]{"username", "comment"}, sectionid, bookid);
    }

    public void insert_likeunlike(String sectionid, String bookid, String totallike, String lstatus) {
        ContentValues values = new ContentValues();
        values.put("sectionid", sectionid);
        values.put("bookid", bookid);
        values.put("totallike", totallike);
        values.put("lstatus", lstatus);
        try {
            getWritableDatabase().replace("likeunlike", null, values);
        } finally {
            close();
        }
    }

    public void deletelike(String sectionid, String bookid) {
        try {
            getWritableDatabase().delete("likeunlike", "sectionid = ? AND bookid = ?", new String[]{sectionid, bookid});
        } finally {
            close();
        }
    }

    /** The section's total likes and the user's status as "total-status", or "" when none is stored. */
    public String selectlikestatus(String sectionid, String bookid) {
        return text("SELECT totallike || '-' || lstatus FROM likeunlike WHERE sectionid = ? AND bookid = ?",
                sectionid, bookid);
    }

    public void insert_wordlist(String wordid, String word, String count, String status) {
        ContentValues values = new ContentValues();
        values.put("wordid", wordid);
        values.put("word", word);
        values.put("wordcount", count);
        values.put("wordstatus", status);
        try {
            getWritableDatabase().insert("wordlist", null, values);
        } finally {
            close();
        }
    }

    /** Empties the word list. */
    public void deleteword() {
        try {
            getWritableDatabase().delete("wordlist", null, null);
        } finally {
            close();
        }
    }

    /** How many times the word is in the word list, ignoring case. */
    public int selectedword_status(String word) {
        String count = text("SELECT COUNT(*) FROM wordlist WHERE word = ?", word);
        return count.isEmpty() ? 0 : Integer.parseInt(count);
    }

    public void update_wordstatus(String status, String word) {
        ContentValues values = new ContentValues();
        values.put("wordstatus", status);
        try {
            getWritableDatabase().update("wordlist", values, "word = ?", new String[]{word});
        } finally {
            close();
        }
    }

    /** The words from A to Z, as rows keyed "word" and "imgstatus" (the status). */
    public ArrayList<HashMap<String, String>> selectwordlist() {
        return rows("SELECT word, wordstatus FROM wordlist ORDER BY " + wordOrder(""),
                new String[]{"word", "imgstatus"});
    }

    /** The words that begin with the text, from A to Z. */
    public ArrayList<HashMap<String, String>> selectwordlist_like(String text) {
        return rows("SELECT word, wordstatus FROM wordlist WHERE word LIKE ? ESCAPE '\\' ORDER BY " + wordOrder(""),
                new String[]{"word", "imgstatus"}, startsWith(text));
    }

    /**
     * The words in the order asked for: "ASC" not known first, "DESC" known first, "ztoa" from Z to
     * A, "9_to_1" and "1_to_9" by how often the word was looked up; anything else from A to Z.
     */
    public ArrayList<HashMap<String, String>> selectwordlist_orderby(String order) {
        return rows("SELECT word, wordstatus FROM wordlist ORDER BY " + wordOrder(order),
                new String[]{"word", "imgstatus"});
    }

    public String[] selectword() {
        return array("SELECT word FROM wordlist ORDER BY " + wordOrder(""));
    }

    public String[] selectword_like(String text) {
        return array("SELECT word FROM wordlist WHERE word LIKE ? ESCAPE '\\' ORDER BY " + wordOrder(""),
                startsWith(text));
    }

    public String[] selectword_orderby(String order) {
        return array("SELECT word FROM wordlist ORDER BY " + wordOrder(order));
    }

    /** The statuses ("0" not known, "1" known), in the same order as selectword. */
    public String[] selectwordstatus() {
        return array("SELECT wordstatus FROM wordlist ORDER BY " + wordOrder(""));
    }

    public String[] selectwordstatus_like(String text) {
        return array("SELECT wordstatus FROM wordlist WHERE word LIKE ? ESCAPE '\\' ORDER BY " + wordOrder(""),
                startsWith(text));
    }

    public String[] selectwordstatus_orderby(String order) {
        return array("SELECT wordstatus FROM wordlist ORDER BY " + wordOrder(order));
    }

    /** How many words are not known yet (status "0"). */
    public String selectcount_red() {
        return text("SELECT COUNT(*) FROM wordlist WHERE wordstatus = ?", "0");
    }

    /** How many words are known (status "1"). */
    public String selectcount_green() {
        return text("SELECT COUNT(*) FROM wordlist WHERE wordstatus = ?", "1");
    }

    /** Keeps a word looked up while offline, with the index of its section, until it is sent. */
    public void insert_wordsave_offline(String word, String sectionid, String bookid) {
        String sectionindex = text("SELECT secindex FROM sections WHERE liveid = ?", sectionid);
        ContentValues values = new ContentValues();
        values.put("word", word);
        values.put("sectionid", sectionid);
        values.put("bookid", bookid);
        values.put("sectionindex", sectionindex.isEmpty() ? null : sectionindex);
        try {
            getWritableDatabase().insert("wordsave", null, values);
        } finally {
            close();
        }
    }

    /** The words kept while offline, comma-separated, or "". */
    public String selectedword() {
        return joined("SELECT word FROM wordsave ORDER BY _id");
    }

    /** The section ids of the words kept while offline, comma-separated in the same order. */
    public String selected_sectionid() {
        return joined("SELECT sectionid FROM wordsave ORDER BY _id");
    }

    /** The book ids of the words kept while offline, comma-separated in the same order. */
    public String selected_bookid() {
        return joined("SELECT bookid FROM wordsave ORDER BY _id");
    }

    /** The section indexes of the words kept while offline, comma-separated in the same order. */
    public String selected_sectionindex() {
        return joined("SELECT sectionindex FROM wordsave ORDER BY _id");
    }

    public void delete_wordsave() {
        try {
            getWritableDatabase().delete("wordsave", null, null);
        } finally {
            close();
        }
    }

    public void insertfileuploading(String questionno, String imagename, String imagepath, String sectionid,
                                    String bookid, String ques_no, String userfullname, String category,
                                    String subject) {
        ContentValues values = new ContentValues();
        values.put("questionno", questionno);
        values.put("imagename", imagename);
        values.put("imagepath", imagepath);
        values.put("sectionid", sectionid);
        values.put("bookid", bookid);
        values.put("ques_no", ques_no);
        values.put("userfullname", userfullname);
        values.put("category", category);
        values.put("subject", subject);
        try {
            getWritableDatabase().insert("fileuploading", null, values);
        } finally {
            close();
        }
    }

    public void deletefile_uploading(String bookid, String sectionid) {
        try {
            getWritableDatabase().delete("fileuploading", "bookid = ? AND sectionid = ?", new String[]{bookid, sectionid});
        } finally {
            close();
        }
    }

    /**
     * The section's uploaded files as rows keyed "fileName", "question" (the question number and a
     * space, or "") and "username". Order "9_to_1" puts the highest question number first, "1_to_9"
     * the lowest; anything else keeps the stored order.
     */
    public ArrayList<HashMap<String, String>> selectfile_uploading(String order, String sectionid, String bookid) {
        return rows("SELECT imagename, IFNULL(questionno || ' ', ''), userfullname FROM fileuploading"
                        + " WHERE sectionid = ? AND bookid = ? ORDER BY " + fileOrder(order),
                new String[]{"fileName", "question", "username"}, sectionid, bookid);
    }

    /** The uploaders' categories, in the same order as selectfile_uploading; null where none was sent. */
    public String[] selectcategory(String order, String sectionid, String bookid) {
        return array("SELECT category FROM fileuploading WHERE sectionid = ? AND bookid = ? ORDER BY "
                + fileOrder(order), sectionid, bookid);
    }

    /** The subjects, in the same order as selectfile_uploading; null where none was sent. */
    public String[] selectsubject(String order, String sectionid, String bookid) {
        return array("SELECT subject FROM fileuploading WHERE sectionid = ? AND bookid = ? ORDER BY "
                + fileOrder(order), sectionid, bookid);
    }

    /** The files' paths, in the same order as selectfile_uploading. */
    public String[] selectimagepath(String order, String sectionid, String bookid) {
        return array("SELECT imagepath FROM fileuploading WHERE sectionid = ? AND bookid = ? ORDER BY "
                + fileOrder(order), sectionid, bookid);
    }

    public long insert_mentor(String questionid, String question, String answer, String date, String likestatus) {
        ContentValues values = new ContentValues();
        values.put("questionid", questionid);
        values.put("question", question);
        values.put("answer", answer);
        values.put("date", date);
        values.put("likestatus", likestatus);
        try {
            return getWritableDatabase().insert("mentor", null, values);
        } finally {
            close();
        }
    }

    public void deleteallmentor_details() {
        try {
            getWritableDatabase().delete("mentor", null, null);
        } finally {
            close();
        }
    }

    /** Sets the like status on every mentor row. */
    public void update_mentor(String likestatus) {
        ContentValues values = new ContentValues();
        values.put("likestatus", likestatus);
        try {
            getWritableDatabase().update("mentor", values, null, null);
        } finally {
            close();
        }
    }

    public String[] selectQuestion_mentor() {
        return array("SELECT question FROM mentor ORDER BY _id");
    }

    public String[] selectQuestionAnswer_mentor() {
        return array("SELECT answer FROM mentor ORDER BY _id");
    }

    /** The like status stored with the mentor's questions, or "" when none is stored. */
    public String selectLikestatus() {
        return text("SELECT likestatus FROM mentor ORDER BY _id LIMIT 1");
    }

    private static String wordOrder(String order) {
        switch (order == null ? "" : order) {
            case "ASC":
                return "wordstatus ASC, word ASC, _id";
            case "DESC":
                return "wordstatus DESC, word ASC, _id";
            case "ztoa":
                return "word DESC, _id";
            case "9_to_1":
                return "wordcount DESC, word ASC, _id";
            case "1_to_9":
                return "wordcount ASC, word ASC, _id";
            default:
                return "word ASC, _id";
        }
    }

    private static String fileOrder(String order) {
        switch (order == null ? "" : order) {
            case "9_to_1":
                return "CAST(ques_no AS INTEGER) DESC, _id";
            case "1_to_9":
                return "CAST(ques_no AS INTEGER) ASC, _id";
            default:
                return "_id";
        }
    }

    private static String startsWith(String text) {
        return text.replace("\\", "\\\\").replace("%", "\\%").replace("_", "\\_") + "%";
    }

    private String[] array(String sql, String... args) {
        return column(sql, args).toArray(new String[0]);
    }

    private String joined(String sql) {
        StringBuilder values = new StringBuilder();
        try (Cursor c = getReadableDatabase().rawQuery(sql, null)) {
            while (c.moveToNext()) {
                if (c.getPosition() > 0) {
                    values.append(',');
                }
                values.append(c.isNull(0) ? "" : c.getString(0));
            }
        } finally {
            close();
        }
        return values.toString();
    }

    private ArrayList<HashMap<String, String>> rows(String sql, String[] keys, String... args) {
        ArrayList<HashMap<String, String>> rows = new ArrayList<>();
        for (String arg : args) {
            if (arg == null) {
                return rows;
            }
        }
        try (Cursor c = getReadableDatabase().rawQuery(sql, args)) {
            while (c.moveToNext()) {
                HashMap<String, String> row = new HashMap<>();
                for (int i = 0; i < keys.length; i++) {
                    row.put(keys[i], c.isNull(i) ? "" : c.getString(i));
                }
                rows.add(row);
            }
        } finally {
            close();
        }
        return rows;
    }
}
