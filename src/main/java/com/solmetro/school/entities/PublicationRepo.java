package com.solmetro.school.entities;

import android.content.Context;

import com.solmetro.school.Helpers.AppConstants;
import com.solmetro.school.Helpers.dataEventListner;
import com.solmetro.school.Responce.PubItemResp;
import com.solmetro.school.Responce.PublicationResp;

/**
 * Client for the book endpoints ("ApiPublication/..."): shelves, the user's library and
 * entitlements. Lists come to the listener as ArrayList&lt;Publication&gt;.
 */
public class PublicationRepo extends Repo {

    public PublicationRepo(Context current) {
        super(current);
    }

    private void list(dataEventListner listner, String method, String... fields) {
        post(listner, method, PublicationResp.class, PublicationResp::getPublicationArrayList, fields);
    }

    /** One book, with whether this user may read it. */
    public void beginEntitlementByPub(final dataEventListner listner, String bookid) {
        post(listner, "ApiPublication/EntitlementByPub", PubItemResp.class, PubItemResp::getBookItem,
                "userid", AppConstants.USER_ID, "bookid", bookid);
    }

    /** Records that the book was downloaded again. */
    public void beginEntitlementUpdate(final dataEventListner listner, String pubid) {
        postString(listner, "ApiPublication/EntitlementUpdate", "userid", AppConstants.USER_ID, "pubid", pubid);
    }

    /** Records that this user has the book. */
    public void beginEntitlement(final dataEventListner listner, String pubid) {
        postString(listner, "ApiPublication/Entitlement", "userid", AppConstants.USER_ID, "pubid", pubid);
    }

    /** Entitles each of the comma-separated book ids after a payment. */
    public void beginMultipleEntitlement(final dataEventListner listner, String books) {
        postString(listner, "ApiPublication/MultipleEntitlement", "userid", AppConstants.USER_ID, "books", books);
    }

    public void beginDataListing(final dataEventListner listner, String catid) {
        list(listner, "ApiPublication/DataListing", "userid", AppConstants.USER_ID, "catid", catid);
    }

    /** The user's library. */
    public void beginUserEntitlement(final dataEventListner listner, String status) {
        list(listner, "ApiPublication/UserEntitlement", "userid", AppConstants.USER_ID, "status", status);
    }

    /** The books in the user's cart. */
    public void beginaddcard_count(final dataEventListner listner) {
        list(listner, "ApiPublication/CartItems", "userid", AppConstants.USER_ID);
    }

    public void beginData_classseven(final dataEventListner listner) {
        list(listner, "ApiPublication/DataClassSeven", "userid", AppConstants.USER_ID);
    }

    /** The free books. */
    public void beginDatalistingnew(final dataEventListner listner) {
        list(listner, "ApiPublication/DataListingNew", "userid", AppConstants.USER_ID);
    }

    public void beginData_freestory(final dataEventListner listner) {
        list(listner, "ApiPublication/DataFreeStory", "userid", AppConstants.USER_ID);
    }
}
