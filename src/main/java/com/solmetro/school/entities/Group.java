package com.solmetro.school.entities;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * A class and its discussion groups. Newadded keeps its element type so Gson builds GroupDetails
 * objects, not maps.
 */
public class Group {
    @SerializedName("ClassName")
    private String ClassName;
    @SerializedName("Newadded")
    private ArrayList<GroupDetails> Newadded;

    public String getClassName() {
        return ClassName;
    }

    public ArrayList<GroupDetails> getNewadded() {
        return Newadded;
    }
}
