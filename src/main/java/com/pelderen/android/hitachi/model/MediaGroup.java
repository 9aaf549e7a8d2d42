package com.pelderen.android.hitachi.model;

import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

/**
 * <b>File:</b> MediaGroup.java<br>
 * <b>Description:</b> A group of media (an artist, an album, a playlist ...) with the request
 * that lists its content.
 */
public class MediaGroup extends ContentListItem {

    private final String mField;
    private final String mValue;
    private final String mTitle;
    private final int mCount;
    private final AbsSearchRequest mRequest;
    private List<ContentListItem> mSubGroups = new ArrayList<ContentListItem>();

    public MediaGroup(String field, String value, String title, int count, AbsSearchRequest request) {
        mField = field;
        mValue = value;
        mTitle = title;
        mCount = count;
        mRequest = request;
    }

    /**
     * Narrows q to this group: the request gets q with field=value as a query parameter, and
     * sortBy. The parent group's own filter is already part of q.
     */
    public void buildCategory(MediaGroup parentGroup, String sortBy, String q) {
        mRequest.setQ(Uri.parse(q).buildUpon().appendQueryParameter(mField, mValue).build().toString());
        mRequest.setSortBy(sortBy);
        mRequest.setTitle(mTitle);
    }

    public String getTitle() {
        return mTitle;
    }

    public int getCount() {
        return mCount;
    }

    public AbsSearchRequest getRequest() {
        return mRequest;
    }

    public void setSubGroups(List<ContentListItem> subGroups) {
        mSubGroups = subGroups;
    }
}
