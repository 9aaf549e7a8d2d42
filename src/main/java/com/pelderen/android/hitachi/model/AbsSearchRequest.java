/*
 * Holds the fields every search request shares and writes them to a Parcel. q names what to list:
 * LocalProvider reads it as a MediaStore URI whose query parameters filter columns, and
 * UPnPProvider reads it as a path or a server control URL with ?id=. start and count page the
 * result, and sortBy orders it.
 */
package com.pelderen.android.hitachi.model;

import android.os.Parcel;

/**
 * <b>File:</b> AbsSearchRequest.java<br>
 * <b>Description:</b> Base of the search requests: q, groupBy, sortBy, start, count and title.
 */
public abstract class AbsSearchRequest implements IContentAction {

    protected String mQ;
    protected String mGroupBy;
    protected String mSortBy;
    /**
     * Index of the first row to return, used as the cursor position or the UPnP StartingIndex.
     */
    protected int mStart;
    /**
     * LocalProvider treats 0 or less as no limit; UPnPProvider sends it unchanged as
     * RequestedCount.
     */
    protected int mCount;
    protected String mTitle;

    public String getQ() {
        return mQ;
    }

    public void setQ(String q) {
        mQ = q;
    }

    public String getGroupBy() {
        return mGroupBy;
    }

    public void setGroupBy(String groupBy) {
        mGroupBy = groupBy;
    }

    public String getSortBy() {
        return mSortBy;
    }

    public void setSortBy(String sortBy) {
        mSortBy = sortBy;
    }

    public int getStart() {
        return mStart;
    }

    public void setStart(int start) {
        mStart = start;
    }

    public int getCount() {
        return mCount;
    }

    public void setCount(int count) {
        mCount = count;
    }

    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flag) {
        // Order is title, q, groupBy, sortBy, start, count; any code that reads these requests
        // back from a Parcel must read in exactly this order.
        dest.writeString(mTitle);
        dest.writeString(mQ);
        dest.writeString(mGroupBy);
        dest.writeString(mSortBy);
        dest.writeInt(mStart);
        dest.writeInt(mCount);
    }
}
