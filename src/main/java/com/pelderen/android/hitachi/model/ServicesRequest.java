package com.pelderen.android.hitachi.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * <b>File:</b> ServicesRequest.java<br>
 * Request sent to retrieve content for the Services category.
 */

public class ServicesRequest implements IContentAction {
    /**
     * A fixed serialVersionUID keeps serialized requests readable after compatible changes.
     */
    private static final long serialVersionUID = 6778522217866605228L;
    protected String mType;
    /**
     * This field is null when built with the type-only or no-argument constructor.
     */
    protected OrbjetServicesCategory mCategory;

    public static final Parcelable.Creator<ServicesRequest> CREATOR = new Parcelable.Creator<ServicesRequest>() {
        @Override
        public ServicesRequest createFromParcel(Parcel in) {
            return new ServicesRequest(in);
        }

        @Override
        public ServicesRequest[] newArray(int size) {
            return new ServicesRequest[size];
        }
    };

    /**
     * Leaves both type and category null.
     */
    public ServicesRequest() {

    }

    /**
     * <b>Description:</b> Constructor for ServicesRequest object.
     * @param type String the type parameter
     */
    public ServicesRequest(String type) {
        mType = type;
        mCategory = null;
    }

    /**
     * <b>Description:</b> Constructor for ServicesRequest object.
     * @param category OrbjetServicesCategory the category parameter
     * @param type     String the type parameter
     */
    public ServicesRequest(OrbjetServicesCategory category, String type) {
        mType = type;
        mCategory = category;
    }

    /**
     * <b>Description:</b> Constructor for ServicesRequest object.
     * @param servicesRequest ServicesRequest the servicesRequest parameter
     */
    public ServicesRequest(ServicesRequest servicesRequest) {
        // Shares the category reference with the source instead of cloning it. A null source
        // throws NullPointerException.
        mType = servicesRequest.mType;
        mCategory = servicesRequest.mCategory;
    }

    /**
     * <b>Description:</b> getType returns the type of services.
     * @return String the type
     */
    public String getType() {
        return mType;
    }

    /**
     * <b>Description:</b> setType sets the type of services
     * @param type String the type
     */
    public void setType(String type) {
        mType = type;
    }

    /**
     * Returns the stored OrbjetServicesCategory through its Category supertype. The result may be
     * null.
     */
    public Category getCategory() {
        return mCategory;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flag) {
        dest.writeString(mType);
        // Writes the category as a nested Parcelable, which may be null. The Parcel constructor
        // reads it back with this class's loader, after the type.
        dest.writeParcelable(mCategory, 0);
    }

    private ServicesRequest(Parcel in) {
        mType = in.readString();
        mCategory = in.readParcelable(getClass().getClassLoader());
    }

}
