package com.solmetro.school.entities;

import com.google.gson.annotations.SerializedName;

/**
 * A discussion topic of a section. The comment total is a String, so compare it with equals.
 */
public class Heading {
    @SerializedName("TopicId")
    private String TopicId;
    @SerializedName("TopicName")
    private String TopicName;
    @SerializedName("TotalComment")
    private String TotalComment;

    public String getTopicId() {
        return TopicId;
    }

    public String getTopicName() {
        return TopicName;
    }

    public String getTotalComment() {
        return TotalComment;
    }
}
