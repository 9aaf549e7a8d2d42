package com.pelderen.android.hitachi.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * <b>File:</b> OrbjetServicesCategory.java<br>
 * <b>Description:</b> Category of the orbjet services; a ServicesRequest carries it in a Parcel.
 */
public class OrbjetServicesCategory extends Category implements Parcelable {

    public static final Parcelable.Creator<OrbjetServicesCategory> CREATOR = new Parcelable.Creator<OrbjetServicesCategory>() {
        @Override
        public OrbjetServicesCategory createFromParcel(Parcel in) {
            return new OrbjetServicesCategory(in.readString(), null, in.readString(), in.readString());
        }

        @Override
        public OrbjetServicesCategory[] newArray(int size) {
            return new OrbjetServicesCategory[size];
        }
    };

    public OrbjetServicesCategory(String id, Category parent, String title, String iconPath) {
        super(id, title, iconPath);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flag) {
        // The order id, title, icon path must stay in step with CREATOR.
        dest.writeString(getUniqueId());
        dest.writeString(getTitle());
        dest.writeString(getIconPath());
    }
}
