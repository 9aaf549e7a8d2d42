package com.pelderen.android.hitachi.model;

/**
 * <b>File:</b> InputModeCategory.java<br>
 * <b>Description:</b> Category whose request is a InputModeSearchRequest.
 */
public class InputModeCategory extends AbsSearchCategory<InputModeSearchRequest> {

    public InputModeCategory(String id, Category parent, String title, String iconPath) {
        super(id, parent, title, iconPath, new InputModeSearchRequest());
    }
}
