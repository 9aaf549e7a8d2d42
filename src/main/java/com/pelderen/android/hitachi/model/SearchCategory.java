package com.pelderen.android.hitachi.model;

/**
 * <b>File:</b> SearchCategory.java<br>
 * <b>Description:</b> Search Category Extension of the abstract
 * AbsSearchCategory
 */

public class SearchCategory extends AbsSearchCategory<MediaSearchRequest> {
	/**
	 * A fixed serialVersionUID keeps serialized categories readable after compatible changes to
	 * the class.
	 */
	private static final long serialVersionUID = 4174968183643555840L;

	/**
	 * <b>Description:</b> Constructor for SearchCategory object.
	 * @param id the id parameter
	 * @param parent Category the parent parameter
	 * @param title String the title parameter
	 * @param iconPath String the iconPath parameter
	 */
	public SearchCategory(String id, Category parent, String title,
			String iconPath) {
		// Each category starts with its own new, empty MediaSearchRequest.
		// ContentProvider.searchCategory searches with this request.
		super(id, parent, title, iconPath, new MediaSearchRequest());
	}
}
