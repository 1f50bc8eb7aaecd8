/*
 * Gson reads the JSON "Response" object of a reply into one Publication, while PublicationResp
 * takes a list of them.
 */
package com.solmetro.school.Responce;

import com.solmetro.school.entities.Publication;
import com.google.gson.annotations.SerializedName;

public class PubItemResp extends APIResponse {
    @SerializedName("Response")
    private Publication bookItem;

    public Publication getBookItem() {
        return bookItem;
    }

    public void setBookItem(Publication bookItem) {
        this.bookItem = bookItem;
    }
}
