/*
 * Gson maps the JSON "Response" object of a reply onto a single BookMeta rather than a list.
 */
package com.solmetro.school.Responce;

import com.solmetro.school.entities.BookMeta;
import com.google.gson.annotations.SerializedName;

public class BookMetaResp extends APIResponse {

    @SerializedName("Response")
    private BookMeta bookMeta;

    public BookMeta getBookMeta() {
        return bookMeta;
    }

    public void setBookMeta(BookMeta bookMeta) {
        this.bookMeta = bookMeta;
    }
}
