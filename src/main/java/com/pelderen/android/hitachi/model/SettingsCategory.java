/*
 * Category subtype for settings entries; the parent argument is not passed to Category.
 */
package com.pelderen.android.hitachi.model;

public class SettingsCategory extends Category {
	private static final long serialVersionUID = -7596180255731502775L;

	public SettingsCategory(String id, Category parent, String title, String iconPath) {
		super(id, title, iconPath);
	}

}
