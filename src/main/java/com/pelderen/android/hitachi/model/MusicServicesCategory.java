/*
 * A Category subtype with no state of its own beyond id, title and icon path.
 */
package com.pelderen.android.hitachi.model;

/**
 * <b>File:</b> MusicServicesCategory.java<br>
 * <b>Description:</b> Music Services Category
 */
public class MusicServicesCategory extends Category {

    public MusicServicesCategory(String id, Category parent, String title, String iconPath) {
        super(id, title, iconPath);
    }
}
