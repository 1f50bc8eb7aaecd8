/*
 * Holds one comment as Gson reads it from a comment or discussion reply. With private fields and
 * only getters, reflection alone fills it, and any key the reply lacks stays null.
 */
package com.solmetro.school.entities;

import com.google.gson.annotations.SerializedName;

/**
 * A comment on a section. The key "Userid" matches TopicMessage's.
 */
public class Comments {
    @SerializedName("Userid")
    private String Userid;
    @SerializedName("Username")
    private String Username;
    @SerializedName("Comment")
    private String Comment;
    /**
     * QuestionNo stays text, so compare it with equals.
     */
    @SerializedName("QuestionNo")
    private String QuestionNo;
    @SerializedName("Category")
    private String Category;

    public String getUserid() {
        return Userid;
    }

    public String getUsername() {
        return Username;
    }

    public String getComment() {
        return Comment;
    }

    public String getQuestionNo() {
        return QuestionNo;
    }

    public String getCategory() {
        return Category;
    }
}
