package com.solmetro.school.entities;

import android.content.Context;

import com.solmetro.school.Helpers.AppConstants;
import com.solmetro.school.Helpers.dataEventListner;
import com.solmetro.school.Responce.WordResp;

/**
 * Client for the word-list endpoint: the words this user looked up.
 */
public class WordRepo extends Repo {

    public WordRepo(Context current) {
        super(current);
    }

    public void beginword_get(final dataEventListner listner) {
        post(listner, "ApiWord/GetWord", WordResp.class, WordResp::getWordArraylist, "userid", AppConstants.USER_ID);
    }
}
