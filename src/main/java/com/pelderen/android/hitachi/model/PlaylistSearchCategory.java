package com.pelderen.android.hitachi.model;

/**
 * <b>File:</b> PlaylistSearchCategory.java<br>
 * <b>Description:</b> PlaylistSearch Category
 */

public class PlaylistSearchCategory extends AbsSearchCategory<PlaylistSearchRequest> {

    /**
     * <b>Description:</b> Constructor for PlaylistSearchCategory object.
     *
     * @param id        the id parameter
     * @param parent    the parent parameter
     * @param title     the title parameter
     * @param iconPath  the icon path parameter
     */
    public PlaylistSearchCategory(String id, Category parent, String title, String iconPath) {
        // Each category starts with its own new, empty PlaylistSearchRequest rather than a shared
        // one.
        super(id, parent, title, iconPath, new PlaylistSearchRequest());
    }
}
