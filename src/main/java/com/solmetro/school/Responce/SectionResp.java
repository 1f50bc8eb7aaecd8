/*
 * Gson maps the JSON "Response" object of a reply onto one Section.
 */
package com.solmetro.school.Responce;

import com.solmetro.school.entities.Section;
import com.google.gson.annotations.SerializedName;

public class SectionResp extends APIResponse {
    /**
     * Null when the reply has no "Response" key.
     */
    @SerializedName("Response")
    private Section bookItem;

    public Section getBookItem() {
        return bookItem;
    }

    public void setBookItem(Section bookItem) {
        this.bookItem = bookItem;
    }
}
