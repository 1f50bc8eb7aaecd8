/*
 * Holds one concept's comment totals as Gson reads them from a reply; with getters alone, it is
 * filled only by reflection.
 */
package com.solmetro.school.entities;

import com.google.gson.annotations.SerializedName;

/**
 * Comment totals of one concept (section) of a book. Every count arrives as a String.
 */
public class ConceptDetails {
    @SerializedName("BookId")
    private String BookId;
    @SerializedName("ConceptId")
    private String ConceptId;
    @SerializedName("ConceptName")
    private String ConceptName;
    /**
     * SectionIndex is text too, so "10" sorts before "9" unless it is parsed.
     */
    @SerializedName("SectionIndex")
    private String SectionIndex;
    /**
     * To use a total as a number, parse it: Integer.parseInt("7") gives 7, but null or non-digit
     * text throws NumberFormatException, so guard before parsing.
     */
    @SerializedName("TotalDoneByMe")
    private String TotalDoneByMe;
    @SerializedName("TotalCommentFiveDays")
    private String TotalCommentFiveDays;
    @SerializedName("TotalTillDate")
    private String TotalTillDate;

    public String getBookId() {
        return BookId;
    }

    public String getConceptId() {
        return ConceptId;
    }

    public String getConceptName() {
        return ConceptName;
    }

    public String getSectionIndex() {
        return SectionIndex;
    }

    public String getTotalDoneByMe() {
        return TotalDoneByMe;
    }

    public String getTotalCommentFiveDays() {
        return TotalCommentFiveDays;
    }

    public String getTotalTillDate() {
        return TotalTillDate;
    }
}
