package com.pelderen.android.hitachi.model;

import android.os.Parcel;

/**
 * <b>File:</b> OrbjetContentRequest.java<br>
 * <b>Description:</b> Request for the content of an orbjet category at its URL.
 */
public class OrbjetContentRequest implements IContentAction {

    private final String mId;
    private String mUrl;

    public OrbjetContentRequest(String id, String url) {
        mId = id;
        mUrl = url;
    }

    /**
     * <b>Description:</b> Creates a copy of the given OrbjetContentRequest.
     */
    public static OrbjetContentRequest newInstance(OrbjetContentRequest original) {
        return new OrbjetContentRequest(original.mId, original.mUrl);
    }

    public String getUrl() {
        return mUrl;
    }

    public void setUrl(String url) {
        mUrl = url;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flag) {
        dest.writeString(mId);
        dest.writeString(mUrl);
    }
}
