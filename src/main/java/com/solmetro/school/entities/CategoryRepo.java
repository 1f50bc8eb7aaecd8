/*
 * Posts to the category endpoints and hands the parsed reply's list to a dataEventListner. Each
 * shelf method passes its endpoint and name/value pairs through categories(), which reads the
 * reply as CategoryResp. beginget_Grouplist calls Repo.post directly, so its reply is read as
 * GroupResp instead. Every method sends AppConstants.USER_ID as "userid", read when the method
 * runs, so it must be set before any call.
 */
package com.solmetro.school.entities;

import android.content.Context;

import com.solmetro.school.Helpers.AppConstants;
import com.solmetro.school.Helpers.dataEventListner;
import com.solmetro.school.Responce.CategoryResp;
import com.solmetro.school.Responce.GroupResp;

/**
 * Client for the category endpoints ("ApiCategory/..."): shelves of categories, each with its
 * books, and the user's classes and groups.
 */
public class CategoryRepo extends Repo {

    public CategoryRepo(Context current) {
        super(current);
    }

    /**
     * fields must alternate name and value. An odd count makes Repo.post index past the array's
     * end, and that exception reaches the listener with a null payload.
     */
    private void categories(dataEventListner listner, String method, String... fields) {
        post(listner, method, CategoryResp.class, CategoryResp::getCategoryArrayList, fields);
    }

    /** The user's classes, each with its groups. */
    public void beginget_Grouplist(final dataEventListner listner) {
        post(listner, "ApiCategory/GetGroupList", GroupResp.class, GroupResp::getGroupArraylist, "userid", AppConstants.USER_ID);
    }

    public void beginDataListingNewValue(final dataEventListner listner) {
        categories(listner, "ApiCategory/GetCategoryListing", "userid", AppConstants.USER_ID);
    }

    public void beginData_collection(final dataEventListner listner, String catid) {
        // A null catid is still posted, as "", rather than left out.
        categories(listner, "ApiCategory/GetCollection", "userid", AppConstants.USER_ID, "catid", catid);
    }

    public void beginData_readers(final dataEventListner listner) {
        categories(listner, "ApiCategory/GetReaders", "userid", AppConstants.USER_ID);
    }

    public void beginData_readers_IX_X(final dataEventListner listner) {
        categories(listner, "ApiCategory/GetReadersIXX", "userid", AppConstants.USER_ID);
    }

    public void beginData_readers_Science(final dataEventListner listner) {
        categories(listner, "ApiCategory/GetReadersScience", "userid", AppConstants.USER_ID);
    }

    public void beginData_readers_ScienceIX(final dataEventListner listner) {
        categories(listner, "ApiCategory/GetReadersScienceIX", "userid", AppConstants.USER_ID);
    }

    public void beginData_readers_gise(final dataEventListner listner) {
        categories(listner, "ApiCategory/GetReadersGise", "userid", AppConstants.USER_ID);
    }
}
