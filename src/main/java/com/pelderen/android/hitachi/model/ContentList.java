package com.pelderen.android.hitachi.model;

/**
 * <b>File:</b> ContentList.java<br>
 * <b>Description:</b> A provider's answer: the groups and items of one request.
 */
public class ContentList implements IOrbjetContent {

    private final DataList mDataList = new DataList();

    public DataList getDataList() {
        return mDataList;
    }
}
