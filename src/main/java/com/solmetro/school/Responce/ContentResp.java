package com.solmetro.school.Responce;

import com.solmetro.school.entities.Section;
import com.google.gson.annotations.SerializedName;

/**
 * One section file of a downloaded book. "Response" holds a single Section object.
 */
public class ContentResp extends APIResponse {

    @SerializedName("Response")
    private Section section;

    public Section getSection() {
        return section;
    }
}
