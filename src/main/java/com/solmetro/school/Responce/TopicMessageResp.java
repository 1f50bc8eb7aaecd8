/*
 * Gson reads the JSON "Response" array of a reply into a list of TopicMessage, beside the fields
 * APIResponse maps.
 */
package com.solmetro.school.Responce;

import com.solmetro.school.entities.TopicMessage;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class TopicMessageResp extends APIResponse {

    @SerializedName("Response")
    private ArrayList<TopicMessage> topicMessageArrayList;

    /**
     * Returns the stored list itself, so edits the caller makes show here too.
     */
    public ArrayList<TopicMessage> getTopicMessageArrayList() {
        return topicMessageArrayList;
    }

    public void setTopicMessageArrayList(ArrayList<TopicMessage> topicMessageArrayList) {
        this.topicMessageArrayList = topicMessageArrayList;
    }
}
