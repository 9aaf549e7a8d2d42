/*
 * A menu node with a fixed id, title and icon path and a changeable list of children. The children
 * can be any ContentListItem, but addToSubCategories only accepts Category.
 */
package com.pelderen.android.hitachi.model;

import java.util.ArrayList;
import java.util.List;

/**
 * <b>File:</b> Category.java<br>
 * <b>Description:</b> A node of the categories menu, with its sub categories.
 */
public class Category extends ContentListItem {

    private final String mUniqueId;
    private final String mTitle;
    private final String mIconPath;
    private List<ContentListItem> mCategories = new ArrayList<ContentListItem>();

    public Category(String id, String title, String iconPath) {
        mUniqueId = id;
        mTitle = title;
        mIconPath = iconPath;
    }

    public String getUniqueId() {
        return mUniqueId;
    }

    public String getTitle() {
        return mTitle;
    }

    public String getIconPath() {
        return mIconPath;
    }

    public List<ContentListItem> getCategories() {
        return mCategories;
    }

    /**
     * Stores the given list itself, not a copy, so later additions through addToSubCategories also
     * change the caller's list.
     */
    public void setCategories(List<ContentListItem> categories) {
        mCategories = categories;
    }

    /**
     * Appends at the end with no duplicate check.
     */
    public void addToSubCategories(Category category) {
        mCategories.add(category);
    }
}
