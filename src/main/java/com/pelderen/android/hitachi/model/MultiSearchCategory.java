package com.pelderen.android.hitachi.model;

/**
 * <b>File:</b> MultiSearchCategory.java<br>
 * <b>Description:</b> A category that shows several searches in one view.
 */
public class MultiSearchCategory extends Category {

    private String mView;

    public MultiSearchCategory(String id, Category parent, String title, String iconPath) {
        super(id, title, iconPath);
    }

    public String getView() {
        return mView;
    }

    public void setView(String view) {
        mView = view;
    }
}
