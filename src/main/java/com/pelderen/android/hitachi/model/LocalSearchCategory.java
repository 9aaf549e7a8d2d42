package com.pelderen.android.hitachi.model;

/**
 * <b>File:</b> LocalSearchCategory.java<br>
 * <b>Description:</b> Category whose request is a LocalMediaSearchRequest.
 */
public class LocalSearchCategory extends AbsSearchCategory<LocalMediaSearchRequest> {

    public LocalSearchCategory(String id, Category parent, String title, String iconPath) {
        super(id, parent, title, iconPath, new LocalMediaSearchRequest());
    }
}
