/*
 * Category subtype for special play entries, built from an id, a title and an icon path.
 */
package com.pelderen.android.hitachi.model;

/**
 * <b>File:</b> SpecialPlayCategory.java<br>
 * <b>Description:</b> Special Play Category
 */

public class SpecialPlayCategory extends Category {
	private static final long serialVersionUID = -825139409906308018L;

	public SpecialPlayCategory(String id, Category parent, String title,
			String iconPath) {
		// The parent argument is accepted but not passed up.
		super(id, title, iconPath);
	}
}
