/*
 * Holds one comment in a topic thread that Gson maps from JSON: poster id and full name, comment
 * text, category, group, message type, image path and comment id. Every value is a String, and a
 * key missing from a reply leaves its field null.
 */
package com.solmetro.school.entities;

import com.google.gson.annotations.SerializedName;

public class TopicMessage {

    @SerializedName("Userid")
    private String  Userid;
    @SerializedName("Comment")
    private String  Comment;
    /**
     * The key starts with a lowercase "ud", and because Gson matching is case-sensitive, it must
     * be spelled exactly this way.
     */
    @SerializedName("udUserfullname")
    private String  udUserfullname;
    @SerializedName("Category")
    private String  Category;
    @SerializedName("GroupName")
    private String  GroupName;
    /**
     * A type kept as text; this class does not decide what each value means.
     */
    @SerializedName("TypeofMessage")
    private String  TypeofMessage;
    /**
     * The path is stored as the server sends it, with no check that it points anywhere, and it may
     * be null when a comment has no image.
     */
    @SerializedName("Imagepath")
    private String  Imagepath;
    /**
     * The id is a String, so it compares by text: "10" and "010" are different values.
     */
    @SerializedName("CommentId")
    private String  CommentId;

    public String getUserid() {
        return Userid;
    }

    public void setUserid(String userid) {
        Userid = userid;
    }

    public String getComment() {
        return Comment;
    }

    public void setComment(String comment) {
        Comment = comment;
    }

    public String getUdUserfullname() {
        return udUserfullname;
    }

    public void setUdUserfullname(String udUserfullname) {
        this.udUserfullname = udUserfullname;
    }

    public String getCategory() {
        return Category;
    }

    public void setCategory(String category) {
        Category = category;
    }

    public String getGroupName() {
        return GroupName;
    }

    public void setGroupName(String groupName) {
        GroupName = groupName;
    }

    public String getTypeofMessage() {
        return TypeofMessage;
    }

    public void setTypeofMessage(String typeofMessage) {
        TypeofMessage = typeofMessage;
    }

    public String getImagepath() {
        return Imagepath;
    }

    public void setImagepath(String imagepath) {
        Imagepath = imagepath;
    }

    public String getCommentId() {
        return CommentId;
    }

    public void setCommentId(String commentId) {
        CommentId = commentId;
    }
}
