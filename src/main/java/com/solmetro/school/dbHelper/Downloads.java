package com.solmetro.school.dbHelper;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import java.util.ArrayList;

/**
 * The user's library as last listed by the server, kept for offline use, with the comment totals
 * of each book and of each concept (section). The list getters return parallel lists in the order
 * the books were inserted; a missing value reads as "".
 */
public class Downloads extends Database {

    public Downloads(Context context) {
        super(context);
    }

    /** Empties the library list. */
    public void Delete() {
        try {
            getWritableDatabase().delete("downloads", null, null);
        } finally {
            close();
        }
    }

    public void Insert(String bookid, String bookname, String authorname, String price, String pricedollor,
                       String coverimage, String publishdate, String coverimageexe, String categoryid,
                       String categoryname, String subject) {
        ContentValues values = new ContentValues();
        values.put("bookid", bookid);
        values.put("bookname", bookname);
        values.put("authorname", authorname);
        values.put("price", price);
        values.put("pricedollor", pricedollor);
        values.put("coverimage", coverimage);
        values.put("publishdate", publishdate);
        values.put("coverimageexe", coverimageexe);
        values.put("categoryid", categoryid);
        values.put("categoryname", categoryname);
        values.put("subject", subject);
        try {
            getWritableDatabase().insert("downloads", null, values);
        } finally {
            close();
        }
    }

    public ArrayList<String> Getbookid() {
        return column("SELECT bookid FROM downloads ORDER BY _id");
    }

    public ArrayList<String> Getbookname() {
        return column("SELECT bookname FROM downloads ORDER BY _id");
    }

    public ArrayList<String> GetAuthername() {
        return column("SELECT authorname FROM downloads ORDER BY _id");
    }

    public ArrayList<String> Getprice() {
        return column("SELECT price FROM downloads ORDER BY _id");
    }

    public ArrayList<String> Getpricedollor() {
        return column("SELECT pricedollor FROM downloads ORDER BY _id");
    }

    public ArrayList<String> GetCoverimage() {
        return column("SELECT coverimage FROM downloads ORDER BY _id");
    }

    public ArrayList<String> Getcoverimageexe() {
        return column("SELECT coverimageexe FROM downloads ORDER BY _id");
    }

    public ArrayList<String> GetPublishDate() {
        return column("SELECT publishdate FROM downloads ORDER BY _id");
    }

    public ArrayList<String> GetCategory_ID() {
        return column("SELECT categoryid FROM downloads ORDER BY _id");
    }

    public ArrayList<String> GetCategory_Name() {
        return column("SELECT categoryname FROM downloads ORDER BY _id");
    }

    /** The book's category id, or "" when the book is not in the list. */
    public String GetCategoryid(String bookid) {
        return text("SELECT categoryid FROM downloads WHERE bookid = ? ORDER BY _id LIMIT 1", bookid);
    }

    /** The book's subject, or "" when the book is not in the list. */
    public String Getsubjectname(String bookid) {
        return text("SELECT subject FROM downloads WHERE bookid = ? ORDER BY _id LIMIT 1", bookid);
    }

    /** The book's cover image name, or "" when the book is not in the list. */
    public String GetCoverimage_forsharedprefence(String bookid) {
        return text("SELECT coverimage FROM downloads WHERE bookid = ? ORDER BY _id LIMIT 1", bookid);
    }

    public void Delete_libtotalcomment() {
        try {
            getWritableDatabase().delete("libtotalcomment", null, null);
        } finally {
            close();
        }
    }

    public void Insert_LibTotalcoment(String bookid, String totaldonebyme, String totaldoneinfivedays,
                                      String totaltilldate) {
        ContentValues values = new ContentValues();
        values.put("bookid", bookid);
        values.put("totaldonebyme", totaldonebyme);
        values.put("totaldoneinfivedays", totaldoneinfivedays);
        values.put("totaltilldate", totaltilldate);
        try {
            getWritableDatabase().replace("libtotalcomment", null, values);
        } finally {
            close();
        }
    }

    /** The book's total number of comments till date, or "" when none is stored. */
    public String Get_libtotalcoment(String bookid) {
        return text("SELECT totaltilldate FROM libtotalcomment WHERE bookid = ?", bookid);
    }

    public void Delete_ConceptDetails(String bookid) {
        try {
            getWritableDatabase().delete("conceptdetails", "bookid = ?", new String[]{bookid});
        } finally {
            close();
        }
    }

    public void Insert_Conceptdetails(String bookid, String conceptid, String conceptname, String sectionindex,
                                      String totaldonebyme, String totalcommentfivedays, String totaltilldate) {
        ContentValues values = new ContentValues();
        values.put("bookid", bookid);
        values.put("conceptid", conceptid);
        values.put("conceptname", conceptname);
        values.put("sectionindex", sectionindex);
        values.put("totaldonebyme", totaldonebyme);
        values.put("totalcommentfivedays", totalcommentfivedays);
        values.put("totaltilldate", totaltilldate);
        try {
            getWritableDatabase().insert("conceptdetails", null, values);
        } finally {
            close();
        }
    }

    /** The total number of comments till date on the concept at that index of the book, or "". */
    public String select_conceptdetails(String bookid, Integer sectionindex) {
        if (sectionindex == null) {
            return "";
        }
        return text("SELECT totaltilldate FROM conceptdetails WHERE bookid = ? AND sectionindex = ? LIMIT 1",
                bookid, String.valueOf(sectionindex));
    }
}
