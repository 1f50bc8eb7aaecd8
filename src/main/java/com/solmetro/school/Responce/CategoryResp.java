package com.solmetro.school.Responce;

import com.solmetro.school.entities.Category;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class CategoryResp extends APIResponse {

    @SerializedName("Response")
    private ArrayList<Category> categoryArrayList;

    public ArrayList<Category> getCategoryArrayList() {
        return categoryArrayList;
    }
}
