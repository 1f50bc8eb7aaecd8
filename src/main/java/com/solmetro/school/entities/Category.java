package com.solmetro.school.entities;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * A store category and the publications listed under it. Newadded keeps its element type so Gson
 * builds Publication objects, not maps.
 */
public class Category {
    @SerializedName("CatId")
    private String CatId;
    @SerializedName("CatagoryName")
    private String CatagoryName;
    @SerializedName("Newadded")
    private ArrayList<Publication> Newadded;

    public String getCatId() {
        return CatId;
    }

    public String getCatagoryName() {
        return CatagoryName;
    }

    public ArrayList<Publication> getNewadded() {
        return Newadded;
    }
}
