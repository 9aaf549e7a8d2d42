/*
 * Holds a playlist search request's title, query, grouping, sort and paging fields, and supports
 * copying, value comparison and passing through an Android Parcel. The CREATOR rebuilds instances
 * through the private Parcel constructor, which must read fields in the same order that
 * writeToParcel writes them. ContentProvider routes these requests to the playlist provider.
 */
package com.pelderen.android.hitachi.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * <b>File:</b> PlaylistSearchRequest.java<br>
 * <b>Description:</b> PlaylistSearch Request
 */

public class PlaylistSearchRequest extends AbsSearchRequest {

    /**
     * Android looks up this public static CREATOR to unparcel instances, and it delegates to the
     * private Parcel constructor.
     */
    public static final Parcelable.Creator<PlaylistSearchRequest> CREATOR = new Parcelable.Creator<PlaylistSearchRequest>() {
        @Override
        public PlaylistSearchRequest createFromParcel(Parcel in) {
            return new PlaylistSearchRequest(in);
        }

        @Override
        public PlaylistSearchRequest[] newArray(int size) {
            return new PlaylistSearchRequest[size];
        }
    };

    /**
     * <b>Description:</b> Constructor for PlaylistSearchRequest object.
     */
    public PlaylistSearchRequest() {}

    /**
     * <b>Description:</b> Creates a copy of the given PlaylistSearchRequest.
     *
     * @param original  the original parameter
     * @return  the PlaylistSearchRequest
     */
    public static PlaylistSearchRequest newInstance(PlaylistSearchRequest original) {
        // A null original yields a fresh request with default field values rather than throwing.
        PlaylistSearchRequest request = new PlaylistSearchRequest();
        if(original != null) {
            //copy all the fields.
            if (original.mQ != null)
                request.mQ = new String(original.mQ);
            if (original.mGroupBy != null)
                request.mGroupBy = new String(original.mGroupBy);
            if (original.mSortBy != null)
                request.mSortBy = new String(original.mSortBy);
            // Paging ints copy by value, and null string fields stay null in the copy.
            request.mStart = original.mStart;
            request.mCount = original.mCount;
            if (original.mTitle != null)
                request.mTitle = new String(original.mTitle);
        }
        return request;
    }

    /**
     * <b>Description:</b>Check two class object if they are equal
     * @param obj the object to compare with
     * @return boolean
     */
    @Override
    public boolean equals(Object obj) {
        // Null and non-PlaylistSearchRequest arguments fall through to false.
        if (obj instanceof PlaylistSearchRequest) {
            if (this == obj) {
                return true;
            } else {
                PlaylistSearchRequest other = (PlaylistSearchRequest) obj;
                // Each string field matches when both sides are null or both are equal, and start
                // and count must match exactly.
                return (mTitle == null && other.getTitle() == null || mTitle != null
                                                                          && mTitle.equals(other.getTitle()))
                               && (mQ == null && other.getQ() == null || mQ != null
                                                                                 && mQ.equals(other.getQ()))
                               && (mGroupBy == null && other.getGroupBy() == null || mGroupBy != null
                                                                                             && mGroupBy.equals(other.getGroupBy()))
                               && (mSortBy == null && other.getSortBy() == null || mSortBy != null
                                                                                           && mSortBy.equals(other.getSortBy())) && mStart == other.getStart()
                               && mCount == other.getCount();
            }
        }
        return false;
    }

    /**
     * <b>Description:</b> Generate a hashcode for this class.
     * @return int the hashcode
     */
    @Override
    public int hashCode() {
        // String hashes are summed, with null counting as zero, so equal field values always give
        // equal hashes, in step with equals.
        int hashCode = 31 + (mQ == null ? 0 : mQ.hashCode()) + (mTitle == null ? 0 : mTitle.hashCode())
                               + (mGroupBy == null ? 0 : mGroupBy.hashCode()) + (mSortBy == null ? 0 : mSortBy.hashCode());
        // Paging is weighted into the result; for example, an inner sum of 0 with start 10 and
        // count 20 gives 31*31 + 10 + 40 = 1011.
        return 31 * hashCode + mStart * 1 + mCount * 2;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flag) {
        // This field order is the wire format, and the Parcel constructor reads in exactly this
        // order, so reordering one side scrambles the fields.
        dest.writeString(mTitle);
        dest.writeString(mQ);
        dest.writeString(mGroupBy);
        dest.writeString(mSortBy);
        dest.writeInt(mStart);
        dest.writeInt(mCount);
    }

    /**
     * Reads title, query, groupBy, sortBy, start and count, matching the order used by
     * writeToParcel.
     */
    private PlaylistSearchRequest(Parcel in) {
        mTitle = in.readString();
        mQ = in.readString();
        mGroupBy = in.readString();
        mSortBy = in.readString();
        mStart = in.readInt();
        mCount = in.readInt();
    }
}
