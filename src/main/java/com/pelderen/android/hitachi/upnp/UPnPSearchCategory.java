/*
 * A search category whose request is a new UPnPMediaSearchRequest built for each instance and
 * passed to AbsSearchCategory with the id, parent, title and icon path.
 */
package com.pelderen.android.hitachi.upnp;

import com.pelderen.android.hitachi.model.AbsSearchCategory;
import com.pelderen.android.hitachi.model.Category;

/**
 * <b>File:</b> UPnPSearchCategory.java<br>
 * <b>Description:</b> Category whose request is a UPnPMediaSearchRequest.
 */
public class UPnPSearchCategory extends AbsSearchCategory<UPnPMediaSearchRequest> {

    public UPnPSearchCategory(String id, Category parent, String title, String iconPath) {
        super(id, parent, title, iconPath, new UPnPMediaSearchRequest());
    }
}
