/*
 * Holds one group entry as Gson reads it from the group list reply. Its four Strings have only
 * getters, so reflection alone fills them and a key the reply lacks stays null.
 */
package com.solmetro.school.entities;

import com.google.gson.annotations.SerializedName;

/**
 * One discussion group of a class, as listed under Group.getNewadded().
 */
public class GroupDetails {
    @SerializedName("GroupId")
    private String GroupId;
    @SerializedName("GroupName")
    private String GroupName;
    @SerializedName("Subject")
    private String Subject;
    @SerializedName("ClassName")
    private String ClassName;

    public String getGroupId() {
        return GroupId;
    }

    public String getGroupName() {
        return GroupName;
    }

    public String getSubject() {
        return Subject;
    }

    public String getClassName() {
        return ClassName;
    }
}
