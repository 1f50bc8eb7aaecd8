/*
 * Gson maps the JSON "Response" array of a reply onto a list of Comments, beside the fields
 * APIResponse maps.
 */
package com.solmetro.school.Responce;

import com.solmetro.school.entities.Comments;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class CommentResp extends APIResponse {
    @SerializedName("Response")
    private ArrayList<Comments> commentArraylist;

    /**
     * Returns the same list instance, not a copy.
     */
    public ArrayList<Comments> getCommentArraylist() {
        return commentArraylist;
    }

    public void setCommentArraylist(ArrayList<Comments> commentArraylist) {
        this.commentArraylist = commentArraylist;
    }
}
