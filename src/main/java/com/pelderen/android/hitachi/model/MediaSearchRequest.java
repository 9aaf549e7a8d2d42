package com.pelderen.android.hitachi.model;

/**
 * <b>File:</b> MediaSearchRequest.java<br>
 * <b>Description:</b> Request of a search category, with the fields to fetch.
 */
public class MediaSearchRequest extends AbsSearchRequest {

    private String mFields;

    public String getFields() {
        return mFields;
    }

    public void setFields(String fields) {
        mFields = fields;
    }
}
