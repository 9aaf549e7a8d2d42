/*
 * An orbjet category that has no icon and adds a search URL; getId returns the unique id.
 */
package com.pelderen.android.hitachi.model;

/**
 * <b>File:</b> OrbjetCategory.java<br>
 * <b>Description:</b> A category of an orbjet service, searched at its search URL.
 */
public class OrbjetCategory extends Category {

    private String mSearchUrl;

    public OrbjetCategory(final String id, final String title) {
        super(id, title, null);
    }

    /**
     * The copy shares the original's list of subcategories, so adding to either one's list shows
     * in both.
     */
    public OrbjetCategory(final OrbjetCategory orbjetCategory) {
        this(orbjetCategory.getId(), orbjetCategory.getTitle());
        mSearchUrl = orbjetCategory.mSearchUrl;
        setCategories(orbjetCategory.getCategories());
    }

    public String getId() {
        return getUniqueId();
    }

    public String getSearchUrl() {
        return mSearchUrl;
    }

    public void setSearchUrl(String searchUrl) {
        mSearchUrl = searchUrl;
    }
}
