/*
 * Holds one subscription record, with an Integer id and a publication name, ISBN and start and end
 * dates kept as Strings. It has no Gson annotations, so a default Gson would match JSON keys to
 * the field names exactly as written.
 */
package com.solmetro.school.entities;

public class Subscription {
    /**
     * Boxed, so it can be null; unboxing a null into int throws NullPointerException.
     */
    private Integer SubId;
    private String Publication;
    private String Isbn;
    /**
     * The dates are unparsed text; comparing them needs parsing unless their format sorts
     * correctly as text.
     */
    private String StartDate;
    private String EndDate;

    public Integer getSubId() {
        return SubId;
    }

    public void setSubId(Integer subId) {
        SubId = subId;
    }

    public String getPublication() {
        return Publication;
    }

    public void setPublication(String publication) {
        Publication = publication;
    }

    public String getIsbn() {
        return Isbn;
    }

    public void setIsbn(String isbn) {
        Isbn = isbn;
    }

    public String getStartDate() {
        return StartDate;
    }

    public void setStartDate(String startDate) {
        StartDate = startDate;
    }

    public String getEndDate() {
        return EndDate;
    }

    public void setEndDate(String endDate) {
        EndDate = endDate;
    }
}
