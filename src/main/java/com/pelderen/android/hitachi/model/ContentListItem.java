package com.pelderen.android.hitachi.model;

/**
 * <b>File:</b> ContentListItem.java<br>
 * <b>Description:</b> One row of a content list: a category, a group or an item.
 */
public abstract class ContentListItem implements IContentModel {
}
