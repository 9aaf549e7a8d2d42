package com.pelderen.android.hitachi.model;

/**
 * <b>File:</b> UserOrbjetCategory.java<br>
 * Extends OrbjetCategory for categories of the user.
 */

public class UserOrbjetCategory extends OrbjetCategory {

    private static final long serialVersionUID = 3998007084291697173L;

    
    public UserOrbjetCategory(final String id, final String title) {
        super(id, title);
    }

    /**
     * Wraps an existing OrbjetCategory as a user category. The copying itself is done by
     * OrbjetCategory.
     */
    public UserOrbjetCategory(final OrbjetCategory orbjetCategory) {
        super(orbjetCategory);
    }
}
