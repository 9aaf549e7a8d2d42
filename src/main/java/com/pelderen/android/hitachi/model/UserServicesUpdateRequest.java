package com.pelderen.android.hitachi.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * <b>File:</b> UserServicesUpdateRequest.java<br>
 * Request sent when the services of the user have been updated.
 */
public class UserServicesUpdateRequest implements IContentAction {
    private static final long serialVersionUID = 6778522217866605228L;
    private String mType;
    /**
     * Final, so it is set once by the public constructor or from a Parcel. Only the type can
     * change afterwards.
     */
    private final String mOrbjetIds;

    public static final Parcelable.Creator<UserServicesUpdateRequest> CREATOR = new Parcelable.Creator<UserServicesUpdateRequest>() {
        @Override
        public UserServicesUpdateRequest createFromParcel(Parcel in) {
            return new UserServicesUpdateRequest(in);
        }

        @Override
        public UserServicesUpdateRequest[] newArray(int size) {
            return new UserServicesUpdateRequest[size];
        }
    };

    public UserServicesUpdateRequest(String type, String orbjetIds) {
        mType = type;
        mOrbjetIds = orbjetIds;
    }

    /**
     * <b>Description:</b> getType returns the type of services.
     * @return  String the type
     */
    public String getType() {
        return mType;
    }

    /**
     * <b>Description:</b> setType sets the type of services
     * @param type  String the type
     */
    public void setType(final String type) {
        this.mType = type;
    }

    /**
     * Returns the ids String, typed as Object. Callers cast it if they need a String.
     */
    public Object getOrbjetIds() {
        return mOrbjetIds;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flag) {
        // Writes type, then ids. The Parcel constructor must read them in this same order.
        dest.writeString(mType);
        dest.writeString(mOrbjetIds);
    }

    private UserServicesUpdateRequest(Parcel in) {
        mType = in.readString();
        mOrbjetIds = in.readString();
    }
}
