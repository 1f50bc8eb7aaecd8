package com.solmetro.school.entities;

import android.content.Context;

import com.solmetro.school.Helpers.dataEventListner;
import com.solmetro.school.Responce.BookMetaResp;

/**
 * Client for the book-content endpoint: a book's metadata, fetched before its zip is downloaded.
 */
public class BookRepo extends Repo {

    public BookRepo(Context current) {
        super(current);
    }

    public void beginMetaListing(final dataEventListner listner, String pubid) {
        post(listner, "ApiBook/MetaListing", BookMetaResp.class, BookMetaResp::getBookMeta, "pubid", pubid);
    }
}
