package com.solmetro.school.entities;

import com.google.gson.annotations.SerializedName;

/**
 * A book the user has just opened, handed to Recentview.Insert to record the visit.
 */
public class Recent {
    @SerializedName("BookId")
    private Integer BookId;

    public Recent() {
    }

    public Integer getBookId() {
        return BookId;
    }

    public void setBookId(Integer bookId) {
        BookId = bookId;
    }
}
