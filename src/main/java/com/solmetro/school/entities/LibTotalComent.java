/*
 * Holds per-book totals that Gson reads from a JSON reply, with each @SerializedName key spelled
 * exactly like its field. Every value is kept as a String, so a caller that needs a number parses
 * it itself.
 */
package com.solmetro.school.entities;

import com.google.gson.annotations.SerializedName;

public class LibTotalComent {
    /**
     * Gson fills these fields by reflection, so a key missing from the JSON leaves its field null,
     * not zero.
     */
    @SerializedName("TotalTillDate")
    private String TotalTillDate;
    @SerializedName("BookId")
    private String BookId;
    @SerializedName("TotalDoneByMe")
    private String TotalDoneByMe;
    @SerializedName("TotalDoneInFiveDays")
    private String TotalDoneInFiveDays;

    public String getBookId() {
        return BookId;
    }

    public void setBookId(String bookId) {
        BookId = bookId;
    }

    public String getTotalDoneByMe() {
        return TotalDoneByMe;
    }

    public void setTotalDoneByMe(String totalDoneByMe) {
        TotalDoneByMe = totalDoneByMe;
    }

    public String getTotalDoneInFiveDays() {
        return TotalDoneInFiveDays;
    }

    public void setTotalDoneInFiveDays(String totalDoneInFiveDays) {
        TotalDoneInFiveDays = totalDoneInFiveDays;
    }

    public String getTotalTillDate() {
        return TotalTillDate;
    }

    public void setTotalTillDate(String totalTillDate) {
        TotalTillDate = totalTillDate;
    }
}
